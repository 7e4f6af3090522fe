/*
 * Turns frame codes into the icon drawn at the right of a Button: 0 to 2 pick the three
 * pause-animation frames, 3 and any unknown code pick the play icon, and 4 picks the pause icon.
 * AmrPlayer's timer task sends these codes. handleMessage runs on this handler's Looper thread, so
 * the icon changes on the thread that created the handler.
 */
package com.teltenex.app.android.soundrecorder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.teltenex.app.android.R;

public class AudioAnimationHandler extends Handler {
	Button imageView;
	boolean isAttachment = false;
	boolean isleft = false;
	Context context;

	public AudioAnimationHandler(Context context , Button imageview ,boolean isAttachment ){
		super();
		this.imageView = imageview;
		this.isAttachment = isAttachment;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Drawable drawable=null;
		switch (msg.what) {
		case 0:
			drawable = context.getResources().getDrawable(R.drawable.feed_main_player_pause_anim1);
			break;
		case 1:
			drawable = context.getResources().getDrawable(R.drawable.feed_main_player_pause_anim2);
			break;
		case 2:
			drawable = context.getResources().getDrawable(R.drawable.feed_main_player_pause_anim3);
			break;
		case 3:
			drawable = context.getResources().getDrawable(R.drawable.feed_main_player_play);
			break;
		case 4:
			drawable = context.getResources().getDrawable(R.drawable.feed_main_player_pause);
			break;
		default:
			drawable = context.getResources().getDrawable(R.drawable.feed_main_player_play);
			break;
		}
		// setCompoundDrawables draws a drawable only within bounds already set on it, so its
		// minimum size is applied first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		imageView.setCompoundDrawables(null, null, drawable, null); 
	}
}
