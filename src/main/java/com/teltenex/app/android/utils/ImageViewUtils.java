/*
 * Loads images into ImageViews, mostly through the shared Universal Image Loader singleton with
 * one set of display options, and rewrites image URLs by inserting a size suffix in front of a
 * timestamp query. The size-aware display methods pass the URL through convertCdnImg and hand the
 * result to ImageLoader, and two of them retry with the unmodified URL if displaying throws. A
 * separate instance method loads local paths or web URLs through Glide instead.
 */
package com.teltenex.app.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltenex.app.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageViewUtils {
    /**
     * Shared default options: the avatar drawable shows while loading, results are cached in
     * memory and on disk, EXIF orientation is honoured, decoding subsamples by an integer factor,
     * and RGB_565 stores two bytes per pixel with no alpha channel.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_avatar_large)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();


    public static void displayImg(String url, String imgSize, ImageView imgView){
        final String MY_WIDTH = imgSize;
        String cdnImgUrl = convertCdnImg(url, MY_WIDTH);
        // If displaying the suffixed URL throws, the catch retries with the original url so the
        // view still gets a request.
        try {
            ImageLoader.getInstance().displayImage(cdnImgUrl, imgView, options);
        }catch (Exception e){
            e.printStackTrace();
            ImageLoader.getInstance().displayImage(url, imgView, options);
        }
    }

    public static void displayAvatra80(String url, ImageView imgView){
        final String MY_WIDTH = "@!80-80"; // 80*80
        String cdnImgUrl = convertCdnImg(url, MY_WIDTH);
        // Unlike the sized displayImg, this has no fallback to the original url.
        ImageLoader.getInstance().displayImage(cdnImgUrl, imgView, options);
    }

    public static void displayImg(String url, ImageView imgView){
        ImageLoader.getInstance().displayImage(url, imgView, options);
    }

    public static void displayImg(String url, ImageView imgView, DisplayImageOptions options){
        ImageLoader.getInstance().displayImage(url, imgView, options);
    }

    public static void displayImg(String url, String imgSize, ImageView imgView, DisplayImageOptions options){
        try{
            String cdnImgUrl = convertCdnImg(url, imgSize);
            ImageLoader.getInstance().displayImage(cdnImgUrl, imgView, options);
        } catch(Exception e){
            e.printStackTrace();
            ImageLoader.getInstance().displayImage(url, imgView, options);
        }
    }


    /**
     * Same insertion as convertCdnImg, with the avatar-size suffix built in.
     */
    public static String convertCdnImg80(String originUrl){
        String desUrl = "";
        final String MY_WIDTH = "@!80-80"; // 80*80

        if (originUrl == null || "".equals(originUrl)){
            return desUrl;
        }

        int in = originUrl.indexOf("?timestamp=");
        if (in == -1)
            in = originUrl.indexOf("?t=");

        if (in == -1){
            desUrl = originUrl + MY_WIDTH;
        } else {
            StringBuffer sb = new StringBuffer(originUrl);
            sb.insert(in, MY_WIDTH);
            desUrl = String.valueOf(sb);
        }

        return desUrl;
    }

    /**
     * Inserts myWidth before the first "?timestamp=", else before the first "?t=", else appends
     * it; e.g. "a.jpg?t=5" with "@!80-80" gives "a.jpg@!80-80?t=5", and "a.jpg" gives
     * "a.jpg@!80-80". Null or empty input yields an empty string, not null.
     */
    public static String convertCdnImg(String originUrl, String myWidth){
        String desUrl = "";
        final String MY_WIDTH = myWidth;

        if (originUrl == null || "".equals(originUrl)){
            return desUrl;
        }

        int in = originUrl.indexOf("?timestamp=");
        if (in == -1)
            in = originUrl.indexOf("?t=");

        if (in == -1){
            desUrl = originUrl + MY_WIDTH;
        } else {
            StringBuffer sb = new StringBuffer(originUrl);
            sb.insert(in, MY_WIDTH);
            desUrl = String.valueOf(sb);
        }

        return desUrl;
    }

    /**
     * 显示图片
     * @param mcontext 加载图片的Context
     * @param path 图片的目址
     * @param imageView 显示的ImageView
     */
    public void displayImage(Activity mcontext, String path,
                             ImageView imageView, int w, int h) {
        String filePath = path;
        if (!path.startsWith("http")) {
            filePath = "file://" + path;
        }
        // One default head picture serves as both placeholder and error image, and
        // DiskCacheStrategy.ALL caches the source as well as the transformed result.
        Glide.with(mcontext)
                .load(filePath)
                .error(R.drawable.headpic_defult)
                .placeholder(R.drawable.headpic_defult).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

}
