/*
 * Shows a chooser for a new call. The close image just finishes the activity. The audio and photo
 * images post an AddNewCallEvent carrying 1 or 2 on the default EventBus and then finish, so the
 * choice goes to the event's subscribers. This activity never registers on the bus itself, and the
 * agreement text gets no listener here.
 */
package com.teltenex.app.android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.event.AddNewCallEvent;

import de.greenrobot.event.EventBus;

public class NewCallActivity extends BaseActivity {

    @InjectView(R.id.call_audio) ImageView callAudio;
    @InjectView(R.id.call_photo) ImageView callPhoto;
    @InjectView(R.id.txtview_argeement) TextView txtviewArgeement;
    @InjectView(R.id.call_close) ImageView callClose;

    @Override public String getPageName() {
        return "NewCallActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_call);
        ButterKnife.inject(this);
        // Listeners are set after inject because the fields are null until then.
        callClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        callAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before finish, so the choice goes out even as this screen
                // closes.
                EventBus.getDefault().post(new AddNewCallEvent(1));
                finish();
            }
        });

        callPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new AddNewCallEvent(2));
                finish();
            }
        });

    }

}
