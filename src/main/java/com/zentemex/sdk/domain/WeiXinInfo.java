/*
 * Data holder for a WeChat OAuth access-token reply, with one public field per JSON key.
 */
package com.zentemex.sdk.domain;

/**
 * 微信授权获取 access_token 的返回
 */
public class WeiXinInfo {
    public String access_token;
    public String openid;
    public int expires_in;
    public String refresh_token;
    public String scope;
    public String unionid;

    @Override
    public String toString() {
        // Prints every field, including both tokens, on one line.
        return "WeiXinInfo{access_token=" + access_token + ", openid=" + openid + ", expires_in=" + expires_in
                + ", refresh_token=" + refresh_token + ", scope=" + scope + ", unionid=" + unionid + "}";
    }
}
