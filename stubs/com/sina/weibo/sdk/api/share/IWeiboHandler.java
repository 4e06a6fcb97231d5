// Stand-in for the Sina Weibo SDK (types only): receives a share's answer.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
