package com.teltenex.app.entity;

import java.util.List;

/**
 * Server reply with the gifts a user got.
 */
public class GiftHistoryEntityResponse {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<GiftHistoryEntity> list;

        public List<GiftHistoryEntity> getList() {
            return list;
        }
    }
}
