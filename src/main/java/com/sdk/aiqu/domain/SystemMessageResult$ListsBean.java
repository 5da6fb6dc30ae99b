package com.sdk.aiqu.domain;

public class SystemMessageResult$ListsBean {

	private String id;

	private String msgtype;

	private String uid;

	private String message;

	private String time;

	private String status;

	private String gameid;

	private String username;

	private String title;

	private String url;

	public String getId() {
		return id;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public String getUid() {
		return uid;
	}

	public String getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGameid() {
		return gameid;
	}

	public String getUsername() {
		return username;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
	public SystemMessageResult$ListsBean(String id, String msgtype, String uid, String message, String time, String status, String gameid, String username, String title, String url) {
		this.id = id;
		this.msgtype = msgtype;
		this.uid = uid;
		this.message = message;
		this.time = time;
		this.status = status;
		this.gameid = gameid;
		this.username = username;
		this.title = title;
		this.url = url;
	}
}
