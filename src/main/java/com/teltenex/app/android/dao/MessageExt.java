/*
 * Serializable record of a Long id and four strings (uid, msgSvrId, token, sendTypeLimit), with
 * plain getters, setters and three constructors; DaoSession registers it with MessageExtDao.
 */
package com.teltenex.app.android.dao;

import java.io.Serializable;

public class MessageExt implements Serializable {

	private Long id;
	private String uid;
	/**
	 * msgSvrId and sendTypeLimit are Strings, so comparisons on them are textual, not numeric.
	 */
	private String msgSvrId;
	private String token;
	private String sendTypeLimit;

	public MessageExt() {
	}

	public MessageExt(Long id) {
		this.id = id;
	}

	/**
	 * Stores each argument unchecked; every argument but id is a String, so swapped arguments
	 * still compile.
	 */
	public MessageExt(Long id, String uid, String msgSvrId, String token,
			String sendTypeLimit) {
		this.id = id;
		this.uid = uid;
		this.msgSvrId = msgSvrId;
		this.token = token;
		this.sendTypeLimit = sendTypeLimit;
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

	public String getMsgSvrId() {
		return this.msgSvrId;
	}

	public void setMsgSvrId(String msgSvrId) {
		this.msgSvrId = msgSvrId;
	}

	public String getToken() {
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSendTypeLimit() {
		return this.sendTypeLimit;
	}

	public void setSendTypeLimit(String sendTypeLimit) {
		this.sendTypeLimit = sendTypeLimit;
	}

}
