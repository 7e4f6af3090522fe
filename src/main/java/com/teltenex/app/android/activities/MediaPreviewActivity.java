/*
 * Previews a recorded clip and lets the user add filters, sound-touch effects, image, video and
 * audio stickers and subtitles, then renders the result with ffmpeg and opens VideoCoverActivity
 * with it. onCreate reads the MediaObject, and prepareViews binds the views and starts RxJava
 * loaders. Each loader parses theme assets on an io thread and fills its theme row on the main
 * thread. The filter loader's result starts removeWaterMarkerProcessAndPreviewPlay, which writes
 * the _default.mp4 stage and plays it in the PLVideoView. Filter and sound-touch picks re-encode
 * through mHandler's START, PROGRESS and END messages, while stickers and subtitles are overlay
 * views shown or hidden from mCurrentPlayTime.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.amr.AmrPlayer;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.dao.StoryLocalRes;
import com.teltenex.app.android.event.CancelProgressDialogEvent;
import com.teltenex.app.android.event.CompletedVideoRecorderEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.po.POStick;
import com.teltenex.app.android.po.POThemeSingle;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.provider.upload.UploaderManager;
import com.teltenex.app.android.ui.BaseActivity;
import com.teltenex.app.android.ui.record.helper.ThemeHelper;
import com.teltenex.app.android.ui.record.views.MaskEditorGroup;
import com.teltenex.app.android.ui.record.views.ThemeGroupLayout;
import com.teltenex.app.android.ui.record.views.ThemeSufaceView;
import com.teltenex.app.android.ui.record.views.ThemeTextureView;
import com.teltenex.app.android.ui.record.views.ThemeView;
import com.teltenex.app.android.ui.widget.PliMediaController;
import com.teltenex.app.android.utils.AppCache;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.ConvertToUtils;
import com.teltenex.app.android.utils.FileUtil;
import com.teltenex.app.android.utils.IsUtils;
import com.teltenex.app.android.utils.TimeUtils;
import com.teltenex.app.android.utils.rxandroidaudio.StreamAudioPlayer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.model.MediaThemeObject;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.util.FileUtils;
import com.yixia.camera.util.StringUtils;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MediaPreviewActivity extends BaseActivity implements View.OnClickListener, UtilityAdapter.OnNativeListener, PliMediaController.IMediaControllerSeekBar, PliMediaController.IMediaControllerStatus {

    private static final String TAG = "MediaPreviewActivity";
    private static final int NO_THEME_INDEX = 0;
    private static final int HANDLE_UPLOAD_VIDEO_MSG = 104;

    /**
     * The encoding message codes are 10000, 10001 and 10002, well above the small codes 2, 3, 90
     * and 100 that mHandler also handles, so they do not collide with values that ndkNotify
     * forwards as message codes.
     */
    private static final int   HANDLER_ENCODING_START    = 1000 * 10;
    private static final int   HANDLER_ENCODING_PROGRESS = HANDLER_ENCODING_START + 1;
    private static final int   HANDLER_ENCODING_END      = HANDLER_ENCODING_PROGRESS + 1;

    /**
     * Rows of tappable ThemeView items, each filled by one loader: mFilters by loadThemesAsync,
     * mMasks by loadMaskFilterAsync, mSubtiles by loadSubtileFilterAsync, mSpeedUp by
     * loadSoundChangeAsync and mAudioChange by loadSoundFilterAsync. mThemes receives the entries
     * of mThemeList, and every item shares mThemeClickListener.
     */
    private ThemeGroupLayout mThemes;
    private ThemeGroupLayout mFilters;
    private ThemeGroupLayout mMasks;
    private ThemeGroupLayout mSubtiles;
    private ThemeGroupLayout mSpeedUp;
    private View mMediaControllerAnchorView;
    private ThemeGroupLayout mAudioChange;
    /**
     * Panels behind the tab buttons; each tab click in onClick makes its own panel VISIBLE and
     * sets the other five to GONE.
     */
    private View mThemeLayout;
    private View mFilterLayout;
    private View mMaskLayout;
    private View mSubTileLayout;
    private View mSpeedUpLayout;
    private View mAudioChangeLayout;
    /**
     * Holds the MaskEditorGroup views of image and video stickers (types 1 and 2); audio effects
     * (type 3) go into audioPreviewLayout instead, and remove() picks the layout by the same type.
     */
    private FrameLayout maskPreviewLayout;

    private FrameLayout audioPreviewLayout;

    /**
     * Every sticker added through mThemeClickListener, in the order added. The same list is handed
     * to ThemeSufaceView with setMaskList, scanned by the show methods to toggle visibility, and
     * read by generateMp4Process to build the audio mix.
     */
    private ArrayList<MaskEditorGroup> maskEditorGroupArrayList = new ArrayList<>();

    /**
     * Passed to AmrPlayer when an audio sticker starts, and given its icon back by
     * completionRecorderLister when that playback ends.
     */
    private Button buttonAudioPlayer;

    private FrameLayout mSubtilePreviewLayout;
    /**
     * Hidden when an encode ends and when the rendered preview starts playing.
     */
    private FrameLayout tailLogoLayout;
    /**
     * One TextView per subtitle, built in loadSubtiles. Each view's tag is the POStick whose
     * content, timing and picture path it shows, and subTileList holds the same POStick objects.
     */
    private ArrayList<TextView> subtileEditorGroupArrayList = new ArrayList<>();
    private ArrayList<POStick> subTileList = new ArrayList<>();

    /**
     * Becomes true once the rendered _default file is playing in mVideoView. While it is true,
     * onResume just restarts mVideoView and onEncodingEnd does not rebuild the preview; filter and
     * sound-touch picks set it back to false before re-encoding.
     */
    private boolean mPrepareVideo = false;
    /**
     * Decides whether the loading dialog may be cancelled and whether a failed preview render
     * keeps the screen open: when false, a failed render calls finish().
     */
    private boolean mPrepareVideoCancelAble = false;
    /**
     * Clip length in milliseconds. It is probed in prepareViews, replaced by the native value when
     * an encode ends, and used for the watermark window and the trim length.
     */
    private int  mDuration;
    private int  mTailDuration;
    // 当前的视频
    private MediaObject mMediaObject;
    private View        mLoadingView;
    private TextView mTitleLeft, mTitleNext, mTitleText;
    /**
     * mVideoPath is the MediaObject's output path. The render uses it as input when the file
     * exists, and it is the last fallback for the video passed on.
     */
    private String   mVideoPath, mWavAudioFile, mWavAudioChangeFile;
    /**
     * Stage files derived from mVideoPath. For /v/clip.mp4 they are /v/clip_default.mp4 (watermark
     * overlaid when present, trimmed), /v/clip_default2.mp4 (audio stickers mixed in) and
     * /v/clip_default3.mp4 (subtitles burned in). String.replace changes every ".mp4" in the path,
     * not only the extension.
     */
    private String   mVideoPathDefault, mVideoPathDefault2, mVideoPathDefault3;
    /**
     * Cover image path: the video path with .jpg in place of .mp4. captureThumbnails writes it,
     * and it is passed on with the video.
     */
    private String   mCoverPath;
    private TextView mVideoPreviewMusic;
    private CheckBox mThemeVolumn, mVideoVolumn;
    /**
     * Story id returned by StoryMovieController.createVideoEvent; sendCompletedRequest reads it
     * again when its runnable runs on the UI thread.
     */
    private long mStoryId;
    private PliMediaController mMediaController;
    private AVOptions mAVOptions;
    private PLVideoView mVideoView;
    private UploaderManager uploadManager;
    private ImageView          mPlayStatus;
    /**
     * 当前使用的主题
     */
    private POThemeSingle mCurrentTheme;
    private ThemeSufaceView mThemeSufaceView;
    /**
     * Path from the intent's "output" extra. ThemeSufaceView reads it as input, prepareViews
     * probes its duration, and the render falls back to it when mVideoPath does not exist.
     */
    private String          mVideoTempPath;
    /**
     * Theme asset directory: "Theme" under the external cache when external storage is mounted and
     * not removable, otherwise under the internal cache.
     */
    private File mThemeCacheDir;
    private Context mContext;
    private ArrayList<POThemeSingle> mThemeList;
    private SeekBar mSeekBar;
    private TextView mTxtCurrentPlayTime, mTxtDuration;
    /**
     * Playback position that decides which stickers and subtitles show, and that becomes the start
     * time of a newly added sticker. setSeekProgress and onProgressUpdate set it.
     */
    private int mCurrentPlayTime;
    /**
     * True after a pause. While it is true, handler message 2 leaves the surface filter alone.
     */
    private        boolean mStopPlayer;
    /**
     * Absolute path of watermark.png in mThemeCacheDir, read back from the "water_mark"
     * preference. removeLogoCommand adds the overlay only if this file exists.
     */
    private String mWaterMarkerBitmapPath;
    private String mAuthorBitmapPath;
    /**
     * 手机的宽度
     */
    private int mWindowWidth;
    private boolean mStartEncoding;
    /**
     * Set by onPause when the surface exists, so that onResume restarts the surface once; onResume
     * then clears it.
     */
    private boolean mNeedResume;
    private int     mLeftMargin;
    private StreamAudioPlayer mStreamAudioPlayer;
    private int mDisplayAspectRatio = 1;
    /**
     * Single dialog shared by both showUploadLoading overloads. hideUploadLoading dismisses it and
     * sets it to null, so the next show builds a new one.
     */
    private MaterialDialog    loadingDialog;
    private String mCurrentMusicName;
    private String mCurrentMusicTitle;
    private String mCurrentMusicPath;
    /**
     * Pauses playback and opens an input dialog for the tapped subtitle, prefilled with its text.
     * If the subtitle already had text, any different input, empty included, replaces it; if it
     * had none, only non-empty input is taken. A change resets the view's size to MATCH_PARENT
     * (-1) in both directions and rebuilds the subtitle picture in the background.
     */
    View.OnClickListener subtileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Views without a tag are ignored.
            if(v.getTag()!=null) {
                stopVideo();
                final POStick poStick = (POStick) v.getTag();
                final TextView subtileTextView = (TextView) v;
                new MaterialDialog.Builder(mContext)
                        .theme(Theme.LIGHT)
                        .inputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                        .input("修改字幕内容", poStick.content, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                if(poStick.content!=null) {
                                    if(!input.toString().equals(poStick.content)) {
                                        poStick.content = input.toString();
                                        subtileTextView.setText(poStick.content);
                                        subtileTextView.setTag(poStick);
                                        ViewGroup.LayoutParams layoutParams = subtileTextView.getLayoutParams();
                                        layoutParams.width = -1;
                                        layoutParams.height = -1;
                                        subtileTextView.setLayoutParams(layoutParams);
                                        subtileTextView.invalidate();
                                        updateSubtileTextPicture(poStick,subtileTextView);
                                    }
                                }else{
                                    if(input.toString().length()>0){
                                        poStick.content = input.toString();
                                        subtileTextView.setText(poStick.content);
                                        subtileTextView.setTag(poStick);
                                        subtileTextView.invalidate();
                                        ViewGroup.LayoutParams layoutParams = subtileTextView.getLayoutParams();
                                        layoutParams.width = -1;
                                        layoutParams.height = -1;
                                        subtileTextView.setLayoutParams(layoutParams);
                                        subtileTextView.invalidate();
                                        updateSubtileTextPicture(poStick,subtileTextView);
                                    }
                                }
                            }
                        }).show();
            }
        }
    };

    /**
     * Main-thread state machine for encoding and preview refresh. START shows progress, releases
     * the preview and starts the native encode; PROGRESS polls every 200 ms; END reads the new
     * duration and rebuilds the preview. Codes 3, 90 and 100 arrive only through ndkNotify, which
     * forwards native values as message codes; code 2 is posted by restart() and may also arrive
     * that way.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_ENCODING_START: /* 开始加工视频、音频 */
                    // A START that arrives after finish() starts no encode.
                    if (!isFinishing()) {
                        showProgress("", getString(R.string.record_preview_encoding), mPrepareVideoCancelAble);
                        releaseVideo();
                        mThemeSufaceView.startEncoding();
                        sendEmptyMessage(HANDLER_ENCODING_PROGRESS);
                    }
                    break;
                case HANDLER_ENCODING_PROGRESS: /* 获取加工进度 */
                    // The native progress is read as a percentage. A value of 40 posts another
                    // poll 200 ms later, 100 posts END, and any value above 100 posts nothing, so
                    // the polling ends.
                    int progress = UtilityAdapter.FilterParserInfo(4);
                    if (mProgressDialog != null) {
                        mProgressDialog.setMessage(getString(R.string.record_preview_encoding_format, progress));
                    }
                    if (progress < 100) {
                        sendEmptyMessageDelayed(HANDLER_ENCODING_PROGRESS, 200);
                    } else if (progress == 100) {
                        sendEmptyMessage(HANDLER_ENCODING_END);
                    }
                    break;
                case HANDLER_ENCODING_END: /* 加工结束 */
                    // The native side reports the encoded length, which replaces mDuration before
                    // onEncodingEnd renders with it.
                    mDuration = UtilityAdapter.FilterParserInfo(5);
                    stopVideo();
                    releaseVideo();
                    tailLogoLayout.setVisibility(View.GONE);
                    onEncodingEnd();
                    break;
                case 2:
                    // Skipped when the user paused after restart() posted this message, so the
                    // pause is not undone.
                    if (!isFinishing() && !mStopPlayer) {
                        mThemeSufaceView.release();
                        mThemeSufaceView.initFilter();
                        mPlayStatus.setImageResource(R.drawable.subtitle_pause_2_selector);
                        mPlayStatus.setContentDescription(getString(R.string.video_pause));
                        mPlayStatus.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    // Stops the loading spinner before reporting that theme resources failed to
                    // load.
                    if (!isFinishing()) {
                        hideLoading();
                        CommonHelper.display(MediaPreviewActivity.this, R.string.record_preview_theme_load_faild);
                    }
                    break;
                case 90:
                    showLoading();
                    break;
                case 100:
                    hideLoading();
                    break;

                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };
    /**
     * Shared by every ThemeView. It ignores views without a theme tag and runs only when a
     * MediaObject was loaded, then dispatches on the theme kind. A filter re-encodes with the new
     * filter, a mask filter adds a sticker at the current time, a sound-touch theme re-encodes
     * with that theme, and any other theme is treated as a subtitle style.
     */
    private View.OnClickListener mThemeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            POThemeSingle theme = (POThemeSingle) v.getTag();
            if (theme == null || mMediaObject == null)
                return;
            String name = theme.themeName;
            ((ThemeGroupLayout) v.getParent()).mObservable.notifyObservers(name);
            // The theme object is created on first use so that the filter name and mute flags have
            // somewhere to be stored.
            if (mMediaObject.mThemeObject == null)
                mMediaObject.mThemeObject = new MediaThemeObject();
            if (theme.isFilter()) {
                // A tap on a theme with the same name is a no-op, so tapping the active filter
                // twice does not re-encode.
                if (null == mCurrentTheme || !IsUtils.equals(mCurrentTheme.themeName, theme.themeName)) {
                    mMediaObject.mThemeObject.mFilterThemeName = theme.themeName;
                    mThemeSufaceView.setCommonFilterPath(theme.getFilterPath());
                    mThemeSufaceView.setFilterName(theme.themeName);
                    // Clearing mPrepareVideo makes onEncodingEnd rebuild and replay the preview.
                    // Clearing the cancel flags makes the encode dialog non-cancelable and makes a
                    // failed render finish the activity.
                    mPrepareVideo = false;
                    mPrepareVideoCanceled = false;
                    mPrepareVideoCancelAble = false;
                    startEncoding();
                }
            } else if(theme.isMaskFilterType){
                // Refuses a new sticker of any kind while an audio effect already covers
                // mCurrentPlayTime.
                if(!hasAudioEditMask()) {
                    stopVideo();
                    // POStick takes its fields from the theme. Sound filters are then forced to
                    // type 3, which selects the audio layout, the mp3 content and the audio-only
                    // visibility rules.
                    POStick poStick = new POStick(theme);
                    // 3: 音频特效
                    if (theme.isSoundFilterType)
                        poStick.type = 3;

                    // addMaskStick stamps the sticker's start time with mCurrentPlayTime and
                    // builds its content from the sticker folder.
                    final MaskEditorGroup maskEditorGroup = addMaskStick(poStick);

                    maskEditorGroup.setTag(poStick);
                    maskEditorGroupArrayList.add(maskEditorGroup);

                    // The surface receives the updated list again so that it renders the new
                    // sticker.
                    mThemeSufaceView.setMaskList(maskEditorGroupArrayList);
                    if (poStick.type == 3)
                        audioPreviewLayout.addView(maskEditorGroup);
                    else
                        maskPreviewLayout.addView(maskEditorGroup);

                    // Restarting playback lets showVideoEditMask show or hide the new sticker
                    // against the current time.
                    startVideo();
                }else{
                    CommonHelper.display(mContext,
                            "同一时间段不能重复添加特效.");
                }
            }
            else{
                if (theme.isSoundTouchType) {
                    if (null == mCurrentTheme || !IsUtils.equals(mCurrentTheme.themeName, theme.themeName)) {
                        applySoundTouch(theme);
                        mPrepareVideo = false;
                        mPrepareVideoCanceled = false;
                        mPrepareVideoCancelAble = false;
                        startEncoding();
                    }
                } else {
                    if (null == mCurrentTheme || !IsUtils.equals(mCurrentTheme.themeName, theme.themeName)) {
                        stopVideo();
                        POStick poStick = new POStick(theme);
                        // The font path and style index go to preferences, so subtitles built
                        // later in loadSubtiles pick them up too. A name other than the four
                        // listed leaves the previous style index in place.
                        PreferenceUtils.putString("subtile_font",poStick.download_url);
                        if(poStick.name.equals("默认")){
                            PreferenceUtils.putInt("subtile_style",0);
                        }else if(poStick.name.equals("可爱")){
                            PreferenceUtils.putInt("subtile_style",1);
                        }else if(poStick.name.equals("综艺")){
                            PreferenceUtils.putInt("subtile_style",2);
                        }else if(poStick.name.equals("文艺")){
                            PreferenceUtils.putInt("subtile_style",3);
                        }
                        int styleId = PreferenceUtils.getInt("subtile_style",0);

                        // Applies the style to every subtitle. The font comes from the stored file
                        // when that path is non-empty, otherwise the default typeface is used; the
                        // colour is white for 0 and 3, yellow for 1 and colorPrimary for 2.
                        Iterator<TextView> subIterator = subtileEditorGroupArrayList.iterator();
                        while (subIterator.hasNext()) {
                            TextView subtile = subIterator.next();
                            if (!TextUtils.isEmpty(PreferenceUtils.getString("subtile_font",""))) {
                                Typeface tf = Typeface.createFromFile(PreferenceUtils.getString("subtile_font",""));
                                subtile.setTypeface(tf);
                            } else {
                                subtile.setTypeface(Typeface.DEFAULT);
                            }
                            switch (styleId){
                                case 0:
                                    subtile.setTextColor(mContext.getResources().getColor(R.color.white));
                                    break;
                                case 1:
                                    subtile.setTextColor(mContext.getResources().getColor(R.color.yellow));
                                    break;
                                case 2:
                                    subtile.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                                    break;
                                case 3:
                                    subtile.setTextColor(mContext.getResources().getColor(R.color.white));
                                    break;
                            }
                            subtile.invalidate();
                        }

                        startVideo();
                        // The subtitle pictures are rebuilt after the restyle so that the
                        // burned-in images match the new look.
                        changeSubtileTextFilterStyle();
                    }
                }
            }
            // Recorded even when a sticker was refused, so the next same-name tap is compared
            // against this theme.
            mCurrentTheme = theme;
        }
    };
    private int mSurfaceWidth = 0, mSurfaceHeight = 0;
    private Toast mToast = null;

    /**
     * Callbacks from a sticker's own controls. selected restarts a video sticker's looped preview
     * and shows controls on that sticker alone. slience stores the mute choice on the POStick and
     * reloads the player. remove drops the sticker from the list and from the layout chosen by its
     * type.
     */
    MaskEditorGroup.MaskControlerListener maskControlerListener = new MaskEditorGroup.MaskControlerListener() {
        @Override
        public void selected(MaskEditorGroup maskEditorGroup) {
            View v = maskEditorGroup.getChildView();
            if(v instanceof ThemeTextureView){
                ThemeTextureView themeTextureView = (ThemeTextureView)v;
                themeTextureView.releaseFilterPlayer();
                themeTextureView.setIsloop(true);
                themeTextureView.reloadFilterPlayer();
            }

            for (MaskEditorGroup editorGroup : maskEditorGroupArrayList) {
                if (editorGroup == maskEditorGroup) {
                    editorGroup.setControlsVisible(true);
                } else {
                    editorGroup.setControlsVisible(false);
                }
            }
        }

        @Override
        public void slience(MaskEditorGroup maskEditorGroup,boolean isSilence) {
            // The tag must be a POStick and the child a ThemeTextureView; a group without a tag is
            // left alone.
            POStick tag = (POStick) maskEditorGroup.getTag();
            if(tag!=null){
                tag.isSilence = isSilence;
                ThemeTextureView themeTextureView = (ThemeTextureView)maskEditorGroup.getChildView();
                themeTextureView.setIsSilence(isSilence);
                themeTextureView.reloadFilterPlayer();
            }
        }

        @Override
        public void remove(MaskEditorGroup maskEditorGroup) {
            POStick tag = (POStick) maskEditorGroup.getTag();

            if (tag != null) {
                maskEditorGroupArrayList.remove(maskEditorGroup);
                if(tag.type==3){
                    audioPreviewLayout.removeView(maskEditorGroup);
                }else{
                    maskPreviewLayout.removeView(maskEditorGroup);
                }

            }
        }
    };

    /**
     * Turns the surface's percent into a seek-bar position: with a max of 1000 and a percent of
     * 37, the bar moves to 370. That bar value is stored as mCurrentPlayTime and used to show the
     * matching overlays.
     */
    private ThemeSufaceView.OnComplateListener mOnComplateListener = new ThemeSufaceView.OnComplateListener() {

        @Override
        public void onProgressUpdate(int percent) {
            int progress = mSeekBar.getMax() * percent / 100;
            mSeekBar.setProgress(progress);
            mCurrentPlayTime = progress;
            showVideoEditMask(progress,false);
        }

        @Override
        public void onComplate() {
            // The surface is released at the end of its run unless the activity is already
            // finishing.
            if (!isFinishing()) {
                mThemeSufaceView.release();
            }
        }
    };
    /**
     * Marks the render as cancelled. removeWaterMarkerProcessAndPreviewPlay checks this flag,
     * together with mPrepareVideoCancelAble, before starting playback.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            mPrepareVideoCanceled = true;
        }
    };
    private ArrayList<POThemeSingle> mFilterList;
    private ArrayList<POThemeSingle> mMaskFilterList;
    private ArrayList<POThemeSingle> mSoundFilterList;
    private ArrayList<POThemeSingle> mSoundChangeList;
    private ArrayList<POThemeSingle> mSubtileFilterList;
    private String mDefaultFilterName;
    private String mDefaultFilterPath;

    /**
     * Registers with EventBus before checking the intent, which pairs with the unconditional
     * unregister in onDestroy. Without a MediaObject the activity shows an error, sets
     * RESULT_CANCELED and finishes. Otherwise it builds the upload manager, keeps the screen on,
     * binds the views, configures the PLVideoView and wires its listeners through prepare().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mContext = this;
        //注册监听
        EventBus.getDefault().register(this);
        mMediaObject = (MediaObject) getIntent().getSerializableExtra("extra_media_object");
        if (mMediaObject == null) {
            Toast.makeText(this, R.string.record_read_object_faild, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        } else {

            mMediaPlayer = new PLMediaPlayer();

            uploadManager = new UploaderManager(getContentResolver(), getPackageName());
            uploadManager.setAccessAllDownloads(true);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (prepareActivity()) {
                prepareViews();
                mVideoView = (PLVideoView) findViewById(R.id.video_view);
                mAVOptions = new AVOptions();
                // The "mediaCodec" extra, 0 when absent, is passed to the player as its mediacodec
                // option.
                int codec = getIntent().getIntExtra("mediaCodec", 0);
                mAVOptions.setInteger("mediacodec", codec);

                mVideoView.setAVOptions(mAVOptions);
                mVideoView.setDisplayAspectRatio(mDisplayAspectRatio);
                // A touch-down anywhere on the video acts as a tap on the play/pause icon; other
                // touch actions are not consumed.
                mVideoView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        boolean ret = false;
                        if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {
                            mPlayStatus.performClick();
                            ret = true;
                        }
                        return ret;
                    }
                });

                // Must run after mVideoView is found, because prepare() attaches the listeners and
                // media controller to it.
                prepare();

                mStreamAudioPlayer = StreamAudioPlayer.getInstance();
            }
        }
    }

    /**
     * Computes the screen width, the theme cache directory, the left margin for theme items and
     * every output path from the MediaObject. It returns true on every path.
     */
    private boolean prepareActivity() {
        mWindowWidth = DeviceUtils.getScreenWidth(MediaPreviewActivity.this);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && !isExternalStorageRemovable()) {
            mThemeCacheDir = new File(getExternalCacheDir(), "Theme");
        } else {
            mThemeCacheDir = new File(getCacheDir(), "Theme");
        }
        mLeftMargin = ConvertToUtils.dipToPX(this, 8);

        mVideoPath = mMediaObject.getOutputVideoPath();
        // Example: /v/clip.mp4 gives /v/clip_default.mp4. These three lines run before the
        // emptiness check below.
        mVideoPathDefault = mVideoPath.replace(".mp4", "_default.mp4");
        mVideoPathDefault2 = mVideoPath.replace(".mp4", "_default2.mp4");
        mVideoPathDefault3 = mVideoPath.replace(".mp4", "_default3.mp4");
        if (StringUtils.isNotEmpty(mVideoPath)) {
            mCoverPath = mVideoPath.replace(".mp4", ".jpg");
        }
        mVideoTempPath = getIntent().getStringExtra("output");
        return true;
    }

    /**
     * 准备Views
     */
    private void prepareViews() {
        // Binds every view, gives the surface its input, output and sticker list, makes the
        // preview square, probes the clip length and then starts the asset loaders. The loaders
        // need the mThemeCacheDir that prepareActivity set.
        setContentView(R.layout.activity_media_preview);
        mPlayStatus = (ImageView) findViewById(R.id.play_status);
        mThemeSufaceView = (ThemeSufaceView) findViewById(R.id.preview_theme);
        mTitleLeft = (TextView) findViewById(R.id.titleLeft);
        mTitleNext = (TextView) findViewById(R.id.titleRight);
        mVideoPreviewMusic = (TextView) findViewById(R.id.video_preview_music);
        mThemes = (ThemeGroupLayout) findViewById(R.id.themes);
        mFilters = (ThemeGroupLayout) findViewById(R.id.filters);
        mMasks = (ThemeGroupLayout) findViewById(R.id.masks);
        mSubtiles = (ThemeGroupLayout) findViewById(R.id.subitles);
        mSpeedUp = (ThemeGroupLayout) findViewById(R.id.speedup);
        mAudioChange = (ThemeGroupLayout) findViewById(R.id.audiochange);
        mSubtilePreviewLayout = (FrameLayout) findViewById(R.id.subtile_preview_layout);
        buttonAudioPlayer = (Button)findViewById(R.id.audio_play_status);
        tailLogoLayout = (FrameLayout) findViewById(R.id.logo_tail_layout);
        mMediaControllerAnchorView = findViewById(R.id.edit_layout);
        mThemeVolumn = (CheckBox) findViewById(R.id.video_preview_theme_volume);
        mVideoVolumn = (CheckBox) findViewById(R.id.video_preview_video_volume);
        mLoadingView = findViewById(R.id.loading);
        mThemeLayout = findViewById(R.id.theme_layout);
        mFilterLayout = findViewById(R.id.filter_layout);
        mMaskLayout = findViewById(R.id.mask_layout);
        mSubTileLayout = findViewById(R.id.subtile_layout);
        mSpeedUpLayout = findViewById(R.id.speedup_layout);
        mAudioChangeLayout = findViewById(R.id.audiochange_layout);
        maskPreviewLayout = (FrameLayout)findViewById(R.id.mask_preview_layout);

        audioPreviewLayout = (FrameLayout)findViewById(R.id.audio_preview_layout);
        audioPreviewLayout.setVisibility(View.VISIBLE);

        mSeekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        mTxtCurrentPlayTime = (TextView)findViewById(R.id.txt_currentplaytime);
        mTxtDuration = (TextView)findViewById(R.id.txt_duartion);

        mTitleLeft.setOnClickListener(this);
        mTitleNext.setOnClickListener(this);
        mThemeSufaceView.setOnClickListener(this);

        findViewById(R.id.tab_theme).setOnClickListener(this);
        findViewById(R.id.tab_filter).setOnClickListener(this);
        findViewById(R.id.tab_poster).setOnClickListener(this);
        findViewById(R.id.tab_subtile).setOnClickListener(this);
        findViewById(R.id.tab_audio_change).setOnClickListener(this);
        findViewById(R.id.tab_speedup).setOnClickListener(this);
        mThemeVolumn.setOnClickListener(this);
        mVideoVolumn.setOnClickListener(this);
        // The surface reads the temp recording and writes to mVideoPath, the file the render later
        // prefers as its input.
        mThemeSufaceView.setIntent(getIntent());
        mThemeSufaceView.setInputPath(mVideoTempPath);
        mThemeSufaceView.setOutputPath(mVideoPath);
        mThemeSufaceView.setMediaObject(mMediaObject);
        mThemeSufaceView.setMaskList(maskEditorGroupArrayList);
        if(!TextUtils.isEmpty(mCoverPath))
            mThemeSufaceView.setScreenshotCountPath(mCoverPath);
        // ffmpeg debug output goes to temp_ffmpeg.log in the VCamera video cache.
        final File log = new File(VCamera.getVideoCachePath(), "temp_ffmpeg.log");
        mThemeSufaceView.setFFmpegDebugOut(log.getPath());

        View previewLayout = findViewById(R.id.preview_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) previewLayout.getLayoutParams();
        // Setting the height to the screen width makes the preview square.
        params.height = DeviceUtils.getScreenWidth(this);

        maskEditorGroupArrayList = new ArrayList<>();

        // Length probe. MediaPlayer.create returns null for a file it cannot open, which leaves
        // mDuration at 0, and a result of 0 falls back to the MediaObject's own duration. An
        // exception skips the fallback and is only printed.
        MediaPlayer mp = null;
        try {
            Uri uri = Uri.parse(mVideoTempPath);
            mp = MediaPlayer.create(this,uri);
            if(mp!=null)
                mDuration = mp.getDuration();
            if(mp!=null)
                mp.release();

            if (mMediaObject != null) {
                if(mDuration==0)
                    mDuration = mMediaObject.getDuration();
                // The bar spans 0 to 1000 whatever the clip length, and onProgressUpdate scales
                // percentages into this range.
                mSeekBar.setMax(1000);
                mTxtDuration.setText(formateDuration(mDuration));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(mp!=null)
                mp.release();
        }

        // Each loader works on its own io thread, so the rows may fill in any order. Of these
        // loaders, only the filter loader starts the first render.
        loadThemesAsync();
        loadSoundFilterAsync();
        loadSubtileFilterAsync();
        loadSoundChangeAsync();
        loadSubtiles();
    }

    /**
     * Formats milliseconds as mm:ss. For 125400, the minute is 2 and the second is 125 % 60 = 5,
     * giving "02:05". Minutes are not capped, so 3,600,000 gives "60:00".
     */
    public static String formateDuration(int duration) {
        int minute = duration / 60000;
        int second = (duration / 1000) % 60;
        return String.format("%02d:%02d",minute,second);
    }

    /**
     * Once the rendered preview is playing, resuming just restarts the video view. Before that,
     * the native listener is registered again, and a surface released in onPause is restarted
     * once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mPrepareVideo){
            if (mVideoView != null) {
                mVideoView.start();
            }
        }else {
            UtilityAdapter.registerNativeListener(this);
            if (mThemeSufaceView != null && mNeedResume) {
                restart();
            }
            mNeedResume = false;
        }
    }

    /**
     * Kills the "snapimage" native task, leaves EventBus, calls FilterParserInfo(6) and hides or
     * releases the stickers, ignoring any exception. It then stops the video view before the base
     * class tears down.
     */
    @Override
    public void onDestroy() {
        UtilityAdapter.FFmpegKill("snapimage");
        EventBus.getDefault().unregister(this);
        try {
            UtilityAdapter.FilterParserInfo(6);
            destroyMaskEditorGroup();
        } catch (Exception e) {}
        release();
        super.onDestroy();
    }

    /**
     * Hides image and video stickers and releases the player of each audio sticker; groups without
     * a tag are skipped.
     */
    private void destroyMaskEditorGroup() {
        for (MaskEditorGroup maskEditorGroup : maskEditorGroupArrayList) {
            POStick tag = (POStick) maskEditorGroup.getTag();
            if (tag != null) {
                if (tag.type == 1) {
                    maskEditorGroup.setVisibility(View.GONE);
                } else if (tag.type == 2) {
                    maskEditorGroup.getChildView();
                    maskEditorGroup.setVisibility(View.GONE);
                }else if (tag.type == 3) {
                    ThemeTextureView v = (ThemeTextureView) maskEditorGroup.getChildView();
                    v.releaseFilterPlayer();
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pauses the video, stops native callbacks and releases the surface; mNeedResume tells
     * onResume to restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        UtilityAdapter.registerNativeListener(null);
        if (mThemeSufaceView != null) {
            mNeedResume = true;
            releaseVideo();
        }
    }

    /**
     * Cleans up after a finished recording. On an io thread it deletes the three stage files and
     * mVideoPath, except the one the event names, deletes the MediaObject and clears the image
     * cache. It then finishes the activity on the main thread whether the work succeeded or threw.
     */
    public void onEvent(CompletedVideoRecorderEvent event) {
        Observable.just(event).map(new Func1<CompletedVideoRecorderEvent, Boolean>(){

            @Override
            public Boolean call(CompletedVideoRecorderEvent event) {
                Boolean bReturn = false;
                try {
                    // Each path survives only if it equals the event's video path. For example, an
                    // event naming the _default2 file keeps that file and deletes the other three.
                    if (!TextUtils.isEmpty(mVideoPath)&&!mVideoPath.equals(event.getVideoPath())) {
                        FileUtils.deleteFile(mVideoPath);
                    }
                    if (!TextUtils.isEmpty(mVideoPathDefault)&&!mVideoPathDefault.equals(event.getVideoPath())) {
                        FileUtils.deleteFile(mVideoPathDefault);
                    }
                    if (!TextUtils.isEmpty(mVideoPathDefault2)&&!mVideoPathDefault2.equals(event.getVideoPath())) {
                        FileUtils.deleteFile(mVideoPathDefault2);
                    }
                    if (!TextUtils.isEmpty(mVideoPathDefault3)&&!mVideoPathDefault3.equals(event.getVideoPath())) {
                        FileUtils.deleteFile(mVideoPathDefault3);
                    }
                    mMediaObject.delete();
                    AppCache.clearImgCache(mContext);
                    bReturn = true;
                } catch(Exception ex){
                }
                return bReturn;
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<Boolean>() {
              @Override
              public void call(Boolean success) {
                  finish();
              }
          }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                  finish();
              }
          });
    }

    public void onEvent(CancelProgressDialogEvent event) {
    }

    /**
     * Handles the title buttons, the play toggle, the mute boxes and the tabs. "Next" pauses first
     * and then renders the final file; a mute box stores its state on the surface and restarts the
     * preview refresh.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                finish();
                break;
            case R.id.titleRight:
                if (isPlaying())
                    stopVideo();
                generateMp4Process();
                break;
            case R.id.preview_theme:
                if (isPlaying()) {
                    stopVideo();
                } else {
                    startVideo();
                }
                break;
            case R.id.video_preview_theme_volume:
                // startEncoding later copies these checkbox states into the MediaThemeObject.
                mThemeSufaceView.setThemeMute(mThemeVolumn.isChecked());
                restart();
                break;
            case R.id.video_preview_video_volume:
                mThemeSufaceView.setOrgiMute(mVideoVolumn.isChecked());
                restart();
                break;
            case R.id.tab_theme:
                mThemeLayout.setVisibility(View.VISIBLE);
                mFilterLayout.setVisibility(View.GONE);
                mMaskLayout.setVisibility(View.GONE);
                mSubTileLayout.setVisibility(View.GONE);
                mSpeedUpLayout.setVisibility(View.GONE);
                mAudioChangeLayout.setVisibility(View.GONE);
                break;
            case R.id.tab_subtile:
                mThemeLayout.setVisibility(View.GONE);
                mFilterLayout.setVisibility(View.GONE);
                mMaskLayout.setVisibility(View.GONE);
                mSubTileLayout.setVisibility(View.VISIBLE);
                mSpeedUpLayout.setVisibility(View.GONE);
                mAudioChangeLayout.setVisibility(View.GONE);
                break;
            case R.id.tab_filter:
                mThemeLayout.setVisibility(View.GONE);
                mFilterLayout.setVisibility(View.VISIBLE);
                mMaskLayout.setVisibility(View.GONE);
                mSubTileLayout.setVisibility(View.GONE);
                mSpeedUpLayout.setVisibility(View.GONE);
                mAudioChangeLayout.setVisibility(View.GONE);
                break;
            case R.id.tab_poster:
                mThemeLayout.setVisibility(View.GONE);
                mFilterLayout.setVisibility(View.GONE);
                mMaskLayout.setVisibility(View.VISIBLE);
                mSubTileLayout.setVisibility(View.GONE);
                mSpeedUpLayout.setVisibility(View.GONE);
                mAudioChangeLayout.setVisibility(View.GONE);
                break;
            case R.id.tab_audio_change:
                mThemeLayout.setVisibility(View.GONE);
                mFilterLayout.setVisibility(View.GONE);
                mMaskLayout.setVisibility(View.GONE);
                mSubTileLayout.setVisibility(View.GONE);
                mSpeedUpLayout.setVisibility(View.GONE);
                mAudioChangeLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.tab_speedup:
                mThemeLayout.setVisibility(View.GONE);
                mFilterLayout.setVisibility(View.GONE);
                mMaskLayout.setVisibility(View.GONE);
                mSubTileLayout.setVisibility(View.GONE);
                mSpeedUpLayout.setVisibility(View.VISIBLE);
                mAudioChangeLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 开始执行
     */
    private void startEncoding() {
        // Pauses playback, copies both mute checkboxes into the theme object, and clears every
        // pending encoding message before posting START. Two quick taps therefore leave one
        // polling chain, not two.
        stopVideo();
        if (mMediaObject != null && mMediaObject.mThemeObject != null) {
            mMediaObject.mThemeObject.mThemeMute = mThemeVolumn.isChecked();
            mMediaObject.mThemeObject.mOrgiMute = mVideoVolumn.isChecked();
        }
        mStartEncoding = true;
        mHandler.removeMessages(HANDLER_ENCODING_START);
        mHandler.removeMessages(HANDLER_ENCODING_PROGRESS);
        mHandler.removeMessages(HANDLER_ENCODING_END);
        mHandler.sendEmptyMessage(HANDLER_ENCODING_START);
    }

    /**
     * 添加主题
     */
    private ThemeView addThemeItem(ThemeGroupLayout layout, POThemeSingle theme, int index) {
        // Sound filter and sound-touch items always load their icon from themeIcon. Other items
        // prefer a resource id above 0, then a non-empty themeIcon path, and otherwise keep no
        // icon. An index of -1 appends and any other index inserts at that position; each item
        // carries its theme as a tag for mThemeClickListener.
        ThemeView themeView = new ThemeView(this, theme);
        if(theme.isSoundFilterType||theme.isSoundTouchType) {
            themeView.getIcon().setImagePath(theme.themeIcon);
        }else{
            if (theme.themeIconResource > 0) {
                themeView.getIcon().setImageResource(theme.themeIconResource);
            } else if (StringUtils.isNotEmpty(theme.themeIcon)) {
                themeView.getIcon().setImagePath(theme.themeIcon);
            }
        }

        themeView.setOnClickListener(mThemeClickListener);
        themeView.setTag(theme);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = mLeftMargin;
        if (index == -1) {
            layout.addView(themeView, lp);
        } else {
            layout.addView(themeView, index, lp);
        }
        return themeView;
    }

    /**
     * Shorthand that adds the item to the mThemes row.
     */
    private ThemeView addThemeItem(POThemeSingle theme, int index) {
        return addThemeItem(mThemes, theme, index);
    }

    /**
     * Replaces any pending refresh with one message 2 sent 100 ms later and starts a PROGRESS
     * poll, which posts END when the native progress reads 100. synchronized stops two callers
     * from interleaving the remove and the send.
     */
    private synchronized void restart() {
        mStopPlayer = false;
        mHandler.removeMessages(2);
        mHandler.sendEmptyMessageDelayed(2, 100);
        mHandler.sendEmptyMessage(HANDLER_ENCODING_PROGRESS);
    }

    /**
     * Pauses and releases the surface, stops progress polling and shows the play icon. START and
     * onPause call it before the surface is reused.
     */
    private void releaseVideo() {
        mThemeSufaceView.pauseClearDelayed();
        mThemeSufaceView.release();
        mHandler.removeMessages(HANDLER_ENCODING_PROGRESS);
        mPlayStatus.setImageResource(R.drawable.subtitle_play_selector);
        mPlayStatus.setContentDescription(getString(R.string.scene_play));
        mPlayStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the PLVideoView, shows the pause icon and lays out the overlays for mCurrentPlayTime
     * with controls hidden and video stickers not looping.
     */
    private void startVideo() {
        mStopPlayer = false;
        mVideoView.start();

        mPlayStatus.setVisibility(View.VISIBLE);
        mPlayStatus.setImageResource(R.drawable.subtitle_pause_2_selector);
        mPlayStatus.setContentDescription(getString(R.string.video_pause));

        showVideoEditMask(mCurrentPlayTime,false);
    }

    /**
     * Pauses the video, shows the play icon and lays out the overlays at mCurrentPlayTime with
     * their edit controls and looping video stickers. It then stops any sticker audio through the
     * empty-uri case of playRecorderAudio.
     */
    private void stopVideo() {
        mStopPlayer = true;
        mVideoView.pause();

        mPlayStatus.setVisibility(View.VISIBLE);
        mPlayStatus.setImageResource(R.drawable.subtitle_play_selector);
        mPlayStatus.setContentDescription(getString(R.string.scene_play));

        showVideoPreviewEditMask(mCurrentPlayTime,true,false);

        playRecorderAudio("",false);
    }

    /**
     * Reads the whole file into an array sized by available(), with one read call. It returns null
     * when the file cannot be opened or read.
     */
    public static byte[] readAudioFile(String fileName) {
        File file = new File(fileName);
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 加载Theme
     */
    private void loadThemesAsync() {
        // Records the watermark and tail paths in preferences, then on an io thread unpacks and
        // parses the FilterAssets themes in the order of R.array.theme_filter_order. On the main
        // thread it refills the filter row, picks the default filter and starts the first render.
        // A failure shows a toast, and no render runs.
        mThemeList = new ArrayList<>();
        final File waterMarkerFile = new File(mThemeCacheDir, "watermark.png");
        final File tailFile = new File(mThemeCacheDir, "tail.ts");
        PreferenceUtils.putString("water_mark",waterMarkerFile.getAbsolutePath());
        PreferenceUtils.putString("tail_ts",tailFile.getAbsolutePath());
        mWaterMarkerBitmapPath = PreferenceUtils.getString("water_mark","");

        Observable.just(mThemeCacheDir).map(new Func1<File, ArrayList<POThemeSingle>>() {
            @Override
            public ArrayList<POThemeSingle> call(File themeCacheFile) {

                ThemeHelper.prepareTheme(MediaPreviewActivity.this, themeCacheFile);
                mFilterList = ThemeHelper.parseTheme(MediaPreviewActivity.this, themeCacheFile, "FilterAssets",R.array.theme_filter_order);
                return mFilterList;
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<ArrayList<POThemeSingle>>() {
              @Override
              public void call(ArrayList<POThemeSingle> themes) {

                  mFilters.removeAllViews();
                  for (POThemeSingle theme : mThemeList) {
                      addThemeItem(theme, -1);
                  }

                  for (POThemeSingle theme : themes) {
                      addThemeItem(mFilters, theme, -1);
                      // The "MeiYan" filter becomes the default when present; if several themes
                      // share that name, the last one wins.
                      if(theme.themeName.equals("MeiYan")){
                          mDefaultFilterName = theme.themeName;
                          mDefaultFilterPath = theme.getFilterPath();
                      }
                  }

                  // The filter paths are set and the render is started only when the cache
                  // directory passes checkFile. With no default filter, the surface falls back to
                  // Common/filter.
                  if (com.yixia.camera.util.FileUtils.checkFile(mThemeCacheDir)) {
                      if(!TextUtils.isEmpty(mDefaultFilterName)) {
                          mThemeSufaceView.setFilterName(mDefaultFilterName);
                          mThemeSufaceView.setCommonFilterPath(mDefaultFilterPath);
                      }else{
                          mThemeSufaceView.setCommonFilterPath(new File(mThemeCacheDir, "Common/filter").getAbsolutePath());
                      }
                      mThemeSufaceView.setCommonSourcePath(new File(mThemeCacheDir, "Common/source").getAbsolutePath());
                      // First render of the preview, started after the filter paths are in place.
                      removeWaterMarkerProcessAndPreviewPlay();
                  }
              }
          }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                  CommonHelper.display(MediaPreviewActivity.this.mContext,
                          "加载资源出错.");
              }
          });
    }

    /**
     * 加载特效滤镜
     */
    private void loadMaskFilterAsync() {
        // Unpacks and parses the mask themes on an io thread and refills mMasks on the main
        // thread. A failure leaves the row as it was and shows a toast.
        mMaskFilterList = new ArrayList<>();
        Observable.just(mThemeCacheDir).map(new Func1<File, ArrayList<POThemeSingle>>() {
            @Override
            public ArrayList<POThemeSingle> call(File themeCacheFile) {

                ThemeHelper.prepareMaskFilterTheme(MediaPreviewActivity.this, themeCacheFile);

                mMaskFilterList = ThemeHelper.parseMaskFilter(MediaPreviewActivity.this, themeCacheFile);
                return mMaskFilterList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<POThemeSingle>>() {
                    @Override
                    public void call(ArrayList<POThemeSingle> themes) {

                        mMasks.removeAllViews();

                        for (POThemeSingle theme : themes) {
                            addThemeItem(mMasks, theme, -1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CommonHelper.display(MediaPreviewActivity.this.mContext,
                                "加载资源出错.");
                    }
                });
    }


    /**
     * 加载变声滤镜
     */
    private void loadSoundFilterAsync() {
        // Same pattern for sound filters, which land in mAudioChange; tapping one adds an audio
        // sticker.
        mSoundFilterList = new ArrayList<>();
        Observable.just(mThemeCacheDir).map(new Func1<File, ArrayList<POThemeSingle>>() {
            @Override
            public ArrayList<POThemeSingle> call(File themeCacheFile) {

                ThemeHelper.prepareSoundFilterTheme(MediaPreviewActivity.this, themeCacheFile);

                mSoundFilterList = ThemeHelper.parseSoundFilter(MediaPreviewActivity.this, themeCacheFile);
                return mSoundFilterList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<POThemeSingle>>() {
                    @Override
                    public void call(ArrayList<POThemeSingle> themes) {

                        mAudioChange.removeAllViews();

                        for (POThemeSingle theme : themes) {
                            addThemeItem(mAudioChange, theme, -1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CommonHelper.display(MediaPreviewActivity.this.mContext,
                                "加载资源出错.");
                    }
                });
    }

    /**
     * 加载变声滤镜
     */
    private void loadSoundChangeAsync() {
        // Same pattern for sound-touch themes, which land in mSpeedUp; tapping one re-encodes.
        mSoundChangeList = new ArrayList<>();
        Observable.just(mThemeCacheDir).map(new Func1<File, ArrayList<POThemeSingle>>() {
            @Override
            public ArrayList<POThemeSingle> call(File themeCacheFile) {

                ThemeHelper.prepareSoundTouchTheme(MediaPreviewActivity.this, themeCacheFile);

                mSoundChangeList = ThemeHelper.parseSoundTouch(MediaPreviewActivity.this, themeCacheFile);
                return mSoundChangeList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<POThemeSingle>>() {
                    @Override
                    public void call(ArrayList<POThemeSingle> themes) {

                        mSpeedUp.removeAllViews();

                        for (POThemeSingle theme : themes) {
                            addThemeItem(mSpeedUp, theme, -1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CommonHelper.display(MediaPreviewActivity.this.mContext,
                                "加载资源出错.");
                    }
                });
    }

    /**
     * 加载字幕滤镜
     */
    private void loadSubtileFilterAsync() {
        // Same pattern for subtitle styles, which land in mSubtiles; tapping one restyles every
        // subtitle.
        mSubtileFilterList = new ArrayList<>();
        Observable.just(mThemeCacheDir).map(new Func1<File, ArrayList<POThemeSingle>>() {
            @Override
            public ArrayList<POThemeSingle> call(File subtileFilterFile) {

                ThemeHelper.prepareSubtileFilterTheme(MediaPreviewActivity.this, subtileFilterFile);

                mSubtileFilterList = ThemeHelper.parseSubtileFilter(MediaPreviewActivity.this, subtileFilterFile);
                return mSubtileFilterList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<POThemeSingle>>() {
                    @Override
                    public void call(ArrayList<POThemeSingle> subtiles) {

                        mSubtiles.removeAllViews();

                        for (POThemeSingle theme : subtiles) {
                            addThemeItem(mSubtiles, theme, -1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CommonHelper.display(MediaPreviewActivity.this.mContext,
                                "加载资源出错.");
                    }
                });
    }

    /**
     * Builds one subtitle per recorded audio segment, with times relative to the whole clip.
     * start_stime adds up the durations of earlier parts, and each segment's start is offset by
     * its part's mStartTime. Example: with parts of 3000 and 2000 ms, a segment at 1500..2500 in a
     * part with mStartTime 1000 starts at 500 and lasts 1000 ms. A second part with no usable
     * segment gets one empty subtitle at 3000 lasting 2000 ms.
     */
    private void loadSubtiles() {
        Observable.just(mMediaObject).map(new Func1<MediaObject, List<POStick>>() {
            @Override
            public List<POStick> call(MediaObject mediaObject) {
                List<POStick> results = new ArrayList<POStick>();
                if(mediaObject!=null && mediaObject.getMedaParts().size()>0) {
                    int start_stime = 0;
                    for(MediaObject.MediaPart mediaPart:mediaObject.getMedaParts()) {
                        boolean tag = false;
                        for(MediaObject.MediaPart.AudioPart audio:mediaPart.partList) {
                            // Segments of zero or negative length are skipped.
                            if(audio.endTime - audio.startTime > 0 ) {
                                POStick poStick = new POStick();
                                // Recognized text loses its "。" and "." characters, and missing
                                // text becomes empty.
                                poStick.content = audio.convertText == null ? "" : audio.convertText.replace("。","").replace(".","");
                                // The long difference goes through String and parseInt, so a value
                                // beyond the int range throws and reaches the error callback.
                                poStick.startTime = Integer.parseInt(String.valueOf(audio.startTime-mediaPart.mStartTime))+start_stime;
                                poStick.duration = Integer.parseInt(String.valueOf(audio.endTime-audio.startTime));
                                // 4: 字幕
                                poStick.type = 4;
                                // The subtitle picture lives beside the audio file, with .png in
                                // place of .pcm.
                                poStick.icon_url = audio.filepath.replace(".pcm",".png");
                                results.add(poStick);
                                tag = true;
                            }
                        }
                        // A part with no usable segment still gets one empty subtitle that covers
                        // the whole part.
                        if(!tag){
                            POStick poStick = new POStick();
                            poStick.content = "";
                            poStick.startTime = start_stime;
                            poStick.duration = mediaPart.duration;
                            poStick.type = 4;
                            poStick.icon_url = mediaPart.audioPath.replace(".pcm",".png");
                            results.add(poStick);
                        }
                        start_stime+=mediaPart.duration;
                    }
                }
                return results;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<POStick>>() {
                    @Override
                    public void call(List<POStick> poSticks) {
                        // On the main thread, one hidden TextView is created per POStick, styled
                        // from the stored font and style, and added to the subtitle layout. All
                        // pictures are then built.
                        subTileList.addAll(poSticks);
                        for (POStick poStick : subTileList) {
                            TextView subtileTextView = new TextView(mContext);
                            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; an empty subtitle gets a
                            // fixed width of 200 px instead.
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
                            subtileTextView.setGravity(Gravity.CENTER);
                            subtileTextView.setLayoutParams(layoutParams);
                            subtileTextView.setText(poStick.content);
                            if(TextUtils.isEmpty(poStick.content)){
                                layoutParams.width = 200;
                            }
                            subtileTextView.setTag(poStick);
                            // Starts hidden; the show methods reveal it when the play time enters
                            // its window.
                            subtileTextView.setVisibility(View.GONE);
                            subtileTextView.setTextSize(20);
                            // Style ids 0 to 3 override this colour below; any other id keeps
                            // colorPrimaryV2.
                            subtileTextView.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryV2));
                            if (!TextUtils.isEmpty(PreferenceUtils.getString("subtile_font", ""))) {
                                Typeface tf = Typeface.createFromFile(PreferenceUtils.getString("subtile_font", ""));
                                subtileTextView.setTypeface(tf);
                            }
                            int styleId = PreferenceUtils.getInt("subtile_style", 0);

                            switch (styleId){
                                case 0:
                                    subtileTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                                    break;
                                case 1:
                                    subtileTextView.setTextColor(mContext.getResources().getColor(R.color.yellow));
                                    break;
                                case 2:
                                    subtileTextView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                                    break;
                                case 3:
                                    subtileTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                                    break;
                            }

                            subtileTextView.setOnClickListener(subtileClickListener);
                            subtileTextView.requestLayout();
                            subtileEditorGroupArrayList.add(subtileTextView);

                            mSubtilePreviewLayout.addView(subtileTextView);
                        }
                        changeSubtileTextFilterStyle();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        CommonHelper.display(MediaPreviewActivity.this.mContext,
                                "加载字幕出错.");
                    }
                });
    }

    /**
     * Shows the spinner and, on an io thread, builds the picture file for each subtitle that has
     * text, skipping empty ones. The first failure stops the loop and is reported on the main
     * thread; on success the spinner is simply hidden.
     */
    private void changeSubtileTextFilterStyle() {
        showLoading();
        Observable.just(subtileEditorGroupArrayList).map(new Func1<ArrayList<TextView>, Boolean>() {
            @Override
            public Boolean call(ArrayList<TextView> textViews) {
                boolean isSuccess = true;
                for(TextView textView : textViews) {
                    POStick poStick = (POStick)textView.getTag();
                    if(TextUtils.isEmpty(poStick.content))
                        continue;
                    isSuccess = ThemeHelper.buildSubtileTextViewPicture(textView,poStick.icon_url);
                    if(!isSuccess)
                        break;
                }
                return isSuccess;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        hideLoading();
                        if(!isSuccess)
                            CommonHelper.display(mContext, "更新字幕文件出错.");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        CommonHelper.display(mContext, "更新字幕出错.");
                    }
                });
    }

    /**
     * Rebuilds the picture of one subtitle. The POStick comes back null when the build failed,
     * which triggers the error message.
     */
    private void updateSubtileTextPicture(POStick poStick, final TextView textView) {
        showLoading();
        Observable.just(poStick).map(new Func1<POStick, POStick>() {
            @Override
            public POStick call(POStick poStick) {
                boolean isSuccess = ThemeHelper.buildSubtileTextViewPicture(textView,poStick.icon_url);
                if(!isSuccess)
                    poStick = null;
                return poStick;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<POStick>() {
                    @Override
                    public void call(POStick poStick) {
                        hideLoading();
                        if(poStick==null)
                            CommonHelper.display(mContext, "更新字幕文件出错.");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        CommonHelper.display(mContext, "更新字幕出错.");
                    }
                });
    }

    private void applySoundTouch(POThemeSingle theme) {
        mThemeSufaceView.setSoundTounch(theme);
    }

    /**
     * Swaps the surface for the video view and renders a fresh preview from the new encode, unless
     * a rendered preview is already marked as playing.
     */
    private void onEncodingEnd() {
        mStartEncoding = false;
        if(!mPrepareVideo) {
            mThemeSufaceView.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            removeWaterMarkerProcessAndPreviewPlay();
        }
    }

    private void showLoading() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
    }

    private boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * Lays out the overlays at currentTime during playback. A sticker shows while startTime <=
     * currentTime <= startTime + duration, both ends included, with its controls hidden unless it
     * is an audio sticker. A video sticker reloads its player, and an audio sticker starts its
     * mp3, only on the change from hidden to shown; leaving the window releases the player or
     * stops that mp3.
     */
    private void showVideoEditMask(int currentTime,boolean loop) {
        for (MaskEditorGroup maskEditorGroup : maskEditorGroupArrayList) {
            POStick tag = (POStick) maskEditorGroup.getTag();
            if (tag != null) {
                // 1: 图片贴纸, 2: 视频贴纸, 3: 音频特效
                if (tag.type == 1) {
                    if (tag.startTime <= currentTime && (tag.startTime + tag.duration) >= currentTime) {
                        if (maskEditorGroup.getVisibility() != View.VISIBLE) {
                            maskEditorGroup.setVisibility(View.VISIBLE);
                        }
                        maskEditorGroup.setControlsVisible(false);
                    } else {
                        maskEditorGroup.setVisibility(View.GONE);
                    }
                } else if (tag.type == 2) {
                    View v = maskEditorGroup.getChildView();
                    ThemeTextureView themeTextureView = (ThemeTextureView)v;
                    if (tag.startTime <= currentTime && (tag.startTime + tag.duration) >= currentTime) {
                        if (maskEditorGroup.getVisibility()!=View.VISIBLE) {
                            maskEditorGroup.setVisibility(View.VISIBLE);
                            themeTextureView.setIsloop(loop);
                            themeTextureView.reloadFilterPlayer();
                        }
                        maskEditorGroup.setControlsVisible(false);
                    } else {
                        themeTextureView.releaseFilterPlayer();
                        maskEditorGroup.setVisibility(View.GONE);
                    }
                }else if (tag.type == 3) {
                    View v = maskEditorGroup.getChildView();
                    ThemeTextureView themeTextureView = (ThemeTextureView)v;
                    if (tag.startTime <= currentTime && (tag.startTime + tag.duration) >= currentTime) {
                        if (maskEditorGroup.getVisibility()!=View.VISIBLE) {
                            maskEditorGroup.setVisibility(View.VISIBLE);
                            themeTextureView.setVisibility(View.GONE);
                            playRecorderAudio(tag.folder_path+"/sticker.mp3",false);
                        }
                        maskEditorGroup.setControlsVisible(true);
                    } else {
                        themeTextureView.releaseFilterPlayer();
                        stopPlayAudio(tag.folder_path+"/sticker.mp3");
                        themeTextureView.setVisibility(View.GONE);
                        maskEditorGroup.setVisibility(View.GONE);
                    }
                }

            }
        }
        // Only the first subtitle whose window holds currentTime is shown, and later overlapping
        // subtitles stay hidden. The window is shifted 200 ms early, so a subtitle with start 1000
        // and duration 2000 shows from 800 to 2800.
        boolean flag=false;
        for (TextView subtileEditorGroup : subtileEditorGroupArrayList) {
            POStick tag = (POStick)subtileEditorGroup.getTag();
            if(!flag && tag.startTime-200<=currentTime && (tag.startTime+tag.duration-200)>=currentTime){
                subtileEditorGroup.setVisibility(View.VISIBLE);
                flag=true;
            }else{
                subtileEditorGroup.setVisibility(View.GONE);
            }
        }
        // The container is hidden when no subtitle is due.
        if(flag) {
            mSubtilePreviewLayout.setVisibility(View.VISIBLE);
        }else{
            mSubtilePreviewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True when the window of any audio sticker, both ends included, holds mCurrentPlayTime; the
     * loop stops at the first match.
     */
    private boolean hasAudioEditMask(){
        boolean flag = false;
        for (MaskEditorGroup maskEditorGroup : maskEditorGroupArrayList) {
            POStick tag = (POStick) maskEditorGroup.getTag();
            if(tag!=null && tag.type == 3){
                if (tag.startTime <= mCurrentPlayTime && (tag.startTime + tag.duration) >= mCurrentPlayTime) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Editing variant of showVideoEditMask, used when paused or toggled. Stickers in range show
     * their controls, video stickers that become visible take the loop flag, and an audio sticker
     * that becomes visible plays its mp3 only when flag is true. Subtitle windows use the same 200
     * ms shift.
     */
    private void showVideoPreviewEditMask(int currentTime,boolean loop,boolean flag) {
        for (MaskEditorGroup maskEditorGroup : maskEditorGroupArrayList) {
            View v = maskEditorGroup.getChildView();
            POStick tag = (POStick) maskEditorGroup.getTag();

            if (tag != null) {
                if (tag.type == 1) {
                    if (tag.startTime <= currentTime && (tag.startTime + tag.duration) >= currentTime) {
                        if (maskEditorGroup.getVisibility() != View.VISIBLE) {
                            maskEditorGroup.setVisibility(View.VISIBLE);
                        }
                        maskEditorGroup.setControlsVisible(true);
                    } else {
                        maskEditorGroup.setVisibility(View.GONE);
                    }
                } else if (tag.type == 2) {
                    ThemeTextureView themeTextureView = (ThemeTextureView) v;
                    if (tag.startTime <= currentTime && (tag.startTime + tag.duration) >= currentTime) {
                        if (maskEditorGroup.getVisibility() != View.VISIBLE) {
                            maskEditorGroup.setVisibility(View.VISIBLE);
                            themeTextureView.setIsloop(loop);
                            themeTextureView.reloadFilterPlayer();
                        }
                        maskEditorGroup.setControlsVisible(true);
                    } else {
                        themeTextureView.releaseFilterPlayer();
                        maskEditorGroup.setVisibility(View.GONE);
                    }
                }else if (tag.type == 3) {
                    ThemeTextureView themeTextureView = (ThemeTextureView) v;
                    if (tag.startTime <= currentTime && (tag.startTime + tag.duration) >= currentTime) {
                        if (maskEditorGroup.getVisibility() != View.VISIBLE) {
                            maskEditorGroup.setVisibility(View.VISIBLE);
                            themeTextureView.setVisibility(View.GONE);
                            if(flag) {
                                playRecorderAudio(tag.folder_path + "/sticker.mp3",false);
                            }
                        }
                        maskEditorGroup.setControlsVisible(true);
                    } else {
                        themeTextureView.releaseFilterPlayer();
                        stopPlayAudio(tag.folder_path+"/sticker.mp3");
                        themeTextureView.setVisibility(View.GONE);
                        maskEditorGroup.setVisibility(View.GONE);
                    }
                }
            }
        }
        boolean flag2=false;
        for (TextView subtileEditorGroup : subtileEditorGroupArrayList) {
            POStick tag = (POStick)subtileEditorGroup.getTag();
            if(!flag2 && tag.startTime-200<=currentTime && (tag.startTime-200+tag.duration)>=currentTime){
                flag2=true;
                subtileEditorGroup.setVisibility(View.VISIBLE);
            }else{
                subtileEditorGroup.setVisibility(View.GONE);
            }
        }
        if(flag2) {
            mSubtilePreviewLayout.setVisibility(View.VISIBLE);
        }else{
            mSubtilePreviewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates mask_lay, sets the sticker's start to mCurrentPlayTime and its content size, and
     * fills it by type from the sticker folder. Type 1 shows sticker.png, type 2 plays sticker.mkv
     * in a loop, and type 3 plays sticker.mp3 at once with the sticker's name as its label. Any
     * other type gets no content view.
     */
    private MaskEditorGroup addMaskStick(POStick poStick) {
        MaskEditorGroup maskEditorGroup = (MaskEditorGroup) LinearLayout.inflate(this, R.layout.mask_lay, null);
        poStick.startTime = mCurrentPlayTime;
        maskEditorGroup.setOnControllListener(maskControlerListener);
        maskEditorGroup.setTag(poStick);
        maskEditorGroup.setContentSize(poStick.width, poStick.height);
        if (poStick.type == 1) {
            maskEditorGroup.setIsHasSound(poStick.isHasSound);
            SimpleDraweeView v = new SimpleDraweeView(this);
            maskEditorGroup.setContentView(v);
            v.setImageURI(Uri.parse("file:///"+poStick.folder_path+"/sticker.png"));
        } else if (poStick.type == 2) {
            maskEditorGroup.setIsHasSound(poStick.isHasSound);
            final ThemeTextureView themeTextureView = new ThemeTextureView(this);
            themeTextureView.setPath(poStick.folder_path + "/sticker.mkv");
            themeTextureView.setIsloop(true);
            themeTextureView.reloadFilterPlayer();
            maskEditorGroup.setContentView(themeTextureView);
        }else if (poStick.type == 3) {
            maskEditorGroup.setIsHasSound(false);
            final ThemeTextureView themeTextureView = new ThemeTextureView(this);
            themeTextureView.setPath(poStick.folder_path + "/sticker.mp3");
            // With playAgain set to true, the mp3 restarts when it is already the file loaded in
            // AmrPlayer.
            playRecorderAudio(poStick.folder_path + "/sticker.mp3",true);
            maskEditorGroup.setAudioName(poStick.name);
            maskEditorGroup.setContentView(themeTextureView);
        }

        return maskEditorGroup;
    }

    /**
     * Shows the music title. When the title is empty, it shows the no-music text instead and hides
     * the theme volume box.
     */
    private void updateMusicTextView() {
        if (StringUtils.isEmpty(mCurrentMusicTitle)) {
            mVideoPreviewMusic.setText(R.string.record_preview_music_nothing);
            mThemeVolumn.setVisibility(View.GONE);
        } else {
            mVideoPreviewMusic.setText(mCurrentMusicTitle);
            mThemeVolumn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes each subtitle's drawing cache to its picture path as PNG at quality 100. A failure
     * for one view is ignored, and the loop moves on.
     */
    private void saveSubtitleAsImages(){
        for(TextView textView:subtileEditorGroupArrayList) {
            Bitmap bitmap = textView.getDrawingCache();
            try {
                POStick poStick = (POStick)textView.getTag();
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(poStick.icon_url));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
            }catch (Exception ex){}
        }
    }

    /**
     * Uses the platform check on Gingerbread and later. On older devices, storage counts as
     * removable only when its state is "removed".
     */
    public static boolean isExternalStorageRemovable() {
        if (DeviceUtils.hasGingerbread())
            return Environment.isExternalStorageRemovable();
        return "removed".equals(Environment.getExternalStorageState());
    }

    /**
     * The native value becomes the handler message code, and key is ignored. Nothing is posted
     * once the activity is finishing.
     */
    @Override
    public void ndkNotify(int key, int value) {
        if (!isFinishing()) {
            mHandler.sendEmptyMessage(value);
        }
    }

    /**
     * Shows a non-cancelable dialog and runs prepareVideoEventData on an io thread. On true it
     * posts CompletedVideoRecorderEvent, which this activity also receives, and finishes. A false
     * result or an exception shows an error toast.
     */
    private void videoUploadProcess() {
        showUploadLoading("上传视频文件",false);
        Observable.just(mMediaObject).map(new Func1<MediaObject, Boolean>() {
            @Override
            public Boolean call(MediaObject mediaObject) {
                return prepareVideoEventData(mediaObject);
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean isSuccess) {
                    hideUploadLoading();
                    if(!isSuccess) {
                        CommonHelper.display(mContext,
                                "发布视频出错.");
                    } else {
                        EventBus.getDefault().post(new CompletedVideoRecorderEvent());
                        finish();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    hideUploadLoading();
                    CommonHelper.display(mContext, "发布视频出错.");
                }
            });
    }

    /**
     * Renders the preview file. On an io thread it runs removeLogoCommand from mVideoPath, or from
     * mVideoTempPath when mVideoPath does not exist, into mVideoPathDefault, returning that path
     * on success and an empty string otherwise. On the main thread, a failure shows an error and
     * finishes the activity unless cancellation was allowed; a success plays the file unless the
     * user cancelled a cancellable dialog.
     */
    private void removeWaterMarkerProcessAndPreviewPlay(){

        // Reuses a progress dialog left open by START instead of stacking a second one.
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("正在加载视频...");
        } else {
            showProgress("", "正在加载视频...", false);
        }

        Observable.just(maskEditorGroupArrayList).map(new Func1<ArrayList<MaskEditorGroup>, String>() {
            @Override
            public String call(ArrayList<MaskEditorGroup> maskEditorGroups) {
                try {
                    String inputPath = !( new File(mVideoPath)).exists() ? mVideoTempPath : mVideoPath;
                    String command = removeLogoCommand(inputPath, mVideoPathDefault, mDuration);
                    if (FFMpegUtils.runFFmpegCommand(command)) {
                        return mVideoPathDefault;
                    }
                }catch (Exception ex){ex.printStackTrace();}
                return "";
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        hideProgress();
                        if (TextUtils.isEmpty(s)) {
                            CommonHelper.display(MediaPreviewActivity.this, "合成视频出错.");
                            if(!mPrepareVideoCancelAble)
                                finish();
                        } else {
                            if(mPrepareVideoCancelAble && mPrepareVideoCanceled){
                                CommonHelper.display(MediaPreviewActivity.this, "合成视频已经取消.");
                            }else {
                                tailLogoLayout.setVisibility(View.GONE);
                                mVideoPathDefault = s;
                                mVideoView.setVideoPath(mVideoPathDefault);
                                mVideoView.start();
                                mPlayStatus.setImageResource(R.drawable.subtitle_pause_2_selector);
                                mPlayStatus.setContentDescription(getString(R.string.video_pause));
                                // Marks the rendered preview as playing, so onResume and
                                // onEncodingEnd leave it alone.
                                mPrepareVideo = true;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgress();
                        CommonHelper.display(MediaPreviewActivity.this, "合成视频出错.");
                        if(!mPrepareVideoCancelAble)
                            finish();
                    }
                });
    }

    /**
     * Builds the final video on an io thread in stages. Missing subtitle pictures are built first.
     * Audio stickers, if any, are mixed into _default2, and subtitle pictures, if any exist, are
     * overlaid into _default3. A 480x480 thumbnail is then written to mCoverPath, and each stage
     * runs only if the earlier ones succeeded.
     */
    private void generateMp4Process(){
        showUploadLoading("合成视频",false);

        Observable.just(maskEditorGroupArrayList).map(new Func1<ArrayList<MaskEditorGroup>, Boolean>() {
            @Override
            public Boolean call(ArrayList<MaskEditorGroup> maskEditorGroups) {
                boolean isSuccess = false;
                try {
                    for (TextView textView : subtileEditorGroupArrayList) {
                        POStick tag = (POStick) textView.getTag();
                        if(TextUtils.isEmpty(tag.content))
                            continue;
                        if(!(new File(tag.icon_url)).exists())
                            ThemeHelper.buildSubtileTextViewPicture(textView,tag.icon_url);
                    }
                    String finalPath = mVideoPathDefault;
                    isSuccess = true;
                    // finalPath moves to the stage just written, so the next stage reads that
                    // file.
                    if(hasAddAudioFilter(maskEditorGroups)) {
                        isSuccess = FFMpegUtils.runFFmpegCommand(getAddAudioFilterMergerCommand(maskEditorGroups, mVideoPathDefault, mVideoPathDefault2));
                        finalPath = mVideoPathDefault2;
                    }
                    if (isSuccess && hasSubtileAudioFilter(subtileEditorGroupArrayList)) {
                        String subTitleCmd = getConvertCommand(maskEditorGroups, finalPath, mVideoPathDefault3);
                        // When no picture file exists the command is empty, nothing runs and the
                        // earlier success is kept; finalPath still moves to _default3.
                        if(subTitleCmd.length()>0)
                            isSuccess = FFMpegUtils.runFFmpegCommand(subTitleCmd);
                        finalPath = mVideoPathDefault3;
                    }
                    if(isSuccess)
                        FFMpegUtils.captureThumbnails(finalPath,mCoverPath,"480x480");
                }catch (Exception ex){ex.printStackTrace();}
                return isSuccess;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        hideUploadLoading();
                        if(!isSuccess) {
                            CommonHelper.display(MediaPreviewActivity.this, "合成视频出错.");
                        }else{
                            Intent intent = new Intent(mContext,VideoCoverActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("extra_media_object", mMediaObject);

                            mBundle.putString("cover_path",mCoverPath);
                            // Passes on the most processed file that exists: _default3, then
                            // _default2, then _default, then mVideoPath.
                            if(!TextUtils.isEmpty(mVideoPathDefault3) && (new File(mVideoPathDefault3)).exists())
                                mBundle.putString("video_path",mVideoPathDefault3);
                            else if(!TextUtils.isEmpty(mVideoPathDefault2) && (new File(mVideoPathDefault2)).exists())
                                mBundle.putString("video_path",mVideoPathDefault2);
                            else if((new File(mVideoPathDefault)).exists())
                                mBundle.putString("video_path",mVideoPathDefault);
                            else
                                mBundle.putString("video_path",mVideoPath);

                            intent.putExtras(mBundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideUploadLoading();
                        CommonHelper.display(MediaPreviewActivity.this, "发布视频出错.");
                    }
                });
    }

    /**
     * Builds one ffmpeg command. When the watermark picture exists, it is overlaid at the top
     * right (x = main_w - overlay_w, y = 15) for the whole clip, and the original audio is mapped.
     * The output is H.264 at 30 fps and 1500k with the audio copied, as a faststart mp4 trimmed
     * with -t to 3.9 s less than the clip.
     */
    private String removeLogoCommand(String inputFile, String outputFile, int duration){
        StringBuffer cmd = new StringBuffer("ffmpeg");
        cmd.append(FFMpegUtils.getLogCommand());
        cmd.append(" -i ");
        cmd.append(inputFile);

        if((new File(mWaterMarkerBitmapPath)).exists()){
            cmd.append(" -i ");
            cmd.append(mWaterMarkerBitmapPath);
            cmd.append(" -filter_complex \"[0:v]");
            cmd.append("[1]");
            cmd.append("overlay=(main_w-overlay_w):15");
            cmd.append(":enable='between(t,0.0,");
            // Seconds with one decimal: 12345 ms gives "12.3".
            cmd.append((duration/1000)+"."+(duration%1000)/100);
            cmd.append(")'");
            cmd.append("[logo1]");
            cmd.append("\" -map [logo1]");
            cmd.append(" -map 0:a");
        }
        cmd.append(" -vcodec h264 -acodec copy -absf aac_adtstoasc -f mp4 -movflags faststart  -r 30 -b:v 1500k");
        cmd.append(" -t ");
        // 12345 ms gives -t 8.445 seconds.
        cmd.append(((duration-3900)*1.0f)/1000f);
        cmd.append(" ");
        cmd.append(outputFile);
        return cmd.toString();
    }

    /**
     * Builds the subtitle burn-in command. Each subtitle whose picture file exists adds an input
     * and an overlay centred horizontally 20 px above the bottom, enabled between its start and
     * end in seconds. The overlays are chained as
     * [0:v][1]overlay...[over1];[over1][2]overlay...[over2], and the last label is mapped together
     * with the original audio. Returns an empty string when no picture exists.
     */
    private String getConvertCommand(ArrayList<MaskEditorGroup> maskEditorGroups, String inputFile, String outputFile){
        StringBuffer command = new StringBuffer("ffmpeg");
        command.append(FFMpegUtils.getLogCommand());
        command.append(" -i ");
        command.append(inputFile);

        int count=1;
        StringBuilder importFiles = new StringBuilder();
        StringBuilder overlayFiles = new StringBuilder();
        StringBuilder mapOverlays = new StringBuilder();
        String strPrev = "";
        for (TextView subtileTextView : subtileEditorGroupArrayList) {
            POStick tag = (POStick)subtileTextView.getTag();
            if(tag==null && TextUtils.isEmpty(subtileTextView.getText()))
                continue;
            // count rises only for existing pictures, so the overlay input numbers match the order
            // of the -i options, with input 0 being the video.
            if((new File(tag.icon_url)).exists()) {
                importFiles.append(" -i ");
                importFiles.append(tag.icon_url);

                overlayFiles.append(strPrev);
                overlayFiles.append("[");
                overlayFiles.append(count);
                overlayFiles.append("]");
                overlayFiles.append("overlay=(main_w-overlay_w)/2:main_h-overlay_h-20");
                overlayFiles.append(":enable='between(t,");
                // Times are written as s.d: a start of 1500 and a duration of 2000 give 1.5 and
                // 3.5, and a start of 1050 gives 1.0 because tenths are truncated.
                overlayFiles.append((tag.startTime/1000)+"."+tag.startTime%1000/100);
                overlayFiles.append(",");
                overlayFiles.append((tag.startTime+tag.duration)/1000+"."+(tag.startTime+tag.duration)%1000/100);
                overlayFiles.append(")'");
                overlayFiles.append("[over");
                overlayFiles.append(count);
                overlayFiles.append("];");

                strPrev = "[over"+String.valueOf(count)+"]";

                mapOverlays.append("[over");
                mapOverlays.append(count);
                mapOverlays.append("]");
                count++;
            }
        }

        command.append(importFiles);

        String output = "";
        if(overlayFiles.length()>0) {
            command.append(" -filter_complex \"[0:v]");
            // Drops the trailing ";" left by the last overlay entry.
            command.append(overlayFiles.subSequence(0, overlayFiles.length() - 1));
            command.append("\" -map "+strPrev);
            command.append(" -map 0:a -vcodec h264 -acodec copy -absf aac_adtstoasc -f mp4 -movflags faststart  -r 30 -b:v 1500k ");
            command.append(outputFile);
            output = command.toString();
        }

        return output;
    }

    /**
     * True when the tag of any group is a type 3 audio sticker.
     */
    private boolean hasAddAudioFilter(List<MaskEditorGroup> maskEditorGroups){
        boolean isSuccess = false;
        for(MaskEditorGroup maskEditorGroup : maskEditorGroups) {
            POStick tag = (POStick) maskEditorGroup.getTag();
            if(maskEditorGroup!=null && tag!=null &&tag.type == 3)
                isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * True when the picture file of any subtitle exists, which matches the entries
     * getConvertCommand would add.
     */
    private boolean hasSubtileAudioFilter(List<TextView> textViews){
        boolean isSuccess = false;
        for(TextView textView : textViews) {
            POStick tag = (POStick) textView.getTag();
            if(tag==null && TextUtils.isEmpty(textView.getText()))
                continue;
            if((new File(tag.icon_url)).exists())
                isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Builds the audio mix command. Each audio sticker's mp3 becomes an input, delayed on both
     * channels by its start time in ms, with 0 replaced by 300. All are mixed with the original
     * audio [0:1] by amix with duration=first, so the mix lasts as long as the original track, and
     * the video is copied. Example with stickers at 0 and 2500:
     * [1:0]adelay=300|300[dua1];[2:0]adelay=2500|2500[dua2];[0:1][dua1][dua2]amix=inputs=3:duration=first[out].
     */
    private String getAddAudioFilterMergerCommand(List<MaskEditorGroup> maskEditorGroups, String inputFile,String outPutFile){
        StringBuffer command = new StringBuffer("ffmpeg");
        command.append(FFMpegUtils.getLogCommand());
        command.append(" -i ");
        command.append(inputFile);

        int count=1;
        StringBuilder importFiles = new StringBuilder();
        StringBuilder mapOverlays = new StringBuilder();
        StringBuilder outputLabel = new StringBuilder();
        outputLabel.append("[0:1]");

        for(MaskEditorGroup maskEditorGroup:maskEditorGroups) {
            POStick tag = (POStick) maskEditorGroup.getTag();
            if (maskEditorGroup != null && tag!=null && tag.type == 3) {
                importFiles.append(" -i ");
                importFiles.append(tag.folder_path);
                importFiles.append("/sticker.mp3");

                mapOverlays.append("["+String.valueOf(count)+":0]");
                mapOverlays.append("adelay=");
                mapOverlays.append(String.valueOf(tag.startTime==0?300:tag.startTime));
                mapOverlays.append("|");
                mapOverlays.append(String.valueOf(tag.startTime==0?300:tag.startTime));
                mapOverlays.append("[dua" + String.valueOf(count) + "];");

                outputLabel.append("[dua"+String.valueOf(count)+"]");

                count++;
            }
        }

        if(importFiles.length()>0)
            command.append(importFiles.toString());


        if(mapOverlays.length()>0) {
            if(count>1) {
                command.append(" -filter_complex ");
                command.append(mapOverlays);
                command.append(outputLabel);
                // count ends at one more than the number of stickers, which equals the amix input
                // count with the original track included.
                command.append("amix=inputs=" + String.valueOf(count));
                command.append(":duration=first[out]");
            }
        }

        command.append(" -vcodec copy -strict -2 -map 0:v -map [out] ");
        command.append(" -absf aac_adtstoasc -f mp4 -movflags faststart -r 30 -b:v 1500k ");
        command.append(outPutFile);

        return command.toString();
    }

    /**
     * Copies everything after the first 44 bytes, the WAV header, to pcmFile; a file of 44 bytes
     * or fewer gives false. Example: a 1044-byte file yields 1000 bytes of PCM.
     */
    private boolean convertWavToPcm(String wavFile, String pcmFile) {
        boolean isSuccess = true;
        FileOutputStream fos = null;
        try {
            byte[] bytes = readAudioFile(wavFile);
            if (bytes.length <= 44) {
                isSuccess = false;
                return isSuccess;
            }
            // 去掉44字节的WAV文件头
            byte[] buffer = new byte[bytes.length - 44];
            fos = new FileOutputStream(pcmFile);
            int j = 0;
            for (int i = 44; i < bytes.length; i++) {
                buffer[j] = bytes[i];
                j++;
            }
            fos.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * Shows the shared dialog with the publishing text; a dialog that is already built is shown as
     * it is.
     */
    public void showUploadLoading(){
        if(loadingDialog==null) {
            String strSavingTitle = getString(R.string.progress_publishing_dialog);
            loadingDialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .content(strSavingTitle)
                    .progress(true, 0)
                    .build();
        }
        loadingDialog.show();
    }

    /**
     * The message and the cancelable flag apply only when a new dialog is built; an existing one
     * keeps its old text. The cancelled flag is cleared on every show.
     */
    public void showUploadLoading(String msg,boolean cancelAble){
        if(loadingDialog==null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .content(msg)
                    .cancelable(cancelAble)
                    .cancelListener(cancelListener)
                    .progress(true, 0)
                    .build();
        }
        mPrepareVideoCanceled = false;
        loadingDialog.show();
    }

    /**
     * Dropping the reference makes the next show build a dialog with its own message.
     */
    public void hideUploadLoading(){
        if(loadingDialog!=null) {
            loadingDialog.dismiss();
            loadingDialog=null;
        }
    }

    // 准备发布视频事件
    private Boolean prepareVideoEventData(MediaObject mediaObject) {
        // Creates the story from the most processed file that exists. An upload that has already
        // finished is broadcast as complete and gives false. Otherwise every local resource is
        // checked before any request is queued; then a story request is made, each resource is
        // queued under it, and its request id and size are recorded. A story with no resources is
        // broadcast as complete and gives true.
        if (!TextUtils.isEmpty(mVideoPathDefault3) && (new File(mVideoPathDefault3)).exists())
            mStoryId = StoryMovieController.createVideoEvent(mVideoPathDefault3, mCoverPath, mediaObject.getDuration());
        else if (!TextUtils.isEmpty(mVideoPathDefault2) && (new File(mVideoPathDefault2)).exists())
            mStoryId = StoryMovieController.createVideoEvent(mVideoPathDefault2, mCoverPath, mediaObject.getDuration());
        else if ((new File(mVideoPathDefault)).exists())
            mStoryId = StoryMovieController.createVideoEvent(mVideoPathDefault, mCoverPath, mediaObject.getDuration());
        else
            mStoryId = StoryMovieController.createVideoEvent(mVideoPath, mCoverPath, mediaObject.getDuration());
        if (ProviderUtils.getInstance().hasCompletedUpload(mStoryId)) {
            EventStory mEventStory = ProviderUtils.getInstance().loadEventStory(mStoryId);
            sendCompletedRequest(mEventStory);
            return false;
        } else {
            // 获取当前故事的发布记录
            List<StoryLocalRes> allLocalResources = ProviderUtils.getInstance().getLocalUploadResByStoryId(mStoryId);
            int maxProgress = allLocalResources.size();
            if (maxProgress != 0) {
                for (StoryLocalRes checkRes : allLocalResources) {
                    String checkUrl = checkRes.getLocalResUrl();
                    if (com.teltenex.app.android.utils.StringUtils.isEmpty(checkUrl) || !new File(checkUrl).exists()
                            || getContextType(new File(checkUrl)).length() == 0) {
                        ProviderUtils.getInstance().removeLocalResByKey(checkRes.getId());
                        return false;
                    }
                }
                long storyUploadId = addStoryRequest(mStoryId, maxProgress);
                for (StoryLocalRes res : allLocalResources) {
                    // The first resource with an empty path, a missing file or an unknown type is
                    // removed and stops the publish; all are checked before anything is queued.
                    if (com.teltenex.app.android.utils.StringUtils.isEmpty(res.getLocalResUrl())) {
                        ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                        return false;
                    }

                    File resFile = new File(res.getLocalResUrl());
                    if (!resFile.exists()) {
                        // 文件不存在，删除资源上传
                        ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                        return false;
                    }

                    String mineType = getContextType(resFile);

                    if (mineType.length() == 0) {
                        ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                        return false;
                    }

                    Uri fileUri = Uri.fromFile(resFile);
                    UploaderManager.Request request = new UploaderManager.Request(fileUri);
                    // Each resource request is titled with the story's upload id and described
                    // with the story id, which ties it to the parent request.
                    request.setTitle(String.valueOf(storyUploadId));
                    request.setLocalStoryId(mStoryId);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
                    request.setAllowedNetworkTypes(1);
                    request.setDescription(String.valueOf(mStoryId));
                    request.setVisibleInDownloadsUi(false);
                    request.setAllowedOverRoaming(true);
                    request.setShowRunningNotification(false);
                    // Each request carries the total resource count as its max progress.
                    request.setMaxProgress(maxProgress);
                    request.setMimeType(mineType);
                    long uploadId = uploadManager.enqueue(request);
                    res.setUploadRequestId(uploadId);
                    // 更新totalSize
                    res.setTotalSize(FileUtil.getFileLen(resFile));
                    ProviderUtils.getInstance().updateLocalResEntity(res);
                }
                // The conversation entry uses the output video path and the MediaObject's
                // thumbnail.
                addConversation(mVideoPath, mStoryId, storyUploadId, mediaObject.getOutputVideoThumbPath());
            } else {
                EventStory mEventStory = ProviderUtils.getInstance().loadEventStory(mStoryId);
                sendCompletedRequest(mEventStory);
            }
        }
        return true;
    }

    /**
     * Thread-based form of the publish flow for a given video and cover. It posts code 10 with the
     * resource count in "totalProgress", code 200 with the story and upload ids on success or when
     * the story is already uploaded, and code 201 when a resource is invalid. Each enqueue is
     * followed by a one-second sleep.
     */
    private void publishStoryProgress(final String videoPath, final String coverPath) {
        showLoading();
        // 启动线程，创建发布数据
        new Thread(new Runnable() {
            @Override
            public void run() {

                mStoryId = StoryMovieController.createVideoEvent(videoPath, coverPath, mMediaObject.getDuration());

                if (ProviderUtils.getInstance().hasCompletedUpload(mStoryId)) {
                    EventStory mEventStory = ProviderUtils.getInstance().loadEventStory(mStoryId);
                    sendCompletedRequest(mEventStory);
                    Bundle bundleStory = new Bundle();
                    bundleStory.putLong("extra_story_id", mStoryId);
                    bundleStory.putLong("extra_story_upload_id", mEventStory.getUploadRequestId());

                    Message msgStory = new Message();
                    msgStory.what = 200;
                    msgStory.setData(bundleStory);
                    mHandler.sendMessage(msgStory);
                } else {
                    // 获取当前故事的发布记录
                    List<StoryLocalRes> allLocalResources = ProviderUtils.getInstance().getLocalUploadResByStoryId(mStoryId);
                    int maxProgress = allLocalResources.size();

                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putInt("totalProgress", maxProgress);
                    message.setData(bundle);
                    // 通知数量
                    message.what = 10;
                    mHandler.sendMessage(message);

                    if (maxProgress != 0) {
                        for (StoryLocalRes checkRes : allLocalResources) {
                            String checkUrl = checkRes.getLocalResUrl();
                            if (com.teltenex.app.android.utils.StringUtils.isEmpty(checkUrl) || !new File(checkUrl).exists()
                                    || getContextType(new File(checkUrl)).length() == 0) {
                                ProviderUtils.getInstance().removeLocalResByKey(checkRes.getId());
                                mHandler.sendEmptyMessage(201);
                                return;
                            }
                        }
                        long storyUploadId = addStoryRequest(mStoryId, maxProgress);
                        for (StoryLocalRes res : allLocalResources) {
                            if (com.teltenex.app.android.utils.StringUtils.isEmpty(res.getLocalResUrl())) {
                                ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                                mHandler.sendEmptyMessage(201);
                                return;
                            }

                            File resFile = new File(res.getLocalResUrl());
                            if (!resFile.exists()) {
                                // 文件不存在，删除资源上传
                                ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                                mHandler.sendEmptyMessage(201);
                                return;
                            }

                            String mineType = getContextType(resFile);

                            if (mineType.length() == 0) {
                                ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                                mHandler.sendEmptyMessage(201);
                                return;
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
                            long uploadId = uploadManager.enqueue(request);
                            res.setUploadRequestId(uploadId);
                            // 更新totalSize
                            res.setTotalSize(FileUtil.getFileLen(resFile));
                            ProviderUtils.getInstance().updateLocalResEntity(res);

                            try {
                                // 每个资源入队后等待1秒
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                            }
                        }
                        addConversation(videoPath, mStoryId, storyUploadId, coverPath);

                        Bundle bundleStory = new Bundle();
                        bundleStory.putLong("extra_story_id", mStoryId);
                        bundleStory.putLong("extra_story_upload_id", storyUploadId);

                        Message msgStory = new Message();
                        msgStory.what = 200;
                        msgStory.setData(bundleStory);
                        mHandler.sendMessage(msgStory);
                    } else {
                        EventStory mEventStory = ProviderUtils.getInstance().loadEventStory(mStoryId);
                        sendCompletedRequest(mEventStory);
                    }
                }
            }
        }).start();

    }

    // 创建发布事件
    private void addConversation(String video, long storyId, long uploadId, String coverPath) {
        // Creates a conversation keyed by the story id and inserts a sent, read video record into
        // it. The record holds the formatted duration, the cover path, the upload id, the user id
        // from the "extra_uid" preference, and the current time as both creation and update time.
        String localKey = String.valueOf(storyId);
        final String conversationId = Storage.createConversation(localKey);

        // 添加发布事件
        SenderConversation senderConversation = new SenderConversation();
        String durationFormat = TimeUtils.formatDurationSmall(mMediaObject.getDuration()).toString();
        senderConversation.setLastMsgContent("发布视频CALL  " + durationFormat);
        // Overwritten below by setPicUrl(coverPath).
        senderConversation.setPicUrl(video);
        senderConversation.setConversationId(conversationId);
        if (localKey == null) {
            localKey = "";
        }
        senderConversation.setLocalKey(localKey);
        senderConversation.setEventId("");
        senderConversation.setStatus(1);
        senderConversation.setIsSend(1);

        senderConversation.setUploadId(String.valueOf(uploadId));
        senderConversation.setType("video");
        senderConversation.setUnReadCount(0);
        senderConversation.setPicUrl(coverPath);

        senderConversation.setReserved(String.valueOf(mMediaObject.getDuration()));

        senderConversation.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0L)));
        senderConversation.setCreateDateTime(System.currentTimeMillis());
        senderConversation.setLastUpdatetime(System.currentTimeMillis());

        SyncHelper.getInstance().insertSenderConversation(senderConversation);

    }

    // 增加发布请求
    private long addStoryRequest(long storyId, int maxProgress) {
        // Creates the parent upload request once per story. When the story has no upload request
        // id yet, it queues one and records zero progress, the file count, the status "uploading"
        // and the summed local size. It mirrors size, progress and id in preferences and saves the
        // story; either way it returns the story's request id.
        EventStory mEventStory = ProviderUtils.getInstance().loadEventStory(storyId);
        if (mEventStory.getUploadRequestId() == null) {
            Uri destination = Uri.parse("content://com.solderen.story.uploads/story/" + storyId);
            UploaderManager.Request request = new UploaderManager.Request(destination);

            request.setMaxProgress(maxProgress);

            request.setTitle(String.valueOf(storyId));
            request.setLocalStoryId(storyId);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");

            request.setAllowedNetworkTypes(1);
            request.setDescription(String.valueOf(storyId));
            request.setVisibleInDownloadsUi(false);
            request.setAllowedOverRoaming(true);

            request.setMimeType("application/com.solderen.upload.file");
            long uploadRequestId = uploadManager.enqueue(request);

            // 获取本地缓存发布总大小
            long totalSize = ProviderUtils.getInstance().getLocalUploadResTotalSizeByStoryId(storyId);

            mEventStory.setUploadProgress(0);
            mEventStory.setUploadRequestId(uploadRequestId);
            mEventStory.setFileCount(maxProgress);
            mEventStory.setUploadCount(0);
            mEventStory.setStatus("uploading");
            mEventStory.setTotalSize(totalSize);
            // The keys end in the story id: story 42 uses "story_total_size42",
            // "story_progress_size42" and "story_upload_id42".
            PreferenceUtils.putLong("story_total_size" + String.valueOf(storyId), totalSize);
            PreferenceUtils.putLong("story_progress_size" + String.valueOf(storyId), 0L);
            PreferenceUtils.putLong("story_upload_id" + String.valueOf(storyId), uploadRequestId);

            ProviderUtils.getInstance().updateEventStory(mEventStory);
        }

        return mEventStory.getUploadRequestId();
    }

    /**
     * Maps a file extension, ignoring case, to an upload type. .png, .jpeg and .jpg give
     * "image/JPEG"; .mp3, .mp4 and .aac give application/octet-stream; anything else gives an
     * empty string, which the publish flows treat as an invalid resource. For example, "A.PNG"
     * gives image/JPEG.
     */
    private String getContextType(File resFile) {
        String mineType = "";
        if (resFile.getName().toLowerCase().endsWith(".png")
                || resFile.getName().toLowerCase().endsWith(".jpeg")
                || resFile.getName().toLowerCase().endsWith(".jpg")) {
            mineType = "image/JPEG";
        } else if (resFile.getName().toLowerCase().endsWith(".mp3")) {
            mineType = "application/octet-stream";
        } else if (resFile.getName().toLowerCase().endsWith(".mp4")) {
            mineType = "application/octet-stream";
        } else if (resFile.getName().toLowerCase().endsWith(".aac")) {
            mineType = "application/octet-stream";
        }
        return mineType;
    }

    // 发送上传完成广播
    private void sendCompletedRequest(final EventStory mEventStory) {
        // Does nothing for a null story. Otherwise it broadcasts the completion to this package
        // from the UI thread, with the story's upload id, the level "story", and mStoryId as read
        // when the runnable runs.
        if (mEventStory != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("android.intent.action.UPLOAD_COMPLETE");
                    intent.setPackage(getPackageName());
                    intent.putExtra("extra_upload_id", mEventStory.getUploadRequestId());
                    intent.putExtra("extra_upload_level", "story");
                    intent.putExtra("extra_upload_story_id", mStoryId);
                    getApplicationContext().sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Does nothing when the video view was never found.
     */
    public void release(){
        if(mVideoView!=null)
            mVideoView.stopPlayback();
    }

    private PLMediaPlayer mMediaPlayer;

    /**
     * Attaches the player listeners and a PliMediaController anchored to the edit layout, with
     * this activity as its seek and play-status callback and instant seeking turned on. Argument
     * and state exceptions are printed, which can leave the view without some of its listeners.
     */
    private void prepare(){
        try {
            mVideoView.setOnPreparedListener(mOnPreparedListener);
            mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            mVideoView.setOnCompletionListener(mOnCompletionListener);
            mVideoView.setOnErrorListener(mOnErrorListener);
            mVideoView.setOnInfoListener(mOnInfoListener);
            mVideoView.setOnSeekCompleteListener(mOnSeekCompleteListener);
            mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);

            mMediaController = new PliMediaController(mContext,
                    false,
                    false);
            mMediaController.setInitView(mMediaControllerAnchorView);
            mMediaController.setMediaControllerSeekBar(this);
            mMediaController.setiMediaControllerStatus(this);
            mMediaController.setInstantSeeking(true);

            mVideoView.setMediaController(mMediaController);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Player callbacks that only log.
     */
    private PLMediaPlayer.OnPreparedListener mOnPreparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer mp) {
            Log.d(TAG, "onPrepared ! ");
        }
    };

    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            Log.d(TAG, "onInfo: " + what + ", " + extra);
            return false;
        }
    };

    /**
     * Shows a toast for the error and finishes the activity for every code; returning true marks
     * the error as handled.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case -2:
                    showToastTips("Invalid URL !");
                    break;
                case -875574520:
                    showToastTips("404 resource not found !");
                    break;
                case -111:
                    showToastTips("Connection refused !");
                    break;
                case -110:
                    showToastTips("Connection timeout !");
                    break;
                case -541478725:
                    showToastTips("Empty playlist !");
                    break;
                case -11:
                    showToastTips("Stream disconnected !");
                    break;
                case -5:
                    showToastTips("Network IO Error !");
                    break;
                default:
                    showToastTips("unknown error !");
                    break;
            }
            finish();
            return true;
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer mp) {
            Log.d(TAG, "Play Completed !");
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
            Log.d(TAG, "onBufferingUpdate: " + percent);
        }
    };

    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer mp) {
            Log.d(TAG, "onSeekComplete !");
        }
    };

    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height) {
            Log.d(TAG, "onVideoSizeChanged: " + width + "," + height);
        }
    };

    /**
     * Cancels the previous toast so that tips replace each other instead of queuing up.
     */
    private void showToastTips(final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(MediaPreviewActivity.this, tips, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    /**
     * When a sticker's audio finishes, puts the voice-call icon back on the right of the audio
     * button and stops AmrPlayer.
     */
    MediaPlayer.OnCompletionListener completionRecorderLister = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer arg0) {
            Drawable leftDrawable = mContext.getResources()
                    .getDrawable(com.teltenex.app.android.R.drawable.voip_voicecall);
            leftDrawable
                    .setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            buttonAudioPlayer.setCompoundDrawables(null, null, leftDrawable, null);
            AmrPlayer.getRecorderInstance().stopPlay();
        }
    };

    /**
     * Controls the shared AmrPlayer. An empty uri stops whatever is playing. For the file already
     * loaded, playAgain true stops it and plays it again, while false just stops it. Any other
     * file starts fresh with the completion listener and the audio button.
     */
    private void playRecorderAudio(String uri,boolean playAgain) {
        if(uri.length()>0) {
            String currentRecorder = AmrPlayer.getRecorderInstance().getFileName();
            if (currentRecorder != null && uri.equals(currentRecorder)) {
                if (playAgain) {
                    boolean isPlaying = AmrPlayer.getRecorderInstance().isPlaying();
                    if (isPlaying) {
                        AmrPlayer.getRecorderInstance().stopPlay();
                    }
                    AmrPlayer.playRecorderAgain();
                } else {
                    AmrPlayer.getRecorderInstance().stopPlay();
                }
            } else {
                AmrPlayer.startRecorderPlay(uri, completionRecorderLister, buttonAudioPlayer);
            }
        }else{
            boolean isPlaying = AmrPlayer.getRecorderInstance().isPlaying();
            if (isPlaying) {
                AmrPlayer.getRecorderInstance().stopPlay();
            }
        }
    }

    /**
     * Stops playback when nothing is loaded or the loaded file is uri; a different loaded file
     * keeps playing.
     */
    private void stopPlayAudio(String uri) {
        String currentRecorder = AmrPlayer.getRecorderInstance().getFileName();
        if (currentRecorder == null || (currentRecorder != null && uri.equals(currentRecorder))) {
            AmrPlayer.getRecorderInstance().stopPlay();
        }
    }

    /**
     * Seek-bar callback: the play time, cast to int, becomes mCurrentPlayTime, and the overlays
     * are laid out for it.
     */
    @Override
    public void setSeekProgress(long position, long playTime) {
        mCurrentPlayTime = (int) playTime;
        showVideoEditMask(mCurrentPlayTime,false);
    }

    /**
     * Play-status callback from the controller. Pausing marks the player stopped, shows the edit
     * controls and stops sticker audio. Playing clears the flag and lets an audio sticker that
     * newly comes into view start its mp3.
     */
    @Override
    public void setPlayStatus(boolean isPlay) {
        if(!isPlay) {
            mStopPlayer = true;
            showVideoPreviewEditMask(mCurrentPlayTime,true,false);
            playRecorderAudio("",false);
        }else {
            mStopPlayer = false;
            showVideoPreviewEditMask(mCurrentPlayTime,true,true);
        }
    }

    /**
     * Package-private holder for input and output file names with pitch and tempo values.
     */
    public final class Parameters {
        String inFileName;
        String outFileName;
        float pitch;
        float tempo;
    }

}
