/*
 * Builds the small JSON reply string that endpoints return, holding a numeric code and a message.
 */
package com.cytavo.common.util;

import com.google.gson.JsonObject;

/**
 * 接口应答
 */
public class AjaxUtil {

	/**
	 * @return {"code":code,"msg":msg}
	 */
	public static String response(int code, String msg) {
		JsonObject json = new JsonObject();
		json.addProperty("code", code);
		json.addProperty("msg", msg);
		return json.toString();
	}
}
