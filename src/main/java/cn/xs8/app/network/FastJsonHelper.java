/*
 * Wraps fastjson parsing into an object, a list or a map of integer arrays. Each method treats an
 * empty string like null.
 */
package cn.xs8.app.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * fastjson parsing; every method answers null for null or malformed input.
 */
public class FastJsonHelper {

	public static <T> T getObject(String json, Class<T> clazz) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> getListObject(String json, Class<T> clazz) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return JSON.parseArray(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static Map<String, Integer[]> getMapIntArray(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			// The anonymous TypeReference keeps the generic type at runtime so fastjson can
			// convert each value; e.g. {"a":[1,2]} gives key a mapped to {1, 2}.
			return JSON.parseObject(json, new TypeReference<Map<String, Integer[]>>() {
			});
		} catch (Exception e) {
			return null;
		}
	}
}
