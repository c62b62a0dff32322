/*
 * Models a coupon list reply as a three-level bean: top-level strings a and b, a CBean c holding a
 * money total, a count and a list of DataBean entries, and each entry describing one coupon with
 * its game, amounts, time strings and stock counts. Every field is private and reached through a
 * plain getter and setter with no logic, defaults or cross-field checks. Callers reach entries
 * through getC().getData(), and each step of that chain returns null until it has been set.
 */
package com.zentemex.sdk.domain;

import java.util.List;

public class CouponListResult {

    // 字段名与 JSON 键名一致
    private String a;
    private String b;
    /**
     * Stays null until setC is called, so calling getC().getData() on an unfilled instance throws
     * NullPointerException.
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
     * Groups the summary numbers with the entry list; money is a float, so a value like 0.1 is
     * held only approximately and should be compared with a tolerance rather than ==.
     */
    public static class CBean {

        private float money;
        /**
         * Nothing ties this count to data.size(); for example, number 5 with a three-entry list is
         * accepted as is.
         */
        private int number;

        /**
         * Held by reference: setData keeps the caller's list and getData hands back that same
         * list, so later changes to it show through here.
         */
        private List<DataBean> data;

        public float getMoney() {
            return money;
        }

        public int getNumber() {
            return number;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Describes one coupon entry; amounts such as coupon_money and pay_money and all time
         * fields are Strings kept as received, so arithmetic or date comparison must parse them
         * first.
         */
        public static class DataBean {

            private int id;
            /**
             * These id fields are ints that default to 0 when unset, so a 0 cannot be told apart
             * from an absent value.
             */
            private int gid;
            private String name;
            private String pic1;
            private String coupon_money;
            private int cid;
            private String start_time;
            private String time;
            private String gamename;
            private String agent;
            /**
             * total_number and remain_number both default to 0, and nothing checks that
             * remain_number stays at or below total_number.
             */
            private int total_number;
            private int remain_number;
            private String pay_money;
            private String end_time;

            public String getAgent() {
                return agent;
            }

            public int getCid() {
                return cid;
            }

            public String getCoupon_money() {
                return coupon_money;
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

            public String getName() {
                return name;
            }

            public String getPay_money() {
                return pay_money;
            }

            public String getPic1() {
                return pic1;
            }

            public int getRemain_number() {
                return remain_number;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getTime() {
                return time;
            }

            public int getTotal_number() {
                return total_number;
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

            public void setName(String name) {
                this.name = name;
            }

            public void setPay_money(String pay_money) {
                this.pay_money = pay_money;
            }

            public void setPic1(String pic1) {
                this.pic1 = pic1;
            }

            public void setRemain_number(int remain_number) {
                this.remain_number = remain_number;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setTotal_number(int total_number) {
                this.total_number = total_number;
            }
        }
    }
}
