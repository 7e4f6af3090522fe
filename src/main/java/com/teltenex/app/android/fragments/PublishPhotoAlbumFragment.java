/*
 * Shows a full-screen blurred dialog in which the user gives a photo album story a title, a
 * description and a price, then saves those details and starts uploading the story's local files.
 * newInstance packs its arguments. onAttach reads the blur settings from them, and
 * onActivityCreated reads the story id and cover path after onCreateView has bound the views.
 * Publishing runs on a worker thread in publishStoryProgress. That thread reaches the UI only
 * through mHandler's message codes and through a broadcast posted with runOnUiThread. mPrices is
 * shared by the price dialog and both publish paths, and both paths check isLoading.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.dao.StoryLocalRes;
import com.teltenex.app.android.event.PhotoAlbumCoverEvent;
import com.teltenex.app.android.mvp.presenters.MemberShipPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.provider.upload.UploaderManager;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.FileUtil;
import com.teltenex.app.android.utils.NetworkUtils;
import com.teltenex.app.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import java.io.File;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONObject;

/**
 * 曝光照片之前的整理工作
 *
 */
public class PublishPhotoAlbumFragment extends SupportBlurDialogFragment implements UICallBackView, View.OnClickListener {

    /**
     * Argument keys for the blur settings. The story id and the cover path use the literal keys
     * "story_id" and "cover_url" instead.
     */
    private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
    private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";
    private static final String BUNDLE_KEY_BLURRED_ACTION_BAR = "bundle_key_blurred_action_bar";
    private static final String BUNDLE_KEY_USE_RENDERSCRIPT = "bundle_key_use_renderscript";
    /**
     * Never reassigned in this class, so every length check on it selects the publish menu and the
     * publishing text rather than the sending variants.
     */
    private String mEventId = "";
    private int mType = 0;
    private long mTalker = 0;
    private long mMsgReplyId = 0;
    private long mStoryId;
    private String mImgCoverUrls;
    /**
     * Set to true before a publish and cleared when code 3 reports an error, so the menu action
     * and onClick start at most one publish at a time.
     */
    private boolean isLoading = false;
	/**
	 * Like the other injected views, this is filled by ButterKnife.inject in onCreateView and
	 * nulled by the injector's reset, so it is null before onCreateView runs.
	 */
	@InjectView(R.id.input_photo_text)
    EditText mInputPhotoText;
	@InjectView(R.id.input_photo_intro)
    EditText input_photo_intro;
	
	@InjectView(R.id.im_photo)
	ImageView im_photo;
	@InjectView(R.id.bg_photo)
	ImageView bg_photo;
	@InjectView(R.id.image_send)
	Button imageViewSend;
	@InjectView(R.id.image_back)
	ImageView imageViewBack;
	@InjectView(R.id.change_prices_tv_send)
	View change_prices_tv_send;
	@InjectView(R.id.prices_tv_send)
	TextView prices_tv_send;
	@InjectView(R.id.checked_tv_send_fans)
	CheckBox checked_tv_send_fans;
	

    private MemberShipPresenter memberShipPresenter;
    
    private long otherUid;
    private boolean skip;
    
    private UploaderManager uploadManager;
    private DisplayImageOptions options;
    private Activity mActivity;
    private MaterialDialog loadingDialog;
    private OnFragmentMainPageInteractionListener mListener;

    private int mRadius;
    private float mDownScaleFactor;
    private boolean mDimming;
    private boolean mDebug;
    private boolean mBlurredActionBar;
    private boolean mUseRenderScript;

