/*
 * Turns picked images, videos, audio files and text into locally stored draft stories and their
 * scenes, and records which local files each scene still has to upload. A creator builds an
 * EventStory, saves it through the ProviderUtils singleton and reads its id back; it then builds
 * EventScene rows carrying that id, saves them, and adds StoryLocalRes upload entries keyed by the
 * saved scene's id. The story must be saved before its scenes, and each scene before its upload
 * entries, because the code reads each id only after the save. Many image paths first go through
 * cacheCompressImage, so scenes point at a copy in the app cache rather than the picked file.
 * Methods that extend an existing story load it first, number new scenes from its current scene
 * count and fill an empty cover from the new media; some announce the result on the default
 * EventBus. Two parsers turn an option string into StoryOptionEntity objects or into a list of
 * scene ids.
 */
package com.teltenex.app.android.controller;

import android.graphics.Bitmap;
import android.net.Uri;

import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.dao.StoryLocalRes;
import com.teltenex.app.android.entity.StoryOptionEntity;
import com.teltenex.app.android.event.AddStoryEvent;
import com.teltenex.app.android.event.AddStoryScene;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.utils.images.ImageManageUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

/**
 * Holds no instance state: every member is static and all persistence goes through
 * ProviderUtils.getInstance(), so calls can be made without creating this class.
 */
public class StoryMovieController {
    public static final String TAG = "StoryMovieController";

    // Large images are downscaled and recompressed into the cache, small ones are copied as they are
    public static String cacheCompressImage(String pickupImage){
        // The source is checked before anything is written. A missing file gives "" rather than
        // the input path, and that "" then ends up as the cover or resource URL in the callers.
        File sourceFile = new File(pickupImage);
        if(!sourceFile.exists())
            return "";

        // The cache target is named after the source file's name before the size is checked, so
        // both branches write to the same target.
        File cacheFile = Storage.createNewCacheImageFile(sourceFile.getName());

        // The threshold compares the file's byte length. For example, a 200,000-byte photo takes
        // the decode-and-recompress branch, while a 149,999-byte photo is copied unchanged.
        if(sourceFile.length() >= 150000){
            Bitmap compressImageResult=  ImageManageUtil.getBitmap(sourceFile, 768, 1024);
            // When getBitmap yields null nothing is written to the cache, and control falls
            // through to return the original picked path. The caller then stores the uncompressed
            // source path as if it were cached.
            if(compressImageResult != null){
                NativeUtil.compressBitmap(compressImageResult, 50, cacheFile.getPath(), true);
                return cacheFile.getPath();
            }
        }
        else{
            ProviderUtils.copyFile(sourceFile, cacheFile);
            return cacheFile.getPath();
        }
        return pickupImage;
    }

    /**
     * Copies an existing file into the cache under a prefixed name and returns the copy's path, or
     * "" when the source does not exist. Callers pass the result of cacheCompressImage, so for a
     * missing picked file they pass "", and new File("") does not exist, so "" comes back again.
     */
    public static String duplicateCompressImage(String pickupImage)
    {
        File sourceFile = new File(pickupImage);
        if(!sourceFile.exists())
            return "";

        // Callers hand in a cache path, so the source name already matches the cached image. The
        // prefix gives the copy a different name from the file it was copied from.
        File cacheFile = Storage.createNewCacheImageFile("orignal_files_" + sourceFile.getName());
        ProviderUtils.copyFile(sourceFile, cacheFile);
        return cacheFile.getPath();
    }

    /**
     * Starts a new draft story from one picked image. It saves the story, saves a first scene
     * (scene id 0, sequence 1) pointing at the cached image, queues that image for upload and
     * posts the story object itself on the EventBus. It returns the new story's id.
     */
    public static long gotoNewPhotoStoryPage(String pickupImage){
        String cacheImage = cacheCompressImage(pickupImage);

        EventStory storyEvent = new EventStory();
        storyEvent.setTitle("");
        storyEvent.setStatus("draft");
        storyEvent.setLocalCoverUrl(cacheImage);
        // The owner id comes from the stored long preference "extra_uid" and is written as a
        // string. When the preference is absent the default of 0 gives "0".
        storyEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        storyEvent.setEventId((long)0);
        storyEvent.setDesc("");
        storyEvent.setType(1);
        storyEvent.setUpdateTime(System.currentTimeMillis());
        ProviderUtils.getInstance().addEventStory(storyEvent);
        // The id is read only after addEventStory, and the scene below copies it. Building the
        // scene first would link it to whatever id the unsaved story held.
        Long storyId = storyEvent.getId();

        EventScene sceneEvent = new EventScene();
        sceneEvent.setSceneId(0);
        sceneEvent.setCaption("");
        sceneEvent.setType(1);
        sceneEvent.setSeqNo(1);
        sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        // The "original" URL is a second copy of the cached, possibly recompressed image, not of
        // the picked file, because cacheImage is what is passed in.
        sceneEvent.setLocalResOrignalUrl(duplicateCompressImage(cacheImage));
        sceneEvent.setLocalResUrl(cacheImage);
        sceneEvent.setStatus("new");
        sceneEvent.setStoryId(storyId);
        sceneEvent.setIsEnd(0);
        sceneEvent.setUpateTime(System.currentTimeMillis());

        ProviderUtils.getInstance().addEventScene(sceneEvent);
        // This must follow addEventScene, because the upload entry takes the scene's id from
        // sceneEvent.getId().
        addLocalResEntityByScene(sceneEvent);
        EventBus.getDefault().post(storyEvent);
        return storyId;
    }

