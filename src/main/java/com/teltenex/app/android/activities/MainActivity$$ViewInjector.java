/*
 * Binds every view field of MainActivity to its view from the inflated layout, and clears the same
 * fields again. inject looks up each id in source through the ButterKnife finder, casts the result
 * to the field's declared widget type and assigns it to the target. reset sets the same 34 fields
 * back to null so the activity stops holding its views. The two methods have to stay in step: a
 * field added to MainActivity with @InjectView needs both a lookup here and a matching null
 * assignment in reset.
 */
package com.teltenex.app.android.activities;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;

import io.karim.MaterialTabs;

/**
 * Injector for MainActivity
 */
public class MainActivity$$ViewInjector implements ButterKnife.Injector<com.teltenex.app.android.activities.MainActivity> {

    /**
     * Runs once the layout is inflated, since each id must already be in the view tree. One local
     * variable is reused for every lookup. The lookups run in field order, so when one id is
     * missing the fields before it are already assigned and the rest stay unset.
     */
    public void inject(ButterKnife.Finder finder, final com.teltenex.app.android.activities.MainActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is not found, and the quoted field text is what
        // identifies the missing binding in that error. The cast on the next line fails instead
        // when the id names a different widget type.
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) view;

        view = finder.findRequiredView(source, R.id.activity_movies_toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) view;

        view = finder.findRequiredView(source, R.id.main_tab_channel, "field 'mToolsChannel'");
        target.mToolsChannel = (ImageView) view;

        view = finder.findRequiredView(source, R.id.main_tab_remind, "field 'mToolsRemind'");
        target.mToolsRemind = (ImageView) view;

        view = finder.findRequiredView(source, R.id.main_tab_find, "field 'mToolsFind'");
        target.mToolsFind = (ImageView) view;

        view = finder.findRequiredView(source, R.id.main_tab_mine, "field 'mToolsMine'");
        target.mToolsMine = (ImageView) view;

        view = finder.findRequiredView(source, R.id.main_tab_home, "field 'mToolsHome'");
        target.mToolsHome = (ImageView) view;

        view = finder.findRequiredView(source, R.id.toobar_home_title, "field 'mHomeTitle'");
        target.mHomeTitle = (TextView) view;

        view = finder.findRequiredView(source, R.id.home_logo, "field 'mHomeLogo'");
        target.mHomeLogo = (ImageView) view;

        // The field is declared as a plain View, so it is assigned with no cast and any widget
        // type fits the id. The five pannel_tab fields below work the same way.
        view = finder.findRequiredView(source, R.id.splitorLine, "field 'splitorLine'");
        target.splitorLine = view;

        view = finder.findRequiredView(source, R.id.pannel_tab_remind, "field 'pannel_tab_remind'");
        target.pannel_tab_remind = view;

        view = finder.findRequiredView(source, R.id.pannel_tab_mine, "field 'pannel_tab_mine'");
        target.pannel_tab_mine = view;

        view = finder.findRequiredView(source, R.id.pannel_tab_channel, "field 'pannel_tab_channel'");
        target.pannel_tab_channel = view;

        view = finder.findRequiredView(source, R.id.pannel_tab_find, "field 'pannel_tab_find'");
        target.pannel_tab_find = view;

        view = finder.findRequiredView(source, R.id.pannel_tab_home, "field 'pannel_tab_home'");
        target.pannel_tab_home = view;

        // The otherFragmentContainer field holds the frame with id container, the target
        // MainActivity uses for fragment replacements on the channel and remind tabs.
        view = finder.findRequiredView(source, R.id.container, "field 'otherFragmentContainer'");
        target.otherFragmentContainer = (FrameLayout) view;

        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = (DrawerLayout) view;

        view = finder.findRequiredView(source, R.id.container_segmented, "field 'container_segmented'");
        target.container_segmented = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.search, "field 'search'");
        target.search = (FrameLayout) view;

        view = finder.findRequiredView(source, R.id.appsetting, "field 'appsetting'");
        target.appsetting = (FrameLayout) view;

        view = finder.findRequiredView(source, R.id.main_tab_new, "field 'mainTabNew'");
        target.mainTabNew = (ImageView) view;

        // A ViewStub replaces itself with its inflated layout, so this lookup only finds the stub
        // while it has not been inflated yet.
        view = finder.findRequiredView(source, R.id.fab_activity_action_button, "field 'actionButton'");
        target.actionButton = (ViewStub) view;

        view = finder.findRequiredView(source, R.id.top_bar_for_share, "field 'topBarForShare'");
        target.topBarForShare = (ViewStub) view;

        view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.rootLayout = (FrameLayout) view;

        // The MaterialTabs class comes from a third-party library, and the cast fails if the
        // layout uses a different tab strip class under this id.
        view = finder.findRequiredView(source, R.id.material_tabs, "field 'materialTabs'");
        target.materialTabs = (MaterialTabs) view;

        view = finder.findRequiredView(source, R.id.maint_toolbar, "field 'maintToolbar'");
        target.maintToolbar = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.remindTip_tv, "field 'remindTip_tv'");
        target.remindTip_tv = (TextView) view;

        view = finder.findRequiredView(source, R.id.publish_audio, "field 'mPublishAudio'");
        target.mPublishAudio = (TextView) view;

        view = finder.findRequiredView(source, R.id.publish_photo, "field 'mPublishPhoto'");
        target.mPublishPhoto = (TextView) view;

        view = finder.findRequiredView(source, R.id.publish_video, "field 'mPublishVideo'");
        target.mPublishVideo = (TextView) view;

        view = finder.findRequiredView(source, R.id.publish_write, "field 'mPublishWrite'");
        target.mPublishWrite = (TextView) view;

        view = finder.findRequiredView(source, R.id.tab_new_close, "field 'mTabNewClose'");
        target.mTabNewClose = (ImageView) view;

        view = finder.findRequiredView(source, R.id.tab_sheet, "field 'mTabSheet'");
        target.mTabSheet = (FrameLayout) view;

        view = finder.findRequiredView(source, R.id.container_me, "field 'containerMe'");
        target.containerMe = (FrameLayout) view;
    }

    /**
     * Nulls each field that inject assigned, in the same order. After this call the activity's
     * view fields must not be touched again until inject runs anew.
     */
    public void reset(MainActivity target) {
        target.mViewPager = null;
        target.mToolbar = null;
        target.mToolsChannel = null;
        target.mToolsRemind = null;
        target.mToolsFind = null;
        target.mToolsMine = null;
        target.mToolsHome = null;
        target.mHomeTitle = null;
        target.mHomeLogo = null;
        target.splitorLine = null;
        target.pannel_tab_remind = null;
        target.pannel_tab_mine = null;
        target.pannel_tab_channel = null;
        target.pannel_tab_find = null;
        target.pannel_tab_home = null;
        target.otherFragmentContainer = null;
        target.drawerLayout = null;
        target.container_segmented = null;
        target.search = null;
        target.appsetting = null;
        target.mainTabNew = null;
        target.actionButton = null;
        target.topBarForShare = null;
        target.rootLayout = null;
        target.materialTabs = null;
        target.maintToolbar = null;
        target.remindTip_tv = null;
        target.mPublishAudio = null;
        target.mPublishPhoto = null;
        target.mPublishVideo = null;
        target.mPublishWrite = null;
        target.mTabNewClose = null;
        target.mTabSheet = null;
        target.containerMe = null;
    }
}
