package com.zentemex.sdk.domain;

/**
 * Callback carrying a single success flag, with no error detail passed.
 */
public interface HamePageMessage {
    /**
     * @param flag ;true 成功 false 失败
     */
    void sendMessage(boolean flag);
}
