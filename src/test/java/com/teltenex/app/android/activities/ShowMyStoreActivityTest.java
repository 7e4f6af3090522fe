/*
 * Publishes items for sale from the store screen, either a single photo or an album, and checks
 * the goods the backend then lists for the account. Each test creates small files as photos, taps
 * an add panel, answers the picker by posting the pick event that the store is listening for, and
 * then drives the publish screen. Publishing only queues the upload: the goods appear on the
 * server once runUploads() runs the upload service. Screens opened through open() are closed after
 * each test.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.event.PickupMultiPhotoEvent;
import com.teltenex.app.android.event.PickupSingleImageEvent;
import com.teltenex.app.android.provider.upload.UploadService;
import com.teltenex.backend.BackendStandIn;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J62: publish a photo or a photo album for sale from my store. */
@RunWith(RobolectricTestRunner.class)
public class ShowMyStoreActivityTest {
    /**
     * Controllers of the screens opened by open(), closed in closeScreens.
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
    private long mUid;

    @Before
    public void setUp() throws Exception {
        // A new account per test, signed in before any screen opens.
        mServer = TestSupport.backend();
        mUid = mServer.addAccount("13800000621", "pw", "Maker");
        TestSupport.signIn(mUid, "13800000621");
    }

    private static String photo(String name) throws Exception {
        // Writes a small file into the app's cache directory and returns its path for the pick
        // events.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), ("jpeg of " + name).getBytes());
        return file.getPath();
    }

    /** Runs the upload queue the way the uploads provider starts it. */
    private static void runUploads() {
        // Creates the service and delivers one start command (flags 0, start id 1), which
        // processes the queued uploads.
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
    }

    @Test
    public void aPickedPhotoIsPublishedForSale() throws Exception {
        String path = photo("sale.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowMyStoreActivity.class).putExtra("extra_uid", mUid);
        ShowMyStoreActivity store = open(ShowMyStoreActivity.class, intent);
        // The single-photo panel opens the photo picker, whose intent is captured rather than run.
        TestSupport.tap(store.findViewById(R.id.pannel_photo_add));
        Intent picker = TestSupport.nextStarted(store);
        assertEquals(MultiPhotoBucketActivity.class.getName(), picker.getComponent().getClassName());
        PickupSingleImageEvent picked = new PickupSingleImageEvent(path);
        // The source is copied from the picker intent so the store accepts the pick as its own
        // request.
        picked.setPickupSource(picker.getStringExtra("source"));
        EventBus.getDefault().post(picked);
        // Handling the pick makes the store start the publish screen.
        Intent publish = TestSupport.nextStarted(store);
        assertEquals(PublishProductionActivity.class.getName(), publish.getComponent().getClassName());

        PublishProductionActivity screen = open(PublishProductionActivity.class, publish);
        ((EditText) screen.findViewById(R.id.input_photo_text)).setText("Morning light");
        TestSupport.tap(screen.findViewById(R.id.image_send));
        // The publish screen finishes once the item is queued; nothing has reached the server yet.
        TestSupport.waitFor(screen::isFinishing);
        runUploads();
        TestSupport.waitFor(() -> mServer.goods(mUid).size() == 1);
        JSONObject goods = mServer.goods(mUid).get(0);
        assertEquals("Morning light", goods.getString("title"));
        // A single photo is stored as type 1 with one photo.
        assertEquals(1, goods.getIntValue("type"));
        List<JSONObject> photos = goods.getJSONArray("photos").toJavaList(JSONObject.class);
        assertEquals(1, photos.size());
    }

    @Test
    public void pickedPhotosArePublishedAsAnAlbumAtTheChosenPrice() throws Exception {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo("a1.jpg"), photo("a2.jpg")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowMyStoreActivity.class).putExtra("extra_uid", mUid);
        ShowMyStoreActivity store = open(ShowMyStoreActivity.class, intent);
        // The album panel opens the picker with a limit of 6 photos, passed as total.
        TestSupport.tap(store.findViewById(R.id.pannel_photo_ablum_add));
        Intent picker = TestSupport.nextStarted(store);
        assertEquals(6, picker.getIntExtra("total", 0));
        PickupMultiPhotoEvent picked = new PickupMultiPhotoEvent();
        picked.setPickupSource(picker.getStringExtra("source"));
        picked.setPhotos(paths);
        EventBus.getDefault().post(picked);
        Intent publish = TestSupport.nextStarted(store);
        // The picked paths are passed unchanged to the publish screen.
        assertEquals(paths, publish.getStringArrayListExtra("extra_publish_img_urls"));

        PublishProductionActivity screen = open(PublishProductionActivity.class, publish);
        // For an album, the first send opens the album form, shown in a fragment tagged
        // photo_album.
        TestSupport.tap(screen.findViewById(R.id.image_send));
        TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("photo_album") != null);
        View form = screen.getSupportFragmentManager().findFragmentByTag("photo_album").getView();
        ((EditText) form.findViewById(R.id.input_photo_text)).setText("Islands");
        TestSupport.tap(form.findViewById(R.id.change_prices_tv_send));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // The form's own send button publishes the album.
        TestSupport.tap(form.findViewById(R.id.image_send));
        TestSupport.waitFor(screen::isFinishing);
        runUploads();
        TestSupport.waitFor(() -> mServer.goods(mUid).size() == 1);
        JSONObject album = mServer.goods(mUid).get(0);
        // An album is stored as type 2 with both photos and the chosen price.
        assertEquals(2, album.getIntValue("type"));
        assertEquals("Islands", album.getString("title"));
        assertEquals(1000, album.getIntValue("price"));
        assertEquals(2, album.getJSONArray("photos").size());
    }
}
