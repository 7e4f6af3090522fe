// Stand-in for the Umeng feedback SDK (not served): opens the SDK's feedback screen, which here is
// a plain one (ConversationActivity) sending to the backend stand-in.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    public void startFeedbackActivity() {
        mContext.startActivity(new Intent(mContext, ConversationActivity.class));
    }
}