    /**
     * Appends one image scene to an existing story and does nothing when the id loads no story.
     * The story's update time is not touched here. Listeners receive an AddStoryScene wrapping the
     * saved scene.
     */
    public static void gotoNewPhotoStoryScenePage(long storyId, String pickupImage){
            EventStory storyEvent = ProviderUtils.getInstance().loadEventStory(storyId);
            if(storyEvent != null) {
                String cacheImage = cacheCompressImage(pickupImage);
                List<EventScene> scenes = ProviderUtils.getInstance().getEventMovieSceneByStoryId(storyId);
                // Numbering comes from the size of the loaded scene list. For example, a story
                // with 3 scenes gets a new scene with scene id 3 and sequence number 4.
                int nextSceneId = scenes.size() + 1;

                EventScene sceneEvent = new EventScene();
                sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
                sceneEvent.setSceneId(nextSceneId - 1);
                sceneEvent.setSeqNo(nextSceneId);
                sceneEvent.setLocalResOrignalUrl(duplicateCompressImage(cacheImage));
                sceneEvent.setCaption("");
                sceneEvent.setType(1);
                sceneEvent.setEventId((long) 0);
                sceneEvent.setLocalResUrl(cacheImage);
                sceneEvent.setStatus("new");
                sceneEvent.setStoryId(storyId);
                sceneEvent.setIsEnd(0);
                sceneEvent.setUpateTime(System.currentTimeMillis());
                ProviderUtils.getInstance().addEventScene(sceneEvent);
                addLocalResEntityByScene(sceneEvent);

                // The cover is filled only when it is still empty, and the story is written back
                // at once, only in that case.
                if(StringUtils.isEmpty(storyEvent.getLocalCoverUrl())) {
                    storyEvent.setLocalCoverUrl(cacheImage);
                    ProviderUtils.getInstance().updateEventStory(storyEvent);
                }

                AddStoryScene storyScene = new AddStoryScene();
                storyScene.setScene(sceneEvent);

                EventBus.getDefault().post(storyScene);
            }
    }

    /**
     * Appends several image scenes to an existing story and writes the story back once, after the
     * loop. Unlike the single-image overload, it posts no EventBus event. With an empty list, only
     * the new update time is saved.
     */
    public static void gotoNewPhotoStoryScenePage(long storyId, List<String> pickupImages){
        EventStory storyEvent = ProviderUtils.getInstance().loadEventStory(storyId);
        if(storyEvent != null) {
            storyEvent.setUpdateTime(System.currentTimeMillis());
            // Numbering starts from the stored scene count and rises by one per image. For
            // example, 2 existing scenes and 3 images give scene ids 2, 3 and 4 with sequence
            // numbers 3, 4 and 5. The long values are cast to int.
            long nextSceneId = ProviderUtils.getInstance().getEventSceneCountByStoryId(storyId) + 1;

            for(String pickupImage : pickupImages){
                String cacheImage = cacheCompressImage(pickupImage);
                EventScene sceneEvent = new EventScene();
                sceneEvent.setSceneId((int)nextSceneId - 1);
                sceneEvent.setSeqNo((int)nextSceneId);
                sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
                sceneEvent.setLocalResOrignalUrl(duplicateCompressImage(cacheImage));
                sceneEvent.setCaption("");
                sceneEvent.setType(1);
                sceneEvent.setLocalResUrl(cacheImage);
                sceneEvent.setStatus("new");
                sceneEvent.setStoryId(storyId);
                sceneEvent.setIsEnd(0);
                sceneEvent.setUpateTime(System.currentTimeMillis());

                // Only the first image whose cache path is non-empty becomes the cover. A missing
                // first file yields "", so the next image is tried instead.
                if(StringUtils.isEmpty(storyEvent.getLocalCoverUrl())) {
                    storyEvent.setLocalCoverUrl(cacheImage);
                }

                ProviderUtils.getInstance().addEventScene(sceneEvent);
                addLocalResEntityByScene(sceneEvent);
                nextSceneId++;
            }
            ProviderUtils.getInstance().updateEventStory(storyEvent);
        }
    }

    /**
     * Creates a story with a description and one cached image. Here the scene's original URL is
     * the cached path itself rather than a duplicate, the scene gets scene id 1 and status
     * "draft", and no event is posted.
     */
    public static long gotoNewPhotoEvent(String desc, String pickupImage) {
        String cacheImage = cacheCompressImage(pickupImage);

        EventStory storyEvent = new EventStory();
        storyEvent.setTitle("");
        storyEvent.setStatus("draft");
        storyEvent.setEventId((long)0);
        storyEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        storyEvent.setDesc(desc);
        storyEvent.setUpdateTime(System.currentTimeMillis());
        storyEvent.setType(2);
        storyEvent.setLocalCoverUrl(cacheImage);
        ProviderUtils.getInstance().addEventStory(storyEvent);
        Long storyId = storyEvent.getId();

        EventScene sceneEvent = new EventScene();
        sceneEvent.setSceneId(1);
        sceneEvent.setLocalResOrignalUrl(cacheImage);
        sceneEvent.setCaption("");
        sceneEvent.setType(1);
        sceneEvent.setSeqNo(1);
        sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        sceneEvent.setLocalResUrl(cacheImage);
        sceneEvent.setStatus("draft");
        sceneEvent.setStoryId(storyId);
        sceneEvent.setIsEnd(0);
        sceneEvent.setUpateTime(System.currentTimeMillis());
        ProviderUtils.getInstance().addEventScene(sceneEvent);
        addLocalResEntityByScene(sceneEvent);

        return storyId;
    }

