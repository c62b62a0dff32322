/*
 * Declares two no-argument callbacks that an implementer supplies; neither returns a value.
 */
package com.zentemex.sdk.domain;

public interface LoginInface {
    void goin();//主页的游戏试玩
    void jump();//主页跳转游戏列表
}
