/*
 * Holds one sticker's metadata and playback settings, built from a theme object, from JSON in
 * several shapes, or left empty. Each JSON constructor reads a different subset of keys, so any
 * field a given constructor skips stays at its Java default (null, 0 or false). getPlayTime turns
 * startTime and duration into a MaskSelection span, and clone makes a shallow field-by-field copy
 * through Object.clone.
 */
package com.teltenex.app.android.po;

import com.teltenex.app.android.ui.record.views.MaskSelectionView;

import java.io.Serializable;

import org.json.JSONObject;

public class POStick implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	//贴纸ID
	public String key;
	//贴纸的类型
	public String category;
	//贴纸的名称
	public String name;
	//type=0,字幕贴纸 type=1,图片贴纸
	public int type;
	//图片贴纸才有宽度
	public int width;
	//图片贴纸才有高度
	public int height;
	//贴纸持续播放时间
	public int duration;
	//贴纸icon的显示地址
	public String icon_url;
	//贴纸的下载地址
	public String download_url;
	//贴纸的sd存放地址
	public String folder_path;
	//是否下载
	public boolean isDownload;
	//该贴纸的更新时间
	public int update_at;

	//是否静音
	public boolean isSilence;
	//贴纸的开始时间
	public int startTime;
	//字幕贴纸内容
	public String content;
	//图片贴纸自带文字和图片贴纸带声音
	public boolean isHasSound;

	/**
	 * Compared against isNewStick in the two-argument JSON constructor; any other value leaves
	 * that object with default fields.
	 */
	public static final int RECOMMEND_STICK  = 100;


	/**
	 * 构造函数1：专门重新定义的专题对应的贴纸
	 * @param themeSingle
	 */
	public POStick(POThemeSingle themeSingle) {
		// Maps the theme's own field names onto sticker fields: sthid becomes key, themeName the
		// name and themeIcon the icon URL.
		this.key = themeSingle.sthid;
		this.category = themeSingle.category;
		this.name = themeSingle.themeName;
		this.type = themeSingle.type;
		this.width = themeSingle.width;
		this.height = themeSingle.height;
		this.duration = themeSingle.duration;
		this.icon_url = themeSingle.themeIcon;
		this.download_url = themeSingle.themeDownloadUrl;
		this.folder_path = themeSingle.themeFolder;
		// Always true here, unlike the JSON constructors, which leave isDownload at false or set
		// it to false.
		this.isDownload = true;
		this.isHasSound = themeSingle.isHasSound;
	}
	/**
	 * optString gives an empty string and optInt gives 0 for a missing key, so none of the String
	 * fields read here end up null.
	 */
	public POStick(JSONObject jsonObject) {
			this.key = jsonObject.optString("sthid");
			this.icon_url = jsonObject.optString("icon");
			this.folder_path = jsonObject.optString("folder_name");
			this.download_url = jsonObject.optString("downurl");
			// name reuses folder_name, so name and folder_path hold the same text.
			this.name = jsonObject.optString("folder_name");
			this.type = jsonObject.optInt("type");
			this.width = jsonObject.optInt("width");
			this.height = jsonObject.optInt("height");
			this.duration = jsonObject.optInt("duration");
			this.category = jsonObject.optString("category");
			// Only the value 1 means the sticker has sound; 0, a missing key or any other number
			// gives false.
			int hasSound=jsonObject.optInt("isHasSound");
			if(hasSound==1){
				this.isHasSound=true;
			}else{
				this.isHasSound=false;
			}
	}
	//构造函数2：专门用于stick表情分类
	public POStick(JSONObject jsonObject,String category) {
		// Parses exactly like the one-argument JSON constructor; only the final category
		// assignment differs.
		this.key = jsonObject.optString("sthid");
		this.icon_url = jsonObject.optString("icon");
		this.folder_path = jsonObject.optString("folder_name");
		this.download_url = jsonObject.optString("downurl");
		this.name = jsonObject.optString("folder_name");
		this.type = jsonObject.optInt("type");
		this.width = jsonObject.optInt("width");
		this.height = jsonObject.optInt("height");
		this.duration = jsonObject.optInt("duration");
		this.category = jsonObject.optString("category");
		int hasSound=jsonObject.optInt("isHasSound");
		if(hasSound==1){
			this.isHasSound=true;
		}else{
			this.isHasSound=false;
		}
		// Assigned last, so the argument wins even when the JSON has its own category; a null
		// argument leaves category null.
		this.category=category;
	}
	/**
	 * 构造函数3：专注于搜索下来的表情贴纸
	 * @param jsonObject
	 * @param category
	 * @param isNewStick
	 */
	public POStick(JSONObject jsonObject, String category, int isNewStick) {
		// icon and the folder path are not read here, so icon_url and folder_path stay null.
		this.key = jsonObject.optString("sthid");
		this.download_url = jsonObject.optString("downurl");
		this.name = jsonObject.optString("folder_name");
		this.category = category;
		this.type = jsonObject.optInt("type");
		this.width = jsonObject.optInt("width");
		this.height = jsonObject.optInt("height");
		this.duration = jsonObject.optInt("duration");
		int hasSound=jsonObject.optInt("isHasSound");
		if(hasSound==1){
			this.isHasSound=true;
		}else{
			this.isHasSound=false;
		}
	}

	/**
	 * 构造函数4：会与专题有交互的自定义贴纸
	 * @param jsonObject
	 * @param isNewStick
     */
	public POStick(JSONObject jsonObject, int isNewStick) {
		// Only RECOMMEND_STICK (100) fills any fields; for example, isNewStick 0 returns with
		// every field at its default.
		if (isNewStick == RECOMMEND_STICK) {
			this.key = jsonObject.optString("sthid");
			// tmp keeps the part of folder_name before the first hyphen, for example "abc-2"
			// becomes "abc"; a name without a hyphen is kept whole.
			String tmp = jsonObject.optString("folder_name");
			if (tmp.contains("-")) {
				tmp = tmp.substring(0, tmp.indexOf("-"));
			}
			// tmp comes from optString and is never null, so this block always runs.
			if (tmp != null) {
				this.download_url = jsonObject.optString("downurl");
				this.name = jsonObject.optString("folder_name");
				// Recommended stickers take their icon from the banner key rather than icon, and
				// all share the fixed folder_path RecommendStick.
				this.icon_url = jsonObject.optString("banner");
				this.folder_path = "RecommendStick";
				this.isDownload = false;
			}
		}
	}

	/**
	 * Leaves every field at its default so callers can fill the public fields directly.
	 */
	public POStick(){
	}

	public MaskSelectionView.MaskSelection getPlayTime(){
		// Builds the span from startTime to startTime + duration, for example start 1000 and
		// duration 500 give 1000 to 1500; the int sum can overflow for very large values.
		return new MaskSelectionView.MaskSelection(startTime, startTime + duration);
	}

	@Override
	public POStick clone() {
		POStick stick = null;
		try {
			// Object.clone copies each field value shallowly; POStick implements Cloneable so the
			// catch is not expected to run, but if it does, the method returns null.
			stick = (POStick) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return stick;
	}
}
