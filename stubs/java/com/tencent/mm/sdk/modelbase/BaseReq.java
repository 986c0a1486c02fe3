// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (the SDK is not on Maven
// Central), written from its callers in this project: a request WeChat sends to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
