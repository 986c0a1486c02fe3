// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (the SDK is not on Maven
// Central), written from its callers in this project: WeChat's answer to a request of the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
