/*
 * Binds the four views of ShowUserWalletActivity's layout to the activity's injected fields by id.
 * It casts each view to its field's type. It uses findRequiredView, so a missing view fails with
 * the field name in the message. The activity calls this through ButterKnife.inject after
 * setContentView, and reset clears the same fields.
 */
package com.teltenex.app.android.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

import io.karim.MaterialTabs;

public class ShowUserWalletActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.ShowUserWalletActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.ShowUserWalletActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.material_tabs, "field 'mMaterialTabs'");
    target.mMaterialTabs = (MaterialTabs) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'mToolBarHomeTitle'");
    target.mToolBarHomeTitle = (TextView) view;
  }

  /**
   * Nulls every field that inject sets, so the activity keeps no view references after a reset.
   */
  public void reset(com.teltenex.app.android.activities.ShowUserWalletActivity target) {
    target.mToolbar = null;
    target.mMaterialTabs = null;
    target.mViewPager = null;
    target.mToolBarHomeTitle = null;
  }
}