    /**
     * Convenience overload that forwards to the full reply method with an empty reserved string.
     */
    public static long gotoReplyNewPhotoEvent(long hostId, long msgId, int msgType, String msg, long replyId, String pickupImage){
        return gotoReplyNewPhotoEvent(hostId, msgId, msgType, "", msg, replyId, pickupImage);
    }

    /**
     * Changes the loaded story and writes it back. Returns 0 when no story has this id, otherwise the
     * id passed in.
     */
    public static long updatePhotoAlbums(long storyId, String title, String desc, int price, String coverImage){
        EventStory storyEvent = ProviderUtils.getInstance().loadEventStory(storyId);
        if(storyEvent != null) {
            storyEvent.setTitle(title);
            storyEvent.setPrice(price);
            storyEvent.setDesc(desc);
            storyEvent.setLocalCoverUrl(coverImage);
            // Only title, price, description and cover change; the update time and status keep
            // their loaded values.
            ProviderUtils.getInstance().updateEventStory(storyEvent);
        }
        else{
            storyId = 0;
        }
        return storyId;
    }

    /**
     * Builds an album story whose scenes use the given paths as they are, with no cache copy.
     * Scene ids start at 0 and sequence numbers at 1. The cover path is stored unchanged, and each
     * scene's preview order comes from the second list.
     */
    public static long createNewPhotoAlbums(String title, String desc, int price, final List<String> pickupImages, final List<String> previewOrders, final String coverImage){
        EventStory storyEvent = new EventStory();
        storyEvent.setTitle(title);
        storyEvent.setStatus("draft");
        storyEvent.setEventId((long)0);
        storyEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        storyEvent.setTitle(title);
        storyEvent.setType(6);
        storyEvent.setDesc(desc);
        storyEvent.setPrice(price);
        storyEvent.setLocalCoverUrl(coverImage);
        storyEvent.setUpdateTime(System.currentTimeMillis());
        ProviderUtils.getInstance().addEventStory(storyEvent);
        Long storyId = storyEvent.getId();

        int sceneId = 0;
        for(String pick : pickupImages) {
            EventScene sceneEvent = new EventScene();
            sceneEvent.setSceneId(sceneId);
            sceneEvent.setLocalResOrignalUrl(pick);
            sceneEvent.setCaption("");
            sceneEvent.setType(1);
            sceneEvent.setSeqNo(sceneId + 1);
            sceneEvent.setLocalResUrl(pick);
            sceneEvent.setStatus("draft");
            sceneEvent.setStoryId(storyId);
            sceneEvent.setIsEnd(0);
            // Preview order is the path's first position in previewOrders, compared with equals.
            // For example, images [a, b, c] with previewOrders [c, a] give a = 1 and c = 0, while
            // b is not in the list and keeps no preview order. A duplicated path always gets the
            // first matching index.
            int preview = previewOrders.indexOf(pick);
            if(preview >= 0){
                sceneEvent.setPreviewOrder(preview);
            }
            sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
            sceneEvent.setUpateTime(System.currentTimeMillis());
            ProviderUtils.getInstance().addEventScene(sceneEvent);
            addLocalResEntityByScene(sceneEvent);
            sceneId++;
        }

        return storyId;
    }

    /**
     * Creates a story for one local audio file, recording its total size on the story and adding a
     * single scene of type 3 with scene id and sequence number 0.
     */
    public static long createNewAudioStory(String audioUrl, long totalSize){
        EventStory storyEvent = new EventStory();
        storyEvent.setTitle("");
        storyEvent.setStatus("draft");
        storyEvent.setEventId((long)0);
        storyEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        storyEvent.setType(7);
        storyEvent.setDesc("");
        storyEvent.setLocalCoverUrl("");
        storyEvent.setResourceUrl(audioUrl);//本地原始音频地址
        storyEvent.setUpdateTime(System.currentTimeMillis());
        storyEvent.setTotalSize(totalSize);
        ProviderUtils.getInstance().addEventStory(storyEvent);
        Long storyId = storyEvent.getId();

        EventScene sceneEvent = new EventScene();
        sceneEvent.setSceneId(0);
        sceneEvent.setCaption("");//描述内容
        sceneEvent.setType(3);
        sceneEvent.setSeqNo(0);
        sceneEvent.setLocalResUrl(audioUrl);//本地原始音频地址
        sceneEvent.setStatus("draft");
        sceneEvent.setStoryId(storyId);
        sceneEvent.setIsEnd(0);
        sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        sceneEvent.setUpateTime(System.currentTimeMillis());
        ProviderUtils.getInstance().addEventScene(sceneEvent);
        // Scene type 3 matches neither branch in addLocalResEntityByScene, so the upload entry for
        // audioUrl is added without setType being called.
        addLocalResEntityByScene(sceneEvent);

        return storyId;
    }

