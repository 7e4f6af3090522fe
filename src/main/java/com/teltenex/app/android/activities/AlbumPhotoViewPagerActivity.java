/*
 * Full-screen pager for album photos passed in the intent, with an optional delete button.
 * onCreate takes the photo entities and builds imageList from each entity whose type is not 1,
 * using the remote URL when set and the local path otherwise. It shows the current photo as a
 * thumbnail and hands imageList to ImagePagerAdapter. index holds the current page and is shared
 * by the page listener, the delete handler and the presenter callback. A photo without an id is
 * removed locally at once; one with an id goes to FindPresenter, and mUICallBackView.onCompleted
 * removes it when the presenter reports completion. Each removal is posted on EventBus as a
 * PersonalAlbumPhotosRemoveEvent.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.AlbumPhotoEntity;
import com.teltenex.app.android.event.LikeEvent;
import com.teltenex.app.android.event.PersonalAlbumPhotosRemoveEvent;
import com.teltenex.app.android.mvp.presenters.FindPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.LikeUtils;
import com.teltenex.app.android.views.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class AlbumPhotoViewPagerActivity extends BaseActivity {
	/**
	 * Key under which the pager lock flag is read from the saved instance state in onCreate.
	 */
	private static final String ISLOCKED_ARG = "isLocked";
	private ViewPager mViewPager;
	private ImagePagerAdapter imagePagerAdapter;
	private ImageView backImage;
	public TextView counterIndicator;
	private View container_photo;
	private ImageView mediaThumb;
	private Context mContext;
	private View downloadingPb;
	private TextView textContents;
	/**
	 * URLs or file paths shown by the pager. The adapter holds this same list object, so removals
	 * here change its page count after notifyDataSetChanged.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	private ImageView imageDelete, like_action_iv;
	private View nav_footer_tools, nav_footer_comment;
	/**
	 * Set from the "local_manager" intent extra; when true the delete button is shown.
	 */
	private boolean localManager = false;
	/**
	 * Zero-based position of the current page. It is written by the page listener,
	 * changedImageView and both delete paths.
	 */
	public int index = 0;
	
	private View container_comment;
	private Button chatting_send_btn;
	private EditText chatting_content_et;
	
	/**
	 * Sent with each LikeEvent posted by feedbackLike.
	 */
	private long eventId;
	
	/**
	 * Created in onCreate with mUICallBackView as its callback and stopped in onDestroy.
	 */
	private FindPresenter mFindPresenter;
	
	/**
	 * Entities from the "extra_image_list" extra, which may be absent and so null. The delete
	 * handler reads the photo id at index from this list.
	 */
	private ArrayList<AlbumPhotoEntity> mUserPhotosList;

	/**
	 * Only onCompleted does any work; every other callback is empty and getContext returns null.
	 */
	UICallBackView mUICallBackView = new UICallBackView() {

		@Override
		public void showLoading() {
		}

		@Override
		public void hideLoading() {
		}

		@Override
		public void showError(long localKey, String error) {

		}

		@Override
		public void hideError() {

		}

		@Override
		public void showLoadingLabel() {
		}

		@Override
		public void hideActionLabel() {

		}

		@Override
		public void showProgress(int _progress, String asset) {

		}

		@Override
		public void onCompleted(JSONObject data) {
			try {
				// getString throws a JSONException if "photoId" is missing. The catch below then
				// shows the message through CommonHelper.display and nothing is removed.
				String photoId = data.getString("photoId");
				EventBus.getDefault().post(
						new PersonalAlbumPhotosRemoveEvent(photoId));
				
				// Both lists are removed at the same index, so position i of imageList is taken to
				// match entry i of mUserPhotosList. Example: with 3 photos and index 2, entry 2
				// goes, index becomes 1 and the pager moves there. With only one photo, both lists
				// empty and the screen closes.
				if(imageList.size() > 1) {
					imageList.remove(index);
					mUserPhotosList.remove(index);

					index = index - 1;
					// Must follow the removal so getCount reports the new size. Because
					// getItemPosition returns POSITION_NONE, every page is rebuilt.
					imagePagerAdapter.notifyDataSetChanged();
					mViewPager.setCurrentItem(index);
				} else {
					imageList.remove(index);
					mUserPhotosList.remove(index);
					finish();
				}
			} catch (Exception ex) {
				CommonHelper.display(mContext, ex.getMessage() != null ? ex.getMessage() : ex.toString());
			}
		}

		@Override
		public Context getContext() {
			return null;
		}

	};
	
	@Override
	public String getPageName() {
		return "Activity_AlbumPhoto_Viewer";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view_pager);

		// Stored as a ViewPager, but it is a HackyViewPager, so setLocked below casts it back.
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		backImage = (ImageView) findViewById(R.id.image_back);
		textContents = (TextView) findViewById(R.id.text_contents);
		mediaThumb = (ImageView) findViewById(R.id.media_thumb);
		downloadingPb = findViewById(R.id.downloading_pb);
		imageDelete = (ImageView) findViewById(R.id.image_delete);
		counterIndicator = (TextView) findViewById(R.id.counter_indicator);
		like_action_iv = (ImageView) findViewById(R.id.like_action_iv);
		nav_footer_tools = findViewById(R.id.nav_footer_tools);
		nav_footer_comment = findViewById(R.id.nav_footer_comment);
		
		counterIndicator.setVisibility(View.VISIBLE);
		nav_footer_tools.setVisibility(View.GONE);
		nav_footer_comment.setVisibility(View.GONE);
		like_action_iv.setVisibility(View.GONE);
		
		container_comment = findViewById(R.id.container_comment);
		chatting_send_btn = (Button) findViewById(R.id.chatting_send_btn);
		chatting_content_et = (EditText) findViewById(R.id.chatting_content_et);
		
		mFindPresenter = new FindPresenter(DouDouApplication.getContext(), mUICallBackView);
		
		mContext = getApplication().getApplicationContext();
		// ImageLoader is a process-wide singleton, so it is configured only if nothing has
		// initialised it yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getApplicationContext()).build();
			ImageLoader.getInstance().init(config);
		}
		
		String contents = getIntent().getStringExtra("contents");
		
		localManager = getIntent().getBooleanExtra("local_manager", false);
		// Defaults to the first photo when the caller passes no position.
		index = getIntent().getIntExtra("position", 0);
		mUserPhotosList = (ArrayList<AlbumPhotoEntity>) getIntent().getSerializableExtra("extra_image_list");
		
		if (contents != null) {
			textContents.setText(contents);
		}
		// Thumbnail options: disk cache only, a placeholder while loading, integer downsampling
		// and RGB_565 at two bytes per pixel to save memory.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.pic_thumb_bg)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		if( mUserPhotosList!=null) {
			for (AlbumPhotoEntity entity : mUserPhotosList) {
				// Entities of type 1 are skipped entirely; for the rest the remote URL wins over
				// the local path.
				if(entity.getType() != 1){
					if(!TextUtils.isEmpty(entity.getRemoteUrl())){
						imageList.add(entity.getRemoteUrl());
					} else {
						imageList.add(entity.getLocalUrl());
					}
				}
			}
		}
		
		if (!TextUtils.isEmpty(imageList.get(index))) {
			if (imageList.get(index).startsWith("http://")) {
				ImageLoader.getInstance().displayImage(imageList.get(index) + "@!300-300",
						mediaThumb, options);
			} else {
				ImageLoader.getInstance().displayImage(
						"file://" + imageList.get(index), mediaThumb, options);
			}
		}

		// downloadingPb is passed in so the adapter can hide it when a page image finishes
		// loading.
		imagePagerAdapter = new ImagePagerAdapter(this, imageList, downloadingPb);
		mViewPager.setAdapter(imagePagerAdapter);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				index = position;

				// The counter is one-based: selecting page 0 of 5 shows "1 / 5".
				counterIndicator.setText(String.valueOf(index + 1) + " / "
						+ String.valueOf(imageList.size()));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Both the send button and the like icon post a like; the like icon was hidden above.
		chatting_send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				feedbackLike(v);
			}
		});
		like_action_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				feedbackLike(v);
			}
		});

		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		if (localManager) {
			imageDelete.setVisibility(View.VISIBLE);
		} else {
			imageDelete.setVisibility(View.GONE);
		}
		
		container_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// On recreation the pager's lock state is restored, defaulting to unlocked.
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG,
					false);
			((HackyViewPager) mViewPager).setLocked(isLocked);
		}

		counterIndicator.setVisibility(View.VISIBLE);
		counterIndicator.setText(String.valueOf(index) + " / "
				+ String.valueOf(imageList.size()));

		imageDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against index having dropped below zero after an earlier removal.
				if(index >= 0){
					String photoId = mUserPhotosList.get(index).getPhotoId();
					
					// A photo without a server id exists only locally. The event carries its local
					// path and an empty second value. Example: index 1 of 2 photos gives index 0,
					// and the pager shows the remaining photo.
					if(TextUtils.isEmpty(photoId)){
						String localUrl = imageList.get(index);
						EventBus.getDefault().post(
								new PersonalAlbumPhotosRemoveEvent(localUrl, ""));
						imageList.remove(index);
						mUserPhotosList.remove(index);
						index = index - 1;
						if(index < 0){
							finish();
						}
						
						imagePagerAdapter.notifyDataSetChanged();
						mViewPager.setCurrentItem(index);
					} else {
						// The removal from the lists, and the close after the last photo, happen in
						// onCompleted once the server has deleted it.
						mFindPresenter.deleteAlbumPhoto(photoId, index);
					}
				}
			}
		});

		// The pager already starts on page 0, so it only needs moving for a later position.
		if (index > 0) {
			mViewPager.setCurrentItem(index);
		}
		
		// Overwrites the counter text set just above with the one-based position.
		changedImageView(index);
	}
	
