/*
 * Holds one page of a paged list: the total_page and now_page numbers plus the ListsBean rows.
 * Nothing checks that now_page lies within total_page.
 */
package com.zentemex.sdk.domain;

import java.util.List;

public class ServerResult {

    private int total_page;
    private int now_page;
    /**
     * Null until setLists runs, and getLists returns that same list rather than a copy.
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

    public static class ListsBean {

        private String day;
        private String servername;
        private String hour;
        /**
         * Public with no accessor, and nothing in this class sets it, so it stays false until
         * outside code assigns it.
         */
        public boolean isOver;

        public String getDay() {
            return day;
        }

        public String getServername() {
            return servername;
        }

        public String getHour() {
            return hour;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setServername(String servername) {
            this.servername = servername;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }
    }
}
