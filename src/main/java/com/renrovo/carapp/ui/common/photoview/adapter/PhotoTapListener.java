package com.renrovo.carapp.ui.common.photoview.adapter;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Tap listener for the {@link PhotoPagerAdapter} photo views.
 */
final class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener
{

    private final PhotoPagerAdapter adapter;

    /**
     * Private, so instances come only from create.
     */
    private PhotoTapListener(final PhotoPagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * Factory method for PhotoTapListener.
     *
     * @param adapter the {@link PhotoPagerAdapter} instance
     * @return a new {@link PhotoTapListener} instance
     */
    public static PhotoViewAttacher.OnViewTapListener create(final PhotoPagerAdapter adapter)
    {
        return new PhotoTapListener(adapter);
    }

    @Override
    public void onViewTap(View view, float x, float y)
    {
        // Forwards to onPhotoTap, which is package-private. This is why the listener lives in the
        // adapter's package.
        adapter.onPhotoTap(view, x, y);
    }
}
