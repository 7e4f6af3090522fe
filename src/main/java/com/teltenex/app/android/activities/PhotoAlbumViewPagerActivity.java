/*
 * Shows a list of image URIs from the intent as a swipeable pager, with a thumbnail placeholder
 * and a "n / total" counter. onCreate reads the list and an optional caption, initialises the
 * shared ImageLoader if needed and loads the first image into the thumbnail. It then hands the
 * list and the downloading view to ImagePagerAdapter, whose pages each load their own image and
 * hide that view once a load completes. A page-change listener keeps index and the counter in
 * step, and tapping the back image or any page finishes the activity.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoAlbumViewPagerActivity extends BaseActivity {

	@Override
	public String getPageName() {
		return "Activity_Photo_Album_Viewer";
	}

	@InjectView(R.id.view_pager)
	HackyViewPager mViewPager;
	@InjectView(R.id.image_back)
	ImageView backImage;
	@InjectView(R.id.text_contents)
	TextView textContents;
	@InjectView(R.id.media_thumb)
	ImageView mediaThumb;
	@InjectView(R.id.downloading_pb)
	View downloadingPb;

	@InjectView(R.id.btn_download_img)
	ImageView btn_download_img;
	@InjectView(R.id.btn_add_fav)
	ImageView btn_add_fav;

	@InjectView(R.id.counter_indicator)
	TextView counterIndicator;

	/**
	 * Read once from the "extra_image_list" extra. The thumbnail and counter code call get(0) and
	 * size() on it, so the list must be present and non-empty.
	 */
	private ArrayList<String> imageList;
	private ImagePagerAdapter imagePagerAdapter;
	private static final String ISLOCKED_ARG = "isLocked";
	private boolean localManager=true;
	/**
	 * Zero-based position of the selected page; the counter shows index + 1.
	 */
	private int index=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album_view_pager);
		ButterKnife.inject(this);
		// The loader is a process-wide singleton and is only given a default configuration when
		// nothing has initialised it yet, so an earlier configuration stays in effect.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getApplicationContext()).build();
			ImageLoader.getInstance().init(config);
		}

		imageList = getIntent().getStringArrayListExtra("extra_image_list");

		String contents = getIntent().getStringExtra("contents");
		if (contents != null) {
			textContents.setText(contents);
		}

		// Images are cached on disk only, not in memory, and are decoded as RGB_565 (2 bytes per
		// pixel) with in-sample scaling, which keeps bitmaps small. pic_thumb_bg shows while the
		// image loads.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.pic_thumb_bg)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		if (imageList.get(0).startsWith("http://img")) {
			ImageLoader.getInstance().displayImage(imageList.get(0) + "@!300-300",
					mediaThumb, options);
		} else {
			ImageLoader.getInstance().displayImage(imageList.get(0) + "@!80-80",
					mediaThumb, options);
		}

		// downloadingPb becomes the adapter's thumView, which the adapter hides when a page image
		// finishes loading.
		imagePagerAdapter = new ImagePagerAdapter(this, imageList, downloadingPb);
		mViewPager.setAdapter(imagePagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// localManager is true in this class, so the counter follows the selected page on
				// swipes.
				if(localManager){
					index = position;
					counterIndicator.setText(String.valueOf(index+1)+" / "+String.valueOf(imageList.size()));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The pager's locked state is restored only on recreation, from the "isLocked" key, and
		// defaults to false.
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState
					.getBoolean(ISLOCKED_ARG, false);
			mViewPager.setLocked(isLocked);
		}
		// Sets the initial counter before any swipe: index is still 0, so five images show "1 /
		// 5". onPageSelected updates it after that.
		counterIndicator.setText(String.valueOf(index+1)+" / "+String.valueOf(imageList.size()));
		btn_download_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		btn_add_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
	}

	/**
	 * Amounts to a null check, since instanceof is false only for null when the field is already
	 * declared as HackyViewPager.
	 */
	private boolean isViewPagerActive() {
		return (mViewPager != null && mViewPager instanceof HackyViewPager);
	}

	/**
	 * Being static, the adapter holds no hidden reference to the activity; it keeps the activity,
	 * the list and the placeholder view it was given. Each page is one PhotoView that is built
	 * when the page is instantiated and removed in destroyItem.
	 */
	static class ImagePagerAdapter extends PagerAdapter {

		private List<String> mImageList;
		private Activity mActivity;
		private View thumView;
		private DisplayImageOptions options;

		public ImagePagerAdapter(Activity activity, List<String> imageList,
								 View thumView) {
			this.mImageList = imageList;
			this.mActivity = activity;
			this.thumView = thumView;
			// These options match the activity's, except that no loading drawable is set for
			// full-size pages.
			this.options = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// A new PhotoView is made each time a position is instantiated. Its tap listener
			// closes the whole activity.
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mActivity.finish();
				}
			});

			container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
					ViewPager.LayoutParams.MATCH_PARENT);
			ImageLoader.getInstance().displayImage(mImageList.get(position),
					photoView, options,new SimpleImageLoadingListener(){

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
													FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
													  Bitmap loadedImage) {
							// thumView is shared by every page, so the first completed load of any
							// page hides it. Nothing here shows it again, and a failed load leaves
							// it as it was.
							thumView.setVisibility(View.GONE);
						}
					});

			// The returned view doubles as the page's key object, which is why isViewFromObject
			// compares by identity and destroyItem casts the object back to a View.
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