    /**
     * Creates an album story with one scene for a cover path used without a cache copy. The title
     * also fills the description, and the path serves as cover, resource and scene URL.
     */
    public static long createNewPhotoAlbum(String title, int price, String coverUrl){
        EventStory storyEvent = new EventStory();
        storyEvent.setTitle(title);
        storyEvent.setStatus("draft");
        storyEvent.setEventId((long)0);
        storyEvent.setDesc(title);
        storyEvent.setPrice(price);
        storyEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        storyEvent.setUpdateTime(System.currentTimeMillis());
        storyEvent.setType(6);
        storyEvent.setLocalCoverUrl(coverUrl);
        storyEvent.setResourceUrl(coverUrl);
        ProviderUtils.getInstance().addEventStory(storyEvent);
        Long storyId = storyEvent.getId();

        EventScene sceneEvent = new EventScene();
        sceneEvent.setSceneId(1);
        sceneEvent.setCaption("");
        sceneEvent.setType(1);
        sceneEvent.setSeqNo(1);
        sceneEvent.setLocalResUrl(coverUrl);
        sceneEvent.setStatus("draft");
        sceneEvent.setStoryId(storyId);
        sceneEvent.setIsEnd(0);
        sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        sceneEvent.setUpateTime(System.currentTimeMillis());
        ProviderUtils.getInstance().addEventScene(sceneEvent);
        addLocalResEntityByScene(sceneEvent);

        return storyId;
    }

    /**
     * Creates a story tied to a message thread. msgId becomes the event id, hostId the root id,
     * replyId the parent id and msgType the story type. The cached image serves as cover, resource
     * and the single scene's file.
     */
    public static long gotoReplyNewPhotoEvent(long hostId, long msgId, int msgType, String reserved, String msg, long replyId, String pickupImage) {
        String cacheImage = cacheCompressImage(pickupImage);
        EventStory storyEvent = new EventStory();
        storyEvent.setTitle("");
        storyEvent.setStatus("draft");
        storyEvent.setEventId(msgId);
        storyEvent.setRootId(hostId);
        storyEvent.setDesc(msg);
        storyEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        storyEvent.setUpdateTime(System.currentTimeMillis());
        storyEvent.setType(msgType);
        storyEvent.setLocalCoverUrl(cacheImage);
        storyEvent.setResourceUrl(cacheImage);
        storyEvent.setParentId(replyId);
        storyEvent.setReserved(reserved);
        ProviderUtils.getInstance().addEventStory(storyEvent);
        Long storyId = storyEvent.getId();

        EventScene sceneEvent = new EventScene();
        sceneEvent.setSceneId(1);
        sceneEvent.setCaption("");
        sceneEvent.setType(1);
        sceneEvent.setSeqNo(1);
        sceneEvent.setLocalResUrl(cacheImage);
        sceneEvent.setStatus("draft");
        sceneEvent.setStoryId(storyId);
        sceneEvent.setIsEnd(0);
        sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        sceneEvent.setUpateTime(System.currentTimeMillis());
        ProviderUtils.getInstance().addEventScene(sceneEvent);
        addLocalResEntityByScene(sceneEvent);

        return storyId;
    }

    /**
     * Creates a video story and its scene, using the thumbnail path as given, with no cache copy.
     * Title, description and reserved text come from the caller. The two upload entries are added
     * directly rather than through addLocalResEntityByScene.
     */
    public static long createVideoEvent_v3(String path, String videoThumbnail, int duration, String title, String desc, String reserved){
        String cacheImage = videoThumbnail;
        EventStory storyEvent = new EventStory();
        storyEvent.setTitle(title);
        storyEvent.setStatus("draft");
        storyEvent.setEventId((long)0);
        storyEvent.setRootId((long)0);
        storyEvent.setDesc(desc);
        storyEvent.setReserved(reserved);
        // The duration in the int parameter is widened to long and stored in the parent-id field.
        storyEvent.setParentId((long)duration);
        storyEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        storyEvent.setUpdateTime(System.currentTimeMillis());
        storyEvent.setType(8);
        storyEvent.setLocalCoverUrl(cacheImage);
        storyEvent.setResourceUrl(path);
        ProviderUtils.getInstance().addEventStory(storyEvent);
        Long storyId = storyEvent.getId();

        EventScene sceneEvent = new EventScene();
        sceneEvent.setSceneId(1);
        sceneEvent.setCaption("");
        sceneEvent.setType(2);
        sceneEvent.setSeqNo(1);
        sceneEvent.setLocalResUrl(path);
        sceneEvent.setLocalResThumbUrl(cacheImage);
        sceneEvent.setStatus("draft");
        sceneEvent.setStoryId(storyId);
        sceneEvent.setIsEnd(0);
        sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        sceneEvent.setUpateTime(System.currentTimeMillis());
        ProviderUtils.getInstance().addEventScene(sceneEvent);

        StoryLocalRes resEntryVideo = new StoryLocalRes();
        resEntryVideo.setStoryId(sceneEvent.getStoryId());
        // The scene id is read after addEventScene, so the upload entries point at the saved
        // scene.
        resEntryVideo.setSceneId(sceneEvent.getId());
        resEntryVideo.setType("video");
        resEntryVideo.setUploadProgress(0);
        resEntryVideo.setUploadStatus(0);
        resEntryVideo.setRemoteResUrl("");
        resEntryVideo.setUploadRequestId((long)0);
        resEntryVideo.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        resEntryVideo.setLocalResUrl(sceneEvent.getLocalResUrl());
        ProviderUtils.getInstance().addLocalUploadRes(resEntryVideo);

        // The thumbnail entry is added even when the path is empty, because no empty check guards
        // it here, unlike in addLocalResEntityByScene.
        StoryLocalRes resEntryVideoThumbail = new StoryLocalRes();
        resEntryVideoThumbail.setStoryId(sceneEvent.getStoryId());
        resEntryVideoThumbail.setSceneId(sceneEvent.getId());
        resEntryVideoThumbail.setType("image");
        resEntryVideoThumbail.setUploadProgress(0);
        resEntryVideoThumbail.setUploadStatus(0);
        resEntryVideoThumbail.setRemoteResUrl("");
        resEntryVideoThumbail.setUploadRequestId((long)0);
        resEntryVideoThumbail.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        resEntryVideoThumbail.setLocalResUrl(cacheImage);
        ProviderUtils.getInstance().addLocalUploadRes(resEntryVideoThumbail);
        return storyId;
    }

