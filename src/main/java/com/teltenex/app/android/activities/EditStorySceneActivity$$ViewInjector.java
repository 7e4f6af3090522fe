/*
 * Binds the five InjectView fields of EditStorySceneActivity (toolbar, pager, blurred image and
 * the two LinearLayouts) to their layout ids when ButterKnife.inject runs. findRequiredView throws
 * if any id is missing from the layout, so the layout must hold all five. Each cast assumes the id
 * names a view of the field's type. reset sets all five fields back to null.
 */
package com.teltenex.app.android.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.blureffect.TopCenterImageView;

public class EditStorySceneActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.EditStorySceneActivity> {
  public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.EditStorySceneActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.blurred_image, "field 'mBlurredImage'");
    target.mBlurredImage = (TopCenterImageView) view;
    // The container bound here is the layout around the pager whose touches the activity forwards
    // to the pager.
    view = finder.findRequiredView(source, R.id.container, "field 'mViewPagerContainer'");
    target.mViewPagerContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.blurred_container, "field 'mBlurredContainer'");
    target.mBlurredContainer = (LinearLayout) view;
  }

  public void reset(com.teltenex.app.android.activities.EditStorySceneActivity target) {
    target.mToolbar = null;
    target.mViewPager = null;
    target.mBlurredImage = null;
    target.mViewPagerContainer = null;
    target.mBlurredContainer = null;
  }
}
