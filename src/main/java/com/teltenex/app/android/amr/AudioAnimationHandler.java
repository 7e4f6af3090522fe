/*
 * Android Handler that turns the numeric codes sent by AmrPlayer into drawables shown on the right
 * side of a Button. Being built with Handler's default constructor, it handles messages on the
 * looper of the thread that created it. The Context supplies the resources. Codes 0 to 8 each pick
 * a drawable, and any other code falls back to the same drawable as 0 and 8.
 */
package com.teltenex.app.android.amr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.teltenex.app.android.R;

public class AudioAnimationHandler extends Handler {

	Button imageView;
	boolean isleft;
	boolean isAttachment;
	Context context;

	public AudioAnimationHandler(Context context, Button imageView,
			boolean isAttachmen) {
		this.imageView = imageView;
		this.isAttachment = isAttachmen;
		this.context = context;
	}

	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		Drawable drawable;

		// AmrPlayer sends only 0 to 4: 1 to 3 as animation frames while playing, 0 while stopped,
		// and 4 when a playback ends or is replaced.
		switch (msg.what) {
		case 0:
			drawable = context.getResources().getDrawable(
					R.drawable.feed_main_player_play);
			break;
		case 1:
			drawable = context.getResources().getDrawable(
					R.drawable.feed_main_player_pause_anim1);
			break;
		case 2:
			drawable = context.getResources().getDrawable(
					R.drawable.feed_main_player_pause_anim2);
			break;
		case 3:
			drawable = context.getResources().getDrawable(
					R.drawable.feed_main_player_pause_anim3);
			break;
		case 4:
			drawable = context.getResources().getDrawable(
					R.drawable.feed_main_player_pause);
			break;
		case 5:
			drawable = context.getResources().getDrawable(
					R.drawable.p2);
			break;

		case 6:
			drawable = context.getResources().getDrawable(
					R.drawable.p3);
			break;
		case 7:
			drawable = context.getResources().getDrawable(
					R.drawable.p4);
			break;
		case 8:
			drawable = context.getResources().getDrawable(
					R.drawable.feed_main_player_play);
			break;
		default:
			drawable = context.getResources().getDrawable(
					R.drawable.feed_main_player_play);
			break;

		}

		// setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum size
		// is used.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		imageView.setCompoundDrawables(null, null, drawable, null);

	};

}
