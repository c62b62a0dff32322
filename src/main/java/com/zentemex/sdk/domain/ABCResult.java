/*
 * Holds one server reply split into status, message and data strings, which ApiClient fills from
 * the keys "a", "b" and "c".
 */
package com.zentemex.sdk.domain;

/**
 * a/b/c 格式的返回：a 状态（"1" 为成功），b 提示信息，c 数据（JSON 对象或数组时为其文本）。
 */
public class ABCResult {

    private String a;
    private String b;
    private String c;

    public ABCResult(String a, String b, String c) {
        // A null status becomes "", so getA never returns null; b and c are kept as given.
        this.a = a == null ? "" : a;
        this.b = b;
        this.c = c;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
