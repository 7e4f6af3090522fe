/*
 * Lets the user share an audio event identified by eventId to the WEIXIN or WEIXIN_CIRCLE target.
 * In mode 1 a tap shares at once with an empty title. In any other mode the title and an optional
 * password are checked first and sent through AudioCallPresenter. The presenter reports back
 * through the UICallBackView methods, and onCompleted reads the channel and title from the
 * returned JSON before it performs the share. Views are injected in onCreateView before
 * onActivityCreated touches them. The share controller is created in onActivityCreated and stopped
 * in onDetach, and loadingDialog is shared by showLoading, hideLoading and showError.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.controller.ShareSociailizeController;
import com.teltenex.app.android.mvp.presenters.AudioCallPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.ToastShow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;

public class ShareNewYearAudioFragment extends BaseFragment implements UICallBackView {

    private static final String ARG_MODE = "mode";

    private Handler myHandler = new Handler();

    private ShareSociailizeController mShareSociailzeController;

    private Activity mContenxt;
    private int mode;
    private String eventId;


    private AudioCallPresenter audioCallPresenter;

    private OnFragmentMainPageInteractionListener mListener;

    /**
     * One social service per fragment, obtained by its descriptor string and handed to the share
     * controller in onActivityCreated.
     */
    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("SoldeRen_Share");

    @InjectView(R.id.et_write_invite_code)
    EditText etWriteInviteCode;

    @InjectView(R.id.et_write_password)
    EditText etWritePassword;

    @InjectView(R.id.share_weichat_circle)
    TextView shareWeichatCircle;

    @InjectView(R.id.share_weichat)
    TextView shareWeichat;

    @InjectView(R.id.group_information)
    LinearLayout groupInformation;

    @InjectView(R.id.image_back)
    ImageView imageBack;

    @InjectView(R.id.et_checkbox_password)
    CheckBox etCheckboxPassword;



    /**
     * The framework recreates fragments through a public no-argument constructor, so the arguments
     * are passed through newInstance instead.
     */
    public ShareNewYearAudioFragment(){
        // empty
    }

    public static ShareNewYearAudioFragment newInstance(final int mode,String eventId) {
        ShareNewYearAudioFragment fragment = new ShareNewYearAudioFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE,mode);
        args.putString("eventId",eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContenxt = getActivity();

        // The arguments set by newInstance are required here, since getArguments() would otherwise
        // be null.
        mode = getArguments().getInt(ARG_MODE);
        eventId = getArguments().getString("eventId");

        setHasOptionsMenu(false);


        // INVISIBLE keeps the group's space in the layout in mode 1, whereas GONE would collapse
        // it.
        if (mode == 1){
            groupInformation.setVisibility(View.INVISIBLE);
        } else{
            groupInformation.setVisibility(View.VISIBLE);
        }
        audioCallPresenter = new AudioCallPresenter(this);


        mShareSociailzeController = new ShareSociailizeController(mContenxt, mController);
        // The share setup for this event runs once, before any share button can be tapped.
        mShareSociailzeController.setupConfigForShare(eventId);

        // The password field starts hidden and is shown only while the checkbox is checked.
        etWritePassword.setVisibility(View.GONE);

        etCheckboxPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    etWritePassword.setVisibility(View.VISIBLE);
                } else {
                    etWritePassword.setVisibility(View.GONE);
                    // Unchecking empties the field, so a password typed before unchecking is not
                    // sent with the publish request.
                    etWritePassword.setText("");
                }
            }
        });

        shareWeichatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {

                    // Mode 1 skips the presenter and shares directly with an empty title, so
                    // onCompleted is not involved.
                    mShareSociailzeController.setShareNewYearContent("", mode);
                    mShareSociailzeController.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);

                    MobclickAgent.onEvent(mContenxt, "Call_share");


                } else {
                    String title = etWriteInviteCode.getText().toString();
                    // An empty title shows a toast asking for the call's title and returns before
                    // anything is published.
                    if (TextUtils.isEmpty(title)) {
                        ToastShow.show(mContenxt, "请输入拜年电话的标题");
                        return;
                    }

                    //不需要密码
                    String password = etWritePassword.getText().toString();
                    // The password is forced empty when the checkbox view itself is GONE.
                    // Otherwise the field's text is sent, and that text is already empty after an
                    // uncheck.
                    if (etCheckboxPassword.getVisibility() == View.GONE ){
                        password = "";
                    }

                    //投稿完成进行分享
                    audioCallPresenter.publishAudioBlessingProperties(Long.valueOf(eventId), title, password, "weixin_circle");

                }
            }
        });

        shareWeichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {

                    mShareSociailzeController.setShareNewYearContent("", mode);
                    mShareSociailzeController.performShare(SHARE_MEDIA.WEIXIN);

                    MobclickAgent.onEvent(mContenxt, "Call_share");

                } else {

                    String title = etWriteInviteCode.getText().toString();
                    if (TextUtils.isEmpty(title)) {
                        ToastShow.show(mContenxt, "请输入拜年电话的标题");
                        return;
                    }
                    //不需要密码
                    String password = etWritePassword.getText().toString();
                    if (etCheckboxPassword.getVisibility() == View.GONE ){
                        password = "";
                    }
                    // The loading dialog appears before the request, and onCompleted hides it
                    // before sharing.
                    showLoading();

                    //投稿完成进行分享
                    audioCallPresenter.publishAudioBlessingProperties(Long.valueOf(eventId), title, password, "weixin");

                }
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the whole host activity rather than popping this
                // fragment.
                mContenxt.finish();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_publish_audio_new_year_title, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching to an activity that does not implement
            // OnFragmentMainPageInteractionListener fails right away with a ClassCastException.
            mListener = (OnFragmentMainPageInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The share controller is stopped when the fragment detaches. It only exists if
        // onActivityCreated has already run.
        mShareSociailzeController.stop();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the injected fields back to null releases the destroyed view hierarchy.
        ButterKnife.reset(this);
    }

    private MaterialDialog loadingDialog;
    // 显示加载框
    @Override
    public void showLoading() {
        // The dialog is built lazily and reused by later calls until hideLoading clears the
        // reference.
        if (loadingDialog == null) {
            String strSavingTitle = mContenxt.getString(R.string.progress_uploading_dialog);
            loadingDialog = new MaterialDialog.Builder(mContenxt)
                    .theme(Theme.LIGHT)
                    .content(strSavingTitle)
                    .progress(true, 0)
                    .build();
        }
        loadingDialog.show();
    }

    // 隐藏加载框
    @Override
    public void hideLoading() {
        // The reference is set to null after dismissing, so the next showLoading builds a fresh
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showLoadingLabel() {}

    @Override
    public void hideActionLabel() {}

    @Override
    public void showError(final long localKey, final String error) {
        // Only the dialog is dismissed and the reference is kept, so a later showLoading shows the
        // same instance again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        CommonHelper.display(mContenxt, error);
    }

    @Override
    public void hideError() {}

    @Override
    public void showProgress(final int dBegin, final String desc) { }


    // 完成回调
    @Override
    public void onCompleted(final JSONObject jData) {
        try {
            hideLoading();

            // getString throws if either key is missing. The catch below turns that into showError
            // with localKey 0.
            String shareChannel = jData.getString("channel");
            String title = jData.getString("title");

            mShareSociailzeController.setShareNewYearContent(title, mode);

            // For example, a channel of "weixin" shares to WEIXIN, while any other value, such as
            // "weixin_circle", shares to WEIXIN_CIRCLE.
            if (shareChannel.equals("weixin")) {
                mShareSociailzeController.performShare(SHARE_MEDIA.WEIXIN);
            } else {
                mShareSociailzeController.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            MobclickAgent.onEvent(mContenxt, "Call_share");

        } catch (Exception e) {
            // If the exception has no message, the exception's own description is shown instead.
            showError(0, e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    @Override
    public String getPageName() {
        return "fragment_share_new_year";
    }
}
