/*
 * Follows Fay, signed in with one post, from her own profile to ShowUserTagsActivity and back.
 * setUp opens the profile, waits for its last post, taps the edit-tags button and builds the tags
 * screen from the intent the profile sent. Both screens stay alive, so the profile can be checked
 * after saving. Tests pick system tags on the page whose "type" argument is "1", use the save or
 * home menu items, then read the saved tags from the backend's account state.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.adapter.UserTagsViewHolder;
import com.teltenex.app.android.fragments.UserTagsFragment;
import com.teltenex.app.android.views.Tag.TagView;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J19: edit the own tags from the profile; the choice is saved and shown on the profile. */
@RunWith(RobolectricTestRunner.class)
public class ShowUserTagsActivityTest {
    private BackendStandIn mServer;
    private long mUid;
    private ShowUserProfileActivity mProfile;
    private ShowUserTagsActivity mTags;

    @Before
    public void setUp() throws Exception {
        RegisterInputUserInfoActivityTest.freshEventBus();
        mServer = TestSupport.backend();
        mUid = mServer.addAccount("13800000060", "p", "Fay");
        TestSupport.signIn(mUid, "13800000060");
        // The post gives the profile a last-post text to wait for before the edit button is
        // tapped.
        mServer.addPost(mUid, 0, "hello", null);
        // The uid is Fay's own, which is why an edit-tags button is there to tap.
        mProfile = Robolectric.buildActivity(ShowUserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowUserProfileActivity.class)
                        .putExtra("extra_uid", mUid)).setup().get();
        TextView lastPost = (TextView) mProfile.findViewById(R.id.content_tv);
        TestSupport.waitFor(() -> lastPost.getText().length() > 0);
        TestSupport.tap(mProfile.findViewById(R.id.btn_edit_tags));
        Intent start = TestSupport.nextStarted(mProfile);
        // The tap must have asked for the tags screen; that same intent then builds it, so its
        // extras are those the profile sent.
        assertEquals(ShowUserTagsActivity.class.getName(), start.getComponent().getClassName());
        mTags = Robolectric.buildActivity(ShowUserTagsActivity.class,
                RegisterInputUserInfoActivityTest.parceled(start)).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        RegisterInputUserInfoActivityTest.freshEventBus();
    }

    /** Taps the first system tag of the "1" page once it has loaded. */
    private void chooseFirstTag() throws Exception {
        chooseTag(0);
    }

    /** Taps the system tag at this position of the "1" page once it has loaded. */
    private void chooseTag(int position) throws Exception {
        // A one-element array lets the lambda store the found list, since lambdas may only capture
        // effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        TestSupport.waitFor(() -> {
            for (Fragment page : mTags.getSupportFragmentManager().getFragments()) {
                if (page instanceof UserTagsFragment && "1".equals(page.getArguments().getString("type"))) {
                    list[0] = (RecyclerView) page.getView().findViewById(R.id.item_list_tags_lv);
                }
            }
            // Waits both for the page's view and for the row at position to be laid out, so the
            // tap hits a real holder.
            return list[0] != null && list[0].findViewHolderForAdapterPosition(position) != null;
        });
        TestSupport.tap(((UserTagsViewHolder) list[0].findViewHolderForAdapterPosition(position)).iv_tag_container);
    }

    private JSONArray savedTags() {
        // Reads what the backend stored for the account, not what the screen shows.
        return mServer.accountState(mUid).getJSONArray("tags");
    }

    @Test
    public void chosenTagIsSavedAndShownOnTheProfile() throws Exception {
        chooseFirstTag();
        // The chosen tag appears as a chip in the item_list_tags TagView of the tags screen.
        assertEquals(1, ((TagView) mTags.findViewById(R.id.item_list_tags)).getTags().size());
        shadowOf(mTags).clickMenuItem(R.id.action_save);
        // The screen finishing marks the end of the save, after which the backend is read.
        TestSupport.waitFor(() -> mTags.isFinishing());

        assertEquals(1, savedTags().size());
        TagView profileTags = (TagView) mProfile.findViewById(R.id.item_list_tags);
        // The profile, still open beneath, shows the saved tag's text without being reopened.
        assertEquals(savedTags().getJSONObject(0).getString("tag"), profileTags.getTags().get(0).getText());
        assertEquals(1, profileTags.getTags().size());
    }

    @Test
    public void tagRemovedByTappingItsChipIsNotSaved() throws Exception {
        chooseTag(0);
        chooseTag(1);
        TagView chosen = (TagView) mTags.findViewById(R.id.item_list_tags);
        assertEquals(2, chosen.getTags().size());
        // The second chip's text is kept to check which tag survives.
        String kept = chosen.getTags().get(1).getText();
        TestSupport.tap(chosen.getChildAt(0));
        assertEquals(1, chosen.getTags().size());
        shadowOf(mTags).clickMenuItem(R.id.action_save);
        TestSupport.waitFor(() -> mTags.isFinishing());

        assertEquals(1, savedTags().size());
        assertEquals(kept, savedTags().getJSONObject(0).getString("tag"));
    }

    @Test
    public void emptyChoiceIsRefusedAndLeavingWithAChangeAsksToSave() throws Exception {
        // With nothing chosen, saving shows a toast and the screen stays open.
        shadowOf(mTags).clickMenuItem(R.id.action_save);
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        assertFalse(mTags.isFinishing());

        chooseFirstTag();
        // Leaving through home after a change does not finish at once; a dialog asks first.
        shadowOf(mTags).clickMenuItem(android.R.id.home);
        assertFalse(mTags.isFinishing());
        // Its positive button saves the one chosen tag and then the screen finishes.
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        TestSupport.waitFor(() -> mTags.isFinishing());
        assertEquals(1, savedTags().size());
    }
}
