/*
 * Hosts the photo and album publishing screen. The intent's type selects a single-photo fragment
 * or an album-preview fragment, and a fragment restored into the container is reused. While the
 * screen is in front, DefaultMessageHandler's UI calls are forbidden. A PhotoAlbumCoverEvent from
 * the bus opens the album dialog, and the back key is first offered to the hosted fragment.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.event.PhotoAlbumCoverEvent;
import com.teltenex.app.android.fragments.BaseFragment;
import com.teltenex.app.android.fragments.OnFragmentAlbumPageInteractionListener;
import com.teltenex.app.android.fragments.PublishPhotoAlbumFragment;
import com.teltenex.app.android.fragments.PublishPhotoAlbumPreviewFragment;
import com.teltenex.app.android.fragments.PublishPhotoFragment;
import com.teltenex.app.android.message.DefaultMessageHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PublishProductionActivity extends BaseActivity implements OnFragmentAlbumPageInteractionListener {
    private Fragment fragment;
    private Context mContext;
    private int mEventType;
    private String mPickupImageUrl;
    private ArrayList<String> mPickupImageUrls;


    /**
     * Type 1 builds a single-photo fragment from url. Type 2 builds an album preview from urls.
     * Any other value falls back to the single-photo fragment.
     */
    private Fragment getInstance(int type,String url,ArrayList<String> urls) {
        BaseFragment fragment = null;

        switch (type) {
            case 1:
                fragment = PublishPhotoFragment.newInstance(url);
                break;
            case 2:
                fragment = PublishPhotoAlbumPreviewFragment.newInstance(urls);
                break;
            default:
               fragment = PublishPhotoFragment.newInstance(url);
                break;

        }
        return fragment;
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_photo_event);
        ButterKnife.inject(this);
        // The shared layout's toolbar stays empty here: the fragments draw their own bar.
        findViewById(R.id.activity_movies_toolbar).setVisibility(View.GONE);
        // The bus delivers PhotoAlbumCoverEvent to onEvent while the activity is registered, from
        // here until onDestroy.
        EventBus.getDefault().register(this);
        // UI calls from DefaultMessageHandler are blocked here and in onResume; onPause lifts the
        // block, so it holds only while this screen is in the foreground.
        DefaultMessageHandler.setForbidCallUi(true);

        // A missing type extra means single-photo (1). The URL and URL list may each be null when
        // their extra is absent.
        mEventType = getIntent().getIntExtra("extra_publish_type", 1);
        mPickupImageUrl = getIntent().getStringExtra("extra_publish_img_url");
        mPickupImageUrls = getIntent().getStringArrayListExtra("extra_publish_img_urls");

        mContext = this;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the restored fragment is reused, so the field always points at the
        // fragment actually in the container.
        fragment = fragmentManager.findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = getInstance(mEventType, mPickupImageUrl,mPickupImageUrls);
            fragmentManager.beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
    /**
     * Opens the album fragment as a dialog tagged "photo_album", using the story id and cover URL
     * carried by the event.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(PhotoAlbumCoverEvent evt) {
        PublishPhotoAlbumFragment newFragment = PublishPhotoAlbumFragment.newInstance(evt.getStoryId(),
                evt.getImgCoverUrl(),20,8.0F,true,false,true,false,false);
        newFragment.show(getSupportFragmentManager(), "photo_album");
    }
    @Override
    protected void onResume() {
        super.onResume();
        DefaultMessageHandler.setForbidCallUi(true);
    }
    @Override
    protected void onPause() {
        super.onPause();
        DefaultMessageHandler.setForbidCallUi(false);
    }
    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate, so the bus stops delivering events to this
        // activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "Activity_Publish_Photo";
    }
    /**
     * The fragment's backKeyPress returns true when it has consumed the key; only when it returns
     * false does the activity handle back. For types other than 1 and 2 the fragment is not asked,
     * so back always goes to the default handling. Type 3, for example, hosts a single-photo
     * fragment but skips its check.
     */
    @Override
    public void onBackPressed() {
        boolean canKeyPress= false;
        if(mEventType==1){
            // The cast holds because getInstance maps type 1 to PublishPhotoFragment and type 2 to
            // PublishPhotoAlbumPreviewFragment.
            canKeyPress =((PublishPhotoFragment) fragment).backKeyPress();
        }else if(mEventType==2){
            canKeyPress =((PublishPhotoAlbumPreviewFragment) fragment).backKeyPress();
        }
        if(!canKeyPress){
            super.onBackPressed();
        }
    }

}
