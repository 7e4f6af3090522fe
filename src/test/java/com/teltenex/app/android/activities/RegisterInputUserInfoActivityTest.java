/*
 * Completes a newly registered account's profile and provides static helpers that other account
 * tests reuse. setUp points the object store at the backend's port, adds an account with an empty
 * name, signs in, blanks the name and avatar locally, and opens the profile screen with that
 * account as an extra. The main test goes through avatar, sex, province, city and nickname,
 * checking both the backend's stored info and the local account. Other tests check the done
 * button's order of checks, a cancelled camera shot, and a picture from a provider without a file
 * path. The NumericHosts shadow, applied through @Config, limits which strings count as numeric
 * addresses.
 */
package com.teltenex.app.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.InetAddresses;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.TestSupport;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import de.greenrobot.event.EventBus;

/**
 * J06: complete a new account's profile: avatar (gallery, crop, upload), nickname, sex, place. Its
 * static helpers (gallery, crop, dialogs, object store) serve the other account tests too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegisterInputUserInfoActivityTest.NumericHosts.class)
public class RegisterInputUserInfoActivityTest {
    private static final String PHONE = "13900000040";
    private BackendStandIn mServer;
    private long mUid;
    private RegisterInputUserInfoActivity mScreen;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.backend();
        useObjectStoreByName(mServer);
        // The nickname starts empty on the server, and the done-button test later reads it back as
        // empty.
        mUid = mServer.addAccount(PHONE, "pass", "");
        Account account = TestSupport.signIn(mUid, PHONE);
        account.setUserName("");
        account.setAvatarUrl("");
        // The stored account and the one passed to the screen both carry an empty name and avatar.
        ProviderUtils.getInstance().updateAccount(account);
        mScreen = Robolectric.buildActivity(RegisterInputUserInfoActivity.class,
                new Intent().putExtra("account", account)).setup().get();
    }

    private JSONObject serverInfo() {
        // The "info" object of the account state holds the profile fields that the screen saves.
        return mServer.accountState(mUid).getJSONObject("info");
    }

    private String text(int id) {
        return ((TextView) mScreen.findViewById(id)).getText().toString();
    }

    @Test
    public void avatarSexPlaceAndNicknameAreSavedThenDoneCloses() throws Exception {
        TestSupport.tap(mScreen.findViewById(R.id.iconAvatar));
        // Row 0 of the avatar dialog starts the gallery pick that answerAvatar answers; row 1
        // starts the camera.
        choose(0);
        answerAvatar(mScreen);
        TestSupport.waitFor(() -> !serverInfo().getString("avatarUrl").isEmpty());
        // The avatar URL uses the uid as the file name followed by a timestamp query, and the
        // object is stored under the key uid.jpg in the avatar bucket.
        assertTrue(serverInfo().getString("avatarUrl").contains("/" + mUid + ".jpg?timestamp="));
        assertNotNull(mServer.object("oss-example-avatar", mUid + ".jpg"));

        TestSupport.tap(mScreen.findViewById(R.id.sex));
        choose(0);
        // Row 0 of the sex dialog shows sex_1 and, as checked at the end, saves sex 1.
        TestSupport.waitFor(() -> text(R.id.sex).equals(mScreen.getString(R.string.sex_1)));
        TestSupport.tap(mScreen.findViewById(R.id.account_province));
        choose(2);
        // The expected province is the entry at row 2 of the province list, saved both on the
        // server and locally.
        TestSupport.waitFor(() -> "广东".equals(serverInfo().getString("province"))
                && "广东".equals(ProviderUtils.getInstance().loadAccount().getProvince()));
        TestSupport.tap(mScreen.findViewById(R.id.city));
        choose(1);
        // The expected city is the entry at row 1 of the city list shown after the province was
        // chosen.
        TestSupport.waitFor(() -> "深圳".equals(serverInfo().getString("city"))
                && "深圳".equals(ProviderUtils.getInstance().loadAccount().getCity()));
        ((EditText) mScreen.findViewById(R.id.et_write_nick)).setText("Neo");
        // Done saves the typed nickname and then closes the screen.
        TestSupport.tap(mScreen.findViewById(R.id.register_done_button));
        TestSupport.waitFor(() -> mScreen.isFinishing());

        JSONObject info = serverInfo();
        assertEquals("Neo", info.getString("nickName"));
        assertEquals(1, info.getIntValue("sex"));
        Account local = ProviderUtils.getInstance().loadAccount();
        assertEquals("Neo", local.getUserName());
        assertEquals(1, (int) local.getSex());
        assertEquals("广东", local.getProvince());
        assertEquals("深圳", local.getCity());
        assertEquals(info.getString("avatarUrl"), local.getAvatarUrl());
        // The completed account is stored locally with status 1.
        assertEquals(1, (int) local.getStatus());
    }

    @Test
    public void doneNeedsNicknameAndAvatar() {
        // The checks run in order, nickname first and then avatar, each with its own toast.
        TestSupport.tap(mScreen.findViewById(R.id.register_done_button));
        assertEquals("请修改昵称.", ShadowToast.getTextOfLatestToast());
        ((EditText) mScreen.findViewById(R.id.et_write_nick)).setText("Neo");
        TestSupport.tap(mScreen.findViewById(R.id.register_done_button));
        assertEquals("请修改头像.", ShadowToast.getTextOfLatestToast());
        assertFalse(mScreen.isFinishing());
        // Nothing is saved, so the server still holds the empty nickname.
        assertEquals("", serverInfo().getString("nickName"));
    }

    @Test
    public void cancelledCameraLeavesNoEmptyPhotoInTheGallery() throws Exception {
        TestSupport.tap(mScreen.findViewById(R.id.iconAvatar));
        choose(1);
        ShadowActivity shadow = shadowOf(mScreen);
        // The camera intent carries, as EXTRA_OUTPUT, the content Uri it is to write into.
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        Uri row = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(row);
        shadow.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        try (Cursor cursor = mScreen.getContentResolver().query(row, null, null, null, null)) {
            // After the cancel, that Uri must either fail to resolve or match no rows.
            assertTrue(cursor == null || cursor.getCount() == 0);
        }
    }

    @Test
    public void pictureSharedWithoutAFilePathIsRefusedWithAToast() {
        // Registers SharedFiles under this authority so the content Uri below resolves to it.
        Robolectric.setupContentProvider(SharedFiles.class, "com.example.files");
        TestSupport.tap(mScreen.findViewById(R.id.iconAvatar));
        choose(0);
        ShadowActivity shadow = shadowOf(mScreen);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.files/beach.jpg")));
        // Idling the main looper lets the screen handle the result before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("选择图片文件出错", ShadowToast.getTextOfLatestToast());
        // The refused picture leaves the server's avatar empty.
        assertEquals("", serverInfo().getString("avatarUrl"));
    }

    /** A file provider as apps share pictures through: one row, with no _data column. */
    public static class SharedFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The only column is DISPLAY_NAME, so there is no _data column to give a file path,
            // which is the case under test.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports image/jpeg. Insert, delete and update below change nothing and
            // report nothing done.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The host's resolver takes any host for an address, so the OSS SDK would send every object
     * key as "//key", which the stand-in's HTTP server cannot route: only literal addresses are
     * numeric here, as on a device.
     */
    @Implements(InetAddresses.class)
    public static class NumericHosts {
        @Implementation
        protected static boolean isNumericAddress(String address) {
            // Digits and dots, or anything containing a colon, count as numeric. A name such as
            // localhost does not.
            return address.matches("[0-9.]+|.*:.*");
        }
    }

    /** A new default event bus, so that screens of other tests, still registered, stay out. */
    public static void freshEventBus() throws Exception {
        // Clearing the static field makes the next EventBus.getDefault() create a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Points the object store at the stand-in by host name, so the SDK sends "/key". */
    public static void useObjectStoreByName(BackendStandIn server) {
        // The endpoint uses the name localhost with the backend's port. The object store is
        // rebuilt after the preference is written, so it picks up this endpoint.
        PreferenceUtils.putString("oss_endpoint", "http://localhost:" + server.port());
        DouDouApplication.initObjectStore(RuntimeEnvironment.getApplication());
    }

    /** The intent as the other screen gets it on a device: its extras copied through a Parcel. */
    public static Intent parceled(Intent intent) {
        // A write-then-read round trip through a Parcel: the position is reset to 0 before
        // reading, and the parcel is recycled once the copy is built.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Picks row which of the list dialog on screen, as a tap on it does. */
    static void choose(int which) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // getView builds the row view for that index, and performItemClick passes it with position
        // and id both set to which.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
    }

    /** Answers the gallery pick with a photo of the gallery, then the crop screen with its copy. */
    static void answerAvatar(Activity screen) throws Exception {
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The avatar flow must start with an ACTION_PICK intent.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto("avatar.jpg")));
        // Idling lets the screen handle the pick result and start the crop request read next.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop step is simulated by copying the crop input file unchanged to the output Uri's
        // path.
        Files.copy(new File(crop.intent.getData().getPath()).toPath(), new File(out.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The crop result returns the same output Uri as an extra.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JPEG photo added to the device's gallery (MediaStore), as the camera app does; its Uri. */
    public static Uri galleryPhoto(String name) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
        // Inserting with a RELATIVE_PATH creates the gallery row, whose DATA column gives the file
        // path that is filled below.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor row = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            // The camera directory may not exist yet, so it is created before writing.
            file.getParentFile().mkdirs();
            // Writes a solid red 320 by 240 bitmap as a JPEG at quality 90.
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return uri;
    }
}
