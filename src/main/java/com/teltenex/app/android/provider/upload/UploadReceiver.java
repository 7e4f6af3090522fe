/*
 * Routes broadcasts either to the upload service or to notification handling. Boot completion, a
 * connected network and the UPLOAD_WAKEUP action each start UploadService. The UPLOAD_OPEN,
 * UPLOAD_LIST and UPLOAD_HIDE actions look up the upload row behind the intent's content URI, then
 * open its file, forward a click to the app that owns the upload, or dismiss the notification.
 * Cancelling and broadcasting go through a SystemFacade that is created on the first broadcast and
 * then reused by this receiver instance.
 */
package com.teltenex.app.android.provider.upload;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.teltenex.app.android.provider.downloads.RealSystemFacade;
import com.teltenex.app.android.provider.downloads.SystemFacade;

import java.io.File;

/**
 * Receives system broadcasts (boot, network connectivity) and upload
 * notification actions.
 */
public class UploadReceiver extends BroadcastReceiver {
	/**
	 * Stays null until the first onReceive builds a RealSystemFacade from the Context it receives;
	 * a facade assigned earlier is used as is.
	 */
	SystemFacade mSystemFacade = null;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (mSystemFacade == null) {
			mSystemFacade = new RealSystemFacade(context);
		}

		final String action = intent.getAction();
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			startService(context);
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// A disconnect, or a broadcast without network info, is ignored; only a connected
			// network starts the service.
			final NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (info != null && info.isConnected()) {
				startService(context);
			}
		} else if (action.equals("android.intent.action.UPLOAD_WAKEUP")) {
			startService(context);
		} else if (action.equals("android.intent.action.UPLOAD_OPEN") || action.equals("android.intent.action.UPLOAD_LIST") || action.equals("android.intent.action.UPLOAD_HIDE")) {
			handleNotificationBroadcast(context, intent);
		}
	}

	/**
	 * Handles a click or dismissal of an upload notification.
	 */
	private void handleNotificationBroadcast(Context context, Intent intent) {
		Uri uri = intent.getData();
		String action = intent.getAction();
		if (Constants.LOGVV) {
			if (action.equals("android.intent.action.UPLOAD_OPEN")) {
				Log.v("UploadManager", "Receiver open for " + uri);
			} else if (action.equals("android.intent.action.UPLOAD_LIST")) {
				Log.v("UploadManager", "Receiver list for " + uri);
			} else { /* hide */
				Log.v("UploadManager", "Receiver hide for " + uri);
			}
		}

		if (!isUploadUri(uri)) {
			return;
		}

		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor == null) {
			return;
		}
		// The finally block closes the cursor on every path out, including the early return for an
		// empty result.
		try {
			if (!cursor.moveToFirst()) {
				return;
			}

			// UPLOAD_OPEN opens the file and then dismisses the notification. UPLOAD_HIDE only
			// dismisses the notification.
			if (action.equals("android.intent.action.UPLOAD_OPEN")) {
				openDownload(context, cursor);
				hideNotification(context, uri, cursor);
			} else if (action.equals("android.intent.action.UPLOAD_LIST")) {
				sendNotificationClickedIntent(intent, cursor);
			} else { /* hide */
				hideNotification(context, uri, cursor);
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Hide the notification for the given upload and, if it has completed,
	 * mark it as hidden in the provider.
	 */
	private void hideNotification(Context context, Uri uri, Cursor cursor) {
		// The notification id is the numeric last path segment of the URI, so .../42 cancels
		// notification 42; the row's state is read afterwards.
		mSystemFacade.cancelNotification(ContentUris.parseId(uri));

		int status = cursor.getInt(cursor
				.getColumnIndexOrThrow("status"));
		int visibility = cursor.getInt(cursor
				.getColumnIndexOrThrow("visibility"));
		// Only a completed upload whose visibility is 1 is rewritten to 0. An unfinished upload
		// keeps its visibility, and an already hidden row causes no write.
		if (Uploads.isStatusCompleted(status)
				&& visibility == 1) {
			ContentValues values = new ContentValues();
			values.put("visibility",
					0);
			context.getContentResolver().update(uri, values, null, null);
		}
	}

	/**
	 * Open the file of the upload the cursor points at.
	 */
	private void openDownload(Context context, Cursor cursor) {
		String filename = cursor.getString(cursor
				.getColumnIndexOrThrow("_data"));

		String mimeType = cursor
				.getString(cursor
						.getColumnIndexOrThrow("mimetype"));

		Uri path = Uri.parse(filename);
		// If there is no scheme, then it must be a file
		if (path.getScheme() == null) {
			path = Uri.fromFile(new File(filename));
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(path, mimeType);
		// NEW_TASK is required because the Context here belongs to a receiver, not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Log.d("UploadManager", "no activity for " + mimeType, ex);
		}
	}

	/**
	 * Broadcast a notification-clicked Intent to the application that
	 * started the upload.
	 */
	private void sendNotificationClickedIntent(Intent intent, Cursor cursor) {
		String pckg = cursor.getString(cursor
				.getColumnIndexOrThrow("notificationpackage"));
		// Without a notification package there is no recipient, so nothing is broadcast.
		if (pckg == null)
			return;

		String clazz = cursor.getString(cursor
				.getColumnIndexOrThrow("notificationclass"));
		boolean isPublicApi = cursor.getInt(cursor
				.getColumnIndex("is_public_api")) != 0;

		Intent intentClicked = null;
		// Public-API uploads get a package-scoped intent with no data. Other uploads also need a
		// class name and are addressed to that exact component.
		if (isPublicApi) {
			intentClicked = new Intent(
					"android.intent.action.UPLOAD_NOTIFICATION_CLICKED");
			intentClicked.setPackage(pckg);
		} else {
			if (clazz == null)
				return;
			intentClicked = new Intent(
					"android.intent.action.UPLOAD_NOTIFICATION_CLICKED");
			intentClicked.setClassName(pckg, clazz);
			// The multiple extra defaults to true, so an intent without it points at the whole
			// uploads collection. Only an explicit false targets this row, for example
			// CONTENT_URI/42.
			if (intent.getBooleanExtra("multiple", true)) {
				intentClicked.setData(Uploads.CONTENT_URI);
			} else {
				long upload_id = cursor.getLong(cursor
						.getColumnIndexOrThrow("_id"));
				intentClicked.setData(ContentUris.withAppendedId(
						Uploads.CONTENT_URI, upload_id));
			}
		}
		mSystemFacade.sendBroadcast(intentClicked);
	}

	private void startService(Context context) {
		context.startService(new Intent(context, UploadService.class));
	}

	private static boolean isUploadUri(Uri uri) {
		return uri != null
				&& ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
				&& Uploads.CONTENT_URI.getAuthority() != null
				&& Uploads.CONTENT_URI.getAuthority().equals(uri.getAuthority());
	}
}
