/*
 * Lets a newly registered user set an avatar, nickname, sex, province and city. Each choice is
 * sent at once through AccountPresenter, which reports back through the UICallBackView methods.
 * onCompleted copies the returned fields into mAccount, refreshes the views, saves the account to
 * the provider and preferences, and posts EventBus events. The avatar goes from a gallery or
 * camera picker, through a square crop and JPEG compression, to an object-storage upload whose URL
 * is then sent to the presenter. Province and city lists come from a bundled JSON asset read in
 * onCreate.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.ListLocationAdapter;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.entity.ProvinceVO;
import com.teltenex.app.android.entity.ProvinceVoResponse;
import com.teltenex.app.android.event.ChangeAvatarEvent;
import com.teltenex.app.android.event.NewRegisterUserEvent;
import com.teltenex.app.android.event.UpdateAccountEvent;
import com.teltenex.app.android.fragments.OnFragmentAccountListener;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.service.PutObjectForOSS;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.utils.ToolsUtils;
import com.teltenex.app.android.utils.images.ImageManageUtil;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.bither.util.NativeUtil;

import org.json.JSONObject;

/**
 * 注册成功后，用户可以输入用户的头像和昵称和城市等信息.
 */
public class RegisterInputUserInfoActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, UICallBackView {
    /**
     * Request codes used to tell the three activity results apart in onActivityResult. They only
     * need to differ from each other.
     */
    private static final int REQUEST_CROP_IMAGE = 7995;
    private static final int REQUEST_PICK_IMAGE = 7998;
    private static final int REQUEST_CREATE_IMAGE_CAPTURE = 8000;

    private OnFragmentAccountListener mListener;
    private Context mContenxt;
    private Handler myHandler = new Handler();
    private Activity mActivity;
    @InjectView(R.id.et_write_nick) EditText mTextViewNickName;
    @InjectView(R.id.sex) TextView mTextViewSex;
    @InjectView(R.id.city) TextView mTextViewCity;
    @InjectView(R.id.account_province) TextView mViewProvince;
    @InjectView(R.id.activity_movies_toolbar) Toolbar activityMoviesToolbar;
    @InjectView(R.id.iconAvatar) CircularImageView circularImageView;
    @InjectView(R.id.register_done_button) TextView mRegisterDoneButton;

    /**
     * MediaStore row created before the camera is launched. It is kept until the result arrives so
     * the photo can be read, or the row deleted if the user cancels.
     */
    private Uri mCapturePhotoUri;
    /**
     * Bucket name passed to the avatar upload. It is assigned in onCreate before any upload can
     * start.
     */
    private String mBucket;

    /**
     * Filled from the asset by loadProvinceAndCity. mProvincesName is built from it on the first
     * opening of the province picker and keeps the same order, so one index addresses both lists.
     */
    private List<ProvinceVO> mProvinces = new ArrayList<>();
    private List<String> mProvincesName = new ArrayList<>();
    /**
     * An empty string means nothing has been chosen yet. While mSelectedProvince is empty,
     * changeCity shows an empty list.
     */
    private String mSelectedProvince = "";
    private String mSelectCity = "";

    /**
     * The same list object is wrapped by citiesAdapter, so changeCity refills it in place instead
     * of replacing it.
     */
    private List<String> cites = new ArrayList<String>();

    ListLocationAdapter citiesAdapter = new ListLocationAdapter(this, cites);

