/*
 * Shows a web page inside the app under a toolbar with a back arrow, and can also share the page's
 * event through a share controller. onCreate reads the intent extras, sets up the toolbar and the
 * WebView, and creates the controller only when a share event id is present. Whether that
 * controller exists then decides three things: whether onCreateOptionsMenu adds the share menu,
 * whether onOptionsItemSelected shares, and whether onDestroy stops it.
 */
package com.teltenex.app.android.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.controller.ShareSociailizeController;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * In-app browser: shows the "url" extra under the "title" extra. When the caller also sends
 * "share_event_id" (a new-year audio page), the toolbar offers sharing that event, with
 * "share_type" 1 for a single call and 2 for a group call.
 */
public class WebPageActivity extends BaseActivity {

    private WebView mWebView;
    private String mTitle;
    private String mShareEventId;
    private int mShareType;
    private ShareSociailizeController mShareSociailzeController;

    @Override
    public String getPageName() {
        return "Activity_Web_Page";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_layout);

        mTitle = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        mShareEventId = getIntent().getStringExtra("share_event_id");
        // When the caller sends no share_type, the default of 1 treats the page as a single call.
        mShareType = getIntent().getIntExtra("share_type", 1);

        // The toolbar title stays blank; the centred text view shows the page title instead.
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_movies_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.toobar_home_title)).setText(mTitle);

        mWebView = (WebView) findViewById(R.id.content_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in an outside browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // A missing or empty url leaves the WebView blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }

        if (!TextUtils.isEmpty(mShareEventId)) {
            mShareSociailzeController = new ShareSociailizeController(this);
            // The event id is given once, here; the title and share type are passed only when the
            // user taps share.
            mShareSociailzeController.setupConfigForShare(mShareEventId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu appears only when a share event id arrived, because that is the only case
        // in which the controller is built.
        if (mShareSociailzeController != null) {
            getMenuInflater().inflate(R.menu.share_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow also arrives here as android.R.id.home, so it is checked first
        // and never treated as a share.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // When the controller exists, any other item counts as the share item.
        if (mShareSociailzeController != null) {
            // A missing title is sent as an empty string.
            mShareSociailzeController.setShareNewYearContent(mTitle == null ? "" : mTitle, mShareType);
            mShareSociailzeController.performShare(SHARE_MEDIA.WEIXIN);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (mShareSociailzeController != null) {
            mShareSociailzeController.stop();
        }
        // The WebView is destroyed before super.onDestroy, once the share controller has been
        // stopped.
        mWebView.destroy();
        super.onDestroy();
    }
}
