/*
 * Holds one page of activity entries: the two page counters and the list of ListsBean rows. Every
 * field is read and written only through its own getter and setter, and nothing is checked or
 * derived, so the object carries exactly what a caller puts into it.
 */
package com.sdk.aiqu.domain;

import java.util.List;

public class ActivityData {
    /**
     * total_page and now_page are plain ints that default to 0. Nothing here keeps now_page within
     * 1..total_page.
     */
    private int total_page;
    private int now_page;
    /**
     * Stays null until setLists is called, so getLists can return null rather than an empty list.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public int getNow_page() {
        return now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public void setNow_page(int now_page) {
        this.now_page = now_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * One activity row whose seven fields are all Strings, each null until its setter runs.
     */
    public static class ListsBean {
        private String id;
        private String post_title;
        private String post_date;
        private String begin_end;
        private String status;
        private String img;
        private String openurl;

        public String getBegin_end() {
            return begin_end;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getOpenurl() {
            return openurl;
        }

        public String getPost_date() {
            return post_date;
        }

        public String getPost_title() {
            return post_title;
        }

        public String getStatus() {
            return status;
        }

        public void setBegin_end(String begin_end) {
            this.begin_end = begin_end;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setOpenurl(String openurl) {
            this.openurl = openurl;
        }

        public void setPost_date(String post_date) {
            this.post_date = post_date;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
