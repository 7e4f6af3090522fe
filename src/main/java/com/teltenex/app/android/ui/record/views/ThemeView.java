package com.teltenex.app.android.ui.record.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltenex.app.android.R;
import com.teltenex.app.android.po.POThemeSingle;

import java.util.Observable;
import java.util.Observer;

/**
 * One tile of a theme strip: the theme's icon over its name. In a ThemeGroupLayout it follows
 * the strip's choice, its name shown in the primary colour while it is the chosen one.
 */
public class ThemeView extends LinearLayout implements Observer {
    private static final int ICON_SIZE_DP = 56;

    private final POThemeSingle mTheme;
    private final ThemeIcon mIcon;
    private final TextView mTitle;

    public ThemeView(Context context, POThemeSingle theme) {
        super(context);
        mTheme = theme;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_SIZE_DP,
                getResources().getDisplayMetrics());
        mIcon = new ThemeIcon(context);
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mIcon, new LayoutParams(iconSize, iconSize));

        mTitle = new TextView(context);
        mTitle.setText(theme.themeName);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(iconSize, LayoutParams.WRAP_CONTENT));
    }

    public ThemeIcon getIcon() {
        return mIcon;
    }

    /**
     * data is the name of the theme just chosen in the strip.
     */
    @Override
    public void update(Observable observable, Object data) {
        boolean chosen = mTheme.themeName != null && mTheme.themeName.equals(data);
        setSelected(chosen);
        mTitle.setTextColor(chosen ? getResources().getColor(R.color.colorPrimary) : Color.WHITE);
    }

    /**
     * Icon that shows a bundled drawable or an image file.
     */
    public static class ThemeIcon extends ImageView {

        public ThemeIcon(Context context) {
            super(context);
        }

        /**
         * path is a local file path or a web address; null clears the icon.
         */
        public void setImagePath(String path) {
            ImageLoader.getInstance().displayImage(path != null && path.startsWith("/") ? "file://" + path : path, this);
        }
    }
}
