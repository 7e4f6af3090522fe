package com.teltenex.app.android.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.entity.MyEventStoryEntity;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;

import java.util.List;

/**
 * Custom {@link AsyncTaskLoader} which uses the {@link ProviderUtils} API
 * to load the user's draft and published event stories.
 */
public class MyEventMoviesLoader extends AsyncTaskLoader<MyEventStoryEntity> {

    private MyEventStoryEntity mData;
    private Context context;
    private int pageNumber;
    private int pageSize;
    private String param;

    public MyEventMoviesLoader(Context ctx, int pageNumber, int pageSize, String mParam) {
        super(ctx);
        context = ctx;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.param = mParam;
    }

    @Override
    public MyEventStoryEntity loadInBackground() {

        MyEventStoryEntity mData = new MyEventStoryEntity();
        // "ALL" loads drafts and published stories, but only when a uid above 0 is stored; without
        // one it returns an empty entity. Matching is case-insensitive, and any other value also
        // yields an empty entity.
        if (param.toUpperCase().equals("ALL") && PreferenceUtils.getLong("extra_uid", 0) > 0) {
            List<EventStory> draftStories = ProviderUtils.getInstance().getDraftEventMovies(pageNumber, pageSize);
            mData.getDraftStories().addAll(draftStories);

            // The same preference read as the check above; a stored 42 becomes the string "42" for
            // the query.
            String uid = String.valueOf(PreferenceUtils.getLong("extra_uid", 0));
            List<EventStory> publishStories = ProviderUtils.getInstance().getMyPublicEventMovies(uid, pageNumber, pageSize);
            mData.getPublicStories().addAll(publishStories);
        } else if (param.toUpperCase().equals("DRAFT")) {
            List<EventStory> draftStories = ProviderUtils.getInstance().getDraftEventMovies(pageNumber, pageSize);
            mData.getDraftStories().addAll(draftStories);
        }

        return mData;
    }

    /**
     * Called when there is new data to deliver to the client. The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(MyEventStoryEntity eventMovies) {
        // After a reset the result is released but, unlike VideoBucketLoader, execution continues
        // and still stores it in mData.
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            if (eventMovies != null) {
                onReleaseResources(eventMovies);
            }
        }
        // Swap before delivering so mData always holds the latest result, and release the old one
        // only after the new one is handed out.
        MyEventStoryEntity oldEventMovies = mData;
        mData = eventMovies;

        if (isStarted()) {
            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(eventMovies);
        }

        // At this point we can release the resources associated with
        // 'oldEventMovies' if needed; now that the new result is delivered we
        // know that it is no longer in use.
        if (oldEventMovies != null) {
            onReleaseResources(oldEventMovies);
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        // Cached data is redelivered on every start; a load is forced only when content changed or
        // nothing is cached.
        if (mData != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(mData);
        }

        if (takeContentChanged() || mData == null) {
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
    public void onCanceled(MyEventStoryEntity eventMovies) {
        super.onCanceled(eventMovies);

        // At this point we can release the resources associated with 'eventMovies'
        // if needed.
        onReleaseResources(eventMovies);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with 'mData'
        // if needed.
        if (mData != null) {
            onReleaseResources(mData);
            mData = null;
        }
    }

    /**
     * Hook for freeing a result; currently holds nothing to free.
     */
    protected void onReleaseResources(MyEventStoryEntity eventMovies) {
        // nothing to do.
    }
}