    /**
     * Same as createVideoEvent_v3 except that the thumbnail goes through cacheCompressImage first
     * and that title, description and reserved text are left empty or unset.
     */
    public static long createVideoEvent(String path, String videoThumbnail, int duration) {
        String cacheImage = cacheCompressImage(videoThumbnail);

        EventStory storyEvent = new EventStory();
        storyEvent.setTitle("");
        storyEvent.setStatus("draft");
        storyEvent.setEventId((long)0);
        storyEvent.setRootId((long)0);
        storyEvent.setDesc("");
        storyEvent.setParentId((long)duration);
        storyEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        storyEvent.setUpdateTime(System.currentTimeMillis());
        storyEvent.setType(8);
        storyEvent.setLocalCoverUrl(cacheImage);
        storyEvent.setResourceUrl(path);
        ProviderUtils.getInstance().addEventStory(storyEvent);
        Long storyId = storyEvent.getId();

        EventScene sceneEvent = new EventScene();
        sceneEvent.setSceneId(1);
        sceneEvent.setCaption("");
        sceneEvent.setType(2);
        sceneEvent.setSeqNo(1);
        sceneEvent.setLocalResUrl(path);
        sceneEvent.setLocalResThumbUrl(cacheImage);
        sceneEvent.setStatus("draft");
        sceneEvent.setStoryId(storyId);
        sceneEvent.setIsEnd(0);
        sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        sceneEvent.setUpateTime(System.currentTimeMillis());
        ProviderUtils.getInstance().addEventScene(sceneEvent);

        StoryLocalRes resEntryVideo = new StoryLocalRes();
        resEntryVideo.setStoryId(sceneEvent.getStoryId());
        resEntryVideo.setSceneId(sceneEvent.getId());
        resEntryVideo.setType("video");
        resEntryVideo.setUploadProgress(0);
        resEntryVideo.setUploadStatus(0);
        resEntryVideo.setRemoteResUrl("");
        resEntryVideo.setUploadRequestId((long)0);
        resEntryVideo.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        resEntryVideo.setLocalResUrl(sceneEvent.getLocalResUrl());
        ProviderUtils.getInstance().addLocalUploadRes(resEntryVideo);

        StoryLocalRes resEntryVideoThumbail = new StoryLocalRes();
        resEntryVideoThumbail.setStoryId(sceneEvent.getStoryId());
        resEntryVideoThumbail.setSceneId(sceneEvent.getId());
        resEntryVideoThumbail.setType("image");
        resEntryVideoThumbail.setUploadProgress(0);
        resEntryVideoThumbail.setUploadStatus(0);
        resEntryVideoThumbail.setRemoteResUrl("");
        resEntryVideoThumbail.setUploadRequestId((long)0);
        resEntryVideoThumbail.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        resEntryVideoThumbail.setLocalResUrl(cacheImage);
        ProviderUtils.getInstance().addLocalUploadRes(resEntryVideoThumbail);
        return storyId;
    }

    /**
     * Creates a story with a description and one cached image scene per picked path, numbered from
     * scene id 0 and sequence 1. The cover is taken from the first non-empty cache path and saved
     * by the single write after the loop. No event is posted.
     */
    public static long gotoNewPhotoStoryPageWithPicture(String desc, List<String> pickupImages) {
        EventStory storyEvent = new EventStory();
        storyEvent.setTitle("");
        storyEvent.setStatus("draft");
        storyEvent.setEventId((long)0);
        storyEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        storyEvent.setDesc(desc);
        storyEvent.setType(1);
        storyEvent.setUpdateTime(System.currentTimeMillis());
        ProviderUtils.getInstance().addEventStory(storyEvent);
        Long storyId = storyEvent.getId();

        int sceneId = 0;
        for(String pickupImage: pickupImages) {
            String cacheImage = cacheCompressImage(pickupImage);
            EventScene sceneEvent = new EventScene();
            sceneEvent.setSceneId(sceneId);
            sceneEvent.setLocalResOrignalUrl(duplicateCompressImage(cacheImage));
            sceneEvent.setCaption("");
            sceneEvent.setType(1);
            sceneEvent.setSeqNo(sceneId + 1);
            sceneEvent.setLocalResUrl(cacheImage);
            sceneEvent.setStatus("draft");
            sceneEvent.setStoryId(storyId);
            sceneEvent.setIsEnd(0);
            sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
            sceneEvent.setUpateTime(System.currentTimeMillis());
            ProviderUtils.getInstance().addEventScene(sceneEvent);
            addLocalResEntityByScene(sceneEvent);
            // The in-memory story carries the cover until the updateEventStory call below saves
            // it. For example, if the first file is missing its cache path is "", so the second
            // image becomes the cover.
            if(StringUtils.isEmpty(storyEvent.getLocalCoverUrl())) {
                storyEvent.setLocalCoverUrl(cacheImage);
            }
            sceneId++;
        }
        ProviderUtils.getInstance().updateEventStory(storyEvent);
        return storyId;
    }

