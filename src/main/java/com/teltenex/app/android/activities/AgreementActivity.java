/*
 * Shows the user agreement page in a WebView under a toolbar whose navigation button closes the
 * screen. onCreate inflates the layout and lets ButterKnife fill the three injected fields. It
 * then sets up the toolbar and title and opens a loading dialog, which the WebChromeClient
 * dismisses once progress reaches 100. Last, loadWebView enables JavaScript and loads the fixed
 * agreement URL. Links clicked inside the page open in the same WebView.
 */
package com.teltenex.app.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;

public class AgreementActivity extends AppCompatActivity {
	
	@InjectView(R.id.content_webview)
	WebView mWebView;
	@InjectView(R.id.activity_movies_toolbar)
	Toolbar activityMoviesToolbar;
	@InjectView(R.id.toobar_home_title)
	TextView toobarHomeTitle;

	private Activity mActivity;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement_layout);
		// Must run after setContentView, because the views are looked up in the inflated layout;
		// until then the injected fields are null.
		ButterKnife.inject(this);
		
		mContext = this;
		mActivity = this;
		
		if(activityMoviesToolbar != null){
			setSupportActionBar(activityMoviesToolbar);
			// The action bar's own title is cleared, so the only visible title is the text set on
			// toobarHomeTitle below.
			getSupportActionBar().setTitle("");
	        getSupportActionBar().setHomeButtonEnabled(true);
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
		}
		
		activityMoviesToolbar.setNavigationOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	finish();
	        }
	    });
		
		toobarHomeTitle.setText(mContext.getString(R.string.user_agrement));
		
		// Loading the URL here and returning true keeps every link inside this WebView instead of
		// handing it to another app.
		mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }
        });
		
		// The dialog is shown before loading starts. Its cancel listener does nothing, so
		// cancelling only closes the dialog and the page keeps loading.
		final MaterialDialog dialogUpgrade = new MaterialDialog.Builder(this)
				.theme(Theme.LIGHT)
				.content(R.string.is_loading_data)
				.cancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				})
				.show();
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only a completed load closes the dialog; intermediate progress values leave it
				// on screen.
				if (newProgress ==100){
					dialogUpgrade.dismiss();
					setSupportProgressBarIndeterminateVisibility(false);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		// 加载webView
		loadWebView();
	}
	
    public void loadWebView(){
        // JavaScript is switched on before loadUrl so the page's scripts run from the first load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("http://www.app-site.example/static/agreement.html");
    }
}
