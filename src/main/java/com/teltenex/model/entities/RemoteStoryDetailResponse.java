package com.teltenex.model.entities;

import java.util.List;

/**
 * Server reply with one story and its scenes (read with Gson, so field names are the JSON keys).
 */
public class RemoteStoryDetailResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The story. rootId and parentId are null for a story that is not a copy of another one.
     */
    public static class Data {

        private long id;
        private long uid;
        private String title;
        private String description;
        private String coverUrl;
        private String resourceUrl;
        private String nickName;
        private String avatarUrl;
        private long createTime;
        private Long rootId;
        private Long parentId;
        private List<RemoteStoryScene> scenes;

        public long getId() {
            return id;
        }

        public long getUid() {
            return uid;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIconAvatarUrl() {
            return avatarUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public Long getRootId() {
            return rootId;
        }

        public Long getParentId() {
            return parentId;
        }

        public List<RemoteStoryScene> getScenes() {
            return scenes;
        }
    }
}
