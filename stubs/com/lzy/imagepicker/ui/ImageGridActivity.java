// Stand-in for the lzy ImagePicker library's grid screen (not served): lists the device's images
// from MediaStore, newest first, in a three-column grid built in code. In multi mode a tap toggles
// an image (up to the picker's select limit) and the confirm button returns the picked items; in
// single mode a tap returns that image. With the picker's camera shown, the first tile asks the
// camera (ACTION_IMAGE_CAPTURE) for a photo, saved as JPEG in the app's cache and returned alone.
// The result is ImagePicker.RESULT_CODE_ITEMS with the ArrayList<ImageItem> under
// ImagePicker.EXTRA_RESULT_ITEMS.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One flat grid of every MediaStore image, unlike the library's grid, which also offers folder
 * choice, preview and cropping.
 */
public class ImageGridActivity extends Activity {
    private static final int COLUMNS = 3;
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };

    private final ArrayList<ImageItem> mImages = new ArrayList<ImageItem>();
    private final ArrayList<ImageItem> mSelectedImages = new ArrayList<ImageItem>();
    private ImagePicker mImagePicker;
    private TextView mTitle;
    private int mTileSize;
    /** 1 when the first tile is the camera, else 0. */
    private int mCameraTiles;

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mCameraTiles + mImages.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return position < mCameraTiles ? null : mImages.get(position - mCameraTiles);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ImageGridActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new AbsListView.LayoutParams(mTileSize, mTileSize));
            }
            ImageItem item = getItem(position);
            if (item == null) {
                imageView.clearColorFilter();
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(android.R.drawable.ic_menu_camera);
                return imageView;
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, imageView, mTileSize, mTileSize);
            if (mSelectedImages.contains(item)) {
                imageView.setColorFilter(Color.argb(128, 0, 0, 0));
            } else {
                imageView.clearColorFilter();
            }
            return imageView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImagePicker = ImagePicker.getInstance();
        mCameraTiles = mImagePicker.isShowCamera() ? 1 : 0;
        mTileSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout topBar = new LinearLayout(this);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        mTitle = new TextView(this);
        mTitle.setTextSize(18);
        topBar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        if (mImagePicker.isMultiMode()) {
            topBar.addView(confirm);
        }
        root.addView(topBar);

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = (ImageItem) mAdapter.getItem(position);
                if (item == null) {
                    // No EXTRA_OUTPUT is given, so only the camera's small "data" bitmap comes
                    // back; the library instead has the camera write a full-size file.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
                } else if (!mImagePicker.isMultiMode()) {
                    mSelectedImages.add(item);
                    finishWithResult();
                } else if (mSelectedImages.contains(item)) {
                    mSelectedImages.remove(item);
                } else if (mSelectedImages.size() < mImagePicker.getSelectLimit()) {
                    mSelectedImages.add(item);
                } else {
                    Toast.makeText(ImageGridActivity.this, mSelectedImages.size() + " / " + mImagePicker.getSelectLimit(),
                            Toast.LENGTH_SHORT).show();
                }
                updateTitle();
                mAdapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        loadImages();
        updateTitle();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.path = cursor.getString(0);
            item.name = cursor.getString(1);
            item.width = cursor.getInt(2);
            item.height = cursor.getInt(3);
            mImages.add(item);
        }
        cursor.close();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The camera's photo (its "data" bitmap) is saved in the app's cache and returned as the only
     * picked image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != RESULT_OK || photo == null) {
            return;
        }
        ImageItem item = new ImageItem();
        item.name = "IMG_" + System.currentTimeMillis() + ".jpg";
        item.path = new File(getCacheDir(), item.name).getPath();
        item.width = photo.getWidth();
        item.height = photo.getHeight();
        try (FileOutputStream out = new FileOutputStream(item.path)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        mSelectedImages.clear();
        mSelectedImages.add(item);
        finishWithResult();
    }

    private void updateTitle() {
        mTitle.setText(mSelectedImages.size() + " / " + mImagePicker.getSelectLimit());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, mSelectedImages);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }
}
