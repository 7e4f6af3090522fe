/*
 * Checks FriendsActivity in both list modes against the backend: type 1 lists who follows Ann and
 * type 2 lists whom she follows. Follow relations are set up through direct HTTP calls as either
 * user, and then the screen is built with the type extra. Rows are read from the
 * FindStarsAdapter's data list. Tapping a row's icon changes the relationship, and followedByMe
 * confirms the result on the server as well as on screen.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.entity.UserInfoEntity;
import com.teltenex.app.android.adapter.FindStarsAdapter;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J47: the followers (type 1) and followed (type 2) lists, with follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {
    private BackendStandIn mServer;
    private long mMe;
    private long mBob;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        mMe = mServer.addAccount("13800000051", "pw", "Ann");
        mBob = mServer.addAccount("13800000052", "pw", "Bob");
        TestSupport.signIn(mMe, "13800000051");
    }

    /** One API call as the given user; returns the answer's data. */
    private Object callAs(long uid, String path, String params) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(mServer.baseUrl() + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // params is appended without encoding, so callers pass only values that need no
            // escaping, such as numeric uids.
            out.write(("uid=" + uid + "&token=" + mServer.signIn(uid) + "&" + params).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // Only the data member of the answer is returned; callers cast it to the shape they
            // expect.
            return JSON.parseObject(body.toString("UTF-8")).get("data");
        }
    }

    private int followedByMe() throws Exception {
        // Counts the users in the find/likes answer for Ann's own uid; the tests expect this count
        // to match how many users she follows.
        return ((JSONObject) callAs(mMe, "find/likes", "targetUid=" + mMe)).getJSONArray("users").size();
    }

    private static RecyclerView list(FriendsActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.tmessage_lv);
    }

    private static UserInfoEntity row(FriendsActivity screen, int position) {
        // Reads the entity behind a row from the adapter's list, not from the bound views, so
        // relationship values are checked as data.
        return ((FindStarsAdapter) list(screen).getAdapter()).getMovieList().get(position);
    }

    @Test
    public void followersAreListedAndCanBeFollowedBack() throws Exception {
        callAs(mBob, "follow/add", "followUid=" + mMe);
        final FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        // The action bar title depends on the type extra: followers for type 1.
        assertEquals(screen.getString(R.string.followers), screen.getSupportActionBar().getTitle());
        TestSupport.waitFor(() -> list(screen).getAdapter().getItemCount() == 1);
        assertEquals("Bob", row(screen, 0).getNickName());
        // A follower whom Ann does not follow yet has relationship 0; after the follow back it
        // must turn to 1.
        assertEquals(0, row(screen, 0).getRelationship());

        // The first bound row's icon acts as the follow button; findViewHolderForAdapterPosition
        // returns null if that row has not been laid out.
        TestSupport.tap(list(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_contact_icon));
        TestSupport.waitFor(() -> row(screen, 0).getRelationship() == 1);
        // The follow back must also reach the server, not only the row's data.
        assertEquals(1, followedByMe());
    }

    @Test
    public void followedUsersAreListedAndAnUnfollowedOneLeavesTheList() throws Exception {
        callAs(mMe, "follow/add", "followUid=" + mBob);
        final FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        // Type 2 shows the following title.
        assertEquals(screen.getString(R.string.following), screen.getSupportActionBar().getTitle());
        TestSupport.waitFor(() -> list(screen).getAdapter().getItemCount() == 1);
        assertEquals(1, row(screen, 0).getRelationship());

        TestSupport.tap(list(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_contact_icon));
        // In the followed list, an unfollow removes the row instead of changing its relationship.
        TestSupport.waitFor(() -> list(screen).getAdapter().getItemCount() == 0);
        assertEquals(0, followedByMe());
    }

    @Test
    public void aRowOpensThatUsersProfile() throws Exception {
        callAs(mBob, "follow/add", "followUid=" + mMe);
        final FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        TestSupport.waitFor(() -> list(screen).getAdapter().getItemCount() == 1);
        // Tapping the row itself, not its icon, starts the profile screen with Bob's uid.
        TestSupport.tap(list(screen).findViewHolderForAdapterPosition(0).itemView);
        Intent profile = TestSupport.nextStarted(screen);
        assertEquals(ShowUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(mBob, profile.getLongExtra("extra_uid", 0));
    }
}