    /**
     * Same construction as gotoNewPhotoStoryPageWithPicture but with an empty description, and it
     * announces the finished story afterwards.
     */
    public static long gotoNewPhotoStoryPage(List<String> pickupImages){
        EventStory storyEvent = new EventStory();
        storyEvent.setTitle("");
        storyEvent.setStatus("draft");
        storyEvent.setEventId((long)0);
        storyEvent.setType(1);
        storyEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        storyEvent.setDesc("");
        storyEvent.setUpdateTime(System.currentTimeMillis());
        ProviderUtils.getInstance().addEventStory(storyEvent);
        Long storyId = storyEvent.getId();

        int sceneId = 0;
        for(String pickupImage: pickupImages) {
            String cacheImage = cacheCompressImage(pickupImage);
            EventScene sceneEvent = new EventScene();
            sceneEvent.setSceneId(sceneId);
            sceneEvent.setLocalResOrignalUrl(duplicateCompressImage(cacheImage));
            sceneEvent.setCaption("");
            sceneEvent.setType(1);
            sceneEvent.setSeqNo(sceneId + 1);
            sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
            sceneEvent.setLocalResUrl(cacheImage);
            sceneEvent.setStatus("draft");
            sceneEvent.setStoryId(storyId);
            sceneEvent.setIsEnd(0);
            sceneEvent.setUpateTime(System.currentTimeMillis());
            ProviderUtils.getInstance().addEventScene(sceneEvent);
            addLocalResEntityByScene(sceneEvent);
            if(StringUtils.isEmpty(storyEvent.getLocalCoverUrl())) {
                storyEvent.setLocalCoverUrl(cacheImage);
            }
            sceneId++;
        }
        ProviderUtils.getInstance().updateEventStory(storyEvent);

        // The event is posted only after the write, so it wraps the story with its cover already
        // filled in.
        AddStoryEvent addStoryEvent = new AddStoryEvent(storyEvent);
        EventBus.getDefault().post(addStoryEvent);
        return storyId;
    }

