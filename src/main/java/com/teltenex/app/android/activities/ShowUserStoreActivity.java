/*
 * Shows one user's store as two tabs, an album and a photo page, in a ViewPager for the uid passed
 * in the intent, and requests that user's profile. Two add buttons open a photo picker that is
 * tagged with a source string. When the picker's result arrives over EventBus with a matching
 * source, the screen forwards the images to PublishProductionActivity. Profile and follow-style
 * responses come back through two UICallBackView objects, which keep relationShip and isMembership
 * up to date. The activity registers with EventBus in onCreate and unregisters in onDestroy, and
 * it stops both presenters there too.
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

import de.greenrobot.event.EventBus;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShowUserStoreActivity extends BaseActivity implements View.OnClickListener, UserInfoFragmentInterListener {

    private UserStorePagerAdapter mBlankAdapter;
    private Context mContext;
    private AccountPresenter mAccountPresenter;
    private FindPresenter mFindPresenter;
    private ShareSociailizeController mShareSociailzeController;

    @InjectView(R.id.toobar_home_title)
    TextView mToolBarHomeTitle;
    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.material_tabs)
    MaterialTabs mMaterialTabs;
    @InjectView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Tab titles in display order: index 0 is the album page and index 1 is the photo page. They
     * are filled in onCreate before the adapter is built.
     */
    private List<String> mViewPageTitle = new ArrayList<>();
    /**
     * The user whose store is shown. It is read from "extra_uid" and is 0 when the extra is
     * missing.
     */
    private long mUid;
    private Account mAccount;

    /**
     * Holds -1 until a profile response sets it. After that, each successful response to
     * mvpFindCallBack switches it between 0 and 1.
     */
    private int relationShip = -1;
    /**
     * Taken from the profile response. It stays false until that response has been parsed.
     */
    private boolean isMembership = false;

    @Override
    public String getPageName() {
        return "Activity_Show_User_Profile";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_user_store);
        // Must follow setContentView, because injection looks the views up in the layout that was
        // just set.
        ButterKnife.inject(this);
        // Registration lets the onEvent methods below receive picker results. It is paired with
        // unregister in onDestroy, so the bus never keeps a finished activity.
        EventBus.getDefault().register(this);
        mContext = this;
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The action bar title is left empty, and the visible title goes into the toolbar's
            // own TextView instead.
            getSupportActionBar().setTitle("");
            mToolBarHomeTitle.setText(getString(R.string.manage_action3));
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mUid = getIntent().getLongExtra("extra_uid", 0);
        mViewPageTitle.add(getString(R.string.photo_album));
        mViewPageTitle.add(getString(R.string.photo));
        // The adapter receives the titles list, which is already filled, and the uid, so each page
        // can load data for this user.
        mBlankAdapter = new UserStorePagerAdapter(getSupportFragmentManager(), mContext, mViewPageTitle, mUid);
        mViewPager.setAdapter(mBlankAdapter);
        // The tabs are bound only after the pager has its adapter, because the tab strip reads its
        // pages and titles from that adapter.
        mMaterialTabs.setViewPager(mViewPager);

        mAccountPresenter = new AccountPresenter(mvpCallBack);
        // The response arrives in mvpCallBack.onCompleted, which fills relationShip and
        // isMembership.
        mAccountPresenter.getUserProfileInfoByUid(mUid);
        // This presenter's responses go to mvpFindCallBack, which toggles relationShip.
        mFindPresenter = new FindPresenter(DouDouApplication.getContext(), mvpFindCallBack);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Single-photo pick: total 1, with source "production_photo". The source string is
            // what onEvent(PickupSingleImageEvent) matches to claim the result.
            case R.id.pannel_photo_add:
                Intent intentImage = new Intent(mContext, MultiPhotoBucketActivity.class);
                intentImage.putExtra("total", 1);
                intentImage.putExtra("extra_story_id", 0L);
                intentImage.putExtra("source", "production_photo");
                startActivityForResult(intentImage, 7998);
                break;
            // Album pick: up to 6 photos, with source "production_photo_album", which
            // onEvent(PickupMultiPhotoEvent) matches.
            case R.id.pannel_photo_ablum_add:
                Intent intentImageAlbum = new Intent(mContext, MultiPhotoBucketActivity.class);
                intentImageAlbum.putExtra("total", 6);
                intentImageAlbum.putExtra("extra_story_id", 0L);
                intentImageAlbum.putExtra("source", "production_photo_album");
                startActivityForResult(intentImageAlbum, 7998);
                break;
            default:
                break;
        }
    }

    /**
     * Acts only on picks whose source is "production_photo", so picker events started from other
     * screens pass through untouched. It opens the publisher in mode 1 with a single image path.
     */
    public void onEvent(PickupSingleImageEvent pickupSingleImageEvent) {
        if (pickupSingleImageEvent.getPickupSource().equals("production_photo")) {
            Intent intentPhoto = new Intent(mContext, PublishProductionActivity.class);
            intentPhoto.putExtra("extra_publish_type", 1);
            intentPhoto.putExtra("extra_publish_img_url", pickupSingleImageEvent.getImageUrlPath());
            startActivity(intentPhoto);
        }
    }

    public void onEvent(PickupMultiPhotoEvent pickupMultiPhotoEvent) {
        if (pickupMultiPhotoEvent.getPickupSource().equals("production_photo_album")) {
            ArrayList<String> photoList = new ArrayList<>();
            // Copies the photos into an ArrayList, because putStringArrayListExtra accepts only
            // that type. The publisher is opened in mode 2.
            photoList.addAll(pickupMultiPhotoEvent.getPhotos());
            Intent intentPhoto = new Intent(mContext, PublishProductionActivity.class);
            intentPhoto.putExtra("extra_publish_type", 2);
            intentPhoto.putStringArrayListExtra("extra_publish_img_urls", photoList);
            startActivity(intentPhoto);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both presenters so no callback runs after the screen is gone. It then leaves
        // EventBus to match the register call in onCreate.
        mAccountPresenter.stop();
        mFindPresenter.stop();
        EventBus.getDefault().unregister(this);
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case android.R.id.home:
                    ShowUserStoreActivity.this.finish();
                default:
            }

            return true;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean actionBar;
        // Home finishes the screen and reports the item as handled. Every other item is left to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                actionBar = true;
                break;
            default:
                actionBar = super.onOptionsItemSelected(item);
        }
        return actionBar;
    }

    public void onEvent(ShareSociailzeUserProfileEvent shareSociailzeUserProfileEvent) {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Receives the profile response. Of its methods, only onCompleted does any work.
     */
    UICallBackView mvpCallBack = new UICallBackView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(long localKey, String error) {

        }


        @Override
        public void showLoadingLabel() {

        }

        @Override
        public void hideActionLabel() {

        }

        @Override
        public void showProgress(int position, String desc) {

        }

        @Override
        public void hideError() {

        }

        @Override
        public void onCompleted(JSONObject jObject) {
            try {
                // Parses the account data first, then reads the relationship and membership values
                // from the same JSON. If any step throws, the later assignments are skipped.
                AccountPresenter.onResponseDataReceivedSingleAccountV1_1(jObject);
                relationShip = AccountPresenter.getAccountRelationShip(jObject);
                isMembership = AccountPresenter.getAccountMembership(jObject);
            } catch (Exception e) {
                // getMessage() can be null; it is passed on as is.
                showError(0, e.getMessage());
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
        public void showError(long localKey, String error) {


        }


        @Override
        public void showLoadingLabel() {

        }

        @Override
        public void hideActionLabel() {

        }

        @Override
        public void showProgress(int position, String desc) {
        }

        @Override
        public void hideError() {

        }

        @Override
        public void onCompleted(JSONObject jObject) {
            try {
                // Status 0 means success, and the relationship is flipped. For example, 1 becomes
                // 0, 0 becomes 1, and 2 becomes 0, while -1 (no profile yet) stays unchanged.
                if (jObject.getInt("status") == 0) {
                    if (relationShip == 1) {
                        relationShip = 0;
                    } else if (relationShip == 0) {
                        relationShip = 1;
                    } else if (relationShip == 2) {
                        relationShip = 0;
                    }
                } else {
                    // On a non-zero status, the server's message is shown only when the response
                    // carries one.
                    if (jObject.has("message"))
                        CommonHelper.display(mContext, jObject.getString("message"));
                }
            } catch (Exception ex) {
                // Falls back to toString() when the exception has no message, so the toast is
                // never given null.
                CommonHelper.display(mContext, ex.getMessage() != null ? ex.getMessage() : ex.toString());
            }
        }

        @Override
        public Context getContext() {
            return null;
        }
    };
}
