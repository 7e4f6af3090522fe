/*
 * Shows the scenes of one story event in a swipeable ViewPager over a blurred cover background,
 * and hosts the scene fragments through OnFragmentEditInteractionListener. onCreate reads the ids
 * and the start position from the intent, wires the pager, adapter and page indicator, then starts
 * StoryLoader. onLoadFinished fills the adapter, jumps to the start page and loads the cover; when
 * that finishes, applyBlur and blur paint a brightened, downscaled copy behind the pager.
 * mEditMode, cleared by showViewMode or by any pager scroll, turns the back key into a
 * BackKeyPressEvent. Crop results are posted as UpdateCropImageEvent, and audio uses two
 * MediaPlayers created on first use.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.StoryScenePagerAdapter;
import com.teltenex.app.android.blureffect.FastBlurHelper;
import com.teltenex.app.android.blureffect.ImageUtils;
import com.teltenex.app.android.blureffect.TopCenterImageView;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.BackKeyPressEvent;
import com.teltenex.app.android.event.UpdateCropImageEvent;
import com.teltenex.app.android.fragments.OnFragmentEditInteractionListener;
import com.teltenex.app.android.loader.StoryLoader;
import com.teltenex.app.android.utils.StringUtils;
import com.manuelpeinado.numericpageindicator.NumericPageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soundcloud.android.crop.Crop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditStorySceneActivity extends BaseActivity implements  LoaderManager.LoaderCallbacks<StoryEntity>, OnFragmentEditInteractionListener {
	
	@InjectView(R.id.activity_movies_toolbar)
	Toolbar mToolbar;
	@InjectView(R.id.pager)
	ViewPager mViewPager;
	@InjectView(R.id.blurred_image)
	TopCenterImageView mBlurredImage;

	private Activity mContext;
	private MediaPlayer mMediaPlayer;
	private StoryScenePagerAdapter mSceneAdapter;
	private long mEventId;
	private long mStoryId;
	private int mPosition;
	private Uri mCapturePhotoUri;
	private static final String BLURRED_IMG_PATH = "story_blurred_image.png";
	@InjectView(R.id.container)
	LinearLayout mViewPagerContainer;
	@InjectView(R.id.blurred_container)
	LinearLayout mBlurredContainer;
	private List<EventScene> mScenes;
	private boolean mEditMode = true;
	/**
	 * True when any scene has a transition description. It is set in onLoadFinished, may be
	 * overwritten by fragments through InteractionListener, and is read back through hasOptions().
	 */
	private boolean hasOptions = false;

	@Override
	public String getPageName() {
		return "Activity_Edit_Story";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_styling_in_layout);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		mContext = this;
		// The intent must carry extras; missing ids and a missing position read as 0.
		Bundle b = getIntent().getExtras();
		mEventId = b.getLong("extra_story_event_id");
		mStoryId = b.getLong("extra_story_id");
		mPosition = b.getInt("extra_story_scene_position");

		if (null != mToolbar) {
			setSupportActionBar(mToolbar);
			getSupportActionBar().setTitle(mContext.getString(R.string.title_edit));
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		}
		
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				EditStorySceneActivity.this.finish();
				
			}
		});

		// The adapter is built over this empty list and is filled later by appendScenes in
		// onLoadFinished.
		mScenes = new ArrayList<EventScene>();

		mPageIndicator = (NumericPageIndicator) findViewById(R.id.pageIndicator);
		mSceneAdapter = new StoryScenePagerAdapter(getSupportFragmentManager(),
				mScenes);
		
		mViewPager.setAdapter(mSceneAdapter);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		mPageIndicator.setViewPager(mViewPager);
		
		// ViewPager raises limits below 1 to 1, so one neighbouring page on each side stays
		// created.
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setPageMargin(15);


		// Touches that land on the container around the pager, such as on its margins, are
		// forwarded to the pager so swipes there still change pages.
		mViewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mViewPager.dispatchTouchEvent(event);
			}
		});
		
		options = new DisplayImageOptions.Builder()  
				.cacheInMemory(true).cacheOnDisk(true)  
		        .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
		        .build();
		// The loader reads the id fields set above, so it must start after they are read.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public StoryLoader onCreateLoader(int id, Bundle args) {
		return new StoryLoader(mContext, mEventId, mStoryId,true);
	}

	@Override
	public void onLoadFinished(Loader<StoryEntity> loader, StoryEntity data) {

		// A null result or a null scene list leaves the pager empty and sets no background.
		if (data == null||data.getEventSceneList() == null)
			return;
		

		
		mSceneAdapter.appendScenes(data.getEventSceneList());
		// One scene with a non-empty transition description is enough. With three scenes where
		// only the second has one, the loop stops at the second with hasOptions true.
		for (EventScene scene : data.getEventSceneList()) {
			if(!StringUtils.isEmpty(scene.getTransitionDesc())){
				hasOptions = true;
				break;
			}
		}
		
		// Set after appending so the requested index exists in the adapter.
		mViewPager.setCurrentItem(mPosition);
		// A non-empty local cover path wins even when the file is missing; in that case nothing is
		// shown and the remote cover is not tried. Otherwise the remote cover URL is loaded, and
		// with neither, the blur is built from whatever the image view already holds. Both image
		// loads blur later through bgImageLoading.
		if(!StringUtils.isEmpty(data.getStory().getLocalCoverUrl())){
			File file = new File(data.getStory().getLocalCoverUrl());
			if(file.exists()){
				ImageLoader.getInstance().displayImage(
						"file://" + data.getStory().getLocalCoverUrl(), mBlurredImage,options,bgImageLoading);
			}
			return;
		}
		if(!StringUtils.isEmpty(data.getStory().getCoverUrl())){
			ImageLoader.getInstance().displayImage(
					data.getStory().getCoverUrl(), mBlurredImage,options,bgImageLoading);
			return;
		}
		applyBlur();

	}
	@Override
	public void onLoaderReset(Loader<StoryEntity> loader) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful and crop error results are routed; the super call still runs for every result.
		if (resultCode == RESULT_OK || resultCode == Crop.RESULT_ERROR) {
			switch (requestCode) {
			
			case 7995:
				handleCrop(resultCode, data);
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void handleCrop(int resultCode, Intent result) {

		if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, Crop.getError(result).getMessage(),
					Toast.LENGTH_SHORT).show();
		} else {
			final Uri cropImageuri = Crop.getOutput(result);
			UpdateCropImageEvent event = new UpdateCropImageEvent();
			event.setUrl(cropImageuri.toString().replace("file://", ""));
			EventBus.getDefault().post(event);


		}
	}

	@Override
	public void onBackPressed() {

		// In view mode the first back press is consumed: a BackKeyPressEvent is posted, edit mode
		// returns and all audio stops, so only a second press leaves the screen.
		if (mEditMode == false) {
			EventBus.getDefault().post(new BackKeyPressEvent());
			mEditMode = true;
			stopBgmAudio();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Gives EventBus the public onEvent method that register in onCreate needs; posted Integers
	 * are ignored.
	 */
	public void onEvent(int key) {}


	@Override
	public void onDestroy() {
		super.onDestroy();
		stopBgmAudio();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mRecorderMediaPlayer != null) {
			mRecorderMediaPlayer.release();
			mRecorderMediaPlayer = null;
		}
		EventBus.getDefault().unregister(this);
	}

	NumericPageIndicator mPageIndicator;
	@Override
	public void showViewMode() {
		// View mode hides the page indicator and the toolbar outright; showEditMode makes both
		// visible again.
		mEditMode = false;
		mPageIndicator.setVisibility(View.GONE);
		mToolbar.setVisibility(View.GONE);
	}

	@Override
	public void showEditMode() {
		mEditMode = true;
		mPageIndicator.setVisibility(View.VISIBLE);
		mToolbar.setVisibility(View.VISIBLE);
	}
    public void showToolbar(){
    	 
    	
		// Only plays the translate_up_off animation; the toolbar's visibility is not changed.
		Animation animHide = AnimationUtils.loadAnimation(this, R.anim.translate_up_off);
		mToolbar.startAnimation(animHide);
    	
    	
    }
    
    public void hideToolbar(){

    	 
    	Animation animHide = AnimationUtils.loadAnimation(this, R.anim.translate_up_on);
		mToolbar.startAnimation(animHide);
    }

	@Override
	public void playAudio(String uri) {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		mMediaPlayer.reset();
		int length = uri.length();
		try {
			if (length > 0) {
				if (uri.startsWith("file:///android_asset/")) {
					uri = uri.replace("file:///android_asset/", "");
				}else if(uri.startsWith("Music/")){

				}else {
					uri = "Music/"+uri;
				}
				AssetFileDescriptor afd = mContext.getAssets().openFd(
						uri);
				mMediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();

				mMediaPlayer.prepare();
				// 设置循环播放
				mMediaPlayer.setLooping(true);
				mMediaPlayer.start();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void stopBgmAudio() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
		}
		// Both players are reset, so a playing recording stops along with the music.
		if (mRecorderMediaPlayer != null) {
			mRecorderMediaPlayer.reset();
		}
	}
	
	
	@Override
	public boolean hasOptions() {
		return hasOptions;
	}
	
	@Override
	public void InteractionListener(Bundle bundle) {
		// Only a bundle holding "hasOptions" changes the flag; other bundles leave it as it was.
		if(bundle.containsKey("hasOptions")){
			hasOptions = bundle.getBoolean("hasOptions",false);
		}
	}

	private MediaPlayer mRecorderMediaPlayer;

	@Override
	public void playRecorderAudio(String uri) {
		// A second player lets a recording play on top of the looping music. It plays once, and
		// non-asset strings go to setDataSource directly instead of being mapped under Music/.
		if (mRecorderMediaPlayer == null) {
			mRecorderMediaPlayer = new MediaPlayer();
		}
		mRecorderMediaPlayer.reset();
		int length = uri.length();
		try {
			if (length > 0) {
				if (uri.startsWith("file:///android_asset/")) {
					AssetFileDescriptor afd = mContext.getAssets().openFd(
							uri.replace("file:///android_asset/", ""));
					mRecorderMediaPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					afd.close();
				} else {
					mRecorderMediaPlayer.setDataSource(uri);
				}

				mRecorderMediaPlayer.prepare();
				mRecorderMediaPlayer.setLooping(false);
				mRecorderMediaPlayer.start();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public String backKeyPress() {
		return null;
	}

	private void applyBlur() {

		// Waits for the next pre-draw pass, so the image view has been laid out with its current
		// bitmap before its drawing cache is read.
		mBlurredImage.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						try {
							// The listener is removed first, so each applyBlur call blurs once
							// even if reading the cache throws.
							mBlurredImage.getViewTreeObserver().removeOnPreDrawListener(this);
							mBlurredImage.buildDrawingCache();
							Bitmap bmp = mBlurredImage.getDrawingCache();
							if (bmp != null) {
								blur(bmp, mBlurredContainer);

							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// Returning true lets the frame draw.
						return true;
					}
				});
	}

	private void blur(Bitmap bkg, View view) {
		// The background is drawn into a bitmap one eighth of the container's size, so doBlur
		// works on 1/64 of the pixels. For example, a 1080 by 1920 container gives a 135 by 240
		// overlay, which is then stretched back as the background.
		float scaleFactor = 8;
		float radius = 2;

		Bitmap overlay = Bitmap.createBitmap(
				(int) (view.getMeasuredWidth() / scaleFactor),
				(int) (view.getMeasuredHeight() / scaleFactor),
				Bitmap.Config.ARGB_8888);
		// 调节亮度
		int brightness = 73;
		// The matrix adds 73 to each of red, green and blue and leaves alpha alone; results are
		// clamped, so a red of 200 ends at 255 and a red of 100 becomes 173.
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
				brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		Canvas canvas = new Canvas(overlay);
		// Translating by the container's left and top divided by 8, then scaling by 1/8, maps the
		// part of the image lying under the container onto the overlay. For example, a container
		// at top 200 shifts the drawing up by 25 overlay pixels.
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop()
				/ scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
		// Bitmap filtering smooths the eightfold downscale.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		// The result of FastBlurHelper.doBlur with radius 2 becomes the container's background and
		// sits behind the pager.
		overlay = FastBlurHelper.doBlur(overlay, (int) radius, true);
		view.setBackground(new BitmapDrawable(getResources(), overlay));
	}

	private void updateView() {

		// Decodes a stored image from the files directory, scales it to the screen size and shows
		// it in the background image view. It does nothing if the file is missing or cannot be
		// decoded.
		File blureredImage = new File(mContext.getFilesDir() + "story_blurred_image.png");
		if (blureredImage.exists()) {
			int screenHeigh = ImageUtils.getScreenHeight(this);
			int screenWidth = ImageUtils.getScreenWidth(this);
			Bitmap backgroundBmp = BitmapFactory.decodeFile(getFilesDir() + "story_blurred_image.png");
			if(backgroundBmp != null){
				backgroundBmp = Bitmap.createScaledBitmap(backgroundBmp, screenWidth,
						screenHeigh, false);
				mBlurredImage.setImageBitmap(backgroundBmp);
			}
		}
	}

	/**
	 * Only completion acts: once the cover is in mBlurredImage, applyBlur rebuilds the container
	 * background. Failed or cancelled loads leave the old background in place.
	 */
	ImageLoadingListener bgImageLoading = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			applyBlur();
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
	
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Any scroll, even a drag that settles back on the same page, switches to view mode,
			// so the next back press posts BackKeyPressEvent instead of closing.
			mEditMode = false;
		}

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};




	@Override
	public void playNext() {
		
	}
}
