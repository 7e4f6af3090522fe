/*
 * Handles a broadcast carrying a download id. Negative ids are ignored; for any other id it builds
 * a DownloadManager from this app's content resolver and package name, then wraps it in a
 * DownloadManagerPro.
 */
package com.teltenex.app.android.provider.downloads;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadManagerBroadcastReceiver extends BroadcastReceiver {

	private Context mContext;

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		long translateJobId = intent.getExtras().getLong(
				"extra_download_id");
		// Ends handling before any manager is built.
		if (translateJobId < 0)
			return;
		mContext = context;
		DownloadManager manager = new DownloadManager(
				context.getContentResolver(), context.getPackageName());
		Intent open = new Intent(Intent.ACTION_VIEW);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		new DownloadManagerPro(manager);
	}
}
