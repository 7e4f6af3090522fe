/*
 * Lets the user pick or photograph an image, crop it square, recompress it, upload it to an OSS
 * bucket under a key built from the stored user id, and then send the resulting URL through
 * AccountPresenter. Control runs from onClick to setupAvatorIcon, back through onActivityResult
 * for the pick, capture and crop request codes, into corpImage and then uploadAvatarImage. The
 * upload callback hands its outcome to myHandler, which stores remoteFile and shows the avatar or
 * the error. The agreement checkbox enables or disables the submit button, and submit sends
 * remoteFile only once an upload has succeeded. onCompleted handles the JSON reply: status 0 posts
 * an AccountAuthSubmitEvent and finishes.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.event.AccountAuthSubmitEvent;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.service.PutObjectForOSS;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.utils.ToolsUtils;
import com.teltenex.app.android.utils.images.ImageManageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;

import de.greenrobot.event.EventBus;

import java.io.File;

import net.bither.util.NativeUtil;

import org.json.JSONObject;

/**
 * Serves as the click listener for the avatar container and the submit button, and as the
 * UICallBackView handed to AccountPresenter.
 */
public class AccountAuthActivity extends BaseActivity implements View.OnClickListener, UICallBackView {

    /**
     * Built in onCreate with this activity as its view and stopped in onDestroy.
     */
    private AccountPresenter accountPresenter;

    @InjectView(R.id.activity_movies_toolbar)
    Toolbar activityMoviesToolbar;

    @InjectView(R.id.toobar_home_title)
    TextView toobarHomeTitle;


    @InjectView(R.id.iconAvatar)
    ImageView iconAvatar;
    @InjectView(R.id.containerAvatar)
    FrameLayout containerAvatar;

    @InjectView(R.id.btn_submit)
    TextView btnSubmit;

    @InjectView(R.id.btn_check_argeement)
    CheckBox btnCheckArgeement;

    private Context mContext;

    private Activity mActivity;

    private UICallBackView mUiCallBackView;



    /**
     * Content URI of the empty MediaStore row the camera writes into. It is saved in
     * onSaveInstanceState and restored in onCreate so the capture result can still be read if the
     * activity is recreated while the camera is open.
     */
    private Uri mCapturePhotoUri;

    private MaterialDialog loadingDialog;

    /**
     * Public URL of the last successful upload, without the display suffix. It is written only in
     * myHandler, and submit requires it to be non-empty.
     */
    private String remoteFile;

