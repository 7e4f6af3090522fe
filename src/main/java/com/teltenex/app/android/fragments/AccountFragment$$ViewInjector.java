/*
 * Implements the ButterKnife injector for the account fragment. inject looks up ten views in the
 * inflated source through the finder and casts each into the matching field of the target. reset
 * sets the same ten fields back to null. Each lookup passes a description of its field, so the
 * finder can name the field whose id is missing. Each cast assumes the view at that id has the
 * type of its field.
 */
package com.teltenex.app.android.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

import io.karim.MaterialTabs;

/**
 * Binds the fragment's view fields from the inflated layout by id.
 */
public class AccountFragment$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.fragments.AccountFragment> {
    /**
     * Every lookup is required, so the layout behind source must contain all ten ids. A view of
     * the wrong type at any id makes its cast throw ClassCastException, leaving the target partly
     * bound. Each assignment stands alone, so the order of the lookups carries no meaning.
     */
    public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.fragments.AccountFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_movies_progress, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.recycler_draft_movies, "field 'mDraftRecycler'");
        target.mDraftRecycler = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.recycler_popular_movies, "field 'mPublicRecycler'");
        target.mPublicRecycler = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.material_tabs, "field 'mMaterialTabs'");
        target.mMaterialTabs = (MaterialTabs) view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.titleLocation, "field 'mTextViewLocation'");
        target.mTextViewLocation = (TextView) view;
        view = finder.findRequiredView(source, R.id.titleInfo, "field 'mTextViewTitleInfo'");
        target.mTextViewTitleInfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.iconAvatar, "field 'mIconAvatar'");
        target.mIconAvatar = (ImageView) view;
        view = finder.findRequiredView(source, R.id.titleRight, "field 'mSettingAction'");
        target.mSettingAction = (ImageView) view;
        view = finder.findRequiredView(source, R.id.titleNickName, "field 'mTitleNickName'");
        target.mTitleNickName = (TextView) view;
    }

    /**
     * Clears every field set by inject, in a different order that makes no difference because each
     * assignment is independent. The fragment's view fields then stay null until inject runs
     * again.
     */
    public void reset(com.teltenex.app.android.fragments.AccountFragment target) {
        target.mDraftRecycler = null;
        target.mProgressBar = null;
        target.mPublicRecycler = null;
        target.mMaterialTabs = null;
        target.mViewPager = null;
        target.mTextViewLocation = null;
        target.mTextViewTitleInfo = null;
        target.mIconAvatar = null;
        target.mSettingAction = null;
        target.mTitleNickName = null;
    }
}
