package com.zentemex.sdk.domain;

import java.util.List;

/**
 * Holds one page of item records plus its page position. Each ListsBean carries a name, a code,
 * text fields, counts and a percentage. Only role_level is numeric; every other entry field is a
 * String, and no setter checks or converts values.
 */
public class GiftResult {

    /**
     * Null until set and held by reference; the two counters below default to 0 and are not
     * checked against each other.
     */
    private List<ListsBean> lists;
    private int now_page;
    private int total_page;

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
     * An entry's counts (quantity, part_num, remain_num, card_num) and percentage are Strings. For
     * example, quantity "100" must be parsed before it can be compared with remain_num "37".
     */
    public static class ListsBean {

        /**
         * The only int in the entry, so it defaults to 0 when unset and cannot signal an absent
         * value.
         */
        private int role_level;
        private String new_integral;
        private String code;
        private String card_num;
        /**
         * id and ID are separate fields that differ only in case, reached through getId/setId and
         * getID/setID; setting one leaves the other unchanged.
         */
        private String id;
        private String ID;
        private String name;
        private String context;
        private String quantity;
        private String part_num;
        private String percentage;
        private String remain_num;
        private String image;
        private String excerpt;
        private String instructions;
        /**
         * Stored as raw text and read through getGetstatus; its values are not interpreted here.
         */
        private String getstatus;

        public String getCard_num() {
            return card_num;
        }

        public String getCode() {
            return code;
        }

        public String getContext() {
            return context;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public String getGetstatus() {
            return getstatus;
        }

        public String getID() {
            return ID;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getInstructions() {
            return instructions;
        }

        public String getName() {
            return name;
        }

        public String getNew_integral() {
            return new_integral;
        }

        public String getPart_num() {
            return part_num;
        }

        public String getPercentage() {
            return percentage;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getRemain_num() {
            return remain_num;
        }

        public int getRole_level() {
            return role_level;
        }

        public void setCard_num(String card_num) {
            this.card_num = card_num;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public void setExcerpt(String excerpt) {
            this.excerpt = excerpt;
        }

        public void setGetstatus(String getstatus) {
            this.getstatus = getstatus;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNew_integral(String new_integral) {
            this.new_integral = new_integral;
        }

        public void setPart_num(String part_num) {
            this.part_num = part_num;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setRemain_num(String remain_num) {
            this.remain_num = remain_num;
        }

        public void setRole_level(int role_level) {
            this.role_level = role_level;
        }
    }
}
