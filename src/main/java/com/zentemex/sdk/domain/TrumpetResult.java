/*
 * Holds a reply made of string code and msg, two untyped values djq and ttb, and a list of
 * DataBean rows with eight String fields each. It is a plain store: setters keep what they are
 * given and getters return it unchanged. ResultCode keeps one in its datas field and sets only its
 * code and msg there.
 */
package com.zentemex.sdk.domain;

import java.util.List;

public class TrumpetResult {

    private String code;
    private String msg;
    /**
     * djq and ttb are typed as Object, so callers must check the runtime type before casting.
     */
    private Object djq;
    private Object ttb;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getDjq() {
        return djq;
    }

    public Object getTtb() {
        return ttb;
    }

    /**
     * Returns null until setData runs. ResultCode.parseTrumpetJson puts rows into its own trumpets
     * list, not here.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setDjq(Object djq) {
        this.djq = djq;
    }

    public void setTtb(Object ttb) {
        this.ttb = ttb;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * ResultCode.parseTrumpetJson fills only username, nickname, sign and login_time. In rows
     * built there, addtime, gid, id and uid stay null.
     */
    public static class DataBean {

        private String addtime;
        private String gid;
        private String id;
        private String login_time;
        private String nickname;
        private String sign;
        private String uid;
        private String username;

        public String getAddtime() {
            return addtime;
        }

        public String getGid() {
            return gid;
        }

        public String getId() {
            return id;
        }

        public String getLogin_time() {
            return login_time;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSign() {
            return sign;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
