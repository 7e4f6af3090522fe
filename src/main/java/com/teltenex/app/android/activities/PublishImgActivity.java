/*
 * Lets the user publish one picked image with a caption of up to 140 characters to a channel. The
 * picked image list comes from the intent, and only its first item is shown and uploaded. Tapping
 * publish runs the checks, shows a blocking dialog and uploads the file to OSS asynchronously. The
 * upload callback posts a message to mHandler, which then publishes the resulting URL through the
 * injected presenter. The presenter answers through postChannelInfoDone on success or
 * showErrorMessage on failure.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.teltenex.app.android.mvp.presenters.ChannelPostContentPresenter;
import com.teltenex.app.android.mvp.views.IChannelPostContentView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.upload.UploaderManager;
import com.teltenex.app.android.service.PutObjectForOSS;
import com.teltenex.app.android.utils.ButtonUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.EditTextLengthTipsUtil;
import com.teltenex.app.android.utils.NetworkUtils;
import com.teltenex.app.entity.ChannelPostData;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.app.entity.PostResouceField;
import com.teltenex.app.entity.ResourceInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.imagepicker.adapter.ImagePageAdapter;
import com.lzy.imagepicker.bean.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.UUID;

import javax.inject.Inject;

public class PublishImgActivity extends BaseActivity implements View.OnClickListener,IChannelPostContentView {

    @Inject
    ChannelPostContentPresenter channelPresenter;

    @InjectView(R.id.toobar_home_title)
    TextView mToobarHomeTitle;

    @InjectView(R.id.btn_publish)
    TextView mBtnPublish;

    @InjectView(R.id.btn_back)
    ImageView mBtnBack;

    @InjectView(R.id.write_text)
    EditText mWriteText;

    @InjectView(R.id.write_text_length)
    TextView mWriteTextLength;


    @InjectView(R.id.imgCover_iv)
    SimpleDraweeView mImgCoverIv;
    private Context mContext;
    private Activity mActivity;


    /**
     * The two message codes mHandler switches on: the upload failed, or the upload finished with a
     * URL in the "image_url" bundle key.
     */
    private static final int HANDLE_ERROR_MSG = 101;
    private static final int HANDLE_UPLOAD_IMAGE_MSG = 102;
    private ArrayList<ImageItem> mImageItems;
    private int mCurrentPosition = 0;

    ImageItem imageItem;

    private MaterialDialog loadingDialog;


    private UploaderManager uploadManager;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so both
     * upload outcomes are handled there, whatever thread the OSS callback runs on.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_ERROR_MSG:
                    hideLoading();
                    CommonHelper.display(mActivity,"上传文件出错.");
                    break;
                // The publish request is sent only when the uploaded URL is non-empty.
                case HANDLE_UPLOAD_IMAGE_MSG:
                    Bundle bundle = msg.getData();
                    String uploadImgUrl = bundle.getString("image_url");
                    if (!TextUtils.isEmpty(uploadImgUrl)) {
                        publishChannelImg(uploadImgUrl);
                    }
                    break;
                default:
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_publish_img);
        ButterKnife.inject(this);

        mCurrentPosition = getIntent().getIntExtra("selected_image_position", 0);
        mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        mContext = getApplicationContext();
        mActivity = this;
        mIPresenter = channelPresenter;
        channelPresenter.attachView(this);
        mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        // The "extra_image_items" extra must be present, since size() is called on it directly.
        // With an empty list nothing is shown, and imageItem stays null, so publishing is refused
        // later.
        if(mImageItems.size() >0){
            imageItem = mImageItems.get(0);

            // Decoded images are cached on disk but not in memory. They are subsampled by an
            // integer factor and decoded as RGB_565, which uses 2 bytes per pixel instead of the 4
            // of ARGB_8888. A 4000×3000 photo at full size would therefore take 24 MB rather than
            // 48 MB.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ImageLoader.getInstance().displayImage("file://" + imageItem.path, mImgCoverIv,options);
        }
        new ImagePageAdapter(this,mImageItems);
        // The watcher updates mWriteTextLength against a 140-character limit as the caption
        // changes.
        mWriteText.addTextChangedListener(EditTextLengthTipsUtil.buildTextWatcher(mWriteTextLength,140));
        mBtnBack.setOnClickListener(this);
        mBtnPublish.setOnClickListener(this);

    }

    @Override
    public String getPageName() {

        return "Activity_Publish_Img";

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_publish:
                checkPublishStatus();
            default:
                break;
        }
    }

    /**
     * The dialog is built lazily and cannot be cancelled, so the user waits for the upload.
     * hideLoading nulls it after dismissing, so each showLoading builds a fresh one.
     */
    public void showLoading() {

        if (loadingDialog == null) {
            String strSavingTitle = mActivity.getString(R.string.progress_uploading_dialog);
            loadingDialog = new MaterialDialog.Builder(mActivity)

                    .theme(Theme.LIGHT)
                    .cancelable(false)
                    .content(strSavingTitle)
                    .progress(true, 0)
                    .build();
        }

        loadingDialog.show();

    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    /**
     * The object key is a random UUID, an underscore, then the image name, e.g.
     * "<uuid>_IMG_01.jpg". Two uploads of the same file therefore never share a key.
     */
    private void uploadImg(ImageItem imageItem){

        // The image's name, prefixed with a random id, is used as the object key, so each upload gets its own key.
        PutObjectForOSS putObjectForOSSImage = new PutObjectForOSS(DouDouApplication.oss,"oss-example-bucket",UUID.randomUUID().toString() + "_" + imageItem.name,imageItem.path);
        putObjectForOSSImage.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL comes from the key the request actually used, not from imageItem,
                // so the URL matches the stored object.
                String uploadedFileImg = DouDouApplication.objectUrl(request.getObjectKey());
                Bundle bundleStory = new Bundle();
                bundleStory.putString("image_url", uploadedFileImg);
                Message msgStory = new Message();
                msgStory.what = HANDLE_UPLOAD_IMAGE_MSG;
                msgStory.setData(bundleStory);
                mHandler.sendMessage(msgStory);


                Log.e("UploadManager", "[onSuccess] - " + request.getObjectKey() + " upload success!");
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }
            // Either exception may be null: a client-side failure such as a network error has no
            // service exception, and the reverse also holds. Each is logged only when present, and
            // the handler is told of the failure in both cases.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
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
                }
                Bundle bundleStory = new Bundle();
                bundleStory.putString("message", "上传出错");

                Message msgStory = new Message();
                msgStory.what = HANDLE_ERROR_MSG;
                msgStory.setData(bundleStory);
                mHandler.sendMessage(msgStory);


            }
        });

    }
    /**
     * The checks run in this order: network, double tap, empty caption, then missing image. Only
     * when all pass is the dialog shown and the upload started. Without a network no other check
     * runs. A caption of one space passes, because only length is tested.
     */
    private void checkPublishStatus(){
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            CommonHelper.display(mActivity, mActivity.getResources().getString(R.string.net_warn_no_network));
        } else if (ButtonUtils.isFastDoubleClick(R.id.btn_publish)) {
            return;
        } else {
            if(mWriteText.getText().length()<1){
                CommonHelper.display(mContext,"发布内容不能为空.");
            }else if(imageItem==null){
                CommonHelper.display(mContext,"你还没有选择图片 (；′⌒`).");
            }else{

                showLoading();
                //上传图片
                uploadImg(imageItem);

            }

        }
    }

    /**
     * Runs on the handler's thread after the upload succeeds. The channel id comes from
     * preferences (0 if unset), the type is fixed at 2, and the first image's width and height are
     * serialized by Gson into the resource-info string. The caption is sent as entered.
     */
    public void publishChannelImg(String imgUrl){
        Long channelId = PreferenceUtils.getLong("extra_channel_id", 0L);

        PostResouceField postResouceField = new PostResouceField();
        postResouceField.setChannelId(channelId);
        postResouceField.setType(2);
        postResouceField.setResourceUrl(imgUrl);
        ResourceInfo resourceInfoObj = new ResourceInfo();
        resourceInfoObj.setResourceWidth(imageItem.width);
        resourceInfoObj.setResourceHeight(imageItem.height);
        Gson gson = new Gson();
        String resourceInfo = gson.toJson(resourceInfoObj);
        postResouceField.setResourceInfo(resourceInfo);
        postResouceField.setContent(mWriteText.getText().toString());
        channelPresenter.postChannelInfo(postResouceField);


    }

    /**
     * On success a PostEntity is built with the channel id from the server's reply and the stored
     * nickname, which has a fixed default. The channel screen is then opened with a slide
     * animation, and this screen finishes, so back does not return to it.
     */
    @Override
    public void postChannelInfoDone(ChannelPostData data) {

      CommonHelper.display(mContext,"发布成功.");
      hideProgress();
      PostEntity postEntity = new PostEntity();
      postEntity.setChannelId(data.getChannelId());
      String nickname = PreferenceUtils.getString("extra_nick_name", "豆饭日常");
      postEntity.setNickName(nickname);
      Intent showChannelIntent = ShowChannelActivity.getCallingIntent(mContext, postEntity, false);
      mActivity.startActivity(showChannelIntent);
      mActivity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
      finish();
    }

    /**
     * A null or empty message is replaced by a generic network-failure text, so the user always
     * sees some feedback.
     */
    @Override
    public void showErrorMessage(String message) {
        if(TextUtils.isEmpty(message)){
            CommonHelper.display(mContext,"网络异常，发送失败。");
        }else {
            CommonHelper.display(mContext, message);
        }
    }
}
