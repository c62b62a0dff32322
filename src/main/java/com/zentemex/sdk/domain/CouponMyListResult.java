/*
 * Holds one page of a coupon list. total_page and now_page give the paging position, and lists
 * holds the entries on that page, each a ListsBean with ids, amounts, dates, game name and an
 * is_get flag. Storage is plain private fields behind getters and setters, with no validation.
 */
package com.zentemex.sdk.domain;

import java.util.List;

public class CouponMyListResult {

    /**
     * Both page counters default to 0 and are not checked against each other. A loop that asks for
     * the next page while now_page < total_page stops after page 3 of 3 and never runs when both
     * are 0.
     */
    private int total_page;
    private int now_page;

    /**
     * Null until setLists is called, and stored by reference, so check for null before iterating
     * and expect the caller's later edits to show through.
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
     * Compared with the entries in CouponListResult, this entry adds coupon_name and is_get but
     * has no total or remaining counts; cid, gid and id are ints and default to 0.
     */
    public static class ListsBean {
        private int cid;
        private int gid;
        private String coupon_money;
        private String coupon_name;
        private String pay_money;
        private String start_time;
        private String end_time;
        private String time;
        private String gamename;
        private String agent;
        private int id;
        private String pic1;
        /**
         * Kept as a raw String rather than a boolean; its values are not interpreted here, so test
         * it by string comparison.
         */
        private String is_get;

        public String getAgent() {
            return agent;
        }

        public int getCid() {
            return cid;
        }

        public String getCoupon_money() {
            return coupon_money;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getGamename() {
            return gamename;
        }

        public int getGid() {
            return gid;
        }

        public int getId() {
            return id;
        }

        public String getIs_get() {
            return is_get;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getPic1() {
            return pic1;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getTime() {
            return time;
        }

        public void setAgent(String agent) {
            this.agent = agent;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setCoupon_money(String coupon_money) {
            this.coupon_money = coupon_money;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_get(String is_get) {
            this.is_get = is_get;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
