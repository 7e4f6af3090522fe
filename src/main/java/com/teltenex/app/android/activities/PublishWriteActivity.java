/*
 * Lets the user type a text post of up to 140 characters and publish it, through
 * ChannelPostContentPresenter, to the channel whose id is stored in preferences. onCreate injects
 * the presenter, binds the views and attaches itself as the presenter's view. The publish button
 * builds a PostResouceField that the presenter sends. The outcome comes back through
 * postChannelInfoDone, which opens the channel screen and closes this one, or through
 * showErrorMessage.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.mvp.presenters.ChannelPostContentPresenter;
import com.teltenex.app.android.mvp.views.IChannelPostContentView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.ButtonUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.EditTextLengthTipsUtil;
import com.teltenex.app.entity.ChannelPostData;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.app.entity.PostResouceField;

import javax.inject.Inject;

public class PublishWriteActivity extends BaseActivity implements View.OnClickListener,IChannelPostContentView{
    /**
     * Filled by the activity component in onCreate and null until then.
     */
    @Inject
    ChannelPostContentPresenter channelPresenter;
    private Context mContext;
    private Activity mActivity;
    @InjectView(R.id.btn_back)
    ImageView mBtnBack;
    @InjectView(R.id.btn_publish)
    TextView mBtnPublish;
    @InjectView(R.id.write_text)
    EditText mWriteText;
    @InjectView(R.id.write_text_length)
    TextView mWriteTextLength;
    @Override
    public String getPageName() {
        return "Activity_Publish_Write";
    }

    /**
     * Order matters here. The component injects channelPresenter before it is handed to the base
     * class and attached. ButterKnife.inject must follow setContentView so the bound views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_publish_write);
        ButterKnife.inject(this);
        mContext = getApplicationContext();
        mActivity=this;
        mIPresenter = channelPresenter;
        channelPresenter.attachView(this);
        // The watcher updates mWriteTextLength on each edit, measured against a limit of 140.
        mWriteText.addTextChangedListener(EditTextLengthTipsUtil.buildTextWatcher(mWriteTextLength, 140));

        mBtnBack.setOnClickListener(this);
        mBtnPublish.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_publish:
                this.publishChannelWrite();
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when ButtonUtils reports a fast repeat tap on the publish button; otherwise
     * empty text is rejected with a toast. A channel id missing from preferences falls back to 0.
     */
    private void publishChannelWrite() {
        if (!ButtonUtils.isFastDoubleClick(R.id.btn_publish)) {
            if(mWriteText.getText().length()<1){
                CommonHelper.display(mContext, "发布内容不能为空.");
            }else{
                Long channelId = PreferenceUtils.getLong("extra_channel_id", 0L);
                PostResouceField postResouceField = new PostResouceField();
                postResouceField.setChannelId(channelId);
                postResouceField.setType(5);
                postResouceField.setContent(mWriteText.getText().toString());
                channelPresenter.postChannelInfo(postResouceField);
            }
        }
    }

    /**
     * Runs after a successful post. The toast and hideProgress come first. Then a PostEntity
     * carrying only the returned channel id and the stored nickname (with a fixed default) opens
     * ShowChannelActivity with a right-slide transition, and this screen finishes.
     */
    @Override
    public void postChannelInfoDone(ChannelPostData channelPostData) {
        CommonHelper.display(mContext, "发布成功.");
        this.hideProgress();
        PostEntity post = new PostEntity();
        post.setChannelId(channelPostData.getChannelId());
        String nickName = PreferenceUtils.getString("extra_nick_name", "豆饭日常");
        post.setNickName(nickName);
        Intent intent = ShowChannelActivity.getCallingIntent(mContext, post, false);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        finish();
    }

    @Override
    public void showErrorMessage(String error) {
        // A null or empty error text falls back to a fixed network-failure message, so a toast is
        // shown in either case.
        if(error!=null&&!error.isEmpty()) {
            CommonHelper.display(mContext, error);
        }else{
            CommonHelper.display(mContext, "网络异常，发送失败。");
        }

    }
}
