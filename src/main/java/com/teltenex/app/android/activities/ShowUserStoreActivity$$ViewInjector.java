/*
 * Binds the four views that ShowUserStoreActivity marks with @InjectView. It looks each one up by
 * id in the given source and casts it to the field's type. reset clears the same fields again.
 */
package com.teltenex.app.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

public class ShowUserStoreActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.ShowUserStoreActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.ShowUserStoreActivity target, Object source) {
    // findRequiredView fails when the id is absent from the source. The quoted text names the
    // field in that error, so a layout without one of these ids fails here rather than later.
    View view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.material_tabs, "field 'mMaterialTabs'");
    target.mMaterialTabs = (io.karim.MaterialTabs) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'mToolBarHomeTitle'");
    target.mToolBarHomeTitle = (android.widget.TextView) view;
  }

  /**
   * Nulls every injected field so the activity no longer holds references to its views.
   */
  public void reset(com.teltenex.app.android.activities.ShowUserStoreActivity target) {
    target.mToolbar = null;
    target.mMaterialTabs = null;
    target.mViewPager = null;
    target.mToolBarHomeTitle = null;
  }
}