    /**
     * Receives status codes from the publish worker thread. Code 0 hides progress and finishes the
     * activity, 1 only hides progress, 2 posts a PhotoAlbumCoverEvent and finishes, 3 hides
     * progress and shows a publish error, and 10 shows the progress dialog.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity == null) {
                return;
            }
            switch (msg.what){
                case 0:
                    hideLoading();
                    mActivity.finish();
                    break;
                case 1:
                    hideLoading();
                    break;
                case 2:
                    hideLoading();
                    Bundle bundle = msg.getData();
                    mStoryId = bundle.getLong("extra_story_id");
                    bundle.getLong("extra_story_upload_id");
                    String cover = bundle.getString("cover");
                    PhotoAlbumCoverEvent event = new PhotoAlbumCoverEvent();
                    event.setImgCoverUrl(cover);
                    event.setStoryId(mStoryId);
                    // The event is posted before finish so that subscribers get the story id and
                    // the local cover path of the story just published.
                    EventBus.getDefault().post(event);
                    mActivity.finish();
                    break;
                case 3:
                    hideLoading();
                    isLoading = false;
                    CommonHelper.display(mActivity, R.string.error_publish_story);
                    break;
                case 10:
                    showLoading();
                    break;
            }
        }
    };
    /**
     * @param radius
     * @param downScaleFactor Down scale factor of the input image
     * @param dimming
     * @param actionBarBlurred
     * @param useRenderScript Use RenderScript to blur
     * @return New instance of PublishPhotoAlbumFragment
     */
    public static PublishPhotoAlbumFragment newInstance(long storyId,String imgCoverUrls,int radius, float downScaleFactor,
                                                    boolean dimming, boolean debug,
                                                    boolean actionBarBlurred, boolean useRenderScript,boolean skip) {
        // Everything goes into the arguments bundle, which Android keeps across fragment
        // recreation; onAttach and onActivityCreated read the values back from it.
        PublishPhotoAlbumFragment fragment = new PublishPhotoAlbumFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
        args.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        args.putBoolean(BUNDLE_KEY_DIMMING, dimming);
        args.putBoolean(BUNDLE_KEY_DEBUG, debug);
        args.putBoolean(BUNDLE_KEY_BLURRED_ACTION_BAR, actionBarBlurred);
        args.putBoolean(BUNDLE_KEY_USE_RENDERSCRIPT, useRenderScript);
        args.putLong("story_id", storyId);
        args.putString("cover_url", imgCoverUrls);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        // getArguments must not be null here, so this fragment has to be created through
        // newInstance.
        mRadius = args.getInt(BUNDLE_KEY_BLUR_RADIUS);
        mDownScaleFactor = args.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
        mDimming = args.getBoolean(BUNDLE_KEY_DIMMING);
        mDebug = args.getBoolean(BUNDLE_KEY_DEBUG);
        mBlurredActionBar = args.getBoolean(BUNDLE_KEY_BLURRED_ACTION_BAR);
        mUseRenderScript = args.getBoolean(BUNDLE_KEY_USE_RENDERSCRIPT);
    }

    @Override
    protected int getBlurRadius() {
        return mRadius;
    }

    @Override
    protected float getDownScaleFactor() {
        return mDownScaleFactor;
    }

    @Override
    protected boolean isDimmingEnable() {
        return mDimming;
    }

    @Override
    protected boolean isDebugEnable() {
        return mDebug;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return mBlurredActionBar;
    }

