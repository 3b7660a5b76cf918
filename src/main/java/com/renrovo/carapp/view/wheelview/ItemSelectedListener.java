package com.renrovo.carapp.view.wheelview;

/**
 * Item Selection Monitor
 */
public interface ItemSelectedListener {

    /**
     * @param index Item Index
     */
    void onItemSelected(int index);
}
