/*
 * Shows a two-tab pager of album and photo content for the uid passed in the intent, under a fixed
 * wallet title. onCreate binds the views, registers on the EventBus, builds the pager from the uid
 * and asks AccountPresenter for the profile. The profile reply lands in mvpCallBack, which fills
 * relationShip and isMembership. Photo-add clicks open MultiPhotoBucketActivity, and the picked
 * images return as EventBus events that open PublishProductionActivity. FindPresenter replies land
 * in mvpFindCallBack, which flips relationShip on status 0, and onDestroy stops both presenters
 * and leaves the bus.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.UserStorePagerAdapter;
import com.teltenex.app.android.controller.ShareSociailizeController;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.event.PickupMultiPhotoEvent;
import com.teltenex.app.android.event.PickupSingleImageEvent;
import com.teltenex.app.android.event.ShareSociailzeUserProfileEvent;
import com.teltenex.app.android.fragments.UserInfoFragmentInterListener;
import com.teltenex.app.android.mvp.presenters.AccountPresenter;
import com.teltenex.app.android.mvp.presenters.FindPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShowUserWalletActivity extends BaseActivity
        implements View.OnClickListener, UserInfoFragmentInterListener {

    private UserStorePagerAdapter mBlankAdapter;
    private List<String> mViewPageTitle = new ArrayList<>();
    private ShareSociailizeController mShareSociailzeController;
    private Context mContext;
    private AccountPresenter mAccountPresenter;
    private FindPresenter mFindPresenter;
    private long mUid;
    /**
     * Relation to the shown user as read from the profile reply; it stays -1 until that reply
     * arrives, and mvpFindCallBack later maps 1 and 2 to 0 and 0 to 1.
     */
    private int relationShip = -1;
    private boolean isMembership = false;
    private Account mAccount;

    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.material_tabs)
    MaterialTabs mMaterialTabs;

    @InjectView(R.id.viewpager)
    ViewPager mViewPager;

    @InjectView(R.id.toobar_home_title)
    TextView mToolBarHomeTitle;

    /**
     * Finishes on the home item and returns true for every item, so each click counts as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()){
                case android.R.id.home:
                    finish();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    public String getPageName() {
        return "Activity_Show_User_Profile";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_user_store);
        // Must follow setContentView, because the views are looked up in the inflated layout and
        // the injected fields are null before this call.
        ButterKnife.inject(this);
        // Paired with the unregister in onDestroy; the onEvent methods only receive events while
        // this registration holds.
        EventBus.getDefault().register(this);
        mContext = this;

        if (mToolbar != null){
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The action bar's own title is blanked and the text goes into the custom title view
            // in the toolbar instead.
            getSupportActionBar().setTitle("");
            mToolBarHomeTitle.setText(getString(R.string.manage_action_wallet));
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Defaults to 0 when the intent carries no uid, and that 0 then goes to both the adapter
        // and the profile request.
        mUid = getIntent().getLongExtra("extra_uid",0L);

        // The adapter takes this list in order, so album is the first tab and photo the second.
        mViewPageTitle.add(getString(R.string.photo_album));
        mViewPageTitle.add(getString(R.string.photo));

        mBlankAdapter = new UserStorePagerAdapter(getSupportFragmentManager(),mContext,mViewPageTitle,mUid);
        mViewPager.setAdapter(mBlankAdapter);
        // Set after the adapter so the tabs read the pager's pages and titles.
        mMaterialTabs.setViewPager(mViewPager);

        mAccountPresenter = new AccountPresenter(mvpCallBack);
        // The reply to this request arrives in mvpCallBack.onCompleted.
        mAccountPresenter.getUserProfileInfoByUid(mUid);
        mFindPresenter = new FindPresenter(DouDouApplication.getContext(),mvpFindCallBack);

    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both buttons start the same picker with request code 7998; they differ only in the
            // limit passed as total (1 for a photo, 6 for an album) and in the source tag.
            case R.id.pannel_photo_add:{
                Intent intentImage = new Intent(mContext, MultiPhotoBucketActivity.class);
                intentImage.putExtra("total", 1);
                intentImage.putExtra("extra_story_id", 0L);
                intentImage.putExtra("source", "production_photo");
                startActivityForResult(intentImage, 7998);
            }
            break;
            case R.id.pannel_photo_ablum_add:{
                Intent intentImageAlbum = new Intent(mContext, MultiPhotoBucketActivity.class);
                intentImageAlbum.putExtra("total", 6);
                intentImageAlbum.putExtra("extra_story_id", 0L);
                intentImageAlbum.putExtra("source", "production_photo_album");
                startActivityForResult(intentImageAlbum, 7998);
            }
            break;
        }
    }


    /**
     * A single picked image goes on to publishing as type 1, with one path.
     */
    public void onEvent(PickupSingleImageEvent pickupSingleImageEvent){
        Intent intentPhoto = new Intent(mContext, PublishProductionActivity.class);
        intentPhoto.putExtra("extra_publish_type", 1);
        intentPhoto.putExtra("extra_publish_img_url", pickupSingleImageEvent.getImageUrlPath());
        startActivity(intentPhoto);
    }

    public void onEvent(PickupMultiPhotoEvent pickupMultiPhotoEvent){
        // Copied into an ArrayList because putStringArrayListExtra takes that type, whatever list
        // the event returns.
        ArrayList<String> photoList = new ArrayList<>();
        photoList.addAll(pickupMultiPhotoEvent.getPhotos());
        Intent intentPhoto = new Intent(mContext, PublishProductionActivity.class);
        intentPhoto.putExtra("extra_publish_type", 2);
        intentPhoto.putStringArrayListExtra("extra_publish_img_urls", photoList);
        startActivity(intentPhoto);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both presenters created in onCreate and then leaves the bus that onCreate
        // registered on.
        mAccountPresenter.stop();
        mFindPresenter.stop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Only onCompleted does any work; the loading, error and progress hooks are left empty.
     */
    UICallBackView mvpCallBack = new UICallBackView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(long mRequestId, String errorMessage) {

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
        public void showProgress(int progress, String otherDesc) {

        }

        @Override
        public void onCompleted(JSONObject response) {
            try {
                // Hands the reply to AccountPresenter, then reads the relation and the membership
                // flag from the same JSON into the fields.
                AccountPresenter.onResponseDataReceivedSingleAccountV1_1(response);
                relationShip = AccountPresenter.getAccountRelationShip(response);
                isMembership = AccountPresenter.getAccountMembership(response);
            } catch (Exception e){
                // The failure is shown to the user, including when the exception has no message.
                CommonHelper.display(mContext, String.valueOf(e));
            }
        }

        @Override
        public Context getContext() {
            return null;
        }
    };


    UICallBackView mvpFindCallBack = new UICallBackView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(long mRequestId, String errorMessage) {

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
        public void showProgress(int progress, String otherDesc) {

        }

        @Override
        public void onCompleted(JSONObject response) {
            try {
                // On status 0 the relation flips: 1 becomes 0, 0 becomes 1 and 2 becomes 0. Any
                // other value, such as the initial -1, stays unchanged.
                if (response.getInt("status") == 0) {
                    if (relationShip == 1) {
                        relationShip = 0;
                    } else if (relationShip == 0) {
                        relationShip = 1;
                    } else if (relationShip == 2) {
                        relationShip = 0;
                    }
                } else {
                    // Other statuses show the reply's message only when it has one; without it
                    // nothing is shown.
                    if (response.has("message")) {
                        CommonHelper.display(mContext, response.getString("message"));
                    }
                }
            } catch (Exception ex){
                // Falls back to toString when the exception has no message, so display always gets
                // a text.
                CommonHelper.display(mContext, ex.getMessage() != null ? ex.getMessage() : ex.toString());
            }
        }

        @Override
        public Context getContext() {
            return null;
        }
    };


    public void onEvent(ShareSociailzeUserProfileEvent event){
        // Records the profile share as an analytics event; the share event triggers nothing else
        // here.
        MobclickAgent.onEvent(mContext,"Fan_Share_Home");
    }


}
