package com.dalsanex.lib.base.http;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * http
 */

public class HttpClient {

	/**
	 * httpGet，参数以param查询参数发送
	 * 
	 * @param url
	 *            请求地址
	 * @param param
	 *            参数
	 * @return 状态码200时返回响应内容，否则返回状态码；IO异常时返回null
	 * 
	 */
	public static String httpGet(String url, String param) {
		String result = null;
		// param must be non-null. It is percent-escaped whole, so quotes, braces, spaces, & and +
		// reach the server unchanged.
		param = Uri.encode(param);
		HttpParams httpParameters = new BasicHttpParams();// 基本参数(含默认参数)集合类
		// Connection attempts time out after 3000 ms; waiting for data times out after 10000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		// A new client per call; the finally block shuts it down, so the body is read inside the
		// try.
		org.apache.http.client.HttpClient httpclient = new DefaultHttpClient(
				httpParameters);
		HttpGet httpget = new HttpGet(url + "?param=" + param);
		// 发送请求并得到响应
		HttpResponse httpResult = null;
		try {
			httpResult = httpclient.execute(httpget);
			if (httpResult.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResult.getEntity());
			} else {
				// A non-200 status comes back as its code in text, e.g. "404", which looks the
				// same as a body reading "404".
				result = httpResult.getStatusLine().getStatusCode() + "";
			}
		} catch (ClientProtocolException e) {
			Log.e("httpGetError", e.getMessage() == null ? "ClientProtocolException:no detailed message"
							: e.getMessage());
			// httpResult is set only if execute returned, so a status code is returned only then;
			// otherwise the result stays null.
			if (httpResult != null) {
				result = httpResult.getStatusLine().getStatusCode() + "";
			}
		} catch (IOException e) {
			Log.e("httpGetError", e.getMessage() == null ? "IOException:no detailed message"
							: e.getMessage());
		} finally {
			// 释放连接
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * 
	 * HttpPost，参数以param表单字段发送
	 * @param url
	 *            请求地址
	 * @param param
	 *            参数
	 * @param encode
	 *            可选字符集，默认UTF-8
	 * @return 状态码200时返回响应内容，否则返回null
	 * 
	 */
	public static String httpPost(String url, String param, String... encode)
	{
		HttpParams httpParameters = new BasicHttpParams();// 基本参数(含默认参数)集合类
		// Set the timeout in milliseconds until a connection is established.
		// TCP的时间限制
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);

		// http相关属性设置
		httpParameters.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET,
				// 按字符集名称获取Charset，默认UTF-8
				Charset.forName(encode.length == 0 ? HTTP.UTF_8 : encode[0]));

		org.apache.http.client.HttpClient httpclient = new DefaultHttpClient(
				httpParameters);
		HttpPost httppost = new HttpPost(url);
		String result = null;

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("param", param));

		try {
			// 编码
			httppost.setEntity(new UrlEncodedFormEntity(nvps, encode.length == 0 ? HTTP.UTF_8
					: encode[0]));
			// 发送请求并得到响应

			HttpResponse httpResult = httpclient.execute(httppost);

			// Unlike httpGet, a non-200 status returns null rather than the code.
			if (httpResult.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResult.getEntity());
			}

		} catch (ClientProtocolException e) {
			Log.e("httpPostError", e.getMessage() == null ? "ClientProtocolException:no detailed message"
							: e.getMessage());
		} catch (IOException e) {
			Log.e("httpPostError", e.getMessage() == null ? "IOException:no detailed message"
							: e.getMessage());
		} finally {
			// 释放连接
			httpclient.getConnectionManager().shutdown();
		}

		return result;

	}

}
