/*
 * Wires up the three views that AgreementActivity marks for injection. inject finds each view by
 * resource id in the source through the finder and casts it into the matching field. reset sets
 * the same three fields back to null.
 */
package com.teltenex.app.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class AgreementActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.AgreementActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.AgreementActivity target, Object source) {
    View view;
    // The third argument names the field for the error ButterKnife raises when the layout has no
    // view with this id.
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'activityMoviesToolbar'");
    target.activityMoviesToolbar = (Toolbar) view; 
    view = finder.findRequiredView(source, R.id.content_webview, "field 'mWebView'");
    target.mWebView = (WebView) view; 
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'toobarHomeTitle'");
    target.toobarHomeTitle = (TextView) view; 
  }
  public void reset(com.teltenex.app.android.activities.AgreementActivity target) {
    target.activityMoviesToolbar = null;
    target.mWebView = null;
    target.toobarHomeTitle = null;
  }
}
