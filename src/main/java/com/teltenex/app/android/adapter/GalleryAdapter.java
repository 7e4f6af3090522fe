package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.CustomGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of local images to pick from. In multiple-pick mode each tap toggles an image, up to
 * `total` images, and getSelected keeps the order of the taps; in single-pick mode a tap replaces
 * the selection.
 */
public class GalleryAdapter extends BaseAdapter {
    private static final int CELL_SIZE_DP = 100;

    private Context mContext;
    private List<CustomGallery> mData;
    private int mTotal;
    private boolean mMultiplePick;
    private ArrayList<CustomGallery> mSelected = new ArrayList<CustomGallery>();
    private DisplayImageOptions options;

    public GalleryAdapter(Context context, List<CustomGallery> data, int total) {
        mContext = context;
        mData = data;
        mTotal = total;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_photo)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setMultiplePick(boolean multiplePick) {
        mMultiplePick = multiplePick;
        notifyDataSetChanged();
    }

    /**
     * The selected images in the order they were picked.
     */
    public ArrayList<CustomGallery> getSelected() {
        return mSelected;
    }

    /**
     * Toggles the image at position and its tick in the cell v. In multiple-pick mode an image
     * beyond `total` is not added.
     */
    public void changeSelection(View v, int position) {
        CustomGallery item = mData.get(position);
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (!mMultiplePick) {
            mSelected.clear();
            mSelected.add(item);
            // The tick of the image picked before is in another cell.
            notifyDataSetChanged();
        } else if (mSelected.size() < mTotal) {
            mSelected.add(item);
        }
        ((Holder) v.getTag()).check.setChecked(mSelected.contains(item));
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CustomGallery getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            FrameLayout cell = new FrameLayout(mContext);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CELL_SIZE_DP,
                    mContext.getResources().getDisplayMetrics());
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            holder.image = new ImageView(mContext);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The tick only shows the state; taps go to the grid's item listener.
            holder.check = new CheckBox(mContext);
            holder.check.setClickable(false);
            holder.check.setFocusable(false);
            cell.addView(holder.check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (Holder) convertView.getTag();
        }
        CustomGallery item = mData.get(position);
        ImageLoader.getInstance().displayImage("file://" + item.imagePath, holder.image, options);
        holder.check.setVisibility(mMultiplePick ? View.VISIBLE : View.GONE);
        holder.check.setChecked(mSelected.contains(item));
        return convertView;
    }

    private static class Holder {
        ImageView image;
        CheckBox check;
    }
}
