/*
 * Holds one page of article entries. Each ListsBean carries a url, a term id, a title, a picture,
 * a time and a tag, and the page counters work as in the other paged results. Every entry field is
 * a String with a plain accessor and no logic.
 */
package com.zentemex.sdk.domain;

import java.util.List;

public class GongLueResult {

    /**
     * Null until setLists is called; the caller's list is kept by reference, and both counters
     * default to 0.
     */
    private List<ListsBean> lists;
    private int total_page;
    private int now_page;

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

    public static class ListsBean {

        /**
         * url and pic are stored as given; nothing here checks that they are well-formed
         * addresses.
         */
        private String url;
        /**
         * term_id is a String, so numeric grouping or sorting needs parsing first.
         */
        private String term_id;
        private String post_title;
        private String pic;
        private String time;
        private String tag;

        public String getPic() {
            return pic;
        }

        public String getPost_title() {
            return post_title;
        }

        public String getTag() {
            return tag;
        }

        public String getTerm_id() {
            return term_id;
        }

        public String getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTerm_id(String term_id) {
            this.term_id = term_id;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
