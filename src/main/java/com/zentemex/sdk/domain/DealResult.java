/*
 * Holds one page of listing entries plus its page position. Each ListsBean carries a title, time,
 * picture, game name, prices, server and device type. Every entry field is a String, and no getter
 * or setter adds logic.
 */
package com.zentemex.sdk.domain;

import java.util.List;

public class DealResult {

    /**
     * Null until set and held by reference; the page counters below default to 0 and are not
     * cross-checked.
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

    /**
     * Every field, including id and prices, is a String, so sorting by price needs parsing first;
     * as plain text, "10" sorts before "9".
     */
    public static class ListsBean {
        private String id;
        private String title;
        private String time;
        private String pic1;
        private String gamename;
        private String prices;
        private String server;
        private String devicetype;

        public String getDevicetype() {
            return devicetype;
        }

        public String getGamename() {
            return gamename;
        }

        public String getId() {
            return id;
        }

        public String getPic1() {
            return pic1;
        }

        public String getPrices() {
            return prices;
        }

        public String getServer() {
            return server;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public void setDevicetype(String devicetype) {
            this.devicetype = devicetype;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public void setPrices(String prices) {
            this.prices = prices;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
