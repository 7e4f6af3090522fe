// Stand-in for the Umeng feedback SDK's feedback screen (not served): a plain screen, as there is
// no feedback service to send to.
package com.umeng.fb;

import android.app.Activity;

public class ConversationActivity extends Activity {
}
