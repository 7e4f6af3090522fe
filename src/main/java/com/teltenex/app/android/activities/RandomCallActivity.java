/*
 * Dial-pad screen that builds a number from key taps and asks AudioCallPresenter for an audio
 * message. FreeCall requests a recommended message, and DialCall looks one up using the typed
 * number as a share code. Results arrive as EventBus events handled by the two onEvent methods.
 * Each handler parses the JSON response and turns a success into an AudioCallConversation that
 * starts ReceivedCallActivity; any other outcome shows an error toast. The activity registers with
 * the default bus in onCreate and unregisters in onDestroy, so events reach it only in between.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.entity.MessageVo;
import com.teltenex.app.android.entity.RandomVoiceResponse;
import com.teltenex.app.android.entity.ShareCodeDtailResponse;
import com.teltenex.app.android.event.RandomCallAudioResultEvent;
import com.teltenex.app.android.event.ShareCodeDialResultEvent;
import com.teltenex.app.android.mvp.presenters.AudioCallPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.ToastShow;
import com.facebook.common.logging.FLog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class RandomCallActivity extends BaseActivity implements View.OnClickListener,UICallBackView {
    @InjectView(R.id.toobar_home_title)
    TextView mTextViewHomeTitle;
    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;
    /**
     * Holds the number being dialled. Every key edits it by replacing the whole text, and DialCall
     * sends its contents.
     */
    @InjectView(R.id.et_write_invite_code)
    EditText etWriteInviteCode;
    /**
     * Acts as the delete key: each tap removes the last character of etWriteInviteCode.
     */
    @InjectView(R.id.et_submit_invite_code)
    ImageView etSubmitInviteCode;
    @InjectView(R.id.DigitOneButton)
    ImageButton DigitOneButton;
    @InjectView(R.id.DigitTwoButton)
    ImageButton DigitTwoButton;
    @InjectView(R.id.DigitThreeButton)
    ImageButton DigitThreeButton;
    @InjectView(R.id.DigitFourButton)
    ImageButton DigitFourButton;
    @InjectView(R.id.DigitFiveButton)
    ImageButton DigitFiveButton;
    @InjectView(R.id.DigitSixButton)
    ImageButton DigitSixButton;
    @InjectView(R.id.DigitSevenButton)
    ImageButton DigitSevenButton;
    @InjectView(R.id.DigitEightButton)
    ImageButton DigitEightButton;
    @InjectView(R.id.DigitNineButton)
    ImageButton DigitNineButton;
    @InjectView(R.id.DigitFlagButton)
    ImageButton DigitFlagButton;
    @InjectView(R.id.DigitZeroButton)
    ImageButton DigitZeroButton;
    @InjectView(R.id.DigitJingButton)
    ImageButton DigitJingButton;
    /**
     * Keypad container; it gets no listener of its own.
     */
    @InjectView(R.id.dialpad)
    LinearLayout dialpad;
    @InjectView(R.id.FreeCall)
    ImageButton FreeCall;
    @InjectView(R.id.DialCall)
    ImageButton DialCall;
    @InjectView(R.id.dial_call_layout)
    RelativeLayout dialCallLayout;
    /**
     * Created in onCreate with this activity as its view; both call buttons go through it.
     */
    private AudioCallPresenter audioCallPresenter;
    @Override
    public String getPageName() {
        return "NewCallActivity";
    }

    /**
     * Order matters here. The layout is set before ButterKnife binds the views, and the bus
     * registration must be matched by the unregister in onDestroy, or the default bus keeps this
     * activity registered after it is gone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_call_layout);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        /**
         * 顶部toolibar
         */
        if (mToolbar != null) {
            // The toolbar becomes the support action bar with an up arrow and an empty built-in
            // title. The visible title lives in mTextViewHomeTitle, and the navigation arrow
            // simply finishes the activity.
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
            mTextViewHomeTitle.setText("拨号");
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    RandomCallActivity.this.finish();
                }
            });
        }
        DigitOneButton.setOnClickListener(this);
        // The presenter exists before any key can be tapped, since clicks can only be handled
        // after onCreate returns.
        audioCallPresenter=new AudioCallPresenter(this);
        // Every keypad button, the delete key and the two call buttons share this activity as
        // their listener; onClick tells them apart by view id.
        etSubmitInviteCode.setOnClickListener(this);
        DigitOneButton.setOnClickListener(this);
        DigitTwoButton.setOnClickListener(this);
        DigitTwoButton.setOnClickListener(this);
        DigitThreeButton.setOnClickListener(this);
        DigitFourButton.setOnClickListener(this);
        DigitFiveButton.setOnClickListener(this);
        DigitSixButton.setOnClickListener(this);
        DigitSevenButton.setOnClickListener(this);
        DigitEightButton.setOnClickListener(this);
        DigitNineButton.setOnClickListener(this);
        DigitFlagButton.setOnClickListener(this);
        DigitZeroButton.setOnClickListener(this);
        DigitJingButton.setOnClickListener(this);
        FreeCall.setOnClickListener(this);
        DialCall.setOnClickListener(this);
     }

    /**
     * Routes every tap by view id. Digit and symbol keys rebuild the text with one character
     * appended and move the cursor to the end, so the next key appends after it. Ids without a
     * case fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.et_submit_invite_code:
                // Backspace: with "1234" the length is 4 and substring(0, 3) leaves "123". An
                // empty field is left alone, so substring never gets a negative end.
                int length = etWriteInviteCode.getText().toString().length();
                if (length > 0) {
                    String temp = etWriteInviteCode.getText().toString();
                    etWriteInviteCode.setText(new StringBuilder(temp).substring(0, length - 1));
                    // setText replaces the content, so the cursor is put back at the end of the
                    // shortened text.
                    etWriteInviteCode.setSelection(etWriteInviteCode.getText().length());
                }
                break;
            case  R.id.DigitOneButton:
                etWriteInviteCode.setText(etWriteInviteCode.getText().toString()+"1");
                etWriteInviteCode.setSelection(etWriteInviteCode.getText().length());
                break;
            case  R.id.DigitTwoButton:
                etWriteInviteCode.setText(etWriteInviteCode.getText().toString()+"2");
                etWriteInviteCode.setSelection(etWriteInviteCode.getText().length());
                break;
            case  R.id.DigitThreeButton:
                // With "12" in the field, the three key gives "123" and the cursor moves to index
                // 3.
                etWriteInviteCode.setText(etWriteInviteCode.getText().toString()+"3");
                etWriteInviteCode.setSelection(etWriteInviteCode.getText().length());
                break;
            case  R.id.DigitFourButton:
                etWriteInviteCode.setText(etWriteInviteCode.getText().toString()+"4");
                etWriteInviteCode.setSelection(etWriteInviteCode.getText().length());
                break;
            case R.id.DigitFiveButton:
                etWriteInviteCode.setText(etWriteInviteCode.getText().toString()+"5");
                etWriteInviteCode.setSelection(etWriteInviteCode.getText().length());
                break;
            case R.id.DigitSixButton:
                etWriteInviteCode.setText(etWriteInviteCode.getText().toString()+"6");
                etWriteInviteCode.setSelection(etWriteInviteCode.getText().length());
                break;
            case R.id.DigitSevenButton:
                etWriteInviteCode.setText(etWriteInviteCode.getText().toString()+"7");
                etWriteInviteCode.setSelection(etWriteInviteCode.getText().length());
                break;
            case R.id.DigitEightButton:
                etWriteInviteCode.setText(etWriteInviteCode.getText().toString()+"8");
                etWriteInviteCode.setSelection(etWriteInviteCode.getText().length());
                break;
            case R.id.DigitNineButton:
                etWriteInviteCode.setText(etWriteInviteCode.getText().toString()+"9");
                etWriteInviteCode.setSelection(etWriteInviteCode.getText().length());
                break;
            case R.id.DigitFlagButton:
                // The flag key appends '*'.
                etWriteInviteCode.setText(etWriteInviteCode.getText().toString()+"*");
                etWriteInviteCode.setSelection(etWriteInviteCode.getText().length());
                break;
            case R.id.DigitZeroButton:
                etWriteInviteCode.setText(etWriteInviteCode.getText().toString()+"0");
                etWriteInviteCode.setSelection(etWriteInviteCode.getText().length());
                break;
            case R.id.DigitJingButton:
                // The Jing key appends '#'.
                etWriteInviteCode.setText(etWriteInviteCode.getText().toString()+"#");
                etWriteInviteCode.setSelection(etWriteInviteCode.getText().length());
                break;
            case R.id.FreeCall:
                // Needs no typed number; the field's content plays no part in this request.
                audioCallPresenter.recommendVoice();
                break;
            case R.id.DialCall:
                // The typed number, including any '*' or '#', goes out unchanged as the share
                // code. An empty field only shows a prompt toast and sends nothing.
                if(etWriteInviteCode.getText().toString().length()> 0){
                    audioCallPresenter.getAudioMessageByShareCode(etWriteInviteCode.getText().toString());
                }else{
                    ToastShow.show(this, "请输入号码");
                }
                break;
        }
    }
    //广播收取消息回调
    public void onEvent(RandomCallAudioResultEvent event) {
        // Handles a RandomCallAudioResultEvent from the default bus, matched by parameter type. A
        // response that fails to parse, a null result, missing data or a code other than 0 all end
        // in the same error toast; only the parse failure is also logged.
        RandomVoiceResponse audioMesssageResponse = null;
        try {
            // fastjson parses the event's response string; any exception, including one from
            // malformed JSON, is caught here.
            audioMesssageResponse = JSON.parseObject(event.getResponse(), RandomVoiceResponse.class);//解析返回的json数据
        } catch (Exception e) {
            ToastShow.show(this, "号码错误.");
            FLog.e("MessageIntentService", "Parse message error", e);
            return;
        }
        // The checks run left to right, so getData and getCode are only called on a non-null
        // response.
        if (audioMesssageResponse != null && audioMesssageResponse.getData() != null && audioMesssageResponse.getCode() == 0) {
            MessageVo data = audioMesssageResponse.getData();//获取到data
            // The conversation is filled from the message: duration, creation time, audio URL,
            // sender id and avatar. It also gets status 1, empty content, the current time as last
            // update and the related id as a string in the reserved field.
            AudioCallConversation audioCallConversation = new AudioCallConversation();
            audioCallConversation.setAudioDruation(data.getResourceDuration());
            audioCallConversation.setStatus(1);
            audioCallConversation.setCreateDateTime(data.getCreateTime());
            audioCallConversation.setLastUpdatetime(System.currentTimeMillis());
            audioCallConversation.setAudioUrl(data.getResourceUrl());
            audioCallConversation.setTalker(data.getSenderUid());
            audioCallConversation.setContent("");
            audioCallConversation.setAvatarUrl(data.getSenderAvatarUrl());
            audioCallConversation.setReserved(String.valueOf(data.getRelatiedId()));
            // ReceivedCallActivity receives the conversation, a stranger flag set to true and the
            // direction value. The extra keys and values are plain strings, so a reader must match
            // their spelling exactly.
            Intent it = new Intent(this, ReceivedCallActivity.class);
            it.putExtra("audio_call", audioCallConversation);
            it.putExtra("is_stranger", true);
            it.putExtra("audio_direction", "dail_out");
            startActivity(it);
        }else {
            ToastShow.show(this, "号码错误.");
        }
    }
    //广播收取消息回调
    public void onEvent(ShareCodeDialResultEvent event) {
        // Same flow as the handler above, for a ShareCodeDialResultEvent. The response is a
        // ShareCodeDtailResponse, and success is read from getStatus() == 0 instead of getCode().
        // The resulting conversation and launch extras are identical.
        ShareCodeDtailResponse shareCodeDtailResponse = null;
        try {
            shareCodeDtailResponse = JSON.parseObject(event.getResponse(), ShareCodeDtailResponse.class);//解析返回的json数据
        } catch (Exception e) {
            ToastShow.show(this, "号码错误.");
            FLog.e("MessageIntentService", "Parse message error", e);
            return;
        }
        if (shareCodeDtailResponse != null && shareCodeDtailResponse.getData() != null && shareCodeDtailResponse.getStatus() == 0) {
            com.teltenex.app.android.entity.MessageVo data = shareCodeDtailResponse.getData();//获取到data
            AudioCallConversation audioCallConversation = new AudioCallConversation();
            audioCallConversation.setAudioDruation(data.getResourceDuration());
            audioCallConversation.setStatus(1);
            audioCallConversation.setCreateDateTime(data.getCreateTime());
            audioCallConversation.setLastUpdatetime(System.currentTimeMillis());
            audioCallConversation.setAudioUrl(data.getResourceUrl());
            audioCallConversation.setTalker(data.getSenderUid());
            audioCallConversation.setContent("");
            audioCallConversation.setAvatarUrl(data.getSenderAvatarUrl());
            audioCallConversation.setReserved(String.valueOf(data.getRelatiedId()));
            Intent it = new Intent(this, ReceivedCallActivity.class);
            it.putExtra("audio_call", audioCallConversation);
            it.putExtra("is_stranger", true);
            it.putExtra("audio_direction", "dail_out");
            startActivity(it);
        }else {
            ToastShow.show(this, "号码错误.");
        }
    }
    /**
     * Gives the presenter this activity as its context.
     */
    @Override
    public Context getContext() {
        return this;
    }
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(long l, String s) {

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
    public void showProgress(int i, String s) {

    }

    @Override
    public void onCompleted(JSONObject jsonObject) {

    }

    /**
     * Unregistering after super.onDestroy stops both onEvent handlers from receiving further
     * events and lets the bus drop its reference to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
