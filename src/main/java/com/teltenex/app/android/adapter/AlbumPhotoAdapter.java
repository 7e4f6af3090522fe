package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.AlbumPhotoEntity;
import com.teltenex.app.android.utils.ImageViewUtils;
import com.teltenex.app.android.utils.ScreenUtil;

import java.util.List;

/**
 * Square photo tiles for a grid. An entity of type 1 is the "add" tile; type 0 is a photo. The
 * adapter reads the caller's list, so it must be notified after the list changes.
 * Local photos (the publish preview) are shown from their file path; remote photos (a user's
 * album) at thumbnail size from their URL, or from the local path while a just-picked photo has
 * no URL yet.
 */
public class AlbumPhotoAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AlbumPhotoEntity> mPhotos;
    private final boolean mLocal;
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_photo_album_placeholder)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public AlbumPhotoAdapter(Context context, List<AlbumPhotoEntity> photos) {
        this(context, photos, true);
    }

    public AlbumPhotoAdapter(Context context, List<AlbumPhotoEntity> photos, boolean local) {
        mContext = context;
        mPhotos = photos;
        mLocal = local;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public AlbumPhotoEntity getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.instance(mContext).dip2px(80)));
        }
        AlbumPhotoEntity photo = mPhotos.get(position);
        if (photo.getType() == 1) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(android.R.drawable.ic_input_add);
            return imageView;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (mLocal || TextUtils.isEmpty(photo.getRemoteUrl())) {
            ImageLoader.getInstance().displayImage("file://" + photo.getLocalUrl(), imageView, mOptions);
        } else {
            ImageViewUtils.displayImg(photo.getRemoteUrl(), "@!300-300", imageView, mOptions);
        }
        return imageView;
    }
}
