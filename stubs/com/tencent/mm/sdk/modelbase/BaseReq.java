package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseReq: a request WeChat sends to the app. The app's handlers
 * only receive it; this stand-in's handleIntent delivers responses only.
 */
public abstract class BaseReq {
}
