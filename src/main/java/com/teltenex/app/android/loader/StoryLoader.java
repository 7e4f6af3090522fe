package com.teltenex.app.android.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.entity.StoryEntity;
import com.github.kevinsawicki.http.HttpRequest;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.common.utils.Constants;
import com.teltenex.model.entities.RemoteStoryDetailResponse;
import com.teltenex.model.entities.RemoteStoryScene;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Custom {@link AsyncTaskLoader} which uses the {@link ProviderUtils} API
 * to load StoryEntity reflected from local event storyline and event scene .
 */
public class StoryLoader extends AsyncTaskLoader<StoryEntity> {

    /**
     * Assigned by deliverResult and cleared by onReset; loadInBackground builds its own instance.
     */
    private StoryEntity mData;
    private long mEventId;
    private long mStoryId;
    private boolean isEdit;
    /**
     * Defaults to false when the four-argument constructor is used.
     */
    private boolean isClone;

    private Context context;

    public StoryLoader(Context ctx, long eventId, long storyId, boolean isEdit) {
        super(ctx);
        context = ctx;
        mEventId = eventId;
        mStoryId = storyId;
        this.isEdit = isEdit;
    }

    public StoryLoader(Context ctx, long eventId, long storyId, boolean isEdit, boolean isClone) {
        super(ctx);
        context = ctx;
        mEventId = eventId;
        mStoryId = storyId;
        this.isEdit = isEdit;
        this.isClone = isClone;
    }

