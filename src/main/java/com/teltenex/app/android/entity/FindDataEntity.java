package com.teltenex.app.android.entity;

import java.util.List;

/**
 * Server reply with one page of users (find, search, followers, likes).
 */
public class FindDataEntity {

    private int status;
    private String message;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The users of the page, whether more pages exist and the context to ask for the next one.
     */
    public static class DataEntity {

        private List<UserInfoEntity> users;
        private boolean hasMore;
        private String context;

        public List<UserInfoEntity> getUsers() {
            return users;
        }

        public void setUsers(List<UserInfoEntity> users) {
            this.users = users;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
