/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, province, city and
 * signature. The account loaded from the local provider fills the labels. Each row's click opens a
 * dialog, and the chosen value is sent to AccountPresenter. The presenter's JSON reply comes back
 * in onCompleted, which updates the in-memory account, the labels, local storage and event-bus
 * subscribers. A new avatar comes from a gallery pick or a camera capture, is cropped square,
 * compressed and uploaded to OSS, and the upload callback passes the resulting URL through
 * myHandler back to the presenter. Province and city choices come from a bundled asset parsed once
 * in onCreate.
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
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.teltenex.app.android.event.UpdateAccountEvent;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import org.json.JSONObject;

/**
 * Acts as the presenter's view through UICallBackView and as the click listener for every editable
 * row.
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener, UICallBackView {

    @InjectView(R.id.activity_movies_toolbar)
    Toolbar activityMoviesToolbar;
    /**
     * Whole clickable rows; the TextView fields below only display the current values.
     */
    @InjectView(R.id.account_setting_nickname)
    View mViewNickNameItem;
    @InjectView(R.id.account_setting_sex)
    View mViewSexItem;
    @InjectView(R.id.account_setting_city)
    View mViewCityItem;

    @InjectView(R.id.account_setting_province)
    View mViewProvinceItem;
    @InjectView(R.id.account_setting_signature)
    View mViewSignatureItem;
    @InjectView(R.id.iconAvatar)
    ImageView mViewIconAvatar;
    @InjectView(R.id.account_nickname)
    TextView mViewNickName;
    @InjectView(R.id.account_sex)
    TextView mViewSex;
    @InjectView(R.id.account_province)
    TextView mViewProvince;
    @InjectView(R.id.account_city)
    TextView mViewCity;
    @InjectView(R.id.account_signature)
    TextView mViewSignature;
    @InjectView(R.id.account_dno)
    TextView mViewDouNo;
    /**
     * The avatar row and the avatar image itself both open the same photo-source chooser.
     */
    @InjectView(R.id.account_setting_avatar)
    View mViewAvatar;
    @InjectView(R.id.toobar_home_title)
    TextView toobarHomeTitle;
    /**
     * Built on first use by showLoading and reused after that; onCompleted and showError dismiss
     * it.
     */
    private MaterialDialog loadingDialog;
    /**
     * Despite its name, this dialog lists provinces; it is built once in changeProvince and shown
     * again on later clicks.
     */
    private MaterialDialog cityDialog;
    /**
     * Despite its name, this dialog lists the cities of the selected province; it is built once in
     * changeCity.
     */
    private MaterialDialog provinceDialog;
    private AccountPresenter accountPresenter;

    /**
     * The profile as loaded in loadAccountInfo, changed in place by onCompleted and then saved
     * back through ProviderUtils.
     */
    private Account mAccount;

    /**
     * Filled once from the bundled asset; stays empty if reading or parsing the asset fails.
     */
    private List<ProvinceVO> mProvinces = new ArrayList<ProvinceVO>();
    /**
     * Province display names in the same order as mProvinces, built on the first changeProvince
     * call.
     */
    private List<String> mProvincesName = new ArrayList<String>();

    private Activity mActivity;
    private UICallBackView mUiCallBackView;

    private Context mContext;
    /**
     * Message code 1 reloads the profile labels from storage.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    loadAccountInfo();
                    break;
            }
        }

    };


    /**
     * The current choice, seeded from the account. Both values are sent together in every location
     * update.
     */
    private String mSelectedProvince = "", mSelectCity = "";
    private List<String> cites = new ArrayList<String>();
    /**
     * Shares the cites list itself, so changeCity refills that list in place and then only has to
     * notify this adapter.
     */
    ListLocationAdapter citiesAdapter = new ListLocationAdapter(this, cites);

    /**
     * The MediaStore row that the camera writes into. It is kept in the saved state so the result
     * still resolves if the activity is recreated while the camera is open.
     */
    private Uri mCapturePhotoUri;
    private String mBucket;

    /**
     * Receives upload results from the OSS callback and handles them on the thread that built the
     * activity, where dialogs and the presenter may be touched. Code 0 carries the new URL under
     * "remote_url", and code 1 carries the error text under "message".
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    hideLoading();
                    Bundle data = msg.getData();
                    String remote_url = data.getString("remote_url");
                    // The uploaded file only becomes the profile avatar once the presenter sends
                    // this URL to the account update.
                    accountPresenter.executeUpdateAvatar(remote_url);
                    break;
                case 1:
                    hideLoading();
                    Bundle err = msg.getData();
                    String errMessage = err.getString("message");
                    showError(0, errMessage);
                    break;
            }

        }
    };

    public String getPageName() {
        return "Activity_Account_Setting";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before anything else, so a camera result arriving in onActivityResult after
            // recreation can still find its output row.
            mCapturePhotoUri = savedInstanceState.getParcelable("capture_photo_uri");
        }
        setContentView(R.layout.activity_accountsetting_layout);
        // Must run before any listener is set below, because the view fields are null until
        // injection fills them.
        ButterKnife.inject(this);

        mContext = getApplicationContext();
        mActivity = AccountSettingActivity.this;
        mUiCallBackView = AccountSettingActivity.this;

        if (activityMoviesToolbar != null) {
            setSupportActionBar(activityMoviesToolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            toobarHomeTitle.setText(mContext.getString(R.string.title_account_setting));
            activityMoviesToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        mViewNickNameItem.setOnClickListener(this);
        mViewCityItem.setOnClickListener(this);
        mViewSignatureItem.setOnClickListener(this);
        mViewSexItem.setOnClickListener(this);
        mViewIconAvatar.setOnClickListener(this);
        mViewAvatar.setOnClickListener(this);
        mViewProvinceItem.setOnClickListener(this);

        // Avatar display settings: placeholder while loading, memory and disk caching, EXIF
        // orientation applied, and RGB_565 pixels to halve memory against ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_large)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        //init  presenter
        accountPresenter = new AccountPresenter(this);
        mBucket = "oss-example-avatar";

        loadProvinceAndCity();
        loadAccountInfo();

    }


    /**
     * Reads the bundled "province_and_city" asset as JSON into mProvinces. Any parse failure is
     * swallowed and leaves the list empty, so the province and city dialogs then show no entries.
     */
    private void loadProvinceAndCity() {
        AssetManager assetManager = getAssets();
        InputStream fr = null;
        try {
            fr = assetManager.open("province_and_city");
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        String text = readTextFile(fr);
        try {
            ProvinceVoResponse response = JSON.parseObject(text, ProvinceVoResponse.class);
            mProvinces.addAll(response.getData());
        } catch (Exception e) {

        }
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks and decodes it with the platform
     * default charset. An IOException ends the loop and returns whatever was read so far. Both
     * streams are closed only when the read finishes without error.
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

    /**
     * The analytics event is recorded after the dialog is opened, so it counts opening the editor
     * and not a completed change.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iconAvatar:
                setupAvatorIcon();
                MobclickAgent.onEvent(this, "account_change_avatar");
                break;
            case R.id.account_setting_avatar:
                setupAvatorIcon();
                MobclickAgent.onEvent(this, "account_change_avatar");
                break;
            case R.id.account_setting_nickname:
                changeNickName();
                MobclickAgent.onEvent(this, "account_change_nickname");
                break;
            case R.id.account_setting_sex:
                changeSex();
                MobclickAgent.onEvent(this, "account_change_sex");
                break;
            case R.id.account_setting_province:
                changeProvince();
                MobclickAgent.onEvent(this, "account_change_province");
                break;
            case R.id.account_setting_city:
                changeCity();
                MobclickAgent.onEvent(this, "account_change_location");
                break;
            case R.id.account_setting_signature:
                changeSignature();
                MobclickAgent.onEvent(this, "account_change_signature");
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("capture_photo_uri", mCapturePhotoUri);
    }

    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter so its pending work does not report back to a destroyed activity.
        accountPresenter.stop();
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }


    /**
     * The toolbar home arrow and the close menu item both just finish the activity; every other
     * item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_close:
                finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * Any exception is logged and stops the remaining label updates. A null user name, sign or
     * avatar URL therefore leaves the later labels unset, and a null account leaves all of them
     * untouched.
     */
    private void loadAccountInfo() {

        try {
            mAccount = ProviderUtils.getInstance().loadAccount();
            if (mAccount != null) {
                mViewDouNo.setText("豆号:" + mAccount.getDNo());
                mViewNickName.setText((mAccount.getUserName().length() > 0) ? mAccount.getUserName() : mContext.getString(R.string.blank_field_value));
                mViewProvince.setText((mAccount.getProvince() == null) ? "" : mAccount.getProvince());
                mViewCity.setText((mAccount.getCity() == null) ? "" : mAccount.getCity());
                mSelectedProvince = (mAccount.getProvince() == null) ? "" : mAccount.getProvince();
                mSelectCity = (mAccount.getCity() == null) ? "" : mAccount.getCity();
                // Any sex value above 0 shows sex_1; 0 or a negative value shows sex_2.
                mViewSex.setText((mAccount.getSex() > 0) ? mContext.getString(R.string.sex_1) : mContext.getString(R.string.sex_2));
                mViewSignature.setText((mAccount.getSign().length() > 0) ? mAccount.getSign() : mContext.getString(R.string.blank_field_value));
                if (mAccount.getAvatarUrl().length() > 0) {
                    ImageLoader.getInstance().displayImage(mAccount.getAvatarUrl() + "@!80-80", mViewIconAvatar, options);
                }

            }
        } catch (Exception ex) {
            com.teltenex.app.android.utils.Log.d("AccountSetting", ex);
        }
    }


    private void setupAvatorIcon() {

        // Item 0 opens the gallery and item 1 opens the camera; the switch below relies on this
        // order.
        final CharSequence[] items = {getString(R.string.action_story_type_photos), getString(R.string.action_story_type_capture_photo)};

        new MaterialDialog.Builder(this).
                items(items)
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
                                // An empty row is inserted first so the camera has a content URI
                                // to write the photo into; onActivityResult deletes it again if
                                // the capture is cancelled.
                                ContentValues values = new ContentValues();
                                mCapturePhotoUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturePhotoUri);
                                startActivityForResult(intent, 8000);
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Request codes: 7998 is the gallery pick, 8000 is the camera capture, and 7995 is the crop
     * result. Both image sources lead to corpImage, and only a finished crop triggers the upload.
     * Results other than RESULT_OK are ignored apart from deleting an unused capture row.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before the result-code check, so a cancelled or failed capture removes its empty
        // MediaStore row and does not leave a blank image behind.
        if (resultCode != RESULT_OK && requestCode == 8000 && mCapturePhotoUri != null) {
            mContext.getContentResolver().delete(mCapturePhotoUri, null, null);
            mCapturePhotoUri = null;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7995:
                    Uri cropImageUri = Crop.getOutput(data);
                    uploadAvatarImage(new File(cropImageUri.toString().replace("file://", "")));
                    break;

                case 7998:
                    //选择照片文件
                    if (data.getData() == null) {
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                    } else {
                        String picPickupPath = ToolsUtils.getPicPathFromUri(this, data.getData());
                        if (picPickupPath != null) {
                            picPickupPath.toString().replace("file://", "");
                            corpImage(picPickupPath);
                        } else {
                            Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 8000:
                    // 拍照照片完成
                    if (mCapturePhotoUri == null) {
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                    } else {
                        // The path is taken from the URI stored before capture, because the camera
                        // writes to that URI and the returned intent is not read.
                        String picPath = ToolsUtils.getPicPathFromUri(this, mCapturePhotoUri);
                        if (picPath != null) {
                            picPath.toString().replace("file://", "");
                            corpImage(picPath);
                        } else {
                            Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

            }
        }

    }

    /**
     * 进入图片编辑页面。
     */
    private void corpImage(String inputImageFileName) {
        // Crops into a fresh cache file rather than over the source, asks for a square result, and
        // reports back under code 7995; an empty path only shows a message.
        if (!StringUtils.isEmpty(inputImageFileName)) {
            Uri inputUri = Uri.fromFile(new File(inputImageFileName));
            //输出到缓存目录。
            File outputCropImageFile = Storage.createNewCacheImageFile(inputImageFileName);
            Uri outputUri = Uri.fromFile(outputCropImageFile);
            Crop.of(inputUri, outputUri).asSquare().start(this, 7995);
        } else {
            CommonHelper.display(mContext, R.string.edit_crop_image);
        }
    }


    private void changeNickName() {
        // A user name stored as the literal text "null" is offered as an empty field instead.
        String currentValue = (mAccount.getUserName().equals("null")) ? "" : mAccount.getUserName();
        new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                .content(R.string.account_setting_nickname)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(null, currentValue, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Empty input is refused with a message and no request is sent; any
                        // non-empty text goes to the presenter unchanged.
                        if (input.length() > 0) {
                            accountPresenter.executeUpdateNickName(input.toString());
                        } else {
                            CommonHelper.display(mContext, R.string.error_nickname_required);
                        }
                    }
                }).show();
    }

    private void changeSignature() {
        String currentValue = (mAccount.getSign().equals("null")) ? "" : mAccount.getSign();
        new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                .content(R.string.account_setting_signature)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(null, currentValue, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Same rule as the nickname: an empty signature is rejected locally.
                        if (input.length() > 0) {
                            accountPresenter.executeUpdateSignature(input.toString());
                        } else {
                            CommonHelper.display(mContext, R.string.error_signature_required);
                        }
                    }
                }).show();
    }

    private void changeSex() {
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .items(R.array.user_sex)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Item 0 maps to 1 and every later item maps to 0, which matches
                        // loadAccountInfo, where a value above 0 shows sex_1. For example, picking
                        // the first entry sends 1.
                        int sex = (which > 0) ? 0 : 1;
                        accountPresenter.executeUpdateSex(sex);
                        return true;
                    }

                }).show();
    }

    private void changeProvince() {
        // The names are built only once, because this list also backs the adapter of the dialog
        // created below.
        if (mProvincesName.size() == 0) {
            for (ProvinceVO vo : mProvinces) {
                mProvincesName.add(vo.getProvice());
            }
        }

        if (cityDialog == null) {
            cityDialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT).title("省份")
                    .adapter(new ListLocationAdapter(this, mProvincesName),
                            new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    mViewProvince.setText(mProvincesName.get(which));
                                    // Switching to a different province clears the chosen city, so
                                    // the update sends the new province with an empty city;
                                    // choosing the same province keeps the city.
                                    if (!mSelectedProvince.equals(mProvincesName.get(which))) {
                                        mSelectCity = "";
                                    }
                                    mSelectedProvince = mProvincesName.get(which);
                                    accountPresenter.executeUpdateLocation(mSelectedProvince, mSelectCity);
                                    cityDialog.dismiss();
                                }
                            }).show();
        } else {
            cityDialog.show();
        }

    }

    private void changeCity() {
        // Refilled on every call from the currently selected province, and left empty when no
        // province is chosen or none matches.
        cites.clear();
        if (!TextUtils.isEmpty(mSelectedProvince)) {
            for (ProvinceVO vo : mProvinces) {
                if (mSelectedProvince.equals(vo.getProvice())) {
                    cites.addAll(vo.getCities());
                    break;
                }
            }
        }

        if (provinceDialog == null) {
            provinceDialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT).title("城市")
                    .adapter(citiesAdapter,
                            new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    mViewCity.setText(cites.get(which));
                                    mSelectCity = cites.get(which);
                                    accountPresenter.executeUpdateLocation(mSelectedProvince, mSelectCity);
                                    provinceDialog.dismiss();
                                }
                            }).show();
        } else {
            // The dialog already exists with citiesAdapter, so the refilled list only needs a
            // data-change notice.
            citiesAdapter.notifyDataSetChanged();
            provinceDialog.show();
        }
    }

    /**
     * Compresses the cropped image and uploads it under the key "<uid>.jpg" in mBucket; the result
     * arrives later through myHandler. If the bitmap cannot be decoded, the cropped file is
     * uploaded as it is and is not deleted.
     */
    private void uploadAvatarImage(File fileAvatar) {
        showLoading();
        Bitmap fileBitMap = ImageManageUtil.getBitmap(fileAvatar, 640, 640);
        File outputComporessImageFile = fileAvatar;
        if (fileBitMap != null) {
            File dir = new File(Storage.DIRECTORY);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The local file name comes from the "extra_uid" preference and falls back to 0, so a
            // missing uid gives "0.jpg". The upload key below uses mAccount's uid instead.
            outputComporessImageFile = new File(Storage.DIRECTORY + "/" + String.valueOf(PreferenceUtils.getLong("extra_uid", 0L)) + ".jpg");
            if (outputComporessImageFile.exists()) {
                outputComporessImageFile.delete();
            }
            NativeUtil.compressBitmap(fileBitMap, 80, outputComporessImageFile.getPath(), true);
            // The crop output is deleted only after the compressed copy has been written from the
            // decoded bitmap.
            fileAvatar.delete();
        }

        final PutObjectForOSS putObjectForOSS = new PutObjectForOSS(DouDouApplication.oss, mBucket,
                mAccount.getUid().toString() + ".jpg",
                outputComporessImageFile.getPath());
        putObjectForOSS.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The current millisecond time is appended as a query, so each upload of the same
                // object key gives a different URL.
                String remoteUrl = DouDouApplication.objectUrl(request.getObjectKey()) + "?timestamp=" + String.valueOf(System.currentTimeMillis());
                Bundle data = new Bundle();
                data.putString("remote_url", remoteUrl);
                Message message = new Message();
                message.what = 0;
                message.setData(data);
                myHandler.sendMessage(message);
                android.util.Log.d("PutObject", "UploadSuccess");

                android.util.Log.d("ETag", result.getETag());
                android.util.Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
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
                Bundle bundlemsg = new Bundle();
                bundlemsg.putString("message", "上传图片出错,请重试");
                Message messagemsg = new Message();
                messagemsg.what = 1;
                messagemsg.setData(bundlemsg);
                myHandler.sendMessage(messagemsg);
            }
        });
    }


    @Override
    public void showLoading() {
        // Built lazily and reused, with indeterminate progress; later calls only show it again.
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                    .content(R.string.progress_saving_dialog)
                    .progress(true, 0)
                    .build();
        }
        loadingDialog.show();
    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void hideActionLabel() {

    }

    @Override
    public void showProgress(int progress, String desc) {

    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(long errorId, String errorMssage) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        CommonHelper.display(mContext, errorMssage);
    }

    @Override
    public void hideError() {

    }

    @Override
    public void onCompleted(JSONObject object) {
        loadingDialog.dismiss();
        try {
            if (object.getInt("status") == 0) {
                if (object.getJSONObject("data").has("nickName") && mAccount != null) {
                    mAccount.setUserName(object.getJSONObject("data").getString("nickName"));
                    mViewNickName.setText(mAccount.getUserName());
                }

                // Either key updates the account, and both labels are then redrawn from it, so a
                // reply with only a city still shows the stored province.
                if ((object.getJSONObject("data").has("city") || object.getJSONObject("data").has("province")) && mAccount != null) {
                    if (object.getJSONObject("data").has("city")) {
                        mAccount.setCity(object.getJSONObject("data").getString("city"));
                    }

                    if (object.getJSONObject("data").has("province")) {
                        mAccount.setProvince(object.getJSONObject("data").getString("province"));
                    }

                    mViewProvince.setText((mAccount.getProvince() == null) ? "" : mAccount.getProvince());
                    mViewCity.setText((mAccount.getCity() == null) ? "" : mAccount.getCity());
                }

                if (object.getJSONObject("data").has("sex") && mAccount != null) {
                    mAccount.setSex(object.getJSONObject("data").getInt("sex"));
                    mViewSex.setText((mAccount.getSex() > 0) ? mContext.getResources().getString(R.string.sex_1) : mContext.getResources().getString(R.string.sex_2));
                }

                if (object.getJSONObject("data").has("sign") && mAccount != null) {
                    mAccount.setSign(object.getJSONObject("data").getString("sign"));
                    mViewSignature.setText(mAccount.getSign());
                }

                if (object.getJSONObject("data").has("avatarUrl") && mAccount != null) {
                    ImageLoader.getInstance().displayImage(object.getJSONObject("data").getString("avatarUrl") + "@!80-80", mViewIconAvatar, options);
                    mAccount.setAvatarUrl(object.getJSONObject("data").getString("avatarUrl"));
                    // Other screens learn of the new avatar through this event, and the account
                    // record is saved in the runnable below.
                    EventBus.getDefault().post(new ChangeAvatarEvent(object.getJSONObject("data").getString("avatarUrl")));
                }

                // The save is queued on mHandler, so it runs after this reply has finished
                // updating the labels.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ProviderUtils.getInstance().updateAccount(mAccount);
                        PreferenceUtils.putString("extra_nick_name", mAccount.getUserName());
                        PreferenceUtils.putString("extra_avatar_url", mAccount.getAvatarUrl());
                        // The status is set to 1 only when a non-empty user name exists, and this
                        // happens after updateAccount, just before the event carrying the account
                        // is posted.
                        if (mAccount.getUserName() != null && mAccount.getUserName().length() > 0) {
                            mAccount.setStatus(1);
                        }
                        EventBus.getDefault().post(new UpdateAccountEvent(mAccount));
                    }
                });

            } else {
                CommonHelper.display(this, object.getString("message"));
            }
        } catch (Exception ex) {
            CommonHelper.display(this, ex.getMessage());
        }
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity, so holders of it do not keep
        // the activity alive.
        return mActivity.getApplicationContext();
    }
}
