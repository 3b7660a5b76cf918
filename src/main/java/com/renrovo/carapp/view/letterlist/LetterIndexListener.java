/*
 * Callback pair for a letter index: maps a letter to a list position and reports selections.
 */
package com.renrovo.carapp.view.letterlist;

import android.view.View;

public interface LetterIndexListener {

    public int getPositionForLetter(int letter);

    public void onLetterSelected(View v, int letter, int position);


}
