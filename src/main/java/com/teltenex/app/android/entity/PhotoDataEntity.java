/*
 * Holds one photo item as a Serializable bean: long ids, text and URL fields, int counters, two
 * long timestamps and a nested list of PhotosEntity. Several setters have both a long and an int
 * overload. Java picks the overload by the argument's static type, and both versions store into
 * the same long field. For example, setCreateTime(1000) calls the int overload and stores 1000L.
 */
package com.teltenex.app.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes out the photos list, so each element must itself be
 * Serializable, which PhotosEntity is.
 */
public class PhotoDataEntity implements Serializable {

    /**
     * All primitive fields default to 0 until they are set.
     */
    private long id;

    private long goodsId;

    private long uid;

    private String title;

    private String description;

    private String coverUrl;

    private String resourceUrl;

    private int type;

    private int status;

    private int size;

    private int price;

    private int likedCount;

    private int sales;

    private int pageCount;

    private long createTime;

    private long lastUpdateTime;

    /**
     * Stays null until setPhotos is called; the getter returns the stored list itself.
     */
    private List<PhotosEntity> photos;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * This int overload widens to long, so setId(5) and setId(5L) leave the same value in id.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * This int overload widens to long, just like the long overload above.
     */
    public void setGoodsId(int id) {
        this.goodsId = id;
    }

    /**
     * This int overload widens to long, so a negative int stays negative as a long.
     */
    public void setUid(int id) {
        this.uid = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * This overload widens an int to long. A caller holding a long timestamp above
     * Integer.MAX_VALUE must pass it as a long so that the long overload is chosen.
     */
    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    /**
     * This int overload widens to long, just like setCreateTime(int).
     */
    public void setLastUpdateTime(int lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPhotos(List<PhotosEntity> photos) {
        this.photos = photos;
    }

    public long getId() {
        return id;
    }

    public long getGoodsId() {
        return goodsId;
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

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getSize() {
        return size;
    }

    public int getPrice() {
        return price;
    }

    public int getPageCount() {
        return pageCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public List<PhotosEntity> getPhotos() {
        return photos;
    }

    /**
     * Nested entry inside the photos list. Its id and uid are Strings and its goodsId is an int,
     * unlike the long fields of the outer class, so values must be converted when moving between
     * the two.
     */
    public static class PhotosEntity implements Serializable {

        private String id;
        private int goodsId;
        private String uid;
        /**
         * Stored as given; this class does not sort or check it.
         */
        private int orderNum;
        private String resourceUrl;
        /**
         * An int, not a boolean; it is returned by getIsPreview exactly as stored.
         */
        private int isPreview;

        public void setId(String id) {
            this.id = id;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public void setIsPreview(int isPreview) {
            this.isPreview = isPreview;
        }

        public String getId() {
            return id;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getUid() {
            return uid;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public int getIsPreview() {
            return isPreview;
        }
    }

}
