// Stand-in for the Sina Weibo SDK (types only: nothing in the app creates them): a share's answer.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