/**
 * Records position as the current index and shows it one-based against the list size, so position
 * 2 of 4 reads "3 / 4".
 */
private void changedImageView(int position){
		
		index = position;
		
		counterIndicator.setText(String.valueOf(position + 1)
				+ " / " + String.valueOf(imageList.size()));
		
	}

	private void confirmDeletePhoto() {
		new MaterialDialog.Builder(this)
				.theme(Theme.LIGHT)
				.content(R.string.title_delete_story_confirm)
				.positiveText(R.string.action_ok)
				// 确定
				.negativeText(R.string.action_cancel).negativeColor(R.color.text_grey)
				.cancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				}).callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
					}
				}).show();
	}
	
	private boolean isViewPagerActive() {
		return (mViewPager != null && mViewPager instanceof HackyViewPager);
	}

	/**
	 * Builds one zoomable PhotoView per page from the shared image list; tapping any page closes
	 * the activity.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		private List<String> mImageList;
		private Activity mActivity;
		private View thumView;
		private DisplayImageOptions options;

		public ImagePagerAdapter(Activity activity, List<String> imageList, View _thumView) {
			mImageList = imageList;
			mActivity = activity;
			thumView = _thumView;
			// Unlike the thumbnail options, these show no placeholder while loading.
			options = new DisplayImageOptions.Builder()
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
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mActivity.finish();
				}
			});
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			String url= "";
			if (mImageList.get(position).startsWith("http://")) {
				url =  mImageList.get(position) + "@!300-300";
			} else {
				url = "file://" + mImageList.get(position);
			}

			ImageLoader.getInstance().displayImage(url,
					photoView, options, new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// The progress view is shared, so the first page image to finish
							// loading hides it, whichever page that is.
							thumView.setVisibility(View.GONE);
						}
					});

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the PhotoView that instantiateItem returned, so it can be removed
			// directly; isViewFromObject relies on the same identity.
			container.removeView((View) object);
		}

		/**
		 * Every page is built again after a photo is deleted, so no page keeps showing it.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Plays the like animation on the tapped view, then posts a LikeEvent with a count of 1 and
	 * eventId. Any exception is shown through CommonHelper.display instead of being thrown.
	 */
	private void feedbackLike(View view) {
		LikeUtils.likeAnimation(this,view);
		
		try {
			LikeEvent likeEvent = new LikeEvent();
			likeEvent.setLikeCounter(1);
			likeEvent.setEventId(eventId);
			EventBus.getDefault().post(likeEvent);
		} catch (Exception ex) {
			CommonHelper.display(this, ex.toString());
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		mFindPresenter.stop();
	}
}
