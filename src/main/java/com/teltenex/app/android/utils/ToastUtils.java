/*
 * Shows short toasts from a text or a string resource, and a centred toast that holds only an
 * image. The forms without a context pass DouDouApplication.getContext() to the context forms, so
 * they work where no Activity is at hand.
 */
package com.teltenex.app.android.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.teltenex.app.android.DouDouApplication;

/**
 * Short toasts; the forms without a context use the application's.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * textId is a string resource id, which makeText resolves through the given context's
     * resources.
     */
    public static void showToast(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        showToast(DouDouApplication.getContext(), text);
    }

    public static void showToast(int textId) {
        showToast(DouDouApplication.getContext(), textId);
    }

    /**
     * A toast showing only this image, in the middle of the screen.
     */
    public static void showToastImage(Context context, int drawableId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableId);
        // A toast made with new Toast has no view of its own, so setView must run before show.
        Toast toast = new Toast(context);
        toast.setView(imageView);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The zero offsets keep the image exactly at the screen's centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
