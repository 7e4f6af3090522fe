/*
 * Finds the five views of the search screen in the source and casts each into the matching field
 * of the activity: the back button, edit text, search bar wrapper, fragment container and search
 * button. findRequiredView raises an error naming the field when an id is missing. reset sets all
 * five fields back to null, so the activity stops holding references to those views.
 */
package com.teltenex.app.android.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class SearchFriendsActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.SearchFriendsActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.SearchFriendsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_back_search, "field 'topBackSearch'");
    target.topBackSearch = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.search_edit_text, "field 'searchEditText'");
    target.searchEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_bar_wrapper, "field 'searchBarWrapper'");
    target.searchBarWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.search_button, "field 'searchButton'");
    target.searchButton = (TextView) view;
  }

  public void reset(com.teltenex.app.android.activities.SearchFriendsActivity target) {
    target.topBackSearch = null;
    target.searchEditText = null;
    target.searchBarWrapper = null;
    target.container = null;
    target.searchButton = null;
  }
}