    @Override
    protected boolean isRenderScriptEnable() {
        return mUseRenderScript;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; the theme makes the dialog full-screen with no
        // action bar.
        setStyle(0,
                android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        // Cached for use by the handler, the worker thread and the dialogs; onDestroy clears it.
        mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // RGB_565 and in-sample scaling keep the decoded bitmaps small, and an empty URI shows
        // default_photo.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_photo)
				.resetViewBeforeLoading(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
        if (getArguments() != null) {
            Bundle args = getArguments();
            mStoryId = args.getLong("story_id");
            mImgCoverUrls = args.getString("cover_url", "");
            ImageLoader.getInstance().displayImage("file://"+mImgCoverUrls, im_photo,options, bgLoading);
        }

        imageViewSend.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        change_prices_tv_send.setOnClickListener(this);
        // This manager enqueues both the story-level request in addStoryRequest and each per-file
        // request in publishStoryProgress.
        uploadManager =  new UploaderManager(mActivity.getContentResolver(), mActivity.getPackageName());
        uploadManager.setAccessAllDownloads(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_publish_photo_album_completed, container, false);
        // Binding must happen here because onActivityCreated, which runs later, reads and wires
        // these views.
        ButterKnife.inject(this, view);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is chosen from mEventId: the send variant when it is non-empty, otherwise the
        // publish variant.
        if (mEventId.length() > 0){
            inflater.inflate(R.menu.menu_send_photo_event, menu);
        }else{
            inflater.inflate(R.menu.menu_publish_photo_event, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mActivity.finish();
                break;
            case R.id.action_publish:
                // When offline, the method returns true so the item counts as handled without
                // starting a publish.
                if (!NetworkUtils.isNetworkAvailable(mActivity)){
                    CommonHelper.display(mActivity,
                            mActivity.getResources().getString(R.string.net_warn_no_network));
                    return true;
                }
                if (!isLoading){
                    isLoading = true;
                    String title = mInputPhotoText.getText().toString();
                    String desc = input_photo_intro.getText().toString();
                    boolean sendFan = checked_tv_send_fans.isChecked();
                    // mPrices is whatever the price dialog last chose, or 0 if it was never
                    // opened.
                    publishStoryProgress(mStoryId,title,desc, mPrices,sendFan,mImgCoverUrls);
                }
                break;
        }
        return true;
    }
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending messages are removed first so that no queued status code runs after mActivity is
        // cleared below.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        mActivity = null;
    }



    @Override
    public void showLoading() {
        // The dialog is built only when none exists. hideLoading nulls it, so the next call builds
        // a fresh one. progress(true, 0) makes it indeterminate.
        if (loadingDialog == null){
            String strSavingTitle;
            if(mEventId.length() > 0)
                strSavingTitle = mActivity.getString(R.string.progress_sending_dialog);
            else
                strSavingTitle = mActivity.getString(R.string.progress_publishing_dialog);
            loadingDialog = new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .content(strSavingTitle)
                    .progress(true, 0)
                    .build();
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
  	  if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    @Override
    public void showError(long localId, String error) {
        // The dialog is dismissed but the reference is kept, so a later showLoading shows that
        // same dialog again.
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
        CommonHelper.display(mActivity, error);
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
    public void showProgress(int percentage, String localpath) {

    }

    @Override
    public void onCompleted(JSONObject data) {
        // The dialog is dismissed without clearing the reference.
        loadingDialog.dismiss();

    }
    /**
     * Once the cover has loaded into im_photo, Blurry captures that view asynchronously with
     * radius 25 and sampling 2 and writes the blurred copy into bg_photo as the backdrop.
     */
    SimpleImageLoadingListener bgLoading = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}

        @Override
        public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {

            Blurry.with(mActivity)
            .radius(25)
            .sampling(2)
            .async()
            .capture(im_photo)
            .into(bg_photo);


        }

    };

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity itself.
        return mActivity.getApplicationContext();
    }

    /**
     * The parameter mStoryId shadows the field of the same name. Everything below runs on a new
     * background thread, so UI changes go through mHandler or runOnUiThread.
     */
    private void publishStoryProgress(final long mStoryId,final String title,final String desc,final int price,final boolean sendFan, String storyCoverPath){
        showLoading();
        final Handler handler = mHandler;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // A result of 0 means the story update did not take effect: code 3 reports the
                // error and nothing is uploaded.
                long result = StoryMovieController.updatePhotoAlbums(mStoryId,title,desc, price, storyCoverPath);
                if (result == 0) {
                    handler.sendEmptyMessage(3);
                    return;
                }
                // When the story's uploads are already complete, nothing is enqueued; the
                // completion broadcast is sent and code 2 closes the screen.
                if (ProviderUtils.getInstance().hasCompletedUpload(mStoryId)){
                    EventStory story = ProviderUtils.getInstance().loadEventStory(mStoryId);
                    sendCompletedRequest(story);
                    Bundle bundleStory = new Bundle();
                    bundleStory.putLong("extra_story_id",mStoryId);
                    bundleStory.putLong("extra_story_upload_id",story.getUploadRequestId());
                    bundleStory.putString("cover",story.getLocalCoverUrl());
                    Message msgStory = new Message();
                    msgStory.what = 2;
                    msgStory.setData(bundleStory);
                    handler.sendMessage(msgStory);
                }else {
                    // maxProgress counts every local resource, including ones removed further
                    // down, and that full count is what each request carries as its progress
                    // total.
                    List<StoryLocalRes> allLocalResources = ProviderUtils.getInstance().getLocalUploadResByStoryId(mStoryId);
                    int maxProgress = allLocalResources.size();
                    Message m = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putInt("totalProgress", maxProgress);
                    m.setData(bundle);
                    m.what = 10;
                    handler.sendMessage(m);
                    EventStory story = ProviderUtils.getInstance().loadEventStory(mStoryId);
                    // With no local resources nothing is enqueued; the completion broadcast is
                    // sent and code 0 closes the screen.
                    if (maxProgress == 0){
                        sendCompletedRequest(story);
                        handler.sendEmptyMessage(0);
                    }else {
                        // The story-level request is created once. Its id becomes the title of
                        // every file request, which ties the files to the story.
                        long storyUploadId = addStoryRequest(mStoryId, maxProgress);
                        for (StoryLocalRes res:allLocalResources){
                            // An entry with an empty path, a missing file or an unrecognised
                            // extension is deleted from the provider and skipped.
                            if (StringUtils.isEmpty(res.getLocalResUrl())) {
                                ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                                continue;
                            }
                            File resFile = new File(res.getLocalResUrl());
                            if (!resFile.exists()) {
                                ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                                continue;
                            }
                            // getContextType returns "" for any extension it does not list, and
                            // that triggers the removal below.
                            String mineType = getContextType(resFile);
                            if (mineType.length() == 0) {
                                ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                                continue;
                            }
                            Uri fileUri = Uri.fromFile(resFile);
                            UploaderManager.Request request = new UploaderManager.Request(fileUri);
                            request.setTitle(String.valueOf(storyUploadId));
                            request.setLocalStoryId(mStoryId);
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
                            request.setAllowedNetworkTypes(1);
                            request.setDescription(String.valueOf(mStoryId));
                            request.setVisibleInDownloadsUi(false);
                            request.setAllowedOverRoaming(true);
                            request.setShowRunningNotification(false);
                            request.setMaxProgress(maxProgress);
                            request.setMimeType(mineType);
                            // The returned id and the file length are stored on the resource, so
                            // its upload can be tracked back to this entry.
                            long downloadId = uploadManager.enqueue(request);
                            res.setUploadRequestId(downloadId);
                            res.setTotalSize(FileUtil.getFileLen(resFile));
                            ProviderUtils.getInstance().updateLocalResEntity(res);
                            try {
                                // Waits 100 ms between enqueues. The code 1 sent after each file
                                // hides the progress dialog.
                                Thread.sleep(100);
                            } catch (InterruptedException ignored) {
                            }
                            handler.sendEmptyMessage(1);
                        }
                        try {
                            // Waits one second after the last enqueue, then sends code 2, which
                            // posts the cover event and finishes the activity.
                            Thread.sleep(1000);
                        } catch (InterruptedException ignored) {
                        }
                        Bundle bundleStory = new Bundle();
                        bundleStory.putLong("extra_story_id",mStoryId);
                        bundleStory.putLong("extra_story_upload_id",storyUploadId);
                        bundleStory.putString("cover",story.getLocalCoverUrl());
                        Message msgStory = new Message();
                        msgStory.what = 2;
                        msgStory.setData(bundleStory);
                        handler.sendMessage(msgStory);
                    }
                }
            }
        }).start();
    }

    private long addStoryRequest(long storyId,int maxProgress) {
        EventStory story = ProviderUtils.getInstance().loadEventStory(storyId);
        if (story.getUploadRequestId() == null){
                String fileUrl = "content://com.solderen.story.uploads/story/" + storyId;
                Uri uri = Uri.parse(fileUrl);
                UploaderManager.Request request = new UploaderManager.Request(uri);
            request.setMaxProgress(maxProgress);
                request.setTitle(String.valueOf(storyId));
                request.setLocalStoryId(storyId);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
                request.setAllowedNetworkTypes(1);
                request.setDescription(String.valueOf(storyId));
                request.setVisibleInDownloadsUi(false);
                request.setAllowedOverRoaming(true);
                request.setMimeType("application/com.solderen.upload.file");
                long uploadId = uploadManager.enqueue(request);
            long totalSize = ProviderUtils.getInstance().getLocalUploadResTotalSizeByStoryId(storyId);
            story.setUploadProgress(0);
                story.setUploadRequestId(uploadId);
            story.setFileCount(maxProgress);
            story.setUploadCount(0);
                story.setStatus("uploading");
            story.setTotalSize(totalSize);
            PreferenceUtils.putLong("story_total_size"+String.valueOf(storyId),totalSize);
            PreferenceUtils.putLong("story_progress_size"+String.valueOf(storyId),0);
            PreferenceUtils.putLong("story_upload_id"+String.valueOf(storyId),uploadId);
            ProviderUtils.getInstance().updateEventStory(story);
        }
        return story.getUploadRequestId();
    }

    /**
     * A null story sends nothing. Otherwise the broadcast is sent on the UI thread, limited to
     * this app's package by setPackage. It carries the field mStoryId rather than an id read from
     * story.
     */
    private void sendCompletedRequest(final EventStory story){
        final Activity activity = mActivity;
        if (story != null && activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("android.intent.action.UPLOAD_COMPLETE");
                    intent.setPackage(activity.getPackageName());
                    intent.putExtra("extra_upload_id", story.getUploadRequestId());
                    intent.putExtra("extra_upload_level", "story");
                    intent.putExtra("extra_upload_story_id", mStoryId);
                    activity.getApplicationContext().sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Matching is by lowercase file suffix, so "IMG.PNG" maps to "image/JPEG". ".mp3", ".mp4" and
     * ".aac" map to "application/octet-stream", and every other name gets "".
     */
    private String getContextType(File file){
        String contextType = "";
        if (file.getName().toLowerCase().endsWith(".png")||
                file.getName().toLowerCase().endsWith(".jpeg")||
                file.getName().toLowerCase().endsWith(".jpg")){
            contextType = "image/JPEG";
        }else if (file.getName().toLowerCase().endsWith(".mp3")){
            contextType = "application/octet-stream";
        }else if(file.getName().toLowerCase().endsWith(".mp4")){
            contextType = "application/octet-stream";
        }else if (file.getName().toLowerCase().endsWith(".aac")){
            contextType = "application/octet-stream";
        }
        return contextType;
    }

    private void setupStoryCompleted(final List<String> imgUrls){
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

	@Override
	public void onClick(View v) {
		// Back finishes the activity, send publishes like the menu action with the same
		// isLoading check, and the price row opens the price dialog.
		switch (v.getId()){
		case R.id.image_back:
			getActivity().finish();
			break;
		case R.id.image_send:
			if (!NetworkUtils.isNetworkAvailable(mActivity)){
                CommonHelper.display(mActivity,
                        mActivity.getResources().getString(R.string.net_warn_no_network));
                return ;
            }
			 if (isLoading) {
			     break;
			 }
			 isLoading = true;
			 // Like the menu path, this reads the current inputs and passes mPrices, which
			 // defaults to 0.
			 String title = mInputPhotoText.getText().toString();
             String desc = input_photo_intro.getText().toString();
             boolean sendFan = checked_tv_send_fans.isChecked();
             publishStoryProgress(mStoryId,title,desc, mPrices,sendFan,mImgCoverUrls);
			break;
		case R.id.change_prices_tv_send:
			createPriceDialog();
			break;
		}
		
	}
    /**
     * Set only by the price dialog: list index 0, 1, 2 and 3 give 0, 600, 1000 and 2000.
     */
    private int mPrices = 0;
    MaterialDialog priceTypeDialog;
    public void createPriceDialog(){
    	CharSequence[] items = {getString(R.string.price_free)
    			,getString(R.string.price_600),
    			getString(R.string.price_1000)
    			,getString(R.string.price_2000)};
    	 // The dialog is kept in a field so the item callback can dismiss it. Picking index 2, for
    	 // example, shows price_1000 in prices_tv_send and sets mPrices to 1000.
    	 priceTypeDialog = new MaterialDialog.Builder(mActivity)
    	.items(items)
    	.theme(Theme.LIGHT)
    	.dividerColorRes(R.color.theme_window_background)
    	.itemsCallback(new MaterialDialog.ListCallback() {
			
			@Override
			public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
				switch (which) {
				case 0:
					prices_tv_send.setText(R.string.price_free);
					mPrices = 0;
					priceTypeDialog.dismiss();
			     	break;
				case 1:
					prices_tv_send.setText(R.string.price_600);
					 mPrices = 600;
					priceTypeDialog.dismiss();
			     	break;
				case 2:
					prices_tv_send.setText(R.string.price_1000);
					 mPrices = 1000;
					priceTypeDialog.dismiss();
			     	break;
				case 3:
					prices_tv_send.setText(R.string.price_2000);
					 mPrices = 2000;
					priceTypeDialog.dismiss();
			     	break;
				default:
					break;
				}
				
			}
		}).show();
    }
    
    
    
}