    private String mBucket;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives upload outcomes sent from the OSS callback and runs them on the thread that created
     * the handler (this field is initialised with the activity), so dialogs and views are updated
     * there. what 0 carries "remote_url" and what 1 carries "message".
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    hideLoading();
                    Bundle bundle = msg.getData();
                    // The bare URL is stored for submit, and the "@!80-80" suffix is added only
                    // for display. Because the URL already ends in "?timestamp=<millis>", the
                    // suffix lands after that query, for example
                    // "…/12_auth.jpg?timestamp=<millis>@!80-80".
                    AccountAuthActivity.this.remoteFile = bundle.getString("remote_url");
                    ImageLoader.getInstance().displayImage(AccountAuthActivity.this.remoteFile + "@!80-80",
                            iconAvatar, AccountAuthActivity.this.options);
                    break;
                case 1:
                    hideLoading();
                    String message = msg.getData().getString("message");
                    // Shows the fixed failure text put in the bundle by onFailure; showError also
                    // dismisses the loading dialog.
                    AccountAuthActivity.this.showError(0, message);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public String getPageName() {
        return "Activity_Account_Auth";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the layout is set so a pending capture result can still find its row
        // after recreation.
        if (savedInstanceState != null) {
            mCapturePhotoUri = savedInstanceState.getParcelable("capture_photo_uri");
        }
        setContentView(R.layout.activity_accountauth_layout);
        // Must come after setContentView, because the injector looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);
        mContext = getApplicationContext();
        mActivity = this;
        mUiCallBackView = this;

        if (activityMoviesToolbar != null) {

            setSupportActionBar(activityMoviesToolbar);

            // The action bar title is blanked and the screen title goes into toobarHomeTitle
            // instead; the navigation icon simply finishes the activity.
            getSupportActionBar().setTitle("");

            toobarHomeTitle.setText(mContext.getString(R.string.title_account_auth));

            getSupportActionBar().setHomeButtonEnabled(true);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            activityMoviesToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }

        this.containerAvatar.setOnClickListener(this);
        this.btnSubmit.setOnClickListener(this);

        // Keeps btnSubmit's enabled state equal to the checkbox: checking enables it and
        // unchecking disables it.
        btnCheckArgeement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnSubmit.setEnabled(isChecked);

            }
        });

        // Avatar display options: the large avatar drawable while loading, memory and disk
        // caching, EXIF orientation honoured, and RGB_565 decoding, which uses two bytes per pixel
        // instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_large)

                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        accountPresenter = new AccountPresenter(this);

        // Target bucket for uploadAvatarImage.
        mBucket = "oss-sample-avatar";

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.containerAvatar:
                setupAvatorIcon();
                break;
            case R.id.btn_submit:
                // Submit sends only the uploaded URL. With no successful upload yet, a prompt to
                // choose a photo first is shown and nothing is sent.
                if (!TextUtils.isEmpty(this.remoteFile)) {

                    //提交到服务器进行审核
                    accountPresenter.executeUpdateAuth(this.remoteFile);
                }else{
                    CommonHelper.display(mContext, "请先选择照片.");
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putParcelable("capture_photo_uri", mCapturePhotoUri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        accountPresenter.stop();
    }

    // Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Both the up button and the close menu item finish the activity; any other item goes to
        // the superclass, whose answer is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_close:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The dialog item order must match the switch below: index 0 opens the gallery with request
     * 7998, and index 1 opens the camera with request 8000.
     */
    private void setupAvatorIcon() {
        CharSequence[] items = {getString(R.string.action_story_type_photos), getString(R.string.action_story_type_capture_photo)};
        new MaterialDialog.Builder(this)
                .items(items)
                .theme(Theme.LIGHT)
                .dividerColorRes(R.color.theme_window_background)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(pickIntent, 7998);
                                break;
                            case 1:
                                ContentValues values = new ContentValues();

                                // Inserting an empty row first gives the camera a content URI to
                                // write the full photo into. The URI is kept so onActivityResult
                                // can read the photo, or delete the row when the capture is not
                                // OK.
                                mCapturePhotoUri = mContext.getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturePhotoUri);
                                startActivityForResult(intent, 8000);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Results other than RESULT_OK are ignored apart from deleting an unused capture row, so
     * cancelling any step leaves the current avatar and remoteFile as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK && requestCode == 8000 && mCapturePhotoUri != null) {
            mContext.getContentResolver().delete(mCapturePhotoUri, null, null);
            mCapturePhotoUri = null;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7998:
                    // A gallery result must carry a URI in data; without one an error toast is
                    // shown and no crop starts.
                    if (data.getData() == null) {
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The URI is turned into a file path because corpImage builds a file Uri from
                    // a path; a null path gets the same error toast.
                    String picPickupPath = ToolsUtils.getPicPathFromUri(this, data.getData());
                    if (picPickupPath != null) {
                        String filePath = picPickupPath.toString().replace("file://", "");
                        corpImage(picPickupPath);
                    } else {
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                        return;
                    }

                    break;
                case 8000:
                    // The camera returns its image through mCapturePhotoUri rather than data, so
                    // the URI must still be set here.
                    if (mCapturePhotoUri == null) {
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String picCapturePath = ToolsUtils.getPicPathFromUri(this, mCapturePhotoUri);
                    if (picCapturePath != null) {
                        String filePath = picCapturePath.toString().replace("file://", "");
                        corpImage(picCapturePath);
                    } else {
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                        return;
                    }
                    break;
                case 7995:

                    final Uri cropImageUri = Crop.getOutput(data);
                    uploadAvatarImage(new File(cropImageUri.toString().replace("file://", "")));
                    break;
            }
        }
    }

    /**
     * Crops the image at imageUrl into a new cache file as a square, and the result comes back
     * through onActivityResult with request 7995. An empty path shows the crop-error string
     * instead of starting the crop.
     */
    private void corpImage(String imageUrl) {
        if ((!StringUtils.isEmpty(imageUrl))) {
            Uri inputUri = Uri.fromFile(new File(imageUrl));
            final File outputCropImageFile = Storage.createNewCacheImageFile(imageUrl);
            Uri outputUri = Uri.fromFile(outputCropImageFile);
            Crop.of(inputUri, outputUri).asSquare().start(this, 7995);
        } else {
            CommonHelper.display(mContext, R.string.edit_crop_image);
        }
    }

    /**
     * The loading dialog shown first stays up until myHandler handles success or failure, or
     * showError dismisses it. The image is decoded via ImageManageUtil.getBitmap with 640, 640. If
     * decoding succeeds, a compressed copy is written to a new cache file and the cropped file is
     * deleted; if it fails, the cropped file is uploaded as is. The object key is
     * "<uid>_auth.jpg", with the uid read from preferences and defaulting to 0, so uid 12 always
     * uploads to "12_auth.jpg" and replaces that user's earlier object.
     */
    private void uploadAvatarImage(File fileAvatar) {

        showLoading();

        Bitmap fileBitMap = ImageManageUtil.getBitmap(fileAvatar, 640, 640);

        File outputComporessImageFile = fileAvatar;

        if (fileBitMap != null) {

            outputComporessImageFile = Storage.createNewCacheImageFile(fileAvatar.getName());

            NativeUtil.compressBitmap(fileBitMap, 80, outputComporessImageFile.getPath(), true);

            // Deletion happens only after the compressed copy has been written, so there is always
            // a file to upload.
            fileAvatar.delete();
        }

        PutObjectForOSS putObjectForOSS = new PutObjectForOSS(DouDouApplication.oss, mBucket,
                String.valueOf(PreferenceUtils.getLong("extra_uid", 0L)) + "_auth.jpg", outputComporessImageFile.getPath());

        putObjectForOSS.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Every upload uses the same key, so a timestamp query is added to make each URL
                // unique. This keeps the image loader's cache from reusing the previous avatar.
                String remoteFile = DouDouApplication.objectUrl(request.getObjectKey()) + "?timestamp=" + String.valueOf(System.currentTimeMillis());

                Bundle bundle = new Bundle();
                bundle.putString("remote_url", remoteFile);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                // The SDK callback can run off the UI thread, so the URL is passed to myHandler
                // instead of touching views here.
                AccountAuthActivity.this.myHandler.sendMessage(msg);
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                    Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                    Log.e("HostId", String.valueOf(serviceException.getHostId()));
                    Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                    serviceException.toString();
                }

                // Client and service failures alike end in the same user message, and hence in
                // what 1.
                Bundle bundle = new Bundle();
                bundle.putString("message", "上传图片出错,请重试");
                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                AccountAuthActivity.this.myHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void showLoading() {
        // Built once on first use and reused for later uploads.
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .content(R.string.progress_saving_dialog)
                    .progress(true, 0)
                    .build();
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void showProgress(int type, String message) {

    }

    @Override
    public void hideActionLabel() {

    }

    @Override
    public void showError(long localKey, String error) {
        // Also used by myHandler for upload failures, so it dismisses the loading dialog before
        // displaying the text.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        CommonHelper.display(mContext, error);
    }

    @Override
    public void hideError() {

    }

    /**
     * Status 0 posts AccountAuthSubmitEvent and closes the screen. Any other status shows the
     * reply's "message". A missing key or other exception shows the exception's message, and the
     * screen stays open.
     */
    @Override
    public void onCompleted(JSONObject result) {

        loadingDialog.dismiss();

        try {
            if (result.getInt("status") == 0) {
                EventBus.getDefault().post(new AccountAuthSubmitEvent());

                finish();
            } else {
                CommonHelper.display(this, result.getString("message"));
            }
        } catch (Exception e) {
            CommonHelper.display(this, e.getMessage());
        }
    }

    @Override
    public Context getContext() {
        // Returns the application context of the activity stored in onCreate, not the activity
        // itself.
        return mActivity.getApplicationContext();
    }
}
