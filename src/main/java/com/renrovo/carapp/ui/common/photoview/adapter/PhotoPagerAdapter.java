/*
 * Supplies one page per Picture to a ViewPager. Each page is an inflated common_photo_view_item
 * with a zoomable PhotoView loaded from the picture's URL. Pages are built on demand in
 * instantiateItem and removed in destroyItem, and the page view itself is the key object the pager
 * tracks. A tap on any photo goes through PhotoTapListener to onPhotoTap, which calls the close
 * callback given to the constructor.
 */
package com.renrovo.carapp.ui.common.photoview.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.Picture;
import com.renrovo.carapp.ui.common.photoview.PhotoCloseCallback;
import com.renrovo.carapp.util.ImageLoaderHelper;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {

	/**
	 * 图片
	 */
	private List<Picture> pictures = null;

	private Context context = null;

    private PhotoCloseCallback listener = null;

	public PhotoPagerAdapter(Context context, List<Picture> pictures,final PhotoCloseCallback listener) {
		this.pictures = pictures;
		this.context = context;
        this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return this.pictures == null ? 0 : this.pictures.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPageView(container, position);
	}

	/**
	 * A new view is inflated for every page, with no reuse. It is added to the container before
	 * being returned, as instantiateItem requires.
	 */
	public View createPageView(final ViewGroup container, int position) {
		View v = LayoutInflater.from(context).inflate(
                R.layout.common_photo_view_item, null);
		PhotoView photoView = (PhotoView) v.findViewById(R.id.pv_pic);
		String realUrl = pictures.get(position).getUrl();
		ImageLoaderHelper.displayImage(realUrl, photoView);

        // Tapping a photo closes the viewer
        photoView.setOnViewTapListener(PhotoTapListener.create(this));

		// The page fills the container in both directions.
		container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return v;
	}

    /**
     * Only package code, the tap listener, calls this. The tap position is ignored, and with a
     * null callback a tap does nothing.
     */
    final void onPhotoTap(View view, float x, float y)
    {
        if (listener != null)
        {
            listener.close();
        }
    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view from createPageView, so removing it undoes that addView.
		container.removeView((View) object);
	}
}
