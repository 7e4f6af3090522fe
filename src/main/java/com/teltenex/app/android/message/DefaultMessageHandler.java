/*
 * Handles incoming instant messages for the logged-in client and holds app-wide UI flags.
 * onMessage accepts messages only for the client id stored in preferences, keeps the text before
 * the first newline, decrypts it with BackAES and passes it to MessageIntentService, adding a
 * notification flag when isOpenUi is false. Every instance shares the static screen flags, and
 * some are read and written through synchronized class-level accessors. A ten-minute popup quiet
 * period is kept as a start timestamp in preferences.
 */
package com.teltenex.app.android.message;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.utils.ase.BackAES;

import java.util.List;

public class DefaultMessageHandler extends AVIMMessageHandler {
    private String TAG = getClass().getSimpleName();
    private Context context;

    public static long currentTopConversation = 0;
    public static boolean isOpenUi = false;
    public static boolean isOpenCallUi = false;
    /**
     * Read and written only through the synchronized static accessors below, which lock on the
     * class.
     */
    private static boolean openGaoNengUi = false;
    public static boolean isFirbidCallUi = false;

    public DefaultMessageHandler(Context context) {
        this.context = context;
    }

    public synchronized static boolean isOpenGaoNengUi() {
        return openGaoNengUi;
    }

    public synchronized static void setGaoNengUi(boolean _openGaoNengUi) {
        openGaoNengUi = _openGaoNengUi;
    }

    public synchronized static boolean isOpenCallUi() {
        return isOpenCallUi;
    }

    public synchronized static void setCallUi(boolean openUi) {
        isOpenCallUi = openUi;
    }

    public synchronized static boolean isForbidCallUi() {
        return isFirbidCallUi;
    }

    public synchronized static void setForbidCallUi(boolean openUi) {
        isFirbidCallUi = openUi;
    }

    /**
     * Passing true stores the current time as the start of the quiet period; false stores 0, which
     * getGaoNengPopup treats as no quiet period.
     */
    public synchronized static void setStopGaoNengPopup(boolean stopGaoNengPopup) {
        if (stopGaoNengPopup) {
            /**
             * 开始10分钟免打扰
             */
            PreferenceUtils.putLong("extra_gaoneng_popup", System.currentTimeMillis());
        } else {
            PreferenceUtils.putLong("extra_gaoneng_popup", 0);
        }
    }

    /**
     * Returns true when no quiet period is stored or more than 600,000 ms have passed since it
     * started, and in the latter case also clears the stored time. For example, a period started
     * 300 seconds ago returns false, while one started 700 seconds ago returns true and resets the
     * preference to 0.
     */
    public static boolean getGaoNengPopup() {
        long mStopGaoNengTime = PreferenceUtils.getLong("extra_gaoneng_popup", 0l);
        boolean stopGaoNengPopup = false;
        if (mStopGaoNengTime > 0) {
            if (System.currentTimeMillis() - mStopGaoNengTime > 600 * 1000) {
                stopGaoNengPopup = true;
                setStopGaoNengPopup(false);
            }
        } else {
            stopGaoNengPopup = true;
        }
        return stopGaoNengPopup;
    }

    @Override
    public void onMessage(AVIMMessage message, AVIMConversation conversation,
                          AVIMClient client) {
        // A message delivered to any other client id closes that client, with no completion
        // callback.
        if (client.getClientId().equals(DouDouApplication.getClientIdFromPre())) {
            String messageContenxt = message.getContent();
            if (isOpenUi) {
                // The content is cut at the first newline only when that newline is not at
                // position 0; for example "abc\nxyz" becomes "abc", but "\nabc" is decrypted
                // whole.
                int splitIndex = message.getContent().indexOf("\n");
                if (splitIndex > 0)
                    messageContenxt = messageContenxt.substring(0, splitIndex);
                String messageText = BackAES.decryptBase64(messageContenxt);
                Intent tabsIntent = new Intent(context, MessageIntentService.class);
                tabsIntent.setAction(MessageIntentService.MESSAGE);
                tabsIntent.putExtra("extra_message", messageText);
                context.startService(tabsIntent);
                // Only this branch replaces the message object's content with the decrypted text,
                // and it does so after the service has been started.
                message.setContent(messageText);
            } else {
                int splitIndex = message.getContent().indexOf("\n");
                if (splitIndex > 0)
                    messageContenxt = messageContenxt.substring(0, splitIndex);
                String messageText = BackAES.decryptBase64(messageContenxt);
                Intent tabsIntent = new Intent(context, MessageIntentService.class);
                tabsIntent.setAction(MessageIntentService.MESSAGE);
                tabsIntent.putExtra("extra_message", messageText);
                // This extra is the only difference between the two branches in what the service
                // receives.
                tabsIntent.putExtra("show_notification", 1);
                context.startService(tabsIntent);
            }
        } else {
            client.close(null);
        }
    }

    @Override
    public void onMessageReceipt(AVIMMessage message,
                                 AVIMConversation conversation, AVIMClient client) {
    }

    /**
     * Single static slot shared across the app; the setter overwrites any previous handler and
     * nothing here clears it.
     */
    private static DefaultMessageHandler activityMessageHandler;

    public static DefaultMessageHandler getActivityMessageHandler() {
        return activityMessageHandler;
    }

    public static void setActivityMessageHandler(
            DefaultMessageHandler activityMessageHandler) {
        DefaultMessageHandler.activityMessageHandler = activityMessageHandler;
    }

    /**
     * Compares the package of the top activity in the most recent running task with this app's
     * package, returning true only when they match and the name is non-empty.
     */
    private boolean isRunningForeground(Context context) {
        boolean isForeground = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // get the info from the currently running task
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        ComponentName cn = taskList.get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName)
                && currentPackageName.equals(context.getPackageName())) {
            isForeground = true;
        }
        return isForeground;
    }
}