    /**
     * 处理加载账号信息的消息.
     */
    private Handler mHandler = new Handler() {
        // A message with what == 1 reloads the account from the provider. Other message codes are
        // ignored.
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadAccountInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set only when a successful reply carries nickName, which is what the done button's request
     * produces. The deferred save step in onCompleted then posts NewRegisterUserEvent and closes
     * the screen.
     */
    private boolean canFinished = false;

    /**
     * Despite its name, cityDialog holds the province picker built in changeProvince.
     * loadingDialog is shared by showLoading, hideLoading, showError and onCompleted.
     */
    private MaterialDialog cityDialog;
    private MaterialDialog loadingDialog;

    @Override public String getPageName() {
        return "fragment_register_input_password";
    }

    /**
     * Despite its name, provinceDialog holds the city picker built in changeCity.
     */
    private MaterialDialog provinceDialog;

    private AccountPresenter accountPresenter;
    /**
     * Taken from the "account" intent extra, or read from the provider when the extra is absent.
     * The done button check, the upload key and onCompleted all read it.
     */
    private Account mAccount;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_reg_input_user_info);
        // Injection must run after setContentView, because every view field used below is assigned
        // here.
        ButterKnife.inject(this);
        mActivity = this;
        mContenxt = getApplicationContext();
        // Back navigation on the toolbar simply finishes the activity, without saving anything
        // further.
        if (activityMoviesToolbar != null) {
            setSupportActionBar(activityMoviesToolbar);
            getSupportActionBar().setTitle(mContenxt.getString(R.string.title_account_setting));
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activityMoviesToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    finish();
                }
            });
        }
        // The nickname starts empty. Its text is read only when the done button is pressed, so the
        // TextWatcher methods do nothing.
        mTextViewNickName.setText("");
        mTextViewNickName.addTextChangedListener(this);
        mTextViewNickName.requestFocus();

        mRegisterDoneButton.setOnClickListener(this);
        circularImageView.setOnClickListener(this);
        mTextViewSex.setOnClickListener(this);
        mTextViewCity.setOnClickListener(this);
        mViewProvince.setOnClickListener(this);
        // The presenter receives this activity as its callback view, so each update it runs ends
        // in showError or onCompleted here.
        accountPresenter = new AccountPresenter(this);
        mBucket = "oss-example-avatar";
        mAccount = (Account) getIntent().getSerializableExtra("account");

        // The province data is loaded before any picker can be opened. If parsing fails, the
        // pickers show no items.
        loadProvinceAndCity();
        // With no extra passed in, fall back to the stored account. If that also yields nothing,
        // the screen closes, because uploads and saves need mAccount.
        if (mAccount == null) {
            loadAccountInfo();
        }
        if (mAccount == null) {
            finish();
        }
    }

    /**
     * Opens the "province_and_city" asset, parses it with fastjson into a ProvinceVoResponse, and
     * appends its data list to mProvinces. Parse errors are logged and leave the list as it was.
     */
    private void loadProvinceAndCity() {
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open("province_and_city");
        } catch (IOException e) {
            Log.e("tag" + e.getMessage());
        }
        String json = readTextFile(inputStream);
        try {
            ProvinceVoResponse response = JSON.parseObject(json, ProvinceVoResponse.class);
            mProvinces.addAll(response.getData());
        } catch (Exception ex) {
            Log.e("tag" + ex.getMessage());
        }
    }

    /**
     * Copies the stream into memory in 1024-byte chunks, then closes both streams. An IOException
     * is swallowed, and the bytes read so far are returned as a string in the platform default
     * charset.
     */
    private String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
        }
        return outputStream.toString();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 如果用户取消图片往剪切和往图片gallery中取图片的动作
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_CREATE_IMAGE_CAPTURE && mCapturePhotoUri != null) {
                getContentResolver().delete(mCapturePhotoUri, null, null);
                mCapturePhotoUri = null;
            }
            return;
        }

        switch (requestCode) {
            case REQUEST_CREATE_IMAGE_CAPTURE:
                {
                    // The camera wrote its photo into mCapturePhotoUri. The Uri is resolved to a
                    // file path, and that path is handed to the crop step.
                    if (mCapturePhotoUri != null) {
                        String picPath =
                                ToolsUtils.getPicPathFromUri(this, mCapturePhotoUri);
                        if (picPath != null) {
                            // 如果选择图片正确
                            String strCapturePhotoPath =
                                    picPath.toString().replace("file://", "");
                            corpImage(picPath);
                        }
                        else {
                            Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case REQUEST_CROP_IMAGE: {
                Uri cropImageUri = Crop.getOutput(intent);
                String path = cropImageUri.toString().replace("file://", "");
                uploadAvatarImage(new File(path));
            }
            break;

            // A gallery pick returns a content Uri in the intent data. It is resolved to a file
            // path and cropped exactly like a camera photo.
            case REQUEST_PICK_IMAGE: {
                {
                    // 如果gallery错误
                    if (intent.getData() == null) {
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                    }
                    else {
                        String picPath = ToolsUtils.getPicPathFromUri(this, intent.getData());
                        if (picPath != null) {
                            // 如果选择图片正确
                            String imageCachePath = picPath.toString().replace("file://", "");
                            corpImage(picPath);
                        }
                        else {
                            Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            }
            default:
        }
    }

    /**
     * Builds file Uris for the source image and for a new cache file from Storage, then starts a
     * square crop. The cropped image returns to onActivityResult under REQUEST_CROP_IMAGE. An
     * empty path shows a message instead.
     */
    private void corpImage(String imageUrl) {
        if (!StringUtils.isEmpty(imageUrl)) {
            Uri inputUri = Uri.fromFile(new File(imageUrl));
            File outputCropImageFile = Storage.createNewCacheImageFile(imageUrl);
            Uri outputUri = Uri.fromFile(outputCropImageFile);
            Crop.of(inputUri, outputUri).asSquare().start(this, REQUEST_CROP_IMAGE);
        }
        else {
            CommonHelper.display(mActivity, R.string.edit_crop_image);
        }
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override public void afterTextChanged(Editable editable) {

    }

    /**
     * 处理按钮点击 事件;
     *
     * @param view 点击事件;
     */
    @Override public void onClick(View view) {
        // Dispatches by view id. Every clickable view registered in onCreate shares this single
        // listener.
        switch (view.getId()) {
            case R.id.iconAvatar:
                setupAvatorIcon();
                break;
            case R.id.account_province:
                changeProvince();
                break;
            case R.id.sex:
                changeSex();
                break;
            case R.id.city:
                changeCity();
                break;
            // Finishing requires a non-empty nickname and an avatar URL on mAccount. That URL is
            // set only by onCompleted after a successful avatar update, so an avatar must be
            // uploaded first. The nickname request's successful reply then sets canFinished.
            case R.id.register_done_button:
                if (TextUtils.isEmpty(mTextViewNickName.getText())) {
                    CommonHelper.display(mActivity, "请修改昵称.");
                }
                else if (TextUtils.isEmpty(mAccount.getAvatarUrl())) {
                    CommonHelper.display(mActivity, "请修改头像.");
                }
                else {
                    changeNickName();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the field's current text. The result arrives asynchronously in onCompleted or
     * showError.
     */
    private void changeNickName() {
        accountPresenter.executeUpdateNickName(mTextViewNickName.getText().toString());
    }

    /**
     * 显示选取
     */
    private void setupAvatorIcon() {
        // The item order must match the switch in the callback: index 0 opens the gallery and
        // index 1 opens the camera.
        CharSequence[] items = new CharSequence[] {
                getString(R.string.action_story_type_photos),
                getString(R.string.action_story_type_capture_photo)
        };
        new MaterialDialog.Builder(mActivity)
                .items(items)
                .theme(Theme.LIGHT)
                .dividerColorRes(R.color.theme_window_background)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override public void onSelection(MaterialDialog dialog, View view, int which,
                            CharSequence text) {
                        switch (which) {
                            case 0: {
                                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
                            }
                            break;
                            case 1: {
                                // Inserts an empty image row to obtain a content Uri. The camera
                                // then writes its photo there via EXTRA_OUTPUT, and the Uri is
                                // kept in the field for onActivityResult.
                                ContentValues values = new ContentValues();
                                mCapturePhotoUri = mContenxt.getContentResolver()
                                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                values);
                                Intent camera =
                                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                camera.putExtra(MediaStore.EXTRA_OUTPUT, mCapturePhotoUri);
                                startActivityForResult(camera, REQUEST_CREATE_IMAGE_CAPTURE);
                            }
                            break;

                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * 提供选择省份.
     */
    private void changeProvince() {
        // Province names are built only once. Later calls reuse the list, which keeps the dialog's
        // indexes valid.
        if (mProvincesName.size() == 0) {
            for (ProvinceVO vo : mProvinces) {
                mProvincesName.add(vo.getProvice());
            }
        }
        // The dialog is built on first use and then reshown. Its callback looks up the chosen name
        // by index in mProvincesName.
        if (cityDialog == null) {
            cityDialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                    .title("省份")
                    .adapter(new ListLocationAdapter(this, mProvincesName),
                            new MaterialDialog.ListCallback() {
                                @Override public void onSelection(MaterialDialog dialog,
                                        View itemView, int which, CharSequence text) {
                                    mViewProvince.setText(mProvincesName.get(which));
                                    // Picking a different province clears the city. For example,
                                    // with "A" selected, choosing "B" resets mSelectCity to "",
                                    // and the update below sends ("B", "").
                                    if (!mSelectedProvince.equals(mProvincesName.get(which))) {
                                        mSelectCity = "";
                                    }
                                    mSelectedProvince = mProvincesName.get(which);
                                    // The location is sent on every province pick, even when no
                                    // city has been chosen yet.
                                    accountPresenter.executeUpdateLocation(mSelectedProvince,
                                            mSelectCity);
                                    cityDialog.dismiss();
                                }
                            })
                    .show();
        }
        else {
            cityDialog.show();
        }
    }

    /**
     * 提供选择城市.
     */
    private void changeCity() {
        // The city list is rebuilt on every opening from the first province whose name equals
        // mSelectedProvince. If no province is selected, or none matches, the list stays empty.
        cites.clear();
        if (!TextUtils.isEmpty(mSelectedProvince)) {
            for (ProvinceVO vo : mProvinces) {
                if (mSelectedProvince.equals(vo.getProvice())) {
                    cites.addAll(vo.getCities());
                    break;
                }
            }
        }
        // The first opening builds the dialog around citiesAdapter. Later openings must call
        // notifyDataSetChanged, because cites was changed in place.
        if (provinceDialog == null) {
            provinceDialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                    .title("城市")
                    .adapter(citiesAdapter, new MaterialDialog.ListCallback() {
                        @Override public void onSelection(MaterialDialog dialog, View itemView,
                                int which, CharSequence text) {
                            mTextViewCity.setText(cites.get(which));
                            mSelectCity = cites.get(which);
                            // Sends the current province together with the picked city.
                            accountPresenter.executeUpdateLocation(mSelectedProvince,
                                    mSelectCity);
                            provinceDialog.dismiss();
                        }
                    })
                    .show();
        }
        else {
            citiesAdapter.notifyDataSetChanged();
            provinceDialog.show();
        }
    }

    /**
     * 提供选择性别.
     */
    private void changeSex() {
        // Builds a new dialog each time with no preselected item (-1). Returning true from the
        // callback accepts the choice.
        new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT)
                .items(R.array.user_sex)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override public boolean onSelection(MaterialDialog dialog, View view,
                            int which, CharSequence text) {
                        // The first sex entry sends 1 and any later entry sends 0. For example,
                        // which = 0 gives 1, and which = 1 gives 0.
                        int sexValue = which > 0 ? 0 : 1;
                        accountPresenter.executeUpdateSex(sexValue);
                        return true;
                    }
                })
                .show();
    }

    /**
     * Reads the stored account. If loading throws, the exception is logged and mAccount keeps its
     * previous value.
     */
    private void loadAccountInfo() {
        try {
            mAccount = ProviderUtils.getInstance().loadAccount();
        } catch (Exception ex) {
            Log.d("AccountSetting", ex);
        }
    }

    private void uploadAvatarImage(File fileAvatar) {
        // The loading dialog stays up until the upload callback calls hideLoading or showError.
        showLoading();
        // The cropped file is decoded with a requested bound of 640 by 640. A null bitmap makes
        // the method fall back to uploading the cropped file unchanged.
        Bitmap fileBitMap = ImageManageUtil.getBitmap(fileAvatar, 640, 640);
        File outputComporessImageFile;
        if (fileBitMap != null) {
            File folder = new File(Storage.DIRECTORY);
            // mkdir creates only the last directory of Storage.DIRECTORY.
            if (!folder.exists()) folder.mkdir();
            // The output name comes from the "extra_uid" preference, which defaults to 0. For
            // example, uid 42 gives DIRECTORY/42.jpg, and any existing file with that name is
            // removed first.
            outputComporessImageFile =
                    new File(Storage.DIRECTORY + "/" + String.valueOf(
                            PreferenceUtils.getLong("extra_uid", 0L)) + ".jpg");
            if (outputComporessImageFile.exists()) {
                outputComporessImageFile.delete();
            }
            // The image is written as JPEG at quality 80. The cropped source is then deleted,
            // because only the compressed copy is uploaded.
            NativeUtil.compressBitmap(fileBitMap, 80, outputComporessImageFile.getPath(), true);
            fileAvatar.delete();
        }
        else {
            outputComporessImageFile = fileAvatar;
        }
        // The object key is the account uid plus ".jpg", for example "42.jpg", so each new avatar
        // replaces the same stored object.
        PutObjectForOSS putObjectForOSS = new PutObjectForOSS(DouDouApplication.oss, mBucket,
                mAccount.getUid().toString() + ".jpg",
                outputComporessImageFile.getPath());
        putObjectForOSS.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Appending the current time as a query makes the saved avatar URL differ on every
                // upload, even though the object key stays the same.
                final String remoteFile = DouDouApplication.objectUrl(request.getObjectKey()) + "?timestamp=" + String.valueOf(System.currentTimeMillis());

                // The dialog and presenter calls are moved onto the UI thread with runOnUiThread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        hideLoading();
                        accountPresenter.executeUpdateAvatar(remoteFile);
                    }
                });
                android.util.Log.d("PutObject", "UploadSuccess");

                android.util.Log.d("ETag", result.getETag());
                android.util.Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                    ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    android.util.Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                    android.util.Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                    android.util.Log.e("HostId", String.valueOf(serviceException.getHostId()));
                    android.util.Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                }
                // The message prefers the service exception, then the client exception. If both
                // are null, String.valueOf yields "null".
                final String exceptionStr = serviceException != null ? serviceException.toString()
                        : String.valueOf(clientExcepion);
                mActivity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        showError(0, exceptionStr);
                    }
                });
            }
        });
    }

    /**
     * The loading dialog is created once, shows indeterminate progress, and is reused for every
     * later call.
     */
    @Override public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT)
                    .content(R.string.progress_saving_dialog)
                    .progress(true, 0)
                    .build();
        }
        loadingDialog.show();
    }

    @Override public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dismisses any loading dialog before showing the message, so a failed request never leaves
     * the progress dialog up.
     */
    @Override public void showError(long localKey, String error) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        CommonHelper.display(mActivity, error);
    }

    @Override public void hideError() {

    }

    @Override public void showLoadingLabel() {

    }

    @Override public void hideActionLabel() {

    }

    @Override public void showProgress(int progress, String progressDesc) {

    }

    /**
     * Handles every presenter reply: nickname, location, sex and avatar updates all arrive here.
     */
    @Override public void onCompleted(JSONObject object) {
        loadingDialog.dismiss();
        try {
            // Status 0 means success. Any other status shows the reply's message and changes
            // nothing.
            if (object.getInt("status") == 0) {

                // Each field is applied only when it is present in data and an account exists, so
                // one reply can update several fields at once.
                if (object.getJSONObject("data").has("nickName") && mAccount != null) {
                    mAccount.setUserName(object.getJSONObject("data").getString("nickName"));
                    mTextViewNickName.setText(mAccount.getUserName());
                    canFinished = true;
                }

                if ((object.getJSONObject("data").has("city") || object.getJSONObject("data")
                        .has("province")) && mAccount != null) {
                    if (object.getJSONObject("data").has("city")) {
                        mAccount.setCity(object.getJSONObject("data").getString("city"));
                    }

                    if (object.getJSONObject("data").has("province")) {
                        mAccount.setProvince(object.getJSONObject("data").getString("province"));
                    }

                    // A null province or city is shown as an empty string.
                    mViewProvince.setText(mAccount.getProvince() == null ? "" : mAccount
                            .getProvince());
                    mTextViewCity.setText(
                            mAccount.getCity() == null ? "" : mAccount.getCity());
                }

                if (object.getJSONObject("data").has("sex") && mAccount != null) {
                    mAccount.setSex(object.getJSONObject("data").getInt("sex"));
                    // A sex above 0 shows sex_1, otherwise sex_2. So the first picker entry, which
                    // sends 1, comes back displayed as sex_1.
                    mTextViewSex.setText(
                            mAccount.getSex() > 0 ? mContenxt.getResources().getString(R.string
                                    .sex_1) : mContenxt.getResources().getString(R.string.sex_2));
                }

                if (object.getJSONObject("data").has("avatarUrl") && mAccount != null) {
                    // The "@!80-80" suffix is appended only for display. mAccount stores the URL
                    // without it.
                    ImageLoader.getInstance()
                            .displayImage(
                                    object.getJSONObject("data").getString("avatarUrl") + "@!80-80",
                                    circularImageView, options);

                    mAccount.setAvatarUrl(object.getJSONObject("data").getString("avatarUrl"));
                    // ChangeAvatarEvent carries the URL without the suffix.
                    EventBus.getDefault()
                            .post(new ChangeAvatarEvent(
                                    object.getJSONObject("data").getString("avatarUrl")));
                }
                // Saving is posted to mHandler, so it runs after onCompleted returns, on the
                // thread that created the handler.
                mHandler.post(new Runnable() {
                    @Override public void run() {
                        // The account's status is set to 1 once it has either a nickname or an
                        // avatar URL.
                        if(!TextUtils.isEmpty(mAccount.getAvatarUrl()) ||
                                !TextUtils.isEmpty(mAccount.getUserName())) {
                            mAccount.setStatus(1);
                        }
                        // The account is persisted to the provider first. The nickname and avatar
                        // URL are copied to preferences only when non-empty, and then
                        // UpdateAccountEvent is posted.
                        ProviderUtils.getInstance().updateAccount(mAccount);
                        if (!TextUtils.isEmpty(mAccount.getUserName())) {
                            PreferenceUtils.putString("extra_nick_name",
                                    mAccount.getUserName());
                        }
                        if (!TextUtils.isEmpty(mAccount.getAvatarUrl())) {
                            PreferenceUtils.putString("extra_avatar_url",
                                    mAccount.getAvatarUrl());
                        }
                        EventBus.getDefault().post(new UpdateAccountEvent(mAccount));
                        // The screen closes only after the nickname reply, which is the request
                        // the done button sends.
                        if (canFinished) {
                            EventBus.getDefault().post(new NewRegisterUserEvent());
                            finish();
                        }
                    }
                });
            }
            else {
                CommonHelper.display(mActivity, object.getString("message"));
            }

        } catch (Exception ex) {
            // JSON lookups on the reply throw when a key is missing. The exception's message is
            // shown to the user.
            CommonHelper.display(mActivity, ex.getMessage());
        }
    }

    /**
     * Returns the application context rather than the activity itself.
     */
    @Override public Context getContext() {
        return mActivity.getApplicationContext();
    }
}
