/*
 * Lets the user caption one local photo, choose a price and publish it as a photo story through a
 * background upload queue. The send button and the publish menu item both check the network, then
 * call publishStoryProgress. That method creates the story on a worker thread and enqueues a
 * story-level request through addStoryRequest, plus a file-level request for the first local
 * resource. Results come back to the main thread as mHandler message codes. A
 * PickupSingleChangeImageEvent replaces the photo to publish, and mPrices holds the price picked
 * in createPriceDialog.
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
import com.teltenex.app.android.activities.MultiPhotoBucketActivity;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.dao.StoryLocalRes;
import com.teltenex.app.android.event.AddImageChatingMessageEvent;
import com.teltenex.app.android.event.PickupSingleChangeImageEvent;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class PublishPhotoFragment extends BaseFragment implements UICallBackView, View.OnClickListener {

    /**
     * A non-empty value selects the "send" menu and dialog title instead of "publish". It also
     * makes the handler post a chat message event, as does mTalker > 0.
     */
    private String mEventId = "";
    private int mType = 0;
    private long mTalker = 0;
    /**
     * Written by the worker thread from createNewPhotoAlbum and again by the handler from the
     * message bundle. sendCompletedRequest reads it.
     */
    private long mStoryId;
    private long mMsgReplyId = 0;

    private String mImgUrl;
    private DisplayImageOptions options;

    private OnFragmentAlbumPageInteractionListener mListener;
    private UploaderManager uploadManager;
    private boolean isLoading = false;
    private MaterialDialog loadingDialog;
    @InjectView(R.id.input_photo_text) EditText mInputPhotoText;
    @InjectView(R.id.im_photo) ImageView imageViewPhoto;
    @InjectView(R.id.bg_photo) ImageView bg_photo;
    @InjectView(R.id.image_send) Button imageViewSend;
    @InjectView(R.id.image_back) ImageView imageViewBack;
    @InjectView(R.id.change_prices_tv_send) View change_prices_tv_send;
    @InjectView(R.id.prices_tv_send) TextView prices_tv_send;
    @InjectView(R.id.checked_tv_send_fans) CheckBox checked_tv_send_fans;

    private Activity mActivity;
    /**
     * Message codes: 0 hides the dialog and finishes; 1 only hides the dialog, sent when the first
     * resource is unusable; 2 means the upload was enqueued, so it may post a chat event and then
     * finishes; 10 shows the dialog. Built with the no-argument constructor, it is bound to the
     * looper of the thread that creates the fragment.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mActivity == null){
                return;
            }
            switch(msg.what){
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
                    // Holds the same id the worker already stored, now read from the bundle.
                    mStoryId = bundle.getLong("extra_story_id");
                    long mUploadId = bundle.getLong("extra_story_upload_id");

                    // && binds tighter than ||, so this reads (mEventId non-empty) or (mTalker >
                    // 0). The null check guards only the first part.
                    if(mEventId != null && mEventId.length()>0||mTalker > 0){
                        AddImageChatingMessageEvent addImageChatingMessageEvent = new AddImageChatingMessageEvent();
                        // The caption is read now, when the message arrives, not when publishing
                        // started.
                        addImageChatingMessageEvent.setText(mInputPhotoText.getText().toString());
                        addImageChatingMessageEvent.setLocalUrl(mImgUrl);
                        addImageChatingMessageEvent.setLocalStoryId(mStoryId);
                        // The reference id is the story-level upload request id from
                        // addStoryRequest, as a string.
                        addImageChatingMessageEvent.setReferenceId(String.valueOf(mUploadId));
                        EventBus.getDefault().post(addImageChatingMessageEvent);
                    }

                    mActivity.finish();
                    break;
                case 10:
                    showLoading();
                    break;
            }
        }

    };
    /**
     * The path is stored under "imgUrl" and read back in onActivityCreated, so a recreated
     * fragment shows the same image.
     */
    public static PublishPhotoFragment newInstance(String imgUrl) {
        PublishPhotoFragment fragment = new PublishPhotoFragment();
        Bundle args = new Bundle();
        args.putString("imgUrl", imgUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached for all later dialogs, toasts and worker callbacks. onDestroy clears it.
        mActivity = getActivity();
        if (getArguments() != null) {
            mImgUrl = getArguments().getString("imgUrl");
        }

        // RGB_565 and IN_SAMPLE_INT subsampling reduce memory for large photos. considerExifParams
        // applies the EXIF orientation, and default_photo shows when the URI is empty.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_photo)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageViewSend.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        change_prices_tv_send.setOnClickListener(this);
        // Null when no argument was given. The view then stays empty until an image event arrives.
        if(mImgUrl != null){
            ImageLoader.getInstance().displayImage("file://" + mImgUrl, imageViewPhoto, options);
        }

        imageViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo picker limited to one image, with story id 0. The same value
                // 7993 is passed as the "type" extra and as the request code.
                Intent intentImage = new Intent(mActivity, MultiPhotoBucketActivity.class);
                intentImage.putExtra("total", 1);
                intentImage.putExtra("extra_story_id", 0L);
                intentImage.putExtra("type", 7993);
                startActivityForResult(intentImage, 7993);
                MobclickAgent.onEvent(mActivity, "story_add_scene_gallery");
            }
        });
        // Must exist before any publish, since both publishStoryProgress and addStoryRequest
        // enqueue through it.
        uploadManager = new UploaderManager(mActivity.getContentResolver(), mActivity.getPackageName());
        uploadManager.setAccessAllDownloads(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_photo, container, false);
        // Fills the @InjectView fields. onActivityCreated uses them, which works because
        // onCreateView runs first.
        ButterKnife.inject(this, view);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Relies on mEventId being non-null. Its default, the empty string, picks the publish
        // menu.
        if(mEventId.length() > 0){
            inflater.inflate(R.menu.menu_send_photo_event, menu);
        }
        else{
            inflater.inflate(R.menu.menu_publish_photo_event, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // Paired with unregister in onDestroy, so onEvent is delivered for the fragment's whole
        // life.
        EventBus.getDefault().register(this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mActivity.finish();
                break;
            case R.id.action_publish:
                // When offline, shows a message and publishes nothing. The send button uses the
                // same guard.
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    CommonHelper.display(mActivity, mActivity.getResources().getString(R.string.net_warn_no_network));
                    break;
                }
                // The current caption, price and path are handed to the worker as finals.
                publishStoryProgress(mInputPhotoText.getText().toString(), mPrices, mImgUrl);
                break;
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    @Override
    public String getPageName() {
        return "Fragment_Publish_Photo";
    }

    /**
     * 观察单张图片的选择
     */
    public void onEvent(PickupSingleChangeImageEvent event) {
        // EventBus finds this method by its name. The new path replaces mImgUrl, so the next
        // publish uses it. A null path clears mImgUrl but leaves the old picture shown.
        mImgUrl = event.getImageUrlPath();
        if(mImgUrl != null){
            ImageLoader.getInstance().displayImage("file://" + mImgUrl, imageViewPhoto, options);
        }
    }

    /**
     * Forwards the URI to the host. This does nothing after onDetach clears the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener. Otherwise attaching fails with a
            // ClassCastException naming the activity.
            mListener = (OnFragmentAlbumPageInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Queued messages are removed before the handler and the activity reference are dropped.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if(loadingDialog != null){
            loadingDialog = null;
        }
        mActivity = null;
    }

    @Override
    public void showLoading() {
        // The dialog is built lazily, with a "sending" title when mEventId is non-empty and
        // "publishing" otherwise. hideLoading nulls it, so a show after a hide builds a fresh
        // dialog.
        if( loadingDialog == null ){
            final String strSavingTitle;
            if(mEventId.length() > 0){
                strSavingTitle = mActivity.getString(R.string.progress_sending_dialog);
            }
            else{
                strSavingTitle = mActivity.getString(R.string.progress_publishing_dialog);
            }
            loadingDialog = new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .content(strSavingTitle)
                    .progress(true, 0)
                    .build();
        }
        // Calls before a hide reuse the same instance. For example, publishStoryProgress shows it
        // and code 10 shows it again.
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if(loadingDialog != null ){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    @Override
    public void showError(long localKey, String error) {
        // Dismisses but keeps the reference, so the next showLoading shows this same dialog again.
        if(loadingDialog != null ){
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
    public void showProgress(int progress, String progressDesc) {

    }

    @Override
    public void onCompleted(JSONObject data) {
        loadingDialog.dismiss();
    }

    @Override
    public Context getContext() {
        // Callers get the application context, which outlives the activity.
        return mActivity.getApplicationContext();
    }

    /**
     * The main thread shows the dialog, the worker does the database and queue work, and results
     * return through mHandler codes.
     */
    private void publishStoryProgress(final String messageText, final int price, final String imgUrl) {
        showLoading();
        // The worker keeps its own reference, since onDestroy clears the field.
        final Handler mHandler = this.mHandler;
        // thread to create upload request
        new Thread(new Runnable() {
            @Override
            public void run() {
                // createNewPhotoAlbum returns the new local story id. The story's pending upload
                // resources are then read back to count them.
                mStoryId = StoryMovieController.createNewPhotoAlbum(messageText, price, imgUrl);
                List<StoryLocalRes> allLocalResources =ProviderUtils.getInstance().getLocalUploadResByStoryId(mStoryId);
                // The resource count is the progress ceiling for both the story request and the
                // file request. One photo gives 1.
                int maxProgress = allLocalResources.size();

                // Code 10 shows the loading dialog on the handler's thread. The bundle carries the
                // resource count.
                Message m = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putInt("totalProgress", maxProgress);
                m.setData(bundle);
                m.what = 10;
                mHandler.sendMessage(m);

                // With no resources, no upload request is made and the completion broadcast goes
                // out at once.
                if(maxProgress == 0){
                    //没有待上传资源,直接发送完成广播
                    final EventStory story = ProviderUtils.getInstance().loadEventStory(mStoryId);
                    sendCompletedRequest(story);
                    mHandler.sendEmptyMessage(0);
                }else{
                    // The story-level request is created or reused before the file request. Its id
                    // becomes the file request's title, which links the file to the story.
                    final long storyUploadId  = addStoryRequest(mStoryId, maxProgress);
                    // Only the first resource is enqueued here.
                    final StoryLocalRes res = allLocalResources.get(0);
                    // An empty path, a missing file or an unrecognised extension each delete the
                    // resource record and send code 1. The dialog closes but the screen stays
                    // open.
                    if(StringUtils.isEmpty(res.getLocalResUrl())){
                        ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                        mHandler.sendEmptyMessage(1);
                    }else{
                        final File resFile = new File(res.getLocalResUrl());
                        if(!resFile.exists()){
                            ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                            mHandler.sendEmptyMessage(1);
                        }else {
                            // getContextType returns "" for unknown extensions, which is tested
                            // below.
                            String mineType = getContextType(resFile);
                            if(mineType.length() == 0){
                                ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                                mHandler.sendEmptyMessage(1);
                            }else{
                                Uri fileUri = Uri.fromFile(resFile);
                                final UploaderManager.Request request = new UploaderManager.Request(fileUri);
                                // The title carries the story upload id and the description
                                // carries the local story id, both as strings.
                                request.setTitle(String.valueOf(storyUploadId));
                                request.setLocalStoryId(mStoryId);
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");//目标目录地址
                                request.setAllowedNetworkTypes(1);
                                request.setDescription(String.valueOf(mStoryId));
                                request.setVisibleInDownloadsUi(false);
                                request.setAllowedOverRoaming(true);
                                request.setShowRunningNotification(false);
                                request.setMaxProgress(maxProgress);
                                request.setMimeType(mineType);//mineType
                                // The returned id and the file length are saved on the resource
                                // record, which ties later progress to this file.
                                long uploadId = uploadManager.enqueue(request);
                                res.setUploadRequestId(uploadId);
                                res.setTotalSize(FileUtil.getFileLen(resFile));
                                ProviderUtils.getInstance().updateLocalResEntity(res);
                                try {
                                    // Waits one second before telling the main thread to finish.
                                    // An interrupt just ends the wait early.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                }
                                Bundle bundleStory = new Bundle();
                                bundleStory.putLong("extra_story_id", mStoryId);
                                bundleStory.putLong("extra_story_upload_id", storyUploadId);
                                bundleStory.putString("extra_message", messageText);
                                // Code 2 carries the story id and the story upload id. The handler
                                // reads both and then finishes the activity.
                                Message msgStory = new Message();
                                msgStory.what = 2;
                                msgStory.setData(bundleStory);
                                mHandler.sendMessage(msgStory);
                            }
                        }
                    }
                }

            }
        }).start();
    }

    /**
     * 把story添加到上传服务里
     */
    private long addStoryRequest(long mStoryId, int maxProgress) {
        // Only when the story has no upload request id is a request enqueued and the story
        // updated. Otherwise the stored id is returned, so repeated calls for one story add one
        // request. Expects loadEventStory to return a story for this id.
        final EventStory story = ProviderUtils.getInstance().loadEventStory(mStoryId);
        if (story.getUploadRequestId() == null) {
            // The content URI with the story id names the story itself as the upload source, under
            // a custom MIME type.
            Uri uri = Uri.parse("content://com.solderen.story.uploads/story/" + mStoryId);
            UploaderManager.Request request = new UploaderManager.Request(uri);
            request.setMaxProgress(maxProgress);
            request.setTitle(String.valueOf(mStoryId));
            request.setLocalStoryId(mStoryId);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");//目标目录地址
            request.setAllowedNetworkTypes(1);
            request.setDescription(String.valueOf(mStoryId));//只存id
            request.setVisibleInDownloadsUi(false);
            request.setAllowedOverRoaming(true);
            request.setMimeType("application/com.solderen.upload.file");//mineType
            long uploadId = uploadManager.enqueue(request);

            // The total size goes on the story and into preferences keyed by story id, for example
            // "story_total_size42" for story 42. Progress starts at 0.
            long totalSize = ProviderUtils.getInstance().getLocalUploadResTotalSizeByStoryId(mStoryId);

            story.setUploadProgress(0);
            story.setUploadRequestId(uploadId);
            story.setFileCount(maxProgress);
            story.setUploadCount(0);

            story.setStatus("uploading");
            story.setTotalSize(totalSize);

            PreferenceUtils.putLong("story_total_size" + String.valueOf(mStoryId), totalSize);
            PreferenceUtils.putLong("story_progress_size" + String.valueOf(mStoryId), 0L);
            PreferenceUtils.putLong("story_upload_id" + String.valueOf(mStoryId), uploadId);
            // Persists the "uploading" status, counts, sizes and request id together.
            ProviderUtils.getInstance().updateEventStory(story);
        }
        // Returns the id just set or the one stored earlier. It is unboxed from the Long that was
        // null-checked above.
        return story.getUploadRequestId();
    }

    /**
     * 当story里没有待上传资源时,发送上传完成广播
     */

    private void sendCompletedRequest(final EventStory story) {
        // A null story sends nothing. The broadcast is built and sent on the UI thread.
        final Activity activity = mActivity;
        if (story != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("android.intent.action.UPLOAD_COMPLETE");
                    // setPackage limits delivery to receivers in this app's package.
                    intent.setPackage(activity.getPackageName());
                    intent.putExtra("extra_upload_id", story.getUploadRequestId());
                    intent.putExtra("extra_upload_level", "story");
                    // Extras are the story upload request id, the level "story" and the local
                    // story id.
                    intent.putExtra("extra_upload_story_id", mStoryId);
                    activity.getApplicationContext().sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Maps the lowercased extension to a MIME type. png, jpeg and jpg all give "image/JPEG", and
     * mp3, mp4 and aac give octet-stream. Anything else gives "", meaning unsupported. For
     * example, "IMG.PNG" gives "image/JPEG" and "a.gif" gives "".
     */
    private String getContextType(File file) {
        String contextType = "";
        if (file.getName().toLowerCase().endsWith(".png") || file.getName().toLowerCase().endsWith(".jpeg") || file.getName().toLowerCase().endsWith(".jpg")) {
            contextType = "image/JPEG";
        } else if (file.getName().toLowerCase().endsWith(".mp3")) {
            contextType = "application/octet-stream";
        } else if (file.getName().toLowerCase().endsWith(".mp4")) {
            contextType = "application/octet-stream";
        } else if (file.getName().toLowerCase().endsWith(".aac")) {
            contextType = "application/octet-stream";
        }

        return contextType;
    }

    @Override
    public void onClick(View v) {
        // Back finishes the host. Send behaves like the publish menu item, network check included.
        // The price row opens the price dialog.
        switch (v.getId()) {
            case R.id.image_back:
                getActivity().finish();
                break;
            case R.id.image_send:
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    CommonHelper.display(mActivity, mActivity.getResources().getString(R.string.net_warn_no_network));
                    break;
                }

                publishStoryProgress(mInputPhotoText.getText().toString(),mPrices,  mImgUrl);
                break;
            case R.id.change_prices_tv_send:

                createPriceDialog();

                break;
        }
    }

    /**
     * Set only by createPriceDialog to 0, 600, 1000 or 2000. It starts at 0, the free option.
     */
    private int mPrices = 0;

    MaterialDialog priceTypeDialog;
    /**
     * Item index maps to a label and a price: 0 to free/0, 1 to 600, 2 to 1000 and 3 to 2000. The
     * label goes to prices_tv_send and the value is used by the next publish. priceTypeDialog
     * keeps the result of show() so the callback can dismiss it.
     */
    public void createPriceDialog() {
        CharSequence[] items = {getString(R.string.price_free), getString(R.string.price_600), getString(R.string.price_1000), getString(R.string.price_2000)};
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
                        }
                    }
                }).show();
    }

    /**
     * Always returns false, leaving back handling to the caller.
     */
    public boolean backKeyPress() {
        return false;
    }
}
