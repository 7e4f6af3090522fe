/*
 * Shows a short toast on the given Context, with text from either a string resource id or a plain
 * String.
 */
package com.teltenex.app.android.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastShow
{

	public static void show(Context context, int textid)
	{
		Toast.makeText(context, textid, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
