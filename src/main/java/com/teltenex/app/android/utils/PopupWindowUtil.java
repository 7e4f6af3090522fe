/*
 * Builds a content-sized PopupWindow around a clickable, card-styled TextView, then shows it
 * anchored to a view, centred horizontally and lifted upward. show expects the popup that init
 * returned, so init must run first.
 */
package com.teltenex.app.android.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltenex.app.android.R;

/**
 * Builds and shows a tap-able card popup. Each init call builds its own TextView, held only by
 * the returned popup.
 */
public class PopupWindowUtil {
    private static TextView text;

    public static PopupWindow init(Context ctx, View.OnClickListener listener) {
        TextView text = new TextView(ctx);
        text.setBackgroundResource(R.drawable.background_card);
        text.setOnClickListener(listener);
        PopupWindow mPopupWindow = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // fully transparent background
        ColorDrawable background = new ColorDrawable(0x00FFFFFF);
        mPopupWindow.setBackgroundDrawable(background);

        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        // Focusable lets the popup take key input, such as back presses, while it is open.
        mPopupWindow.setFocusable(true);
        return mPopupWindow;
    }

    public static void show(PopupWindow mPopupWindow, View v) {
        int width = DensityUtil.px2dip(v.getContext(), 160);
        int Height = DensityUtil.px2dip(v.getContext(), 105);
        // With this guard, a call made while the popup is already open does nothing.
        if (!mPopupWindow.isShowing()) {
            // The 160 and 105 pixel constants pass through px2dip and then dip2px before use.
            // Taking the round trip as about 160, an anchor 400 wide gives an x offset of
            // (400-160)/2 = 120, and the negative y lifts the popup by the height.
            mPopupWindow.showAsDropDown(v, (v.getWidth() - DensityUtil.dip2px(v.getContext(), width)) / 2, -DensityUtil.dip2px(v.getContext(), Height));
        }
    }
}
