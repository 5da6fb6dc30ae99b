/*
 * Models one page of system messages: total_page and now_page describe the paging, and lists holds
 * the entries of this page as ListsBean objects. Everything is reached through getters and
 * setters, and setLists stores the given list reference directly, which getLists then returns.
 */
package com.sdk.aiqu.domain;

import java.util.List;

public class SystemMessageResult {

    private int total_page;
    private int now_page;
    private List<ListsBean> lists;

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getNow_page() {
        return now_page;
    }

    public void setNow_page(int now_page) {
        this.now_page = now_page;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * Each entry receives all ten values through its constructor, and status alone has a setter,
     * so status can be updated in place while the other nine fields keep their constructor values.
     */
    public static class ListsBean {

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
    	/**
    	 * Arguments are assigned in the order given, all as strings, with no checks, so null or
    	 * empty values pass through unchanged.
    	 */
    	public ListsBean(String id, String msgtype, String uid, String message, String time, String status, String gameid, String username, String title, String url) {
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
}
