/*
 * Drives the VIP invite code screens from start to finish. The test picks a batch size in the
 * counter dialog, generates a batch, opens it in InviteCodeDetailActivity and reads its codes back
 * from the clipboard through the copy menu. A second account then joins with the first code
 * through the backend's membership/join endpoint. After the detail fragment refreshes, that code
 * must drop out of the copied list, and its row must show the used label. The list and copyAll
 * helpers run inside waitFor polls, so each call idles the looper or reads the clipboard again.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.fragments.VipCodeGenerateDetailFragment;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** J54: generate a batch of VIP invite codes, open it and copy its codes. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeGenerateActivityTest {
    /**
     * Backend shared by setUp, the test and join; join uses it for the base URL and for a fresh
     * token.
     */
    private BackendStandIn mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        // The signed-in account owns the batch that gets generated.
        long uid = mServer.addAccount("13800000054", "pass", "Vic");
        TestSupport.signIn(uid, "13800000054");
    }

    /**
     * Looks the list up by id and then lets 100 ms of main-looper time pass, so posted adapter
     * updates and layout are done before the caller reads counts or view holders; inside waitFor
     * this advances the clock on every poll.
     */
    private static RecyclerView list(android.app.Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.tmessage_lv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    private String copyAll(InviteCodeDetailActivity detail) {
        // Copy is triggered through the options menu and read back from the system clipboard;
        // callers split the text on commas, so it is expected to be a comma-separated list of
        // codes.
        shadowOf(detail).clickMenuItem(R.id.action_copy);
        return ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void newBatchIsListedAndItsCodesCanBeCopied() throws Exception {
        InviteCodeGenerateActivity screen = Robolectric.buildActivity(InviteCodeGenerateActivity.class).setup().get();
        TestSupport.tap(screen.findViewById(R.id.vip_code_genarete_counter));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Picking position 1 in the counter dialog must set the label to "20 codes", the size the
        // detail list is later expected to reach.
        assertEquals("20 codes", ((TextView) screen.findViewById(R.id.vip_code_genarete_counter)).getText().toString());
        TestSupport.tap(screen.findViewById(R.id.vip_code_generate_button));
        // Generation finishes asynchronously, so the test polls until the new batch is the only
        // row.
        TestSupport.waitFor(() -> list(screen).getAdapter().getItemCount() == 1);

        TestSupport.tap(list(screen).findViewHolderForAdapterPosition(0).itemView);
        // Robolectric only records the started intent, so the detail screen is built by hand from
        // it.
        Intent open = TestSupport.nextStarted(screen);
        InviteCodeDetailActivity detail = Robolectric.buildActivity(InviteCodeDetailActivity.class, open).setup().get();
        TestSupport.waitFor(() -> list(detail).getAdapter().getItemCount() == 20);
        List<String> codes = Arrays.asList(copyAll(detail).split(","));
        // All 20 codes are copyable while none has been used.
        assertEquals(20, codes.size());

        // A code someone has joined with is shown as used and left out of "copy all".
        long fan = mServer.addAccount("13800000154", "pass", "Fan");
        // The new account redeems the first copied code on the server.
        join(fan, codes.get(0));
        VipCodeGenerateDetailFragment fragment = (VipCodeGenerateDetailFragment) detail.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // The fragment learns of the server-side change only when its refresh is called directly.
        fragment.onRefresh();
        // Once the refresh lands, copy all yields 19 codes, one fewer than before.
        TestSupport.waitFor(() -> copyAll(detail).split(",").length == 19);
        assertFalse(Arrays.asList(copyAll(detail).split(",")).contains(codes.get(0)));
        RecyclerView.ViewHolder used = list(detail).findViewHolderForAdapterPosition(0);
        // Row 0 holds the redeemed code, and its action label is compared verbatim.
        assertEquals("已激活", ((TextView) used.itemView.findViewById(R.id.iv_action)).getText().toString());
    }

    private void join(long uid, String code) throws Exception {
        // The form body carries the joining uid, a token from mServer.signIn and the code; no
        // method is set, and HttpURLConnection sends a POST once doOutput is true and the output
        // stream is used.
        HttpURLConnection http = (HttpURLConnection) new URL(mServer.baseUrl() + "membership/join").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("uid=" + uid + "&token=" + mServer.signIn(uid) + "&inviteCode=" + code)
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request, and getInputStream throws on an error
        // status, so a failed join fails the test.
        http.getInputStream().readAllBytes();
    }
}
