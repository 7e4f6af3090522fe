/*
 * Lets the user add a caption and an optional link to a recorded video and then publish it. The
 * recording, the cover image path and the video path arrive as intent extras, and the cover is
 * shown as a preview. Send checks the link fields, then runs prepareVideoEventData on an RxJava io
 * thread. That method creates a story record, enqueues one UploaderManager request for the story
 * and one per local resource file, and records a sender conversation and a channel conversation
 * through SyncHelper. Back on the main thread, a success posts a CompletedVideoRecorderEvent on
 * EventBus, opens the channel screen and finishes.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.dao.StoryLocalRes;
import com.teltenex.app.android.event.CompletedVideoRecorderEvent;
import com.teltenex.app.android.event.SenderConversationMessageEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.provider.upload.UploaderManager;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.FileUtil;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yixia.camera.model.MediaObject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoCoverActivity extends BaseActivity implements View.OnClickListener{
    private static final int HANDLE_UPLOAD_VIDEO_MSG = 0x68;
    /**
     * These fields are package-private rather than private so that
     * VideoCoverActivity$$ViewInjector, in the same package, can assign them. Each stays null
     * until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.toobar_home_title)
    TextView toobarHomeTitle;
    @InjectView(R.id.imageview_large)
    ImageView imageviewLarge;
    @InjectView(R.id.sendBtn)
    TextView sendBtn;
    @InjectView(R.id.cover_text)
    EditText coverText;
    @InjectView(R.id.cover_text_length)
    TextView coverTextLength;
    @InjectView(R.id.toggle_linker)
    TextView toggleLinker;
    @InjectView(R.id.input_linker_title)
    EditText inputLinkerTitle;
    @InjectView(R.id.input_linker_url)
    EditText inputLinkerUrl;
    @InjectView(R.id.activity_movies_toolbar)
    Toolbar activityMoviesToolbar;

    /**
     * Application context set in onCreate; it is used for string lookups, CommonHelper.display
     * messages and building the channel intent.
     */
    private Context mContext;
    private Activity mActivity;
    /**
     * Created lazily by showUploadLoading and set back to null by hideUploadLoading, so each
     * publish builds a new dialog with the message passed at that time.
     */
    private MaterialDialog loadingDialog;
    /**
     * Built in onCreate, and every upload request from addStoryRequest and prepareVideoEventData
     * is enqueued through it. It stays null if onCreate returns early at the media-object check.
     */
    private UploaderManager uploadManager;

    private MediaObject mMediaObject;
    /**
     * Set by prepareVideoEventData on the io thread to the id that createVideoEvent_v3 returns.
     * The runnable posted by sendCompletedRequest reads it later on the UI thread.
     */
    private long mStoryId = 0;//上传的缓存id
    /**
     * Both paths come from intent extras with no null check. mCoverPath goes straight into new
     * File in onCreate, which throws NullPointerException when the extra is absent. mVideoPath is
     * checked for existence only at publish time.
     */
    private String mCoverPath;//封面本地地址
    private String mVideoPath;//本地视频地址

    @Override
    public String getPageName() {
        return "Activity_Video_Cover";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cover);
        // Must come after setContentView so the injected ids exist in the inflated layout.
        ButterKnife.inject(this);
        mContext = getApplicationContext();
        mActivity = this;
        // The media object must be a Serializable MediaObject; its duration and thumbnail path are
        // used later when publishing.
        mMediaObject = (MediaObject) getIntent().getSerializableExtra("extra_media_object");
        mCoverPath = getIntent().getStringExtra("cover_path");
        mVideoPath = getIntent().getStringExtra("video_path");
        // Only the media object is required. Returning here skips all setup below, so no listeners
        // are attached and uploadManager stays null.
        if (mMediaObject == null) {
            Toast.makeText(this, R.string.record_read_object_faild, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Preview options: a placeholder while loading, memory and disk caching, EXIF orientation
        // applied, and RGB_565, which uses 2 bytes per pixel where ARGB_8888 uses 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        uploadManager = new UploaderManager(getContentResolver(), getPackageName());
        uploadManager.setAccessAllDownloads(true);

        Uri destinationUri = Uri.fromFile(new File(mCoverPath));
        ImageLoader.getInstance().displayImage(destinationUri.toString(), imageviewLarge, options);
        if (activityMoviesToolbar != null)
        {
            setSupportActionBar(activityMoviesToolbar);
            // The action bar title is blanked so only the toobarHomeTitle TextView shows a title;
            // the up arrow uses R.drawable.back.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }
        toobarHomeTitle.setText(mContext.getString(R.string.publish_photo));
        coverText.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key listener runs before the key is applied; the text watcher below brings
                // the count up to date after every edit, including soft-keyboard input.
                int inputLength = coverText.getText().length();
                // Returning false leaves the key event to the EditText, so the key is still typed
                // into the field.
                coverTextLength.setText(String.valueOf(inputLength)+"/140");
                return false;
            }
        });
        coverText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s is the whole text after the edit, so pasting 5 characters into a 12-character
                // caption shows 17/140.
                coverTextLength.setText(String.valueOf(s.length())+"/140");
            }
        });

        activityMoviesToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The toolbar's up arrow just closes the screen; nothing is published or saved.
                finish();
            }

        });
        // Both buttons route to this activity's onClick, which switches on the view id.
        sendBtn.setOnClickListener(this);
        toggleLinker.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toggle_linker:

                // The link inputs hide only when they are visible and the URL is empty, so a typed
                // URL keeps both fields on screen. In every other case both are shown.
                if (inputLinkerUrl.getVisibility() == View.VISIBLE && inputLinkerUrl.getText().toString().length() == 0) {
                    inputLinkerUrl.setVisibility(View.GONE);
                    inputLinkerTitle.setVisibility(View.GONE);
                } else {
                    inputLinkerUrl.setVisibility(View.VISIBLE);
                    inputLinkerTitle.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.sendBtn:
                if (inputLinkerUrl.getText().toString().trim().length() > 0) {
                    if (inputLinkerUrl.getText().toString().trim().startsWith("https://") || inputLinkerUrl.getText().toString().trim().startsWith("http://")) {
                        if (inputLinkerTitle.getText().toString().trim().length() == 0) {
                            CommonHelper.display(mContext, "请输入链接的显示文字");
                            break;
                        }
                    } else {
                        CommonHelper.display(mContext, "请输入有效链接地址");
                        break;
                    }
                }
                // All three inputs are trimmed here on the UI thread and captured as final strings
                // for the background work.
                videoUploadProcess(coverText.getText().toString().trim(),inputLinkerTitle.getText().toString().trim(),inputLinkerUrl.getText().toString().trim());
                break;
        }
    }

    private void videoUploadProcess(final String title, final String urlTitle, final String url) {
        // The dialog is shown before the work starts and is hidden in both the success and the
        // error callbacks.
        showUploadLoading("发布视频...");
        // just emits the single media object. map runs prepareVideoEventData on an io thread
        // because it touches files, providers and the upload queue. observeOn brings the result
        // back to the main thread, where dialogs and activities may be used.
        Observable.just(mMediaObject)
                .map(new Func1<MediaObject, Boolean>() {
                    @Override
                    public Boolean call(MediaObject mediaObject) {
                        return prepareVideoEventData(mediaObject,title,urlTitle,url);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean mValue) {
                        hideUploadLoading();
                        // false comes back when the video file is missing, when a resource is
                        // unusable, or when the story is already fully uploaded. Each case shows
                        // the same message and keeps the activity open.
                        if (!mValue) {
                            CommonHelper.display(mContext, "发布视频出错.");
                        } else {
                            CompletedVideoRecorderEvent event = new CompletedVideoRecorderEvent();
                            event.setVideoPath(mVideoPath);
                            event.setCoverPath(mCoverPath);

                            EventBus.getDefault().post(event);

                            // The channel id and nick name come from preferences, with 0 and
                            // empty-string defaults. The activity finishes right after starting
                            // ShowChannelActivity, using the right-in and right-out animations.
                            long channelId = PreferenceUtils.getLong("extra_channel_id", 0L);
                            Intent channelIntent = ShowChannelActivity.getCallingIntent(mContext, channelId,
                                    PreferenceUtils.getString("extra_nick_name", ""),
                                    0L, true);

                            startActivityForResult(channelIntent, 8005);
                            overridePendingTransition(R.anim.activity_right_in,R.anim.activity_right_out);
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An exception thrown inside prepareVideoEventData lands here instead of
                        // in the success callback.
                        hideUploadLoading();
                        CommonHelper.display(mContext, "发布视频出错.");
                    }
                });
    }

    private void addConversation(String videoPath, long storyId, long uploadId,String cover,String title) {
        // The story id serves as the local key and as the seed for the sender conversation id; for
        // example, story 42 gives local key "42".
        String currentDateStr = String.valueOf(storyId);
        String conversationId = Storage.createConversation(currentDateStr);
        String unknow = "video";

        //更新发送会话
        SenderConversation item = new SenderConversation();
        TimeUtils.formatDurationSmall(mMediaObject.getDuration()).toString();
        item.setLastMsgContent(title);
        item.setPicUrl(videoPath);
        item.setConversationId(conversationId);
        item.setLocalKey(currentDateStr == null ? "" : currentDateStr);
        item.setEventId("");
        item.setStatus(1);
        item.setIsSend(1);
        item.setUploadId(String.valueOf(uploadId));
        item.setType(unknow);
        item.setUnReadCount(0);
        // This second setPicUrl is the value that is stored: the cover thumbnail path replaces the
        // video path set above.
        item.setPicUrl(cover);
        // reserved holds the media duration as a decimal string, and uploadId holds the
        // story-level upload request id passed in by the caller.
        item.setReserved(String.valueOf(mMediaObject.getDuration()));
        item.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0L)));
        item.setCreateDateTime(System.currentTimeMillis());
        item.setLastUpdatetime(System.currentTimeMillis());
        SyncHelper.getInstance().insertSenderConversation(item);

        //获得频道id，更新会话表
        long currentTalker = PreferenceUtils.getLong("extra_channel_id", 0L);
        // Looks up the channel conversation by the channel id from preferences, which is 0 if
        // unset. A missing conversation is created with isSend 0 and an id seeded from the channel
        // id. An existing one only has its content, status, unread count, reserved value, avatar
        // and update time refreshed.
        Conversation conversation = SyncHelper.getInstance().getConversation(currentTalker);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setId(currentTalker);
            conversation.setType("video");
            conversation.setIsSend(0);
            conversation.setConversationId(Storage.createConversation(String.valueOf(currentTalker)));
            conversation.setStatus(1);
            conversation.setTalker(currentTalker);
            conversation.setAvatarUrl(PreferenceUtils.getString("extra_avatar_url", ""));
            conversation.setUserName(PreferenceUtils.getString("extra_nick_name", ""));
            conversation.setContent(title);
            conversation.setUnReadCount(0);
            conversation.setReserved("0");
            conversation.setLastUpdatetime(System.currentTimeMillis());
            SyncHelper.getInstance().insertConversation(conversation);

        } else {
            conversation.setContent(title);
            conversation.setStatus(1);
            conversation.setUnReadCount(0);
            conversation.setReserved("0");
            conversation.setAvatarUrl(PreferenceUtils.getString("extra_avatar_url", ""));
            conversation.setLastUpdatetime(System.currentTimeMillis());
            SyncHelper.getInstance().updateConversation(conversation);
        }
        if (item != null && conversation != null)
            EventBus.getDefault().post(new SenderConversationMessageEvent(conversation, item));
    }

    private long addStoryRequest(long storyId, int fileCount) {
        // Enqueues only when the story has no upload request id yet. A second call for the same
        // story returns the stored id instead of enqueuing again.
        final EventStory story = ProviderUtils.getInstance().loadEventStory(storyId);
        if (story.getUploadRequestId() == null) {

            // The story-level request targets a content URI ending in the story id and uses
            // fileCount as its maximum progress, so 3 files give progress out of 3.
            Uri destinationUri = Uri.parse("content://com.solderen.story.uploads/story/" + storyId);
            UploaderManager.Request request = new UploaderManager.Request(destinationUri);

            request.setMaxProgress(fileCount);
            request.setTitle(String.valueOf(storyId));
            request.setLocalStoryId(storyId);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
            request.setAllowedNetworkTypes(1);
            request.setDescription(String.valueOf(storyId));
            request.setVisibleInDownloadsUi(false);
            request.setAllowedOverRoaming(true);
            request.setMimeType("application/com.solderen.upload.file");

            long requestId = uploadManager.enqueue(request);
            // The total is summed over the story's local resources before the story row is
            // updated.
            long totalSize = ProviderUtils.getInstance().getLocalUploadResTotalSizeByStoryId(storyId);

            story.setUploadProgress(0);
            story.setUploadRequestId(requestId);
            story.setFileCount(fileCount);
            story.setUploadCount(0);
            story.setStatus("uploading");
            story.setTotalSize(totalSize);
            // The same values are mirrored in preferences under keys suffixed with the story id;
            // for story 42 the first key is story_total_size42.
            PreferenceUtils.putLong("story_total_size" + String.valueOf(storyId), totalSize);
            PreferenceUtils.putLong("story_progress_size" + String.valueOf(storyId), 0L);
            PreferenceUtils.putLong("story_upload_id" + String.valueOf(storyId), requestId);

            ProviderUtils.getInstance().updateEventStory(story);
        }
        return story.getUploadRequestId();
    }

    private Boolean prepareVideoEventData(MediaObject mediaObject,String title,String urlTitle,String url) {
        Boolean ret;
        // Returns false when the video file is gone, when the story is already fully uploaded, or
        // when a resource is unusable. Returns true when there was nothing to upload or when every
        // resource was enqueued.
        if (!new File(mVideoPath).exists()) {
            ret = false;
        } else {
            // createVideoEvent_v3 produces the story id that every later lookup, request and
            // broadcast in this method uses.
            mStoryId = StoryMovieController.createVideoEvent_v3(mVideoPath, mCoverPath, mediaObject.getDuration(), title, urlTitle, url);

            // An already-completed story is announced through the completion broadcast and then
            // reported as false, so the caller shows its error message.
            if (ProviderUtils.getInstance().hasCompletedUpload(mStoryId)) {
                EventStory eventStory = ProviderUtils.getInstance().loadEventStory(mStoryId);
                sendCompletedRequest(eventStory);
                ret = false;
            } else {
                List<StoryLocalRes> localResources = ProviderUtils.getInstance().getLocalUploadResByStoryId(mStoryId);
                int fileCount = localResources.size();
                // With no local resources there is nothing to upload. The completion broadcast is
                // sent and the publish counts as a success, but no conversation is added.
                if (fileCount == 0) {
                    EventStory eventStory = ProviderUtils.getInstance().loadEventStory(mStoryId);
                    sendCompletedRequest(eventStory);
                    ret = true;
                } else {
                    // This pass runs the same three checks as the loop below before
                    // addStoryRequest runs. Only the first bad resource is removed on each
                    // attempt, because the method returns at once.
                    for (StoryLocalRes checkRes : localResources) {
                        String checkUrl = checkRes.getLocalResUrl();
                        if (StringUtils.isEmpty(checkUrl) || !new File(checkUrl).exists()
                                || getContextType(new File(checkUrl)).length() == 0) {
                            ProviderUtils.getInstance().removeLocalResByKey(checkRes.getId());
                            return false;
                        }
                    }
                    // Each file request carries this story request id as its title, and the
                    // conversation records it as the upload id.
                    long storyUploadId = addStoryRequest(mStoryId, fileCount);
                    for (StoryLocalRes localRes : localResources) {
                        // Any unusable resource (empty path, missing file, unsupported extension)
                        // is deleted and aborts the whole publish. Resources are checked before the
                        // story request is enqueued, and no conversation is added.
                        if (StringUtils.isEmpty(localRes.getLocalResUrl())) {
                            ProviderUtils.getInstance().removeLocalResByKey(localRes.getId());
                            return false;
                        }
                        File resFile = new File(localRes.getLocalResUrl());
                        if (!resFile.exists()) {
                            ProviderUtils.getInstance().removeLocalResByKey(localRes.getId());
                            return false;
                        }
                        String mimeType = getContextType(resFile);
                        if (mimeType.length() == 0) {
                            ProviderUtils.getInstance().removeLocalResByKey(localRes.getId());
                            return false;
                        }

                        Uri fileUri = Uri.fromFile(resFile);

                        // One request per file, tied to the story through the local story id and
                        // the description; every file request shares fileCount as its maximum
                        // progress.
                        UploaderManager.Request request = new UploaderManager.Request(fileUri);
                        request.setTitle(String.valueOf(storyUploadId));
                        request.setLocalStoryId(mStoryId);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
                        request.setAllowedNetworkTypes(1);
                        request.setDescription(String.valueOf(mStoryId));
                        request.setVisibleInDownloadsUi(false);
                        request.setAllowedOverRoaming(true);
                        request.setShowRunningNotification(false);
                        request.setMaxProgress(fileCount);

                        request.setMimeType(mimeType);

                        long requestId = uploadManager.enqueue(request);
                        // The returned request id and the file length are written back to the
                        // resource row through updateLocalResEntity.
                        localRes.setUploadRequestId(requestId);
                        localRes.setTotalSize(FileUtil.getFileLen(resFile));
                        ProviderUtils.getInstance().updateLocalResEntity(localRes);
                    }
                    // The conversation is recorded only after every file request is enqueued, with
                    // the media object's thumbnail as its cover.
                    addConversation(mVideoPath, mStoryId, storyUploadId,mediaObject.getOutputVideoThumbPath(),title);
                }
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Maps by lower-cased file extension: .png, .jpeg and .jpg give image/JPEG; .mp3, .mp4 and
     * .aac give application/octet-stream; anything else gives an empty string, which callers treat
     * as unusable. For example, CLIP.MP4 maps to application/octet-stream and clip.mov to an empty
     * string.
     */
    private String getContextType(File file) {
        String type = "";
        if (file.getName().toLowerCase().endsWith(".png")
                || file.getName().toLowerCase().endsWith(".jpeg")
                || file.getName().toLowerCase().endsWith(".jpg")) {
            type = "image/JPEG";
        } else if (file.getName().toLowerCase().endsWith(".mp3")) {
            type = "application/octet-stream";
        } else if (file.getName().toLowerCase().endsWith(".mp4")) {
            type = "application/octet-stream";
        } else if (file.getName().toLowerCase().endsWith(".aac")) {
            type = "application/octet-stream";
        }
        return type;
    }

    private void sendCompletedRequest(final EventStory eventStory) {
        // Null stories are ignored. The broadcast is sent from the UI thread because this is
        // called on the io thread. It is restricted to this app's package and carries the story's
        // upload request id, the level "story" and mStoryId as read when the runnable runs.
        if (eventStory != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("android.intent.action.UPLOAD_COMPLETE");
                    intent.setPackage(getPackageName());
                    intent.putExtra("extra_upload_id", eventStory.getUploadRequestId());
                    intent.putExtra("extra_upload_level", "story");
                    intent.putExtra("extra_upload_story_id", mStoryId);
                    getApplicationContext().sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Reuses an existing dialog if one is already built, so the publishing-dialog text applies
     * only when a new dialog is created.
     */
    public void showUploadLoading() {
        if (loadingDialog == null) {
            String strSavingTitle = getString(R.string.progress_publishing_dialog);
            loadingDialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                    .content(strSavingTitle).progress(true, 0).build();
        }
        loadingDialog.show();
    }

    public void showUploadLoading(String msg) {
        // As with the other overload, msg is used only when no dialog exists yet; an existing
        // dialog keeps its earlier message.
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                    .content(msg).progress(true, 0).build();
        }
        loadingDialog.show();
    }

    public void hideUploadLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulling the field makes the next showUploadLoading build a fresh dialog with its own
            // message.
            loadingDialog = null;
        }
    }

}