    /**
     * Appends a text scene (type 3, caption = text) to an existing story and posts an
     * AddStoryScene. A text scene gets no upload entry.
     */
    public static void gotoNewTextStoryScenePage(long storyId, String text) {
        EventStory storyEvent = ProviderUtils.getInstance().loadEventStory(storyId);
        if (storyEvent != null) {
            // The story's title is set from the first text only while the title is still empty.
            // Because of short-circuiting, text.length() runs only in that case, so a null text
            // fails here only for an untitled story.
            if(StringUtils.isEmpty(storyEvent.getTitle()) && text.length() > 0) {
                storyEvent.setUpdateTime(System.currentTimeMillis());
                storyEvent.setTitle(text);
                ProviderUtils.getInstance().updateEventStory(storyEvent);
            }

            // The stored count sets the numbering. For example, a story with 4 scenes gets scene
            // id 4 and sequence number 5.
            long scenesCount = ProviderUtils.getInstance().getEventSceneCountByStoryId(storyId);
            long nextSceneId = scenesCount + 1;

            EventScene sceneEvent = new EventScene();
            sceneEvent.setSceneId((int) nextSceneId - 1);
            sceneEvent.setSeqNo((int) nextSceneId);
            sceneEvent.setCaption(text);
            sceneEvent.setType(3);
            sceneEvent.setStatus("new");
            sceneEvent.setStoryId(storyId);
            sceneEvent.setIsEnd(0);
            sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long) 0)));
            sceneEvent.setUpateTime(System.currentTimeMillis());
            ProviderUtils.getInstance().addEventScene(sceneEvent);

            AddStoryScene storyScene = new AddStoryScene();
            storyScene.setScene(sceneEvent);

            EventBus.getDefault().post(storyScene);
        }
    }

    /**
     * Creates a story whose title is the given text, with one text scene as its first entry, then
     * posts an AddStoryEvent and returns the id.
     */
    public static long gotoNewTextStoryPage(String text) {
        EventStory storyEvent = new EventStory();
        storyEvent.setTitle(text);
        storyEvent.setStatus("draft");
        storyEvent.setEventId((long)0);
        storyEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        storyEvent.setLocalCoverUrl("");
        storyEvent.setTitle(text);
        storyEvent.setDesc("");
        storyEvent.setType(1);
        storyEvent.setUpdateTime(System.currentTimeMillis());
        ProviderUtils.getInstance().addEventStory(storyEvent);
        Long storyId = storyEvent.getId();

        // This scene is saved without setSceneId or setUpateTime, so those fields keep whatever
        // the new EventScene holds.
        EventScene sceneEvent = new EventScene();
        sceneEvent.setCaption(text);
        sceneEvent.setType(3);
        sceneEvent.setStoryId(storyId);
        sceneEvent.setIsEnd(0);
        sceneEvent.setSeqNo(1);
        sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        sceneEvent.setStatus("new");
        ProviderUtils.getInstance().addEventScene(sceneEvent);

        AddStoryEvent addStoryEvent = new AddStoryEvent(storyEvent);
        EventBus.getDefault().post(addStoryEvent);

        return storyId;
    }

    /**
     * Parses an option string into numbered StoryOptionEntity objects. Entries are separated by
     * "|" and fields by "&". Field 1 is the title, field 2 the scene id and field 3 an image URI,
     * while field 0 is never read.
     */
    public static List<StoryOptionEntity> generateOptionEntityData(String options) {
        List<StoryOptionEntity> optionItemList = new ArrayList<>();
        optionItemList.clear();
        // $SceneSubjectUrl&$Title&$SceneId|

        int index = 1;
        // Example: "x&A&5|y&B|z" gives two options, seq 1 "A" with scene id 5 and no image, and
        // seq 2 "B" with no image; "z" is skipped. An empty string splits to one empty entry,
        // which yields an empty list, and a null string throws.
        String transOptions[] = options.split("\\|");
        for (String transOption : transOptions) {
            String transOptionElmt[] = transOption.split("\\&");
            // An entry with fewer than two fields is dropped and does not advance index, so seq
            // numbers stay consecutive over the kept entries.
            if (transOptionElmt.length > 1) {
                StoryOptionEntity option = new StoryOptionEntity();
                option.setSeq(index);
                option.setTitle(transOptionElmt[1]);
                if (transOptionElmt.length > 2) {
                    // Long.parseLong throws NumberFormatException for a non-numeric third field,
                    // which aborts the whole parse.
                    option.setSceneId(Long.parseLong(transOptionElmt[2]));
                }
                if (transOptionElmt.length > 3) {
                    option.setImage(Uri.parse(transOptionElmt[3]));
                }
                else{
                    option.setImage(null);
                }
                optionItemList.add(option);
                index++;
            }
        }
        return optionItemList;
    }

    /**
     * Uses the same parsing rules as generateOptionEntityData but returns only each kept entry's
     * scene id, in order.
     */
    public static List<Long> generateOptionData(String options) {
        List<Long> result = new ArrayList<>();
        result.clear();
        // $SceneSubjectUrl&$Title&$SceneId|

        int index = 1;
        String transOptions[] = options.split("\\|");
        for (String transOption : transOptions) {
            String transOptionElmt[] = transOption.split("\\&");
            if (transOptionElmt.length > 1) {
                StoryOptionEntity option = new StoryOptionEntity();
                option.setSeq(index);
                option.setTitle(transOptionElmt[1]);
                if (transOptionElmt.length > 2) {
                    option.setSceneId(Long.parseLong(transOptionElmt[2]));
                }
                if (transOptionElmt.length > 3) {
                    option.setImage(Uri.parse(transOptionElmt[3]));
                }
                else{
                    option.setImage(null);
                }
                // For an entry without a third field, this adds whatever scene id the new entity
                // holds when setSceneId was never called.
                result.add(option.getSceneId());
                index++;
            }
        }
        return result;
    }

    /**
     * Creates a story whose first scene is a video (type 2). addLocalResEntityByScene then queues
     * a "video" entry for the file and an "image" entry for the cover, then an AddStoryEvent is
     * posted.
     */
    public static long gotoNewVideoStoryPage(String videoCover, String videoPath) {
        EventStory storyEvent = new EventStory();
        storyEvent.setTitle("");
        storyEvent.setStatus("draft");
        storyEvent.setEventId((long)0);
        storyEvent.setType(1);
        storyEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        storyEvent.setLocalCoverUrl(videoCover);
        storyEvent.setDesc("");
        storyEvent.setUpdateTime(System.currentTimeMillis());
        ProviderUtils.getInstance().addEventStory(storyEvent);
        Long storyId = storyEvent.getId();

        EventScene sceneEvent = new EventScene();
        sceneEvent.setSceneId(0);
        sceneEvent.setCaption("");
        sceneEvent.setType(2);
        sceneEvent.setSeqNo(1);
        sceneEvent.setLocalResThumbUrl(videoCover);
        sceneEvent.setLocalResUrl(videoPath);
        sceneEvent.setStatus("new");
        sceneEvent.setStoryId(storyId);
        sceneEvent.setIsEnd(0);
        sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
        sceneEvent.setUpateTime(System.currentTimeMillis());
        ProviderUtils.getInstance().addEventScene(sceneEvent);
        addLocalResEntityByScene(sceneEvent);
        AddStoryEvent addStoryEvent = new AddStoryEvent(storyEvent);
        EventBus.getDefault().post(addStoryEvent);

        return storyId;
    }

    /**
     * Appends a video scene to an existing story, numbered from the stored scene count as in the
     * text variant, and posts an AddStoryScene.
     */
    public static void gotoNewVideoStoryScenePage(long storyId, String videoCover, String videoPath) {
        EventStory storyEvent = ProviderUtils.getInstance().loadEventStory(storyId);
        if (storyEvent != null) {
            // The cover and update time are written immediately, and only when the story had no
            // cover.
            if(StringUtils.isEmpty(storyEvent.getLocalCoverUrl())) {
                storyEvent.setLocalCoverUrl(videoCover);
                storyEvent.setUpdateTime(System.currentTimeMillis());
                ProviderUtils.getInstance().updateEventStory(storyEvent);
            }

            long scenesCount = ProviderUtils.getInstance().getEventSceneCountByStoryId(storyId);
            long nextSceneId = scenesCount + 1;

            EventScene sceneEvent = new EventScene();
            sceneEvent.setSceneId((int)(nextSceneId-1));
            sceneEvent.setCaption("");
            sceneEvent.setType(2);
            sceneEvent.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
            sceneEvent.setLocalResThumbUrl(videoCover);
            sceneEvent.setLocalResUrl(videoPath);
            sceneEvent.setStatus("new");
            sceneEvent.setStoryId(storyId);
            sceneEvent.setSeqNo((int) nextSceneId);
            sceneEvent.setIsEnd(0);
            sceneEvent.setUpateTime(System.currentTimeMillis());
            ProviderUtils.getInstance().addEventScene(sceneEvent);
            addLocalResEntityByScene(sceneEvent);

            AddStoryScene storyScene = new AddStoryScene();
            storyScene.setScene(sceneEvent);

            EventBus.getDefault().post(storyScene);
        }
    }


    /**
     * Queues one image upload entry for the given ids. Nothing happens when the path is empty or
     * null, as judged by StringUtils.isEmpty.
     */
    public static void addLocalResEntityImageByUrl(long sceneId, long storyId, String localResUrl){
        if(!StringUtils.isEmpty(localResUrl)){
            StoryLocalRes resEntry = new StoryLocalRes();
            resEntry.setStoryId(storyId);
            resEntry.setSceneId(sceneId);
            resEntry.setType("image");
            resEntry.setUploadProgress(0);
            resEntry.setUploadStatus(0);
            resEntry.setRemoteResUrl("");
            resEntry.setUploadRequestId((long)0);
            resEntry.setLocalResUrl(localResUrl);
            resEntry.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
            ProviderUtils.getInstance().addLocalUploadRes(resEntry);
        }
    }

    /**
     * Adds up to three upload entries for a saved scene: its main file, its audio and its
     * thumbnail, each only when that URL is non-empty. It must run after addEventScene, since
     * every entry copies sceneEvent.getId().
     */
    public static void addLocalResEntityByScene(EventScene sceneEvent){
        if(!StringUtils.isEmpty(sceneEvent.getLocalResUrl())){
            StoryLocalRes resEntry = new StoryLocalRes();
            resEntry.setStoryId(sceneEvent.getStoryId());
            resEntry.setSceneId(sceneEvent.getId());
            // getType() is unboxed here, so a scene with a main file but no type throws. Type 1
            // gives "image", type 2 gives "video", and any other type leaves the entry's type
            // unset.
            if(sceneEvent.getType().intValue() == 1){
                resEntry.setType("image");
            }
            else if(sceneEvent.getType().intValue() == 2){
                resEntry.setType("video");
            }
            resEntry.setUploadProgress(0);
            resEntry.setUploadStatus(0);
            resEntry.setRemoteResUrl("");
            resEntry.setUploadRequestId((long)0);
            resEntry.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
            resEntry.setLocalResUrl(sceneEvent.getLocalResUrl());
            ProviderUtils.getInstance().addLocalUploadRes(resEntry);
        }

        // The audio and thumbnail entries do not call setRemoteResUrl, unlike the main-file entry.
        if(!StringUtils.isEmpty(sceneEvent.getLocalAudioUrl())){
            StoryLocalRes resEntryAudio = new StoryLocalRes();
            resEntryAudio.setStoryId(sceneEvent.getStoryId());
            resEntryAudio.setSceneId(sceneEvent.getId());
            resEntryAudio.setType("audio");
            resEntryAudio.setUploadProgress(0);
            resEntryAudio.setUploadStatus(0);
            resEntryAudio.setUploadRequestId((long)0);
            resEntryAudio.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
            resEntryAudio.setLocalResUrl(sceneEvent.getLocalAudioUrl());
            ProviderUtils.getInstance().addLocalUploadRes(resEntryAudio);
        }

        // For a video scene, this yields a second, "image" entry alongside the "video" one, both
        // with the same scene id.
        if(!StringUtils.isEmpty(sceneEvent.getLocalResThumbUrl())){
            StoryLocalRes resEntryImage = new StoryLocalRes();
            resEntryImage.setStoryId(sceneEvent.getStoryId());
            resEntryImage.setSceneId(sceneEvent.getId());
            resEntryImage.setType("image");
            resEntryImage.setUploadProgress(0);
            resEntryImage.setUploadStatus(0);
            resEntryImage.setUploadRequestId((long)0);
            resEntryImage.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", (long)0)));
            resEntryImage.setLocalResUrl(sceneEvent.getLocalResThumbUrl());
            ProviderUtils.getInstance().addLocalUploadRes(resEntryImage);
        }
    }
}