    @Override
    public StoryEntity loadInBackground() {

        StoryEntity mData = new StoryEntity();

        // An event id with story id 0 means fetch the event from the server first; otherwise a
        // positive story id is read purely from local storage. Any other combination returns an
        // empty StoryEntity.
        if (mEventId > 0 && mStoryId == 0)
        {
            //Fetch From Remote Server
            String httpAddressUrl = Constants.REMOTE_API_HOST + "event/" + String.valueOf(mEventId);
            String remoteStoryJson = "";
            try {
                // Any network failure leaves the body empty, so the remote sync is skipped and
                // whatever is already stored locally is returned.
                remoteStoryJson = HttpRequest.get((httpAddressUrl)).accept("application/json").body();
            } catch (Exception ex) {
                // ignored; an empty response skips the remote update
            }
            if (remoteStoryJson.length() > 0) {
                try {
                    Gson gson = new Gson();
                    RemoteStoryDetailResponse remoteStoryDetailResponse = gson.fromJson(remoteStoryJson, new TypeToken<RemoteStoryDetailResponse>() {
                    }.getType());

                    if (remoteStoryDetailResponse.getData() != null) {
                        EventStory eventStory = new EventStory();
                        eventStory.setCoverUrl(remoteStoryDetailResponse.getData().getCoverUrl());
                        eventStory.setDesc(remoteStoryDetailResponse.getData().getDescription());
                        eventStory.setTitle(remoteStoryDetailResponse.getData().getTitle());
                        eventStory.setUid(String.valueOf(remoteStoryDetailResponse.getData().getUid()));
                        eventStory.setUpdateTime(remoteStoryDetailResponse.getData().getCreateTime());
                        eventStory.setUid(String.valueOf(remoteStoryDetailResponse.getData().getUid()));
                        eventStory.setIconAvatarUrl(remoteStoryDetailResponse.getData().getIconAvatarUrl());
                        eventStory.setNickName(remoteStoryDetailResponse.getData().getNickName());
                        eventStory.setResourceUrl(remoteStoryDetailResponse.getData().getResourceUrl());

                        // A clone becomes a new local draft with event id 0, parented to the
                        // remote story and sharing its root; mStoryId then points at the new row.
                        if (isClone) {
                            eventStory.setEventId((long)0);
                            eventStory.setRootId(remoteStoryDetailResponse.getData().getRootId());
                            eventStory.setParentId(remoteStoryDetailResponse.getData().getId());

                            eventStory.setStatus("draft");
                            mStoryId = ProviderUtils.getInstance().addEventStory(eventStory);
                        } else {
                            // A non-clone mirrors the published story under its remote id, and its
                            // old scenes are removed so the scenes below replace them instead of
                            // accumulating.
                            eventStory.setEventId(remoteStoryDetailResponse.getData().getId());
                            eventStory.setParentId(remoteStoryDetailResponse.getData().getParentId());
                            eventStory.setRootId(remoteStoryDetailResponse.getData().getRootId());

                            eventStory.setStatus("publish");
                            mStoryId = ProviderUtils.getInstance().addOrUpdateEventStory(eventStory);
                            ProviderUtils.getInstance().removeSceneByEventId(remoteStoryDetailResponse.getData().getId());
                        }


                        if (remoteStoryDetailResponse.getData().getScenes() != null) {
                            for (RemoteStoryScene remoteStoryScene : remoteStoryDetailResponse.getData().getScenes()) {
                                EventScene extraEventScene = new EventScene();
                                // For a clone this is 0, tying scenes to the draft only through
                                // storyId.
                                extraEventScene.setEventId(eventStory.getEventId());
                                extraEventScene.setCaption(remoteStoryScene.getCaption());
                                extraEventScene.setType(remoteStoryScene.getType());
                                extraEventScene.setStoryId(mStoryId);
                                // Scenes of type 3 take their caption from the content field
                                // instead of the caption field.
                                if (extraEventScene.getType().intValue() == 3) {
                                    extraEventScene.setCaption(remoteStoryScene.getContent());
                                }
                                extraEventScene.setIsEnd(remoteStoryScene.getIsEnd());
                                extraEventScene.setResAudioUrl(remoteStoryScene.getRecordingUrl());
                                extraEventScene.setResUrl(remoteStoryScene.getResourceUrl());

                                extraEventScene.setTransitionDesc(remoteStoryScene.getTransitionDesc());
                                extraEventScene.setResPlayTime(String.valueOf(remoteStoryScene.getResourcePlayTime()));
                                // Derives a display name from the audio path, e.g.
                                // "Music/rain.mp3" gives "rain". A scene without background audio
                                // keeps no display name.
                                if (remoteStoryScene.getBackgroundAudioUrl() != null)
                                    extraEventScene.setBgmName(remoteStoryScene.getBackgroundAudioUrl().replace("Music/", "").replace(".mp3", ""));
                                if (isClone)
                                    extraEventScene.setStatus("new");
                                else
                                    extraEventScene.setStatus("publish");

                                // The remote scene id is used as the local sequence number, so
                                // scene order follows the server ids.
                                extraEventScene.setSeqNo(remoteStoryScene.getSceneId());
                                extraEventScene.setResBgmUrl(remoteStoryScene.getBackgroundAudioUrl());
                                extraEventScene.setResThumbUrl(remoteStoryScene.getVideoThumbnailImgUrl());
                                extraEventScene.setType(remoteStoryScene.getType());

                                ProviderUtils.getInstance().addOrUpdateEventScene(extraEventScene);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Parse or storage errors are only reported; the local read below still runs
                    // and may return partial or stale data.
                    MobclickAgent.reportError(context, ex);
                }
            }

            // Clones are read back by the new story id; published stories by event id. If cloning
            // failed, mStoryId is still 0.
            if (isClone) {

                EventStory eventStory = ProviderUtils.getInstance().loadEventStory(mStoryId);
                List<EventScene> eventSceneList = ProviderUtils.getInstance().getEventMovieSceneByStoryId(mStoryId);
                mData.setStory(eventStory);
                mData.setEventSceneList(eventSceneList);
            } else {
                EventStory eventStory = ProviderUtils.getInstance().loadEventStoryByEventId(mEventId);
                List<EventScene> eventSceneList = ProviderUtils.getInstance().getEventMovieScene(mEventId);
                mData.setStory(eventStory);
                mData.setEventSceneList(eventSceneList);
            }
        } else if (mStoryId > 0) {
            EventStory eventStory = ProviderUtils.getInstance().loadEventStory(mStoryId);
            List<EventScene> eventSceneList = ProviderUtils.getInstance().getEventMovieSceneByStoryId(mStoryId);
            mData.setStory(eventStory);
            mData.setEventSceneList(eventSceneList);
        }
        return mData;
    }

    /**
     * Called when there is new data to deliver to the client. The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(StoryEntity event) {
        // As in MyEventMoviesLoader, a reset result is released yet still stored and not returned
        // early.
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            if (event != null) {
                onReleaseResources(event);
            }
        }
        StoryEntity oldEvent = mData;
        mData = event;

        if (isStarted()) {
            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(event);
        }

        // At this point we can release the resources associated with 'oldEvent'
        // if needed.
        if (oldEvent != null) {
            onReleaseResources(oldEvent);
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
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
    public void onCanceled(StoryEntity event) {
        super.onCanceled(event);

        // At this point we can release the resources associated with 'event'
        // if needed.
        onReleaseResources(event);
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

    protected void onReleaseResources(StoryEntity event) {

    }
}
