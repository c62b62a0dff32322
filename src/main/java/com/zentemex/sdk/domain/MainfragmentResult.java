/*
 * Holds a nested result as plain getter and setter pairs: two strings a and b at the top, and a
 * CBean c that groups four nested holders (PostBean, GinfoBean, TinfoBean and UinfoBean). No code
 * here fills or checks these objects. Every field starts as null, and weidu as 0, until its setter
 * runs, and each getter returns what the last setter stored. Setters keep the reference they are
 * passed, so changes made to a nested bean after setC or setPost can be seen through the parent.
 */
package com.zentemex.sdk.domain;

public class MainfragmentResult {

    private String a;
    private String b;
    /**
     * Null until setC runs. A chain such as getC().getPost().getUrl() needs both c and post set,
     * or it throws a NullPointerException.
     */
    private CBean c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public CBean getC() {
        return c;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setC(CBean c) {
        this.c = c;
    }

    /**
     * Only holds the four sub-objects, and each one can be null on its own. Setting one does not
     * create or check the others.
     */
    public static class CBean {

        private GinfoBean ginfo;
        private PostBean post;
        private TinfoBean tinfo;
        private UinfoBean uinfo;

        public GinfoBean getGinfo() {
            return ginfo;
        }

        public PostBean getPost() {
            return post;
        }

        public TinfoBean getTinfo() {
            return tinfo;
        }

        public UinfoBean getUinfo() {
            return uinfo;
        }

        public void setGinfo(GinfoBean ginfo) {
            this.ginfo = ginfo;
        }

        public void setPost(PostBean post) {
            this.post = post;
        }

        public void setTinfo(TinfoBean tinfo) {
            this.tinfo = tinfo;
        }

        public void setUinfo(UinfoBean uinfo) {
            this.uinfo = uinfo;
        }

        /**
         * Has the same t_title and t_desc field names as TinfoBean, but adds url where TinfoBean
         * has t_button. The two are separate types, so one cannot stand in for the other.
         */
        public static class PostBean {

            private String t_title;
            private String t_desc;
            private String url;

            public String getT_title() {
                return t_title;
            }

            public String getT_desc() {
                return t_desc;
            }

            public String getUrl() {
                return url;
            }

            public void setT_title(String t_title) {
                this.t_title = t_title;
            }

            public void setT_desc(String t_desc) {
                this.t_desc = t_desc;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * All four values are Strings, including gid, so any numeric use needs parsing by the
         * caller first.
         */
        public static class GinfoBean {

            private String fanli;
            private String gamename;
            private String qun;
            private String gid;

            public String getFanli() {
                return fanli;
            }

            public String getGamename() {
                return gamename;
            }

            public String getQun() {
                return qun;
            }

            public String getGid() {
                return gid;
            }

            public void setFanli(String fanli) {
                this.fanli = fanli;
            }

            public void setGamename(String gamename) {
                this.gamename = gamename;
            }

            public void setQun(String qun) {
                this.qun = qun;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }
        }

        public static class TinfoBean {

            private String t_title;
            private String t_desc;
            private String t_button;

            public String getT_title() {
                return t_title;
            }

            public String getT_desc() {
                return t_desc;
            }

            public String getT_button() {
                return t_button;
            }

            public void setT_title(String t_title) {
                this.t_title = t_title;
            }

            public void setT_desc(String t_desc) {
                this.t_desc = t_desc;
            }

            public void setT_button(String t_button) {
                this.t_button = t_button;
            }
        }

        /**
         * Every value here is a String except weidu. Text values such as gold and money come back
         * exactly as they were set, with no format check.
         */
        public static class UinfoBean {

            private String gold;
            private String avatar;
            private String nicename;
            private String id_card;
            private String mobile2;
            private String mobile;
            private String money;
            /**
             * A primitive int, so it reads 0 when it was never set. A value that was never set and
             * a stored zero look the same.
             */
            private int weidu;

            public String getGold() {
                return gold;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNicename() {
                return nicename;
            }

            public String getId_card() {
                return id_card;
            }

            public String getMobile2() {
                return mobile2;
            }

            public String getMobile() {
                return mobile;
            }

            public String getMoney() {
                return money;
            }

            public int getWeidu() {
                return weidu;
            }

            public void setGold(String gold) {
                this.gold = gold;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNicename(String nicename) {
                this.nicename = nicename;
            }

            public void setId_card(String id_card) {
                this.id_card = id_card;
            }

            public void setMobile2(String mobile2) {
                this.mobile2 = mobile2;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setWeidu(int weidu) {
                this.weidu = weidu;
            }
        }
    }
}
