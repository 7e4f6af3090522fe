/*
 * Checks ShowUserStoreActivity, which shows a seller's goods on separate ProductionFragment pages
 * told apart by a "type" argument, while a buyer is signed in. Tests seed goods through the
 * backend, open the store for the seller's uid, then find each page's RecyclerView and read its
 * ProductionAdapter. Loading is asynchronous, so every check first waits on item counts. The
 * checks cover the photo and photo_album split, newest-first order, a further page on scroll and
 * the message for an unknown user.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.adapter.ProductionAdapter;
import com.teltenex.app.android.fragments.ProductionFragment;
import com.teltenex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J61: a user's store lists the single photos and the photo albums the user sells. */
@RunWith(RobolectricTestRunner.class)
public class ShowUserStoreActivityTest {
    /**
     * Controllers started through the generic open, closed in order by closeScreens.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    /** Starts the screen; it is closed after the test, so it leaves no EventBus subscriber behind. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mOpened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : mOpened) {
            controller.pause().stop().destroy();
        }
    }

    private BackendStandIn mServer;
    private long mSeller;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mSeller = mServer.addAccount("13800000611", "pw", "Seller");
        long buyer = mServer.addAccount("13800000612", "pw", "Buyer");
        // The buyer is signed in, so the store is viewed as another user's.
        TestSupport.signIn(buyer, "13800000612");
    }

    /**
     * The store to show is chosen only by the extra_uid extra.
     */
    private ShowUserStoreActivity open(long uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowUserStoreActivity.class);
        return Robolectric.buildActivity(ShowUserStoreActivity.class, intent.putExtra("extra_uid", uid)).setup().get();
    }

    /** The list of the store page of the given kind ("photo" or "photo_album"). */
    private static RecyclerView page(ShowUserStoreActivity store, String type) {
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            // Pages are found by the "type" string in their arguments, not by their position.
            if (fragment instanceof ProductionFragment && type.equals(fragment.getArguments().getString("type"))) {
                return (RecyclerView) fragment.getView().findViewById(R.id.recycler_popular_movies);
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static ProductionAdapter items(ShowUserStoreActivity store, String type) {
        return (ProductionAdapter) page(store, type).getAdapter();
    }

    @Test
    public void photosAndAlbumsAreListedOnTheirOwnPages() throws Exception {
        // Kind 1 goods are expected on the photo page and kind 2 on photo_album; each is stored
        // with its own price.
        mServer.addGoods(mSeller, 1, "Sunset", 600, mServer.objectUrl("b", "sunset.jpg"));
        mServer.addGoods(mSeller, 2, "Trip", 1000, mServer.objectUrl("b", "t1.jpg"), mServer.objectUrl("b", "t2.jpg"));
        mServer.addGoods(mSeller, 1, "Harbour", 0, mServer.objectUrl("b", "harbour.jpg"));
        ShowUserStoreActivity store = open(mSeller);
        TestSupport.waitFor(() -> items(store, "photo").getItemCount() == 2 && items(store, "photo_album").getItemCount() == 1);
        // Harbour was added last yet comes first, so the photo page lists newest first; Sunset,
        // priced 600, follows it.
        assertEquals("Harbour", items(store, "photo").getMovieList().get(0).getTitle());
        assertEquals(600, items(store, "photo").getMovieList().get(1).getPrice());
        // Trip was given two image URLs, which shows as a page count of 2.
        assertEquals(2, items(store, "photo_album").getMovieList().get(0).getPageCount());
    }

    @Test
    public void furtherPagesComeWhenTheListIsScrolledToItsEnd() throws Exception {
        // 23 goods exceed a first load of at least 20 rows, leaving 3 for a second load.
        for (int i = 0; i < 23; i++) {
            mServer.addGoods(mSeller, 1, "P" + i, 0, mServer.objectUrl("b", "p" + i + ".jpg"));
        }
        ShowUserStoreActivity store = open(mSeller);
        TestSupport.waitFor(() -> items(store, "photo").getItemCount() >= 20);
        // Row 19 is the twentieth; showing it reaches the end of the first page and asks for more.
        page(store, "photo").scrollToPosition(19);
        TestSupport.waitFor(() -> items(store, "photo").getItemCount() == 23);
        // P0, added first, is the oldest and so lands last, at index 22.
        assertEquals("P0", items(store, "photo").getMovieList().get(22).getTitle());
    }

    @Test
    public void anUnknownUserShowsTheServersMessage() throws Exception {
        // No account has this uid, so the backend answers with an error message that the screen
        // shows as a toast.
        ShowUserStoreActivity store = open(999999L);
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, items(store, "photo_album").getItemCount());
    }
}
