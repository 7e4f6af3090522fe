/*
 * Holds one chat room's settings as a plain serializable record: an id, a uid, a talker, a room
 * name, an add time, five per-media remaining counts and four reserved slots, each with a getter
 * and setter. DaoSession registers this class with ChatRoomInfoDao, so instances are read and
 * written through that DAO. The class itself has no logic, validation or defaults.
 */
package com.teltenex.app.android.dao;

import java.io.Serializable;

/**
 * 聊天室config信息
 * 
 */
public class ChatRoomInfo implements Serializable {

	/**
	 * Boxed Long, so an instance can exist with no id yet; the id-only constructor sets just this
	 * field.
	 */
	private Long id;
	private String uid;
	private Long talker;
	private String chatRoomName;
	private Integer addTime;
	/**
	 * The five remaining counts are boxed Integers with no default, so on an instance from the
	 * no-argument constructor each is null, and unboxing one into an int throws
	 * NullPointerException.
	 */
	private Integer shakeRemainCount;
	private Integer imgRemainCount;
	private Integer videoRemainCount;
	private Integer replyRemainCount;
	private Integer audioRemainCount;
	/**
	 * Reserved slots: two strings and two integers that nothing in this class reads or interprets.
	 */
	private String reserved1;
	private String reserved2;
	private Integer reserved3;
	private Integer reserved4;

	/**
	 * Leaves every field null; callers fill it in through the setters.
	 */
	public ChatRoomInfo() {
	}

	public ChatRoomInfo(Long id) {
		this.id = id;
	}

	/**
	 * Assigns each argument to the field of the same name with no checks, so arguments must follow
	 * the field declaration order. For example, swapping imgRemainCount and videoRemainCount still
	 * compiles, since both are Integer, but stores each count in the other's field.
	 */
	public ChatRoomInfo(Long id, String uid, Long talker, String chatRoomName,
                        Integer addTime, Integer shakeRemainCount, Integer imgRemainCount,
                        Integer videoRemainCount, Integer replyRemainCount, Integer audioRemainCount,
                        String reserved1, String reserved2, Integer reserved3, Integer reserved4) {
		this.id = id;
		this.uid = uid;
		this.talker = talker;
		this.chatRoomName = chatRoomName;
		this.addTime = addTime;
		this.shakeRemainCount = shakeRemainCount;
		this.imgRemainCount = imgRemainCount;
		this.videoRemainCount = videoRemainCount;
		this.replyRemainCount = replyRemainCount;
		this.audioRemainCount = audioRemainCount;
		this.reserved1 = reserved1;
		this.reserved2 = reserved2;
		this.reserved3 = reserved3;
		this.reserved4 = reserved4;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUid() {
		return this.uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public Long getTalker() {
		return this.talker;
	}

	public void setTalker(Long talker) {
		this.talker = talker;
	}

	public String getChatRoomName() {
		return this.chatRoomName;
	}

	public void setChatRoomName(String chatRoomName) {
		this.chatRoomName = chatRoomName;
	}

	public Integer getAddTime() {
		return this.addTime;
	}

	public void setAddTime(Integer addTime) {
		this.addTime = addTime;
	}

	public Integer getShakeRemainCount() {
		return this.shakeRemainCount;
	}

	public void setShakeRemainCount(Integer shakeRemainCount) {
		this.shakeRemainCount = shakeRemainCount;
	}

	public Integer getImgRemainCount() {
		return this.imgRemainCount;
	}

	public void setImgRemainCount(Integer imgRemainCount) {
		this.imgRemainCount = imgRemainCount;
	}

	public Integer getVideoRemainCount() {
		return this.videoRemainCount;
	}

	public void setVideoRemainCount(Integer videoRemainCount) {
		this.videoRemainCount = videoRemainCount;
	}

	public Integer getReplyRemainCount() {
		return this.replyRemainCount;
	}

	public void setReplyRemainCount(Integer replyRemainCount) {
		this.replyRemainCount = replyRemainCount;
	}

	public Integer getAudioRemainCount() {
		return this.audioRemainCount;
	}

	public void setAudioRemainCount(Integer audioRemainCount) {
		this.audioRemainCount = audioRemainCount;
	}

	public String getReserved1() {
		return this.reserved1;
	}

	public void setReserved1(String reserved1) {
		this.reserved1 = reserved1;
	}

	public String getReserved2() {
		return this.reserved2;
	}

	public void setReserved2(String reserved2) {
		this.reserved2 = reserved2;
	}

	public Integer getReserved3() {
		return this.reserved3;
	}

	public void setReserved3(Integer reserved3) {
		this.reserved3 = reserved3;
	}

	public Integer getReserved4() {
		return this.reserved4;
	}

	public void setReserved4(Integer reserved4) {
		this.reserved4 = reserved4;
	}

}
