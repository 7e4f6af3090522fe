/*
 * Lets a user edit their set of tags. The starting list comes from the intent and is shown as
 * chips. Tapping a chip removes it, and UpdateSystemTagEvent messages from the three tabbed pages
 * add or remove tags. hasChangeTag tracks unsaved edits: leaving with edits goes through a
 * save-or-discard dialog. A save goes through FindPresenter, and the callback then posts
 * SaveSystemTagsEvent with the list and closes the screen, but only when the server reports status
 * 0. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.UserTagsPagerAdapter;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.entity.SystemTagVo;
import com.teltenex.app.android.event.SaveSystemTagsEvent;
import com.teltenex.app.android.event.UpdateSystemTagEvent;
import com.teltenex.app.android.fragments.UserInfoFragmentInterListener;
import com.teltenex.app.android.fragments.ViewUserHistoryFragment;
import com.teltenex.app.android.mvp.presenters.FindPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.views.Tag.OnTagClickListener;
import com.teltenex.app.android.views.Tag.Tag;
import com.teltenex.app.android.views.Tag.TagView;

import de.greenrobot.event.EventBus;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShowUserTagsActivity extends BaseActivity implements UserInfoFragmentInterListener {
    private Fragment fragment;
    private UserTagsPagerAdapter mBlankAdapter;
    private Context mContext;
    private FindPresenter mFindPresenter;
    @InjectView(R.id.item_list_tags)
    TagView itemListTags;
    @InjectView(R.id.toobar_home_title)
    TextView mToolBarHomeTitle;
    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.material_tabs)
    MaterialTabs mMaterialTabs;
    @InjectView(R.id.viewpager)
    ViewPager mViewPager;
    private List<String> mViewPageTitle = new ArrayList<>();
    private Account mAccount;
    private long mUid;
    /**
     * The working tag list. displayTags adds chips in this list's order, so chip position i
     * matches element i, which the tag-click handler relies on to remove both at one index.
     */
    private List<SystemTagVo> systemTagVoList = new ArrayList<>();
    /**
     * Set by every edit and cleared only by a successful save. It decides whether leaving shows
     * confirmSave or simply finishes.
     */
    private boolean hasChangeTag = false;

    private Fragment getInstance(long uid) {
        return ViewUserHistoryFragment.newInstance(uid);
    }

    @Override
    public String getPageName() {
        return "Activity_Show_User_Timeline";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_tags);
        ButterKnife.inject(this);
        // Needed so onEvent(UpdateSystemTagEvent) receives tag changes from the pages. It is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        mContext = this;
        mUid = getIntent().getLongExtra("extra_uid", 0);
        // The "tags" extra is cast without a check. It is null when the extra is absent, and the
        // next lines replace null with an empty list, so the later code never sees null.
        systemTagVoList = (List<SystemTagVo>) getIntent().getSerializableExtra("tags");
        if (systemTagVoList == null) {
            systemTagVoList = new ArrayList<>();
        }
        // Safe to call here because ButterKnife.inject has already set itemListTags.
        displayTags();
        mContext = this;
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            mToolBarHomeTitle.setText("标签设置");
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back navigation follows the same rule as the home menu item: with unsaved
                    // edits it asks first, and otherwise it closes at once.
                    if (hasChangeTag) {
                        confirmSave();
                    } else {
                        finish();
                    }
                }
            });
        }
        // Three tab titles, in page order, which are handed to the adapter with the uid.
        mViewPageTitle.add("个人属性");
        mViewPageTitle.add("喜好");
        mViewPageTitle.add("超能力");
        mBlankAdapter = new UserTagsPagerAdapter(getSupportFragmentManager(), mContext, mViewPageTitle, mUid);
        mViewPager.setAdapter(mBlankAdapter);
        mMaterialTabs.setViewPager(mViewPager);

        // Save results from this presenter arrive in mUICallBackView.onCompleted.
        mFindPresenter = new FindPresenter(DouDouApplication.getContext(), mUICallBackView);
        itemListTags.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                // Removes the chip from the view and the tag from systemTagVoList, so the tag
                // is no longer saved.
                itemListTags.remove(position);
                systemTagVoList.remove(position);
                hasChangeTag = true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that supplies action_save, the item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean actionBar;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (hasChangeTag) {
                    confirmSave();
                } else {
                    finish();
                }
                actionBar = true;
                break;
            case R.id.action_save:
                // An empty list is not sent. A prompt is shown instead and the screen stays open.
                if (systemTagVoList.size() > 0) {
                    mFindPresenter.saveTags(systemTagVoList);
                } else {
                    CommonHelper.display(mContext, "请选择标签");
                }
                actionBar = true;
                break;
            default:
                actionBar = super.onOptionsItemSelected(item);
        }
        return actionBar;
    }

    /**
     * The positive button saves, and the activity closes only when the save callback succeeds.
     * Cancelling the dialog closes without saving. The negative button also closes without saving.
     */
    private void confirmSave() {
        new MaterialDialog.Builder(mContext)
                .theme(Theme.LIGHT)
                .content(R.string.title_exit_without_confirm)
                .positiveText(R.string.action_save)
                .negativeText(R.string.action_no_save)
                .negativeColor(R.color.text_grey)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        mFindPresenter.saveTags(systemTagVoList);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        finish();
                    }
                }).show();
    }

    /**
     * Action 0 removes the tag with List.remove(Object), which matches by equals and does nothing
     * if the tag is absent. Any other action appends it, with no check for a tag already in the
     * list. Either way the edit counts as a change, and the chips are redrawn.
     */
    public void onEvent(UpdateSystemTagEvent updateSystemTagEvent) {
        if (updateSystemTagEvent.getAction() == 0) {
            systemTagVoList.remove(updateSystemTagEvent.getTag());
        } else {
            systemTagVoList.add(updateSystemTagEvent.getTag());
        }
        hasChangeTag = true;
        displayTags();
    }

    /**
     * Rebuilds every chip from systemTagVoList. It clears the old chips first, so repeated calls
     * do not stack duplicates.
     */
    private void displayTags() {
        itemListTags.removeAllViews();
        ArrayList<Tag> tagArrayList = new ArrayList<>();
        for (SystemTagVo tagVo : systemTagVoList) {
            // A tag without a color is drawn blue. Otherwise Color.parseColor reads the string, so
            // "#FF0000" gives red, and a string it cannot parse throws IllegalArgumentException.
            if (tagVo.getColor() == null) {
                tagArrayList.add(new Tag(tagVo.getTag(), Color.BLUE, true));
            } else {
                tagArrayList.add(new Tag(tagVo.getTag(), Color.parseColor(tagVo.getColor()), true));
            }
        }
        itemListTags.addTags(tagArrayList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter so a late save result does not reach a destroyed screen, then leaves
        // EventBus.
        mFindPresenter.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    UICallBackView mUICallBackView = new UICallBackView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showError(long localKey, String msg) {


        }

        @Override
        public void hideError() {
        }

        @Override
        public void showLoadingLabel() {

        }

        @Override
        public void hideActionLabel() {
        }

        @Override
        public void showProgress(int progress, String desc) {

        }

        @Override
        public void onCompleted(JSONObject jObject) {
            try {
                // On status 0, the edit flag is cleared first, so nothing asks again. The same
                // list object is posted in SaveSystemTagsEvent for other listeners, and the screen
                // closes.
                if (jObject.getInt("status") == 0) {
                    hasChangeTag = false;
                    SaveSystemTagsEvent saveSystemTagsEvent = new SaveSystemTagsEvent();
                    saveSystemTagsEvent.setTag(systemTagVoList);
                    EventBus.getDefault().post(saveSystemTagsEvent);
                    finish();
                } else {
                    // On failure the screen stays open. If "message" is missing, getString throws,
                    // and the catch below shows that exception's message instead.
                    CommonHelper.display(mContext, jObject.getString("message"));
                }
            } catch (Exception ex) {
                CommonHelper.display(mContext, ex.getMessage());
            }
        }

        @Override
        public Context getContext() {
            return null;
        }
    };
}
