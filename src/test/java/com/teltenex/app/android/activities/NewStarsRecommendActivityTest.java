/*
 * Tests NewStarsRecommendActivity for a newly signed-in account. The recommendation list loads
 * with every user checked, and tapping a row's check mark unchecks that user. Done follows on the
 * backend exactly the users still checked, then finishes. With every user unchecked, Done shows a
 * toast and the screen stays open. setUp resets EventBus, creates three other accounts and the
 * signed-in one, opens the activity and waits until the list is non-empty; tearDown destroys it.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.adapter.RecommendStarsAdapter;
import com.teltenex.app.android.entity.UserInfoEntity;
import com.teltenex.app.android.fragments.StartRecommendFragment;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import de.greenrobot.event.EventBus;

/** J24: the recommended users of a new account, all preselected, followed at once. */
@RunWith(RobolectricTestRunner.class)
public class NewStarsRecommendActivityTest {
    private BackendStandIn mServer;
    private long mMe;
    private ActivityController<NewStarsRecommendActivity> mController;
    private NewStarsRecommendActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Nulls EventBus's static defaultInstance through reflection, so the next getDefault()
        // builds a new bus. Subscribers left registered by earlier tests then receive nothing in
        // this test.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        mServer = TestSupport.backend();
        // Three accounts the backend can recommend. The tests read their uids from the shown list
        // rather than relying on these numbers.
        for (int i = 1; i <= 3; i++) {
            mServer.addAccount("1380000060" + i, "p", "Star " + i);
        }
        mMe = mServer.addAccount("13800000600", "p", "New");
        TestSupport.signIn(mMe, "13800000600");
        mController = Robolectric.buildActivity(NewStarsRecommendActivity.class, new Intent()).setup();
        mActivity = mController.get();
        TestSupport.waitFor(() -> !shown().isEmpty());
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
    }

    /**
     * Reads the adapter's current list on every call instead of caching it, so checks after a tap
     * see the list as it stands then.
     */
    private List<UserInfoEntity> shown() {
        return ((RecommendStarsAdapter) ((RecyclerView) mActivity.findViewById(R.id.tmessage_lv)).getAdapter())
                .getMovieList();
    }

    @Test
    public void followsTheChosenRecommendations() throws Exception {
        assertTrue(shown().stream().allMatch(UserInfoEntity::isChecked));
        RecyclerView list = (RecyclerView) mActivity.findViewById(R.id.tmessage_lv);
        // Runs pending main-looper work so the rows are laid out. Otherwise
        // findViewHolderForAdapterPosition(0) can return null for a row that is not bound yet.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_contact_checked));
        // The uid of row 0, the user just unchecked; uids are strings and are parsed to the
        // backend's long ids.
        long skipped = Long.parseLong(shown().get(0).getUid());

        TestSupport.tap(mActivity.findViewById(R.id.button_done));
        TestSupport.waitFor(() -> mActivity.isFinishing());
        assertFalse(mServer.follows(mMe, skipped));
        // Rows 1 onward were never tapped, so each of them must now be followed by mMe.
        for (UserInfoEntity user : shown().subList(1, shown().size())) {
            assertTrue(mServer.follows(mMe, Long.parseLong(user.getUid())));
        }
    }

    @Test
    public void doneWithNobodyChosenFollowsNobody() throws Exception {
        StartRecommendFragment fragment = (StartRecommendFragment) mActivity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        for (int i = 0; i < shown().size(); i++) {
            // Calls the fragment's item-click handler directly for each position, with a null view
            // and id 0, turning every preselected user off.
            fragment.onItemClick(null, i, 0);
        }
        TestSupport.tap(mActivity.findViewById(R.id.button_done));
        // With nobody chosen, Done must show this exact toast text and must not finish the
        // activity.
        assertEquals("请选择你要关注的偶像.", ShadowToast.getTextOfLatestToast());
        assertFalse(mActivity.isFinishing());
    }
}
