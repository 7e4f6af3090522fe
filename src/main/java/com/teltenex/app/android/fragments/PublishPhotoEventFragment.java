/*
 * Shows a picked local image with an optional caption and publishes it as a story upload.
 * onActivityCreated reads the newInstance arguments and binds listeners. The send button and the
 * publish menu item choose a publishStoryProgress overload from mEventId and mType. A worker
 * thread creates the story and enqueues the uploads, then reports to the UI through mHandler codes
 * 0, 1, 2 and 10. Code 2 posts an AddImageChatingMessageEvent and closes the activity. EventBus
 * registration, from onCreate to onDestroy, brackets onEvent, which swaps the previewed image.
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
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.MultiPhotoBucketActivity;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.dao.StoryLocalRes;
import com.teltenex.app.android.event.AddImageChatingMessageEvent;
import com.teltenex.app.android.event.PickupSingleChangeImageEvent;
import com.teltenex.app.android.message.SyncHelper;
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

import uk.co.senab.photoview.PhotoView;

public class PublishPhotoEventFragment extends BaseFragment implements UICallBackView, View.OnClickListener {
    /**
     * Host activity, cast in onAttach and cleared in onDetach; only onButtonPressed reads it.
     */
    private OnFragmentMainPageInteractionListener mListener;

    @InjectView(R.id.input_photo_text)
    EditText mInputPhotoText;

    @InjectView(R.id.im_photo)
    PhotoView imageViewPhoto;

    @InjectView(R.id.image_send)
    Button imageViewSend;

    @InjectView(R.id.image_back)
    ImageView imageViewBack;

    /**
     * Stays "" when there are no arguments; a non-empty value picks the send menu and dialog
     * title, and is parsed as a long unless mType is 5.
     */
    private String mEventId = "";

    private int mType = 0;

    /**
     * Passed to StoryMovieController; a value above 0 also makes handler case 2 post the chat
     * event when mEventId is empty.
     */
    private long mTalker = 0;

    private long mMsgReplyId = 0;

    private MaterialDialog loadingDialog;

    private Activity mActivity;

    private String mImgUrl;

    /**
     * Written by the worker thread and again by handler case 2 from the message bundle.
     */
    private long mStoryId;

    /**
     * Guards the options-menu and send-button publish paths: it is set before a publish and
     * cleared when a resource is rejected (code 1).
     */
    private boolean isLoading = false;

    private UploaderManager uploadManager;

    private DisplayImageOptions options;

    /**
     * Collects worker-thread results for the UI. Codes: 0 hides the dialog and finishes, 1 only
     * hides it and allows another publish (a rejected resource), 2 is success, 10 shows the dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    hideLoading();
                    mActivity.finish();
                    break;
                case 1:
                    hideLoading();
                    isLoading = false;
                    break;
                case 2: {
                    hideLoading();
                    // Both success paths in publishStoryProgress fill these two keys; case 2
                    // ignores the event id and message the second path also adds.
                    Bundle bundle = msg.getData();
                    mStoryId = bundle.getLong("extra_story_id");
                    long mUploadId = bundle.getLong("extra_story_upload_id");
                    // The caption is read from the input box at handling time, not from the text
                    // handed to publishStoryProgress.
                    if ((mEventId != null && mEventId.length() > 0) || mTalker > 0) {
                        AddImageChatingMessageEvent addImageChatingMessageEvent = new AddImageChatingMessageEvent();
                        addImageChatingMessageEvent.setText(mInputPhotoText.getText().toString());
                        addImageChatingMessageEvent.setLocalUrl(mImgUrl);
                        addImageChatingMessageEvent.setLocalStoryId(mStoryId);
                        addImageChatingMessageEvent.setReferenceId(String.valueOf(mUploadId));
                        EventBus.getDefault().post(addImageChatingMessageEvent);
                    }
                    mActivity.finish();
                }
                break;
                case 10:
                    showLoading();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * All three factories use the same argument keys that onActivityCreated reads back; keys not
     * set here fall back to "" or 0 there.
     */
    public static PublishPhotoEventFragment newInstance(String imgUrl) {
        PublishPhotoEventFragment fragment = new PublishPhotoEventFragment();
        Bundle args = new Bundle();
        args.putString("imgUrl", imgUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public static PublishPhotoEventFragment newInstance(String imgUrl, String eventId) {
        PublishPhotoEventFragment fragment = new PublishPhotoEventFragment();
        Bundle args = new Bundle();
        args.putString("imgUrl", imgUrl);
        args.putString("eventId", eventId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The mMsgReplyId parameter is stored under "msgReplyId" and becomes the reply id passed to
     * StoryMovieController.
     */
    public static PublishPhotoEventFragment newInstance(String imgUrl, String eventId, int type, long talker, long mMsgReplyId) {
        PublishPhotoEventFragment fragment = new PublishPhotoEventFragment();
        Bundle args = new Bundle();
        args.putString("imgUrl", imgUrl);
        args.putString("eventId", eventId);
        args.putInt("type", type);
        args.putLong("talker", talker);
        args.putLong("msgReplyId", mMsgReplyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is cached here because the worker thread and handler use mActivity after
        // onActivityCreated; onDestroy nulls it.
        mActivity = getActivity();
        if (getArguments() != null) {
            mImgUrl = getArguments().getString("imgUrl");
            mEventId = getArguments().getString("eventId", "");
            // Missing "type" reads as 0, as with talker and msgReplyId below.
            mType = getArguments().getInt("type");
            mTalker = getArguments().getLong("talker", 0);
            mMsgReplyId = getArguments().getLong("msgReplyId", 0);
        }
        // Integer in-sample scaling and RGB_565 keep a large photo's decoded bitmap small, and
        // EXIF orientation is applied, so the preview is upright.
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
        if (mImgUrl != null) {
            // mImgUrl is a bare filesystem path, so the file scheme is added for ImageLoader.
            ImageLoader.getInstance().displayImage("file://" + mImgUrl, imageViewPhoto, options);

        }
        // Tapping the photo opens the gallery picker for a single image; 7993 is sent both as the
        // request code and as the "type" extra.
        imageViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentImage = new Intent(mActivity,
                        MultiPhotoBucketActivity.class);
                intentImage.putExtra("total", 1);
                intentImage.putExtra("extra_story_id", (long) 0);
                intentImage.putExtra("type", 7993);
                startActivityForResult(intentImage, 7993);
                MobclickAgent.onEvent(mActivity, "story_add_scene_gallery");
            }
        });
        // Created once per view setup and shared by the worker thread for both the story-level and
        // file-level enqueue calls.
        uploadManager = new UploaderManager(mActivity.getContentResolver(), mActivity.getPackageName());
        uploadManager.setAccessAllDownloads(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.inject must run here so the injected views exist before onActivityCreated
        // wires listeners and loads the image.
        View view = inflater.inflate(R.layout.fragment_publish_photo_event, container, false);
        ButterKnife.inject(this, view);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mEventId.length() > 0) {
            inflater.inflate(R.menu.menu_send_photo_event, menu);
        } else {
            inflater.inflate(R.menu.menu_publish_photo_event, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // Registered in onCreate so onEvent receives picker results for the fragment's whole life;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                mActivity.finish();
                break;
            case R.id.action_publish:
                // Nothing is enqueued offline; the user only gets a warning.
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    CommonHelper.display(mActivity, mActivity.getResources().getString(R.string.net_warn_no_network));
                } else {
                    if (isLoading == false) {
                        isLoading = true;
                        if (mEventId.length() > 0) {
                            // Type 5 sends the event id as the token string with reference id 0;
                            // otherwise mEventId must be numeric, or Long.parseLong throws
                            // NumberFormatException.
                            if (mType == 5 && mEventId.length() > 0) {
                                publishStoryProgress(0, mEventId, mMsgReplyId, mType, mImgUrl, mInputPhotoText.getText().toString());
                            } else {
                                publishStoryProgress(Long.parseLong(mEventId), mMsgReplyId, mType, mImgUrl, mInputPhotoText.getText().toString());
                            }
                        } else {
                            // No event id: reference id 0 and, through the five-argument overload,
                            // an empty token.
                            publishStoryProgress(0, mMsgReplyId, mType, mImgUrl, mInputPhotoText.getText().toString());
                        }
                    }
                }
                break;
        }
        // Returns true for every item, so this fragment consumes ids it does not handle too.
        return true;
    }

    @Override
    public String getPageName() {
        return "Fragment_Publish_Photo";
    }


    /**
     * Called by EventBus on the posting thread when the picker reports a new image; a null path
     * keeps the current preview.
     */
    public void onEvent(PickupSingleChangeImageEvent event) {
        mImgUrl = event.getImageUrlPath();
        if (mImgUrl != null) {
            ImageLoader.getInstance().displayImage("file://" + mImgUrl, imageViewPhoto, options);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentMainPageInteractionListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a readable message, so a host without
            // OnFragmentMainPageInteractionListener fails at attach time.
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
        // Pending handler messages are dropped before the handler reference is cleared, so queued
        // codes are not delivered after destroy.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        mActivity = null;
    }


    /**
     * Builds the dialog lazily and reuses it until hideLoading clears it, so code 10 arriving
     * after publishStoryProgress has already shown it re-shows the same indeterminate dialog
     * rather than a second one.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            String strSavingTitle;
            // With an event id the dialog says sending, otherwise publishing.
            if (mEventId.length() > 0) {
                strSavingTitle = mActivity.getString(R.string.progress_sending_dialog);
            } else {
                strSavingTitle = mActivity.getString(R.string.progress_publishing_dialog);
            }
            loadingDialog = new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .content(strSavingTitle)
                    .progress(true, 0)
                    .build();
        }
        loadingDialog.show();
    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void hideActionLabel() {

    }

    @Override
    public void showProgress(int progress, String progressDesc) {

    }

    /**
     * Dismisses but keeps the reference, so a later showLoading shows the same dialog again.
     */
    @Override
    public void showError(long localKey, String error) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        CommonHelper.display(mActivity, error);
    }

    @Override
    public void hideError() {
    }

    @Override
    public void onCompleted(JSONObject data) {

        loadingDialog.dismiss();

    }

    /**
     * Returns the application context, not the activity, so callers of this view cannot hold on to
     * the activity through it.
     */
    @Override
    public Context getContext() {
        return mActivity.getApplicationContext();
    }

    /**
     * Numeric-reference variant; it forwards an empty one-time token.
     */
    private void publishStoryProgress(final long referenceId, final long mReplyMsgId, final int type, final String imgUrl, final String messageText) {

        publishStoryProgress(referenceId, "", mReplyMsgId, type, imgUrl, messageText);
    }

    /**
     * Shows the dialog on the caller's thread, then does the storage and upload work on a new
     * thread. Only the first local resource of the story is enqueued, after addStoryRequest has
     * ensured a story-level request exists. Results go back only through mHandler messages.
     */
    private void publishStoryProgress(final long referenceId, final String oneTimeToken, final long mReplyMsgId, final int type, final String imgUrl, final String messageText) {
        showLoading();
        final Handler handler = mHandler;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Creates the story and returns its local id. Later steps use the local copy; the
                // field is also set for sendCompletedRequest.
                final long storyId = StoryMovieController.gotoReplyNewPhotoEvent(mTalker, referenceId, type, oneTimeToken, messageText, mReplyMsgId, imgUrl);
                mStoryId = storyId;
                // The story is already fully uploaded: broadcast completion and report success
                // with the story's stored upload request id.
                if (ProviderUtils.getInstance().hasCompletedUpload(storyId)) {
                    EventStory story = ProviderUtils.getInstance().loadEventStory(storyId);
                    sendCompletedRequest(story);
                    Bundle bundleStory = new Bundle();
                    bundleStory.putLong("extra_story_id", storyId);
                    bundleStory.putLong("extra_story_upload_id", story.getUploadRequestId());
                    Message msgStory = new Message();
                    msgStory.what = 2;
                    msgStory.setData(bundleStory);
                    handler.sendMessage(msgStory);
                } else {

                    // Each StoryLocalRes row is one file to upload; the count becomes maxProgress
                    // for both the story-level and file-level requests.
                    List<StoryLocalRes> allLocalResources = ProviderUtils.getInstance().getLocalUploadResByStoryId(storyId);
                    int maxProgress = allLocalResources.size();
                    Message m = Message.obtain();
                    Bundle bundle = new Bundle();
                    // The handler's case 10 only shows the dialog and does not read totalProgress.
                    bundle.putInt("totalProgress", maxProgress);
                    m.setData(bundle);
                    m.what = 10;
                    handler.sendMessage(m);

                    // No files to upload: broadcast completion directly, then hide the dialog and
                    // close the screen (code 0).
                    if (maxProgress == 0) {
                        EventStory story = ProviderUtils.getInstance().loadEventStory(storyId);
                        sendCompletedRequest(story);
                        handler.sendEmptyMessage(0);
                    } else {
                        // Returns the existing story upload id if one is already stored, so a
                        // repeat publish does not enqueue a second story request.
                        long storyUploadId = addStoryRequest(storyId, maxProgress);
                        StoryLocalRes res = allLocalResources.get(0);
                        // A resource is dropped from storage and the dialog closed (code 1) when
                        // its path is empty, its file is missing or getContextType returns "".
                        if (StringUtils.isEmpty(res.getLocalResUrl())) {
                            ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                            handler.sendEmptyMessage(1);
                        } else {
                            File resFile = new File(res.getLocalResUrl());
                            if (!resFile.exists()) {
                                ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                                handler.sendEmptyMessage(1);
                            } else {
                                // Example: "IMG_1.JPG" lower-cases to end in ".jpg" and gives
                                // "image/JPEG"; "clip.gif" gives "" and takes the removal branch.
                                String mineType = getContextType(resFile);
                                if (mineType.length() == 0) {
                                    ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                                    handler.sendEmptyMessage(1);
                                } else {
                                    Uri fileUri = Uri.fromFile(resFile);
                                    UploaderManager.Request request = new UploaderManager.Request(fileUri);
                                    // The title carries the story upload id, linking this file
                                    // request to its parent story request.
                                    request.setTitle(String.valueOf(storyUploadId));
                                    request.setLocalStoryId(storyId);
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
                                    request.setAllowedNetworkTypes(1);
                                    request.setDescription(String.valueOf(storyId));
                                    request.setVisibleInDownloadsUi(false);
                                    request.setAllowedOverRoaming(true);
                                    request.setShowRunningNotification(false);
                                    request.setMaxProgress(maxProgress);
                                    request.setMimeType(mineType);
                                    // The enqueue id and file length are saved on the resource row
                                    // so later progress can be matched to this file.
                                    res.setUploadRequestId(uploadManager.enqueue(request));
                                    res.setTotalSize(FileUtil.getFileLen(resFile));
                                    ProviderUtils.getInstance().updateLocalResEntity(res);
                                    try {
                                        // Pauses the worker for one second before the conversation
                                        // and success message; an interrupt just ends the wait
                                        // early.
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                    }
                                    // Only type 2 also records a sender conversation for the
                                    // story.
                                    if(type == 2) {
                                        addConversation(res.getLocalResUrl(),storyId,storyUploadId,messageText);
                                    }
                                    Bundle bundleStory = new Bundle();
                                    bundleStory.putLong("extra_story_id", storyId);
                                    bundleStory.putLong("extra_story_upload_id", storyUploadId);
                                    bundleStory.putString("extra_story_event_id", mEventId);
                                    bundleStory.putString("extra_message", messageText);
                                    Message msgStory = new Message();
                                    msgStory.what = 2;
                                    msgStory.setData(bundleStory);
                                    handler.sendMessage(msgStory);
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }
    /**
     * Inserts a photo SenderConversation keyed by the story id, with the upload id and caption,
     * marked sent and with no unread messages. The conversation id comes from
     * Storage.createConversation, and the owner uid from the "extra_uid" preference (0 if unset).
     */
    private void addConversation(String localPicUrl,long storyId,long uploadId,String title){
        String localKey = String.valueOf(storyId);
        String name = Storage.createConversation(localKey);
        String lastMsg = title;
        String category = "photo";
        SenderConversation conversation = new SenderConversation();
        conversation.setLastMsgContent(lastMsg);
        conversation.setPicUrl(localPicUrl);
        conversation.setConversationId(name);
        conversation.setLocalKey(localKey == null ? "" : localKey);
        conversation.setEventId("");
        conversation.setStatus(1);
        conversation.setIsSend(1);
        conversation.setUploadId(String.valueOf(uploadId));
        conversation.setType(category);
        conversation.setReserved("");
        conversation.setUnReadCount(0);
        conversation.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        conversation.setCreateDateTime(System.currentTimeMillis());
        conversation.setLastUpdatetime(System.currentTimeMillis());
        SyncHelper.getInstance().insertSenderConversation(conversation);
    }

    /**
     * Enqueues the story-level upload only when the story has no upload request id yet, and in
     * every case returns the stored id. Example: a first call for story 42 enqueues, saves the id
     * under "story_upload_id42" and on the story row, and resets progress; a second call returns
     * that id.
     */
    private long addStoryRequest(long mStoryId, int maxProgress) {
        EventStory story = ProviderUtils.getInstance().loadEventStory(mStoryId);
        if (story.getUploadRequestId() == null) {
            Uri uri = Uri.parse("content://com.solderen.story.uploads/story/" + mStoryId);
            UploaderManager.Request request = new UploaderManager.Request(uri);
            request.setMaxProgress(maxProgress);
            request.setTitle(String.valueOf(mStoryId));
            request.setLocalStoryId(mStoryId);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
            request.setAllowedNetworkTypes(1);
            request.setDescription(String.valueOf(mStoryId));
            request.setVisibleInDownloadsUi(false);
            request.setAllowedOverRoaming(true);
            request.setMimeType("application/com.solderen.upload.file");

            long uploadId = uploadManager.enqueue(request);

            // The story's total size is the sum over its local resource rows and is mirrored into
            // preferences with a progress counter starting at 0.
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

            ProviderUtils.getInstance().updateEventStory(story);
        }

        // getUploadRequestId returns a boxed value that may be null, hence the check above; by
        // this point it holds the stored or newly set id.
        return story.getUploadRequestId();
    }

    /**
     * Can be called from the worker thread, so the broadcast is posted to the UI thread. A null
     * story sends nothing. The intent is limited to this app's package and carries mStoryId as
     * read when the runnable runs.
     */
    private void sendCompletedRequest(final EventStory story) {
        final Activity activity = mActivity;
        if (story != null && activity != null) {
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
     * Picks the upload MIME type from the file extension, ignoring case: .png, .jpeg and .jpg all
     * give "image/JPEG", and .mp3, .mp4, .aac and .amr give "application/octet-stream". Any other
     * name gives "", which publishStoryProgress treats as unsupported.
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
        } else if (file.getName().toLowerCase().endsWith(".amr")) {
            contextType = "application/octet-stream";
        }
        return contextType;
    }

    /**
     * The send button repeats the menu's branching, including its isLoading guard, so repeated
     * taps do not start another worker thread.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                getActivity().finish();
                break;
            case R.id.image_send:
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    CommonHelper.display(mActivity, mActivity.getResources().getString(R.string.net_warn_no_network));
                } else if (isLoading == false) {
                    isLoading = true;
                    String title;
                    // An empty input box gives an empty caption.
                    if (mInputPhotoText.getText().length() > 0) {
                        title = mInputPhotoText.getText().toString();
                    } else {
                        title = "";
                    }
                    if (mEventId.length() > 0) {
                        if (mType == 5 && mEventId.length() > 0) {
                            publishStoryProgress(0, mEventId, mMsgReplyId, mType, mImgUrl, title);
                        } else {
                            publishStoryProgress(Long.parseLong(mEventId), mMsgReplyId, mType, mImgUrl, title);
                        }
                    } else {
                        publishStoryProgress(0, mMsgReplyId, mType, mImgUrl, title);
                    }
                }
                break;
        }
    }
}
