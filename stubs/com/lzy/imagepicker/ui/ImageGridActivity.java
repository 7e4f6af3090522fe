// Stand-in for the lzy ImagePicker library's grid screen (not served): lists the device's images
// from MediaStore, newest first, in a three-column grid built in code. In multi mode a tap toggles
// an image (up to the picker's select limit) and the confirm button returns the picked items; in
// single mode a tap returns that image. The result is ImagePicker.RESULT_CODE_ITEMS with the
// ArrayList<ImageItem> under ImagePicker.EXTRA_RESULT_ITEMS.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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

import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    private static final int COLUMNS = 3;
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

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return mImages.get(position);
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
                ImageItem item = mImages.get(position);
                if (!mImagePicker.isMultiMode()) {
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
