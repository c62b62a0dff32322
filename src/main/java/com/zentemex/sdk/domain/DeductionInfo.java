/*
 * Holds one coupon record flat, in twelve String fields with plain getters and setters. The fields
 * cover amounts, a start/end date pair, a status and av/av_time, none of which is interpreted,
 * converted or validated here.
 */
package com.zentemex.sdk.domain;

public class DeductionInfo {
    private String agent;
    private String av;
    private String av_time;
    private String coupon_money;
    private String coupon_name;
    private String end_time;
    private String gamename;
    /**
     * gid and id are Strings here, while CouponListResult holds gid and id as ints. Converting
     * between them needs Integer.parseInt, which throws NumberFormatException on non-numeric text.
     */
    private String gid;
    private String id;
    private String pay_money;
    private String start_time;
    /**
     * Kept as raw text, with no set of allowed values enforced, so any string, including null, is
     * accepted.
     */
    private String status;

    public String getAgent() {
        return agent;
    }

    public String getAv() {
        return av;
    }

    public String getAv_time() {
        return av_time;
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

    public String getGid() {
        return gid;
    }

    public String getId() {
        return id;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setAv_time(String av_time) {
        this.av_time = av_time;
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

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
