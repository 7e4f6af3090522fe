// Stand-in for the Umeng feedback SDK's feedback screen (not served): a plain one, its views built
// here. The feedback service it stands for is kept by the backend stand-in (feedback/send,
// feedback/list), reached through the app's API host setting ("api_solderen_tv"); each answer is
// what the signed-in user sent so far, listed under the send button. An empty field sends nothing.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.github.kevinsawicki.http.HttpRequest;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.ToastShow;
import com.teltenex.common.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class ConversationActivity extends Activity {
    private EditText mInput;
    private TextView mSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mInput = new EditText(this);
        mInput.setId(android.R.id.edit);
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("发送");
        mSent = new TextView(this);
        mSent.setId(android.R.id.text1);
        layout.addView(mInput);
        layout.addView(send);
        layout.addView(mSent);
        setContentView(layout);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mInput.getText().toString();
                if (content.trim().isEmpty()) {
                    ToastShow.show(ConversationActivity.this, "反馈内容不能为空.");
                    return;
                }
                mInput.setText("");
                call("feedback/send", content);
            }
        });
        call("feedback/list", null);
    }

    /** Posts off the main thread; the answer's list of sent feedback is then shown. */
    private void call(final String path, String content) {
        final String url = PreferenceUtils.getString("api_solderen_tv", Constants.REMOTE_API_HOST) + path;
        final Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(PreferenceUtils.getLong("extra_uid", 0L)));
        if (content != null) {
            params.put("content", content);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder list = new StringBuilder();
                try {
                    JSONArray sent = JSON.parseObject(HttpRequest.post(url).form(params).body()).getJSONArray("data");
                    for (int i = 0; i < sent.size(); i++) {
                        list.append(sent.getJSONObject(i).getString("content")).append('\n');
                    }
                } catch (HttpRequest.HttpRequestException e) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSent.setText(list.toString().trim());
                    }
                });
            }
        }).start();
    }
}
