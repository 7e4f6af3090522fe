package com.teltenex.app.android.po;

import java.io.Serializable;

/**
 * One item of the video editor's strips, read from a theme folder: a colour filter, a sticker
 * (mask), a sound effect, a voice change or a subtitle style. The fields are public and written
 * directly.
 */
public class POThemeSingle implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Category of the colour filters; they alone are applied by re-encoding the video.
     */
    public static final String CATEGORY_FILTER = "FilterAssets";

    //主题ID
    public String sthid;
    //主题的分类, 即所在的资源目录
    public String category;
    //主题名称, 同一分类里唯一
    public String themeName;
    //贴纸类型: 1 图片贴纸, 2 视频贴纸
    public int type;
    public int width;
    public int height;
    //持续时间(毫秒)
    public int duration;
    //图标的本地路径
    public String themeIcon;
    //内置图标的资源ID, 0 表示没有
    public int themeIconResource;
    //附带文件的路径, 字幕样式里是字体文件
    public String themeDownloadUrl;
    //主题目录的本地路径
    public String themeFolder;
    public boolean isHasSound;
    //贴纸(特效)
    public boolean isMaskFilterType;
    //音频特效, 也是贴纸
    public boolean isSoundFilterType;
    //变声
    public boolean isSoundTouchType;

    public boolean isFilter() {
        return CATEGORY_FILTER.equals(category);
    }

    /**
     * A filter's files sit in its own folder.
     */
    public String getFilterPath() {
        return themeFolder;
    }
}
