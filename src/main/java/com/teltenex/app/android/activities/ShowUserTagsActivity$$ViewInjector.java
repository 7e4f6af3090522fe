/*
 * Binds the five views that ShowUserTagsActivity marks with @InjectView, including the tag chip
 * view. Each view is looked up by id in the given source and cast to its field type, and reset
 * clears them all.
 */
package com.teltenex.app.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class ShowUserTagsActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.ShowUserTagsActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.ShowUserTagsActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.material_tabs, "field 'mMaterialTabs'");
    target.mMaterialTabs = (io.karim.MaterialTabs) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'mToolBarHomeTitle'");
    target.mToolBarHomeTitle = (android.widget.TextView) view;
    // Looks up the chip container that shows the selected tags. As with the other views, a missing
    // id fails here, and the quoted field name appears in the error.
    view = finder.findRequiredView(source, R.id.item_list_tags, "field 'itemListTags'");
    target.itemListTags = (com.teltenex.app.android.views.Tag.TagView) view;
  }

  /**
   * Nulls each injected field, including itemListTags, so the activity stops referencing its
   * views.
   */
  public void reset(com.teltenex.app.android.activities.ShowUserTagsActivity target) {
    target.mToolbar = null;
    target.mMaterialTabs = null;
    target.mViewPager = null;
    target.mToolBarHomeTitle = null;
    target.itemListTags = null;
  }
}
