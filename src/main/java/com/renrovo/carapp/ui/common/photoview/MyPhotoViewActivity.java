/*
 * Full-screen pager for the pictures passed in the intent under COMMON_PICTURE_LIST, one per page,
 * with a page counter, a close button and a download button for the picture on screen. initView
 * finds the views and wires their clicks. initData reads the list, installs the pager adapter, and
 * keeps currentPosition and the counter in step with the selected page. The activity passes itself
 * to the adapter as the close callback, so tapping a photo finishes it just as the close button
 * does.
 */
package com.renrovo.carapp.ui.common.photoview;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.Picture;
import com.renrovo.carapp.ui.base.BaseActivity;
import com.renrovo.carapp.ui.common.photoview.adapter.PhotoPagerAdapter;
import com.renrovo.carapp.util.ImageLoaderHelper;

import java.util.List;

public class MyPhotoViewActivity extends BaseActivity implements View.OnClickListener,PhotoCloseCallback {

    private ViewPager photoPager;

    private ImageView closeButton;

    private ImageView downloadButton;

    private TextView pageNumberView;

    /**
     * Null until initData reads it from the intent; the counter and the download click call size
     * and get on it.
     */
    private List<Picture> pictures = null;

	/**
	 * 当前选中位置
	 */
	private int currentPosition = 0;

	@Override
	public int getLayoutId() {
		return R.layout.common_photo_view_layout;
	}

	/**
	 * This screen sets up no action bar.
	 */
	@Override
	public void setupActionBar() {

	}

	@Override
	public void initView() {
		// initData uses photoPager, so these lookups must run before it.
		photoPager = (ViewPager) findViewById(R.id.hvp_photo);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		downloadButton = (ImageView) this.findViewById(R.id.iv_download);
		pageNumberView = (TextView) findViewById(R.id.tv_num);

		closeButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		photoPager.setOnClickListener(this);
	}

	@Override
	public void initData() {
		pictures = getIntent().getParcelableArrayListExtra(
				"COMMON_PICTURE_LIST");
		// The activity serves both as the adapter's context and as its close callback.
		photoPager.setAdapter(new PhotoPagerAdapter(this, pictures, this));
		updatePageNumber();

		photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int i) {
				// The counter follows every page change; initData sets it for the first page.
				currentPosition = i;
				updatePageNumber();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void updatePageNumber() {
		if (pageNumberView != null) {
			// The counter is one-based: position 0 of 5 pictures shows "1/5".
			pageNumberView.setText(currentPosition + 1 + "/" + pictures.size());
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_close:
                close();
                break;
            case R.id.iv_download:
                // Downloads the URL of the selected page. onPageSelected keeps currentPosition up
                // to date, and it starts at 0.
                ImageLoaderHelper.downloadImage(pictures.get(currentPosition).getUrl());
                break;
            default:
                break;
        }

    }


    @Override
    public void close() {
        // Reached from the close button and, through the adapter's callback, from a tap on a
        // photo.
        this.finish();
    }
}
