/*
 * Gson type token carrying the generic type Map<String, String>, for parsing JSON objects into
 * string maps.
 */
package com.cytavo.toastcorp.utils.http;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>>{
	final HttpClient2 owner;
	
	StringMapTypeToken(HttpClient2 client){
		owner = client;
	}
}
