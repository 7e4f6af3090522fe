package com.teltenex.app.android.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import com.teltenex.app.android.entity.CustomGallery;
import com.teltenex.app.android.entity.ImageBucket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoBucketLoader extends AsyncTaskLoader<List<ImageBucket>> {
    private List<ImageBucket> mImages = null;

    private Context context;

    public VideoBucketLoader(Context ctx)
    {
        super(ctx);
        context = ctx;

    }

    @Override
    public List<ImageBucket> loadInBackground() {
        List<ImageBucket> mImages = new ArrayList<ImageBucket>();

        ImageBucket imageBucket;
        // All external videos, newest first; each video becomes its own single-item bucket named
        // after the file.
        Cursor mCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_modified desc");
        if (mCursor == null) {
            return mImages;
        }
        try {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop does not
            // run and an empty list is returned.
            mCursor.moveToFirst();

            while (!mCursor.isAfterLast()) {

                imageBucket = new ImageBucket();
                int colIndexData = mCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                int colIndexDateModified = mCursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
                int colIndexDuration = mCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                int colIndexMiniThumbMagic = mCursor.getColumnIndex(MediaStore.Video.Media.MINI_THUMB_MAGIC);

                // Rows without a data column are skipped; the checks below use > 0, so a column at
                // index 0 would be ignored.
                if (colIndexData >= 0) {
                    String videoFullPath = mCursor.getString(colIndexData);
                    File fileVideo=new File(videoFullPath);
                    imageBucket.setBucketName(fileVideo.getName());
                    imageBucket.setCount(1);
                    CustomGallery galleryVideo = new CustomGallery();
                    galleryVideo.setImagePath(fileVideo.getPath());
                    if (colIndexDateModified > 0)
                        galleryVideo.setDateModified(String.valueOf(mCursor.getLong(colIndexDateModified)));

                    if (colIndexDuration > 0)
                        galleryVideo.setDuration(mCursor.getInt(colIndexDuration));

                    List<CustomGallery> listGallery = new ArrayList<>();
                    listGallery.add(galleryVideo);
                    imageBucket.setImageList(listGallery);
                    mImages.add(imageBucket);
                }


                mCursor.moveToNext();
            }
        } finally {
            mCursor.close();
        }

        return mImages;
    }

    /**
     * Called when there is new data to deliver to the client. The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(List<ImageBucket> images) {
        // Unlike the other loaders, a reset result is cleared and not kept or delivered.
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            if (images != null) {
                images.clear();
            }
            return;
        }
        List<ImageBucket> oldImages = mImages;
        mImages = images;

        if (isStarted()) {
            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(images);
        }

        // At this point we can release the resources associated with 'oldImages'
        // if needed; now that the new result is delivered we know that it is no longer
        // in use.
        if (oldImages != null && oldImages != mImages) {
            oldImages.clear();
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        // An empty cached list is not redelivered, but since it is not null it also does not force
        // a new load.
        if (mImages != null && mImages.size() > 0) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(mImages);
        }

        if (takeContentChanged() || mImages == null) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(List<ImageBucket> images) {
        // Does not call super.onCanceled; the cancelled result is just emptied.
        if (images != null) {
            images.clear();
        }
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        if (mImages != null) {
            mImages.clear();
            mImages = null;
        }
    }
}
