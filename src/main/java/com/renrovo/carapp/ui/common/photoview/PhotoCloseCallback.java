package com.renrovo.carapp.ui.common.photoview;

/**
 * Callback for closing the Photo View.
 */
public interface PhotoCloseCallback
{

    /**
     * Called when the photo view should close.
     */
    void close();
}
