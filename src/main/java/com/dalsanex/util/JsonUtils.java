/*
 * Parses a string into a JSONObject. When the text is not valid JSON or parsing fails in any other
 * way, it logs the problem and returns null instead of throwing.
 */
package com.dalsanex.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: json工具
 */
public class JsonUtils
{
	public static JSONObject parseJson(String data)
	{
		JSONObject result = null;
		try
		{
			result = new JSONObject(data);
		}
		catch (JSONException jsonException)
		{
			Log.e("error", "非标准json字符串:" + data);
		}
		catch (Exception e)
		{
			Log.e("error", "json字符串转换成json对象异常:" + e.getMessage());
		}

		return result;
	}
}
