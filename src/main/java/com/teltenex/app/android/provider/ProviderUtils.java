/*
 * Keeps app data in a greenDAO database over four tables: stories, their scenes, per-file upload
 * records and the signed-in account. It exposes the reads and writes the app needs on them. One
 * instance is built by initilize and shared through getInstance, and every method works through
 * the DAOs opened once in the constructor. Story rows move between status strings: "draft", "new",
 * "error" and "uploading" are listed as drafts, and "server" marks a published story. Per-file
 * upload progress feeds up to the story, notifyResUploadCompleted reports when every file has a
 * remote url, and mergerStorySceneResUrl then swaps local paths for the remote ones.
 */
package com.teltenex.app.android.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.dao.AccountDao;
import com.teltenex.app.android.dao.DaoMaster;
import com.teltenex.app.android.dao.DaoSession;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.dao.EventSceneDao;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.dao.EventStoryDao;
import com.teltenex.app.android.dao.StoryLocalRes;
import com.teltenex.app.android.dao.StoryLocalResDao;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.FileUtil;
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.android.utils.StringUtils;

import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProviderUtils {
    static final String TAG = "ProviderUtils";
    private Context mContext;
    private static ProviderUtils me = null;

    /**
     * Must run before getInstance, which otherwise returns null. Later calls keep the first
     * instance and ignore the new context.
     */
    public static void initilize(Context context) {
        if (me == null) {
            me = new ProviderUtils(context);
        }
    }

    public static ProviderUtils getInstance() {
        return me;
    }

    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * eventStoryDao is 事件表
     */
    private EventStoryDao eventStoryDao;
    /**
     * eventSceneDao is 场景画面表
     */
    private EventSceneDao eventSceneDao;
    /**
     * storyLocalResDao is 上传文件表
     */
    private StoryLocalResDao storyLocalResDao;
    private AccountDao accountDao;

    /**
     * Opens the writable database once and takes every DAO from one shared session. All methods
     * therefore read and write through the same session.
     */
    private ProviderUtils(Context ctx) {
        mContext = ctx;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ctx, "doudou-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        eventStoryDao = daoSession.getEventStoryDao();
        eventSceneDao = daoSession.getEventSceneDao();
        storyLocalResDao = daoSession.getStoryLocalResDao();
        accountDao = daoSession.getAccountDao();
    }

    public EventStory loadEventStory(long storyKey) {
        return eventStoryDao.load(storyKey);
    }

    /**
     * Looks up the story whose server event id matches, not its local key. unique() expects at
     * most one matching row and returns null when none match.
     */
    public EventStory loadEventStoryByEventId(long eventId) {
        WhereCondition condition = EventStoryDao.Properties.EventId.eq(eventId);
        EventStory eventStory =
                eventStoryDao.queryBuilder().orderDesc(EventStoryDao.Properties.Id).where(condition).unique();
        return eventStory;
    }

    public long addEventStory(EventStory story) {
        // Owner uid comes from the preference "extra_uid" and is stored as text. It is "0" when no
        // uid has been saved. The other insert methods stamp uid the same way.
        story.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        return eventStoryDao.insert(story);
    }

    /**
     * Upserts by event id. If rows with this event id exist, the newest one (highest Id, because
     * of the descending order) gets its key copied into story and is overwritten. Its uid is then
     * left as the caller set it. Otherwise the story is inserted with the current uid, and
     * greenDAO writes the new key back into story, so getId() returns it on both paths.
     */
    public long addOrUpdateEventStory(EventStory story) {
        WhereCondition condition = EventStoryDao.Properties.EventId.eq(story.getEventId());
        List<EventStory> arrayList =
                eventStoryDao.queryBuilder().orderDesc(EventStoryDao.Properties.Id).where(condition).list();
        long longValue;
        if (arrayList != null && arrayList.size() > 0) {
            story.setId(arrayList.get(0).getId());
            eventStoryDao.update(story);
            longValue = story.getId();
        } else {
            story.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
            eventStoryDao.insert(story);
            longValue = story.getId();
        }
        return longValue;
    }

    public void updateEventStory(EventStory story) {
        eventStoryDao.update(story);
    }

    /**
     * localKey must name an existing row, since load's result is used without a null check.
     * Setting status "server" moves the story out of the draft queries and into the published
     * ones, keyed by the server id stored in EventId.
     */
    public EventStory publishStory(long localKey, long storyId) {
        EventStory story = eventStoryDao.load(localKey);
        story.setEventId(storyId);
        story.setStatus("server");
        eventStoryDao.update(story);
        return story;
    }

    /**
     * Status "error" keeps the story in the draft list, and progress drops to 0. Returns null when
     * no row has this key.
     */
    public EventStory publishStoryError(long localKey) {
        EventStory story = eventStoryDao.load(localKey);
        if (story != null) {
            story.setStatus("error");
            story.setUploadProgress(0);
            eventStoryDao.update(story);
        }
        return story;
    }

    /**
     * Removes the story's scenes (matched by StoryId), then the story row, then its upload
     * records. If the key is unknown, the scene delete is skipped but the other two deletes still
     * run and match nothing.
     */
    public void deleteEventStory(long key) {
        EventStory story = eventStoryDao.load(key);
        if (story != null) {
            long storyId = story.getId();
            WhereCondition condition = EventSceneDao.Properties.StoryId.eq(storyId);
            // Bulk SQL delete. Entities already loaded in the session are not detached and keep
            // their in-memory state.
            eventSceneDao.queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        eventStoryDao.deleteByKey(key);
        removeLocalResByStoryId(key);
    }

    /**
     * The scene's storyId must name an existing story. A type 1 scene always becomes the cover;
     * any other scene becomes the cover only when the story has neither a remote nor a local
     * cover. The caption fills the title only while the title is empty. The story is saved before
     * the scene is inserted, and the new scene key is returned.
     */
    public long addEventScene(EventScene storyScene) {
        Long storyKey = storyScene.getStoryId();
        EventStory eventStory = eventStoryDao.load(storyKey);
        if (storyScene.getType() == 1 || (StringUtils.isEmpty(eventStory.getCoverUrl())
                && StringUtils.isEmpty(eventStory.getLocalCoverUrl()))) {
            eventStory.setLocalCoverUrl(storyScene.getLocalResUrl());
        }
        if (StringUtils.isEmpty(eventStory.getTitle())) {
            eventStory.setTitle(storyScene.getCaption());
        }
        updateEventStory(eventStory);
        storyScene.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        return eventSceneDao.insert(storyScene);
    }

    /**
     * Runs only if the old file exists. The file is copied to newPath and the original is deleted,
     * then the new path is written to the scene, to the matching resource rows of the same story,
     * and to the story cover if that cover pointed at the old path. If the old file is missing or
     * cannot be copied, nothing is changed.
     */
    public void refreshLocalResUrl(EventScene storyScene, String newPath) {
        String url = storyScene.getLocalResUrl();
        File sourceFile = new File(url);
        if (sourceFile.exists()) {
            // The original is deleted and paths are rewritten only after the copy succeeds, so a
            // failed copy leaves the old file and every row pointing at it.
            if (!copyFile(sourceFile, new File(newPath))) {
                return;
            }
            sourceFile.delete();
            storyScene.setLocalResUrl(newPath);
            eventSceneDao.update(storyScene);
            // Matches only upload rows with both the old path and this scene's story. Rows of
            // other stories that share the path keep the old one.
            WhereCondition conditionRes = StoryLocalResDao.Properties.LocalResUrl.eq(url);
            WhereCondition conditionStoryId = StoryLocalResDao.Properties.StoryId.eq(storyScene.getStoryId());
            WhereCondition condition = storyLocalResDao.queryBuilder().and(conditionRes, conditionStoryId);
            List<StoryLocalRes> arrayList = storyLocalResDao.queryBuilder().where(condition).list();
            if (!arrayList.isEmpty()) {
                for (StoryLocalRes resEntity : arrayList) {
                    resEntity.setLocalResUrl(newPath);
                }
                storyLocalResDao.updateInTx(arrayList);
            }
            EventStory story = eventStoryDao.load(storyScene.getStoryId());
            if (story != null && story.getLocalCoverUrl() != null && story.getLocalCoverUrl().equals(url)) {
                story.setLocalCoverUrl(newPath);
                eventStoryDao.update(story);
            }
        }
    }

    /**
     * Streams in 8 KB chunks and overwrites any existing target. out is closed inside the try so
     * that a failure while closing also returns false. It is then set to null so finally does not
     * close it twice. Any IOException yields false.
     */
    public static boolean copyFile(File source, File target) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 删除事件关联的场景
     */
    public void removeSceneByEventId(long eventId) {
        WhereCondition condition = EventSceneDao.Properties.EventId.eq(eventId);
        eventSceneDao.queryBuilder()
                .orderAsc(EventSceneDao.Properties.SeqNo)
                .where(condition)
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Always inserts a new row with the current uid and returns the new key. No existing scene is
     * looked up.
     */
    public long addOrUpdateEventScene(EventScene storyScene) {
        storyScene.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        return eventSceneDao.insert(storyScene);
    }

    /**
     * The scene is saved first, then the story cover is chosen. Example: a type 2 scene in a story
     * that already has a cover sets the cover to the scene's local thumbnail. A type 3 scene in
     * that story leaves the cover as it is. A type 1 scene, or any scene in a story without a
     * cover, sets the cover to the scene's local resource path. The story must exist.
     */
    public void updateEventScene(EventScene storyScene) {
        Long storyKey = storyScene.getStoryId();
        EventStory eventStory = eventStoryDao.load(storyKey);
        eventSceneDao.update(storyScene);
        if (storyScene.getType() != 1 && (!StringUtils.isEmpty(eventStory.getCoverUrl())
                || !StringUtils.isEmpty(eventStory.getLocalCoverUrl()))) {
            if (storyScene.getType() == 2 || (StringUtils.isEmpty(eventStory.getCoverUrl())
                    && StringUtils.isEmpty(eventStory.getLocalCoverUrl()))) {
                eventStory.setLocalCoverUrl(storyScene.getLocalResThumbUrl());
            }
        } else {
            eventStory.setLocalCoverUrl(storyScene.getLocalResUrl());
        }
        if (StringUtils.isEmpty(eventStory.getTitle())) {
            eventStory.setTitle(storyScene.getCaption());
        }
        updateEventStory(eventStory);
    }

    /**
     * The scene with this id must exist, since its load result is used without a null check.
     */
    public void cancelEventSceneToEnd(Long id) {
        EventScene cancelEndScene = eventSceneDao.load(id);
        cancelEndScene.setIsEnd(0);
        eventSceneDao.update(cancelEndScene);
    }

    /**
     * Makes sceneIds the exact set of end scenes for the story. Listed scenes get isEnd 1.
     * Unlisted scenes are written only when they were marked as end before, and are reset to 0.
     */
    public void updateEventSceneToEnd(Long storyId, List<Long> sceneIds) {
        List<EventScene> eventSceneList = getEventMovieSceneByStoryId(storyId);
        for (EventScene scene : eventSceneList) {
            if (sceneIds.contains(scene.getId())) {
                scene.setIsEnd(1);
                eventSceneDao.update(scene);
            } else {
                if (scene.getIsEnd() > 0 && !sceneIds.contains(scene.getId())) {
                    scene.setIsEnd(0);
                    eventSceneDao.update(scene);
                }
            }
        }
    }

    public void deleteEventScene(long key) {
        eventSceneDao.deleteByKey(key);
        removeLocalResBySceneId(key);
    }

    /**
     * The story must exist. Its scenes are matched by the story's EventId rather than by StoryId,
     * and upload records are then removed by the local key.
     */
    public void removeEventMovieByKey(long key) {
        EventStory story = eventStoryDao.load(key);
        long eventId = story.getEventId();
        WhereCondition condition = EventSceneDao.Properties.EventId.eq(eventId);
        eventSceneDao.queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
        eventStoryDao.deleteByKey(key);
        removeLocalResByStoryId(key);
    }

    /**
     * 删除缓存的已发布故事（已登录时保留当前用户的）
     */
    public void removeCacheStory() {
        // Only story rows are deleted here; scene and upload records stay.
        long uid = PreferenceUtils.getLong("extra_uid", 0);
        if (uid > 0) {
            WhereCondition conditionStatus = EventStoryDao.Properties.Status.eq("server");
            WhereCondition conditionUid = EventStoryDao.Properties.Uid.notEq(uid);
            WhereCondition condition = eventStoryDao.queryBuilder().and(conditionStatus, conditionUid);
            eventStoryDao.queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            WhereCondition conditionStatus = EventStoryDao.Properties.Status.eq("server");
            eventStoryDao.queryBuilder().where(conditionStatus).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Deletes scenes and stories sharing this event id. Upload records are not touched.
     */
    public void removeStoryByEventId(long key) {
        WhereCondition condition = EventSceneDao.Properties.EventId.eq(key);
        eventSceneDao.queryBuilder()
                .orderDesc(EventSceneDao.Properties.Id).where(condition).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        WhereCondition conditionStory = EventStoryDao.Properties.EventId.eq(key);
        eventStoryDao.queryBuilder().where(conditionStory).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Pages are 1-based and newest first by local Id. For example, page 3 with size 10 skips 20
     * rows and returns up to 10. The nested or() calls build status IN draft, new, error or
     * uploading.
     */
    public List<EventStory> getDraftEventMovies(int pageNumber, int pageSize) {
        WhereCondition condition1 = EventStoryDao.Properties.Status.eq("draft");
        WhereCondition condition2 = EventStoryDao.Properties.Status.eq("new");
        WhereCondition condition3 = EventStoryDao.Properties.Status.eq("error");
        WhereCondition conditionUploading = EventStoryDao.Properties.Status.eq("uploading");
        WhereCondition condition = eventStoryDao.queryBuilder().or(condition1, condition2);
        WhereCondition conditionQuery = eventStoryDao.queryBuilder().or(condition, condition3);
        WhereCondition conditionQuery2 = eventStoryDao.queryBuilder().or(conditionQuery, conditionUploading);
        List<EventStory> arrayList = eventStoryDao.queryBuilder()
                .orderDesc(EventStoryDao.Properties.Id)
                .offset((pageNumber - 1) * pageSize)
                .limit(pageSize)
                .where(conditionQuery2)
                .list();
        return arrayList;
    }

    /**
     * Uses the same four-status filter as getDraftEventMovies, so its count covers every page that
     * method can return.
     */
    public long getDraftEventMoviesCount() {
        WhereCondition condition1 = EventStoryDao.Properties.Status.eq("draft");
        WhereCondition condition2 = EventStoryDao.Properties.Status.eq("new");
        WhereCondition condition3 = EventStoryDao.Properties.Status.eq("error");
        WhereCondition conditionUploading = EventStoryDao.Properties.Status.eq("uploading");
        WhereCondition condition = eventStoryDao.queryBuilder().or(condition1, condition2);
        WhereCondition conditionQuery = eventStoryDao.queryBuilder().or(condition, condition3);
        WhereCondition conditionQuery2 = eventStoryDao.queryBuilder().or(conditionQuery, conditionUploading);
        long count = eventStoryDao.queryBuilder().where(conditionQuery2).count();
        return count;
    }

    public List<EventScene> getEventMovieScene(Long eventId) {
        WhereCondition condition = EventSceneDao.Properties.EventId.eq(eventId);
        List<EventScene> arrayList = eventSceneDao.queryBuilder()
                .orderAsc(EventSceneDao.Properties.SeqNo)
                .where(condition)
                .list();
        return arrayList;
    }

    public List<EventScene> getEventMovieSceneByStoryId(Long storyId) {
        WhereCondition condition = EventSceneDao.Properties.StoryId.eq(storyId);
        List<EventScene> arrayList = eventSceneDao.queryBuilder()
                .orderAsc(EventSceneDao.Properties.SeqNo)
                .where(condition)
                .list();
        return arrayList;
    }

    /**
     * Published stories of one uid, ordered by server event id, newest first. Paging is 1-based as
     * in the draft query.
     */
    public List<EventStory> getMyPublicEventMovies(String uid, int pageNumber, int pageSize) {
        WhereCondition conditionStatus = EventStoryDao.Properties.Status.eq("server");
        WhereCondition conditionUid = EventStoryDao.Properties.Uid.eq(uid);
        WhereCondition condition = eventStoryDao.queryBuilder().and(conditionStatus, conditionUid);
        List<EventStory> arrayList = eventStoryDao.queryBuilder()
                .orderDesc(EventStoryDao.Properties.EventId)
                .offset((pageNumber - 1) * pageSize)
                .limit(pageSize)
                .where(condition)
                .list();
        return arrayList;
    }

    /**
     * 分页查询所有已发布的故事
     */
    public List<EventStory> getPublicEventMovies(int pageNumber, int pageSize) {
        WhereCondition conditionStatus = EventStoryDao.Properties.Status.eq("server");
        List<EventStory> arrayList = eventStoryDao.queryBuilder()
                .orderDesc(EventStoryDao.Properties.EventId)
                .offset((pageNumber - 1) * pageSize)
                .limit(pageSize)
                .where(conditionStatus)
                .list();
        return arrayList;
    }

    public long getEventSceneCountByStoryId(long localStoryKey) {
        WhereCondition condition = EventSceneDao.Properties.StoryId.eq(localStoryKey);
        long numberOfRecords = eventSceneDao.queryBuilder().where(condition).count();
        return numberOfRecords;
    }

    /**
     * Renumbers the story's scenes in their current seqNo order.
     */
    public void updateEventStorySeq(long storyId) {
        List<EventScene> eventSceneList = getEventMovieSceneByStoryId(storyId);
        updateEventSceneSeq(eventSceneList);
    }

    /**
     * Numbers the ordinary scenes from 1 and stops at the first branch scene (non-empty transition
     * text) or the first end scene, which takes the next number. Example: A, B, C (end), D becomes
     * A=1, B=2, C=3, and D keeps its old seqNo. Because of the break, at most one of optionScene
     * or endScene is ever filled.
     */
    public void updateEventSceneSeq(List<EventScene> eventSceneList) {
        int seqNo = 1;
        //结束场景
        List<EventScene> endScene = new ArrayList<EventScene>();
        //分支选项
        EventScene optionScene = null;
        for (EventScene entity : eventSceneList) {
            //过渡直接退出
            if (entity.getTransitionDesc() != null && entity.getTransitionDesc().length() > 0) {
                optionScene = entity;
                break;
            } else if (entity.getIsEnd() != null && entity.getIsEnd() > 0) {
                endScene.add(entity);
                break;
            } else {
                //普通场景
                entity.setSeqNo(seqNo);
                eventSceneDao.update(entity);
                seqNo++;
            }
        }
        //分支选项场景设置
        if (optionScene != null) {
            optionScene.setSeqNo(seqNo);
            eventSceneDao.update(optionScene);
            seqNo++;
        }
        //结束场景设置
        for (EventScene endEntity : endScene) {
            endEntity.setSeqNo(seqNo);
            eventSceneDao.update(endEntity);
            seqNo++;
        }
    }


    /**
     * The first call for a story, when no upload request id is stored (null or 0), records
     * uploadId. Later calls keep the stored id. Every call sets the progress and the status
     * "uploading".
     */
    public void updateStoryProgress(long localStoryId, long uploadId, int progress) {
        EventStory story = eventStoryDao.load(localStoryId);
        if (story != null) {
            if (story.getUploadRequestId() == null || story.getUploadRequestId() == 0) {
                story.setUploadRequestId(uploadId);
                story.setUploadProgress(0);
            }
            story.setUploadProgress(progress);
            story.setStatus("uploading");
            eventStoryDao.update(story);
        }
    }

    /**
     * Adds one to the stored progress per call, whatever the byte counts passed in.
     */
    public void trickStoryProgress(long localStoryId, long uploadId, int byteCount, int totalSize) {
        EventStory story = eventStoryDao.load(localStoryId);
        if (story != null) {
            story.setUploadProgress(story.getUploadProgress() + 1);
            eventStoryDao.update(story);
        }
    }

    public void updateStoryProgress(long localStoryId, int progress) {
        EventStory story = eventStoryDao.load(localStoryId);
        if (story != null) {
            story.setUploadProgress(progress);
            eventStoryDao.update(story);
        }
    }

    /**
     * Returns 0 when the story does not exist.
     */
    public int getStoryProgress(long localStoryId) {
        EventStory story = eventStoryDao.load(localStoryId);
        return story != null ? story.getUploadProgress() : 0;
    }

    /**
     * Only rows with UploadStatus 0 are returned, meaning files still waiting to upload.
     */
    public synchronized List<StoryLocalRes> getLocalUploadResByStoryId(long storyId) {
        WhereCondition conditionStoryId = StoryLocalResDao.Properties.StoryId.eq(storyId);
        WhereCondition conditionStatus = StoryLocalResDao.Properties.UploadStatus.eq(0);
        WhereCondition condition = storyLocalResDao.queryBuilder().and(conditionStoryId, conditionStatus);
        List<StoryLocalRes> arrayList = storyLocalResDao.queryBuilder().where(condition).list();
        return arrayList;
    }

    public synchronized List<StoryLocalRes> getLocalUploadResByStoryIdAndSceneId(long storyId, long sceneId) {
        WhereCondition conditionStoryId = StoryLocalResDao.Properties.StoryId.eq(storyId);
        WhereCondition conditionSceneId = StoryLocalResDao.Properties.SceneId.eq(sceneId);
        WhereCondition condition = storyLocalResDao.queryBuilder().and(conditionStoryId, conditionSceneId);
        List<StoryLocalRes> arrayList = storyLocalResDao.queryBuilder().where(condition).list();
        return arrayList;
    }

    /**
     * Sums the on-disk size of the story's pending files. Rows with an empty path or a missing
     * file add 0. Example: pending files of 300 and 200 bytes plus one deleted file give 500.
     */
    public long getLocalUploadResTotalSizeByStoryId(long storyId) {
        WhereCondition conditionStoryId = StoryLocalResDao.Properties.StoryId.eq(storyId);
        WhereCondition conditionStatus = StoryLocalResDao.Properties.UploadStatus.eq(0);
        WhereCondition condition = storyLocalResDao.queryBuilder().and(conditionStoryId, conditionStatus);
        List<StoryLocalRes> arrayList = storyLocalResDao.queryBuilder().where(condition).list();
        long totalSize = 0;
        for (StoryLocalRes res : arrayList) {
            if (!StringUtils.isEmpty(res.getLocalResUrl())) {
                File file = new File(res.getLocalResUrl());
                if (file.exists()) {
                    totalSize += FileUtil.getFileLen(file);
                }
            }
        }
        return totalSize;
    }

    public void addLocalUploadRes(StoryLocalRes res) {
        res.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        storyLocalResDao.insert(res);
    }

    /**
     * 删除故事关联的上传文件记录
     */
    public void removeLocalResByStoryId(long storyId) {
        WhereCondition condition = StoryLocalResDao.Properties.StoryId.eq(storyId);
        storyLocalResDao.queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除场景关联的上传文件记录
     */
    public void removeLocalResBySceneId(long sceneId) {
        WhereCondition conditionSceneId = StoryLocalResDao.Properties.SceneId.eq(sceneId);
        storyLocalResDao.queryBuilder().where(conditionSceneId).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void removeLocalResByKey(long key) {
        storyLocalResDao.deleteByKey(key);
    }

    public void removeLocalResByStoryIdAndSceneId(long storyId, long sceneId) {
        WhereCondition conditionStoryId = StoryLocalResDao.Properties.StoryId.eq(storyId);
        WhereCondition conditionSceneId = StoryLocalResDao.Properties.SceneId.eq(sceneId);
        WhereCondition condition = storyLocalResDao.queryBuilder().and(conditionStoryId, conditionSceneId);
        storyLocalResDao.queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void updateLocalResEntity(StoryLocalRes storyLocalRes) {
        storyLocalResDao.update(storyLocalRes);
    }

    /**
     * The row is found by upload request id. Progress above 100 is clamped, for example 130
     * becomes 100. The story totals are then recomputed over all of its rows, finished ones
     * included, with null sizes counted as 0, and stored in preferences under the story id.
     * Example: rows of 300 and 200 total bytes, with 100 and 50 uploaded, store 500 and 150.
     * Returns 0 when no row matches.
     */
    public long updateProgress(long uploadId, int progress, String objectKey, long byteCount, long totalSize) {
        WhereCondition condition = StoryLocalResDao.Properties.UploadRequestId.eq(uploadId);
        StoryLocalRes entity = storyLocalResDao.queryBuilder().where(condition).unique();
        long storyId = 0;
        if (entity != null) {
            progress = progress > 100 ? 100 : progress;
            entity.setUploadSize(byteCount);
            entity.setUploadProgress(progress);
            entity.setTotalSize(totalSize);
            entity.setUploadStatus(0);
            storyLocalResDao.update(entity);
            storyId = entity.getStoryId();
            WhereCondition conditionStoryId = StoryLocalResDao.Properties.StoryId.eq(storyId);
            List<StoryLocalRes> arrayList = storyLocalResDao.queryBuilder().where(conditionStoryId).list();
            long totalStorySize = 0;
            long totalUploadSize = 0;
            for (StoryLocalRes entityRes : arrayList) {
                totalStorySize += entityRes.getTotalSize() == null ? 0 : entityRes.getTotalSize();
                totalUploadSize += entityRes.getUploadSize() == null ? 0 : entityRes.getUploadSize();
            }
            PreferenceUtils.putLong("story_total_size" + String.valueOf(storyId), totalStorySize);
            PreferenceUtils.putLong("story_progress_size" + String.valueOf(storyId), totalUploadSize);
        }
        return storyId;
    }

    /**
     * Marks the matching file as uploaded (progress 100, status 1, remote url) and returns whether
     * every file of its story is now done. The result comes from notifyResUploadCompleted.
     */
    public synchronized boolean updateCompleted(long uploadId, String filePath) {
        WhereCondition condition = StoryLocalResDao.Properties.UploadRequestId.eq(uploadId);
        StoryLocalRes entity = storyLocalResDao.queryBuilder().where(condition).unique();
        Log.d("updateCompleted.with uploadID" + String.valueOf(uploadId));
        boolean completed = false;
        if (entity != null) {
            entity.setUploadProgress(100);
            entity.setRemoteResUrl(filePath);
            entity.setUploadStatus(1);
            storyLocalResDao.update(entity);
            Log.d("updateCompleted." + filePath);
            completed = notifyResUploadCompleted(entity.getStoryId());
        }
        return completed;
    }

    /**
     * 更新上传完成的文件路径
     */
    public boolean updateCompletedByStoryId(long storyId, String filePath) {
        WhereCondition condition = StoryLocalResDao.Properties.StoryId.eq(storyId);
        // limit(1) makes unique() return the first row the database yields for the story. Only
        // that one row is marked complete.
        StoryLocalRes entity = storyLocalResDao.queryBuilder().where(condition).limit(1).unique();
        boolean completed = false;
        if (entity != null) {
            entity.setUploadProgress(100);
            entity.setRemoteResUrl(filePath);
            entity.setUploadStatus(1);
            storyLocalResDao.update(entity);
            Log.d("updateCompleted." + filePath);
            completed = notifyResUploadCompleted(entity.getStoryId());
        }
        return completed;
    }

    /**
     * 是否完成上传
     */
    public synchronized boolean hasCompletedUpload(long localStoryId) {
        WhereCondition conditionStoryId = StoryLocalResDao.Properties.StoryId.eq(localStoryId);
        List<StoryLocalRes> arrayList = storyLocalResDao.queryBuilder().where(conditionStoryId).list();
        boolean hasNotComplete = true;
        for (StoryLocalRes res : arrayList) {
            if (StringUtils.isEmpty(res.getRemoteResUrl()) || res.getUploadStatus() == 0) {
                hasNotComplete = false;
                break;
            }
        }
        return hasNotComplete;
    }

    /**
     * 累加上传计数，并返回故事的资源是否已全部上传完成
     */
    public synchronized boolean notifyResUploadCompleted(long localStoryId) {
        boolean hasCompleted = false;
        EventStory story = loadEventStory(localStoryId);
        if (story != null) {
            story.setUploadCount(story.getUploadCount() + 1);
            updateEventStory(story);
            WhereCondition conditionStoryId = StoryLocalResDao.Properties.StoryId.eq(localStoryId);
            List<StoryLocalRes> arrayList = storyLocalResDao.queryBuilder().where(conditionStoryId).list();
            hasCompleted = true;
            for (StoryLocalRes res : arrayList) {
                if (StringUtils.isEmpty(res.getRemoteResUrl()) || res.getUploadStatus() == 0) {
                    hasCompleted = false;
                    break;
                }
            }
        }
        return hasCompleted;
    }

    /**
     * 用已上传的远程地址替换故事和场景中的本地资源地址
     */
    public StoryEntity mergerStorySceneResUrl(long storyId) {
        WhereCondition conditionStoryId = StoryLocalResDao.Properties.StoryId.eq(storyId);
        WhereCondition conditionStatus = StoryLocalResDao.Properties.UploadStatus.eq(1);
        WhereCondition condition = storyLocalResDao.queryBuilder().and(conditionStoryId, conditionStatus);
        List<StoryLocalRes> arrayList = storyLocalResDao.queryBuilder().where(condition).list();
        Map<String, String> resUploadMap = new HashMap<String, String>();
        for (StoryLocalRes entity : arrayList) {
            resUploadMap.put(entity.getLocalResUrl(), entity.getRemoteResUrl());
        }
        StoryEntity storyEntity = new StoryEntity();
        WhereCondition conditionStory = EventSceneDao.Properties.StoryId.eq(storyId);
        List<EventScene> arraySceneList = eventSceneDao.queryBuilder()
                .orderAsc(EventSceneDao.Properties.SeqNo)
                .where(conditionStory)
                .list();
        EventStory story = eventStoryDao.load(storyId);
        if (story != null) {
            // A cover found in the map becomes the remote cover url. For story types other than 8,
            // it also becomes the resource url.
            if (!StringUtils.isEmpty(story.getLocalCoverUrl())) {
                String remoteUrl = resUploadMap.get(story.getLocalCoverUrl());
                if (!StringUtils.isEmpty(remoteUrl)) {
                    story.setCoverUrl(remoteUrl);
                    if (story.getType() != 8) {
                        story.setResourceUrl(remoteUrl);
                    }
                    eventStoryDao.update(story);
                }
            }
            // For type 8 stories, the resource url is itself looked up as a local path and
            // replaced when it was uploaded.
            if (story.getType() == 8 && !StringUtils.isEmpty(story.getResourceUrl())) {
                String remoteUrl = resUploadMap.get(story.getResourceUrl());
                if (!StringUtils.isEmpty(remoteUrl)) {
                    story.setResourceUrl(remoteUrl);
                    eventStoryDao.update(story);
                }
            }
            storyEntity.setStory(story);
        }
        for (EventScene sceneEntity : arraySceneList) {
            if (!StringUtils.isEmpty(sceneEntity.getLocalResUrl())) {
                String remoteUrl = resUploadMap.get(sceneEntity.getLocalResUrl());
                if (!StringUtils.isEmpty(remoteUrl)) {
                    sceneEntity.setResUrl(remoteUrl);
                }
            }
            if (!StringUtils.isEmpty(sceneEntity.getLocalAudioUrl())) {
                String remoteUrl = resUploadMap.get(sceneEntity.getLocalAudioUrl());
                if (!StringUtils.isEmpty(remoteUrl)) {
                    sceneEntity.setResAudioUrl(remoteUrl);
                }
            }
            if (!StringUtils.isEmpty(sceneEntity.getLocalResThumbUrl())) {
                String remoteUrl = resUploadMap.get(sceneEntity.getLocalResThumbUrl());
                if (!StringUtils.isEmpty(remoteUrl)) {
                    sceneEntity.setResThumbUrl(remoteUrl);
                }
            }
            // Every scene of the story is marked "ready" with the current time and saved, whether
            // or not any of its paths were replaced.
            sceneEntity.setStatus("ready");
            sceneEntity.setUpateTime(System.currentTimeMillis());
            eventSceneDao.update(sceneEntity);
        }
        storyEntity.setEventSceneList(arraySceneList);
        return storyEntity;
    }

    /**
     * Writes only an account that already has a key. It returns true in both cases.
     */
    public boolean updateAccount(Account account) {
        if (account.getId() != null) {
            accountDao.update(account);
        }
        return true;
    }

    /**
     * Clears the table first, so at most one account row exists after this call.
     */
    public boolean addAccount(Account account) {
        accountDao.deleteAll();
        accountDao.insert(account);
        return true;
    }

    public boolean logoutAccount() {
        accountDao.deleteAll();
        return true;
    }

    /**
     * Returns the first account row, or null when the table is empty or the query throws.
     */
    public Account loadAccount() {
        try {
            List<Account> accounts = accountDao.queryBuilder().build().list();
            return accounts.size() > 0 ? accounts.get(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
