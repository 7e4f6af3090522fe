/*
 * Binds the seven view fields of ShowMyStoreActivity to views found by resource id, and clears
 * them again. inject looks up each id in source through the finder and casts the result to the
 * field's declared type, or leaves it as a plain View for the two panels. reset sets the same
 * seven fields back to null, so the activity no longer holds its views. The string passed with
 * each lookup names the target field, so the finder's error for a missing view can say which field
 * needed it.
 */
package com.teltenex.app.android.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

import io.karim.MaterialTabs;

public class ShowMyStoreActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.ShowMyStoreActivity> {
  /**
   * A view of a different class under one of these ids fails here with a ClassCastException rather
   * than at a later use of the field.
   */
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.ShowMyStoreActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.material_tabs, "field 'mMaterialTabs'");
    target.mMaterialTabs = (MaterialTabs) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.titleInfo, "field 'mTextViewTitleInfo'");
    target.mTextViewTitleInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'mToolBarHomeTitle'");
    target.mToolBarHomeTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pannel_photo_add, "field 'pannel_photo_add'");
    target.pannel_photo_add = view;
    view = finder.findRequiredView(source, R.id.pannel_photo_ablum_add, "field 'pannel_photo_ablum_add'");
    target.pannel_photo_ablum_add = view;
  }

  /**
   * Clears exactly the fields that inject assigned; a field added to inject needs a matching line
   * here.
   */
  public void reset(com.teltenex.app.android.activities.ShowMyStoreActivity target) {
    target.mToolbar = null;
    target.mMaterialTabs = null;
    target.mViewPager = null;
    target.mTextViewTitleInfo = null;
    target.mToolBarHomeTitle = null;
    target.pannel_photo_add = null;
    target.pannel_photo_ablum_add = null;
  }
}
