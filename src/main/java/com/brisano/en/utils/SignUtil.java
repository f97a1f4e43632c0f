/*
 * Builds and checks MD5 signatures over a parameter map. The map is turned into a key-sorted query
 * string, "&KEY=" and the static key are appended, and the result is hashed with MD5Util.MD5.
 * Checking recomputes the signature and compares it.
 */
package com.brisano.en.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @describe 签名工具类
 *
 */
public class SignUtil {
	
	/**
	 * Secret appended to every signed string; both sides must use the same value for
	 * vlidateMD5sign to match.
	 */
	public static String key = "YOUR_SIGN_KEY";
	
	/**
	 * 执行MD5验证签名算法
	 * 
	 * @param packageParams
	 * @return
	 */
	public static String MD5sign(Map<String, Object> packageParams) {
		// Stays "" if building or hashing throws, so a failed signing yields an empty string.
		String sign = "";
		try {
			// 拼接成字符串
			String params = createLinkString(packageParams);
			sign = MD5Util.MD5(params + "&KEY=" + key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}

	/**
	 * 拼装map集合
	 * 
	 * @param params
	 * @return
	 */
	public static String createLinkString(Map<String, Object> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		String prestr = "";
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			Object value = params.get(key);
			if (i == keys.size() - 1) {
				prestr = prestr + key + "=" + value;
			} else {
				prestr = prestr + key + "=" + value + "&";
			}
		}
		return prestr;
	}

	
	// 测试
	public static void main(String[] args) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "小明");
		map.put("age", 12);
		map.put("sex", "男");
		map.put("school", "xxx中学");
		map.put("address", "xxx小区");
		
		String sign = MD5sign(map);
		System.out.println("生成的MD5签名："+sign);
		vlidateMD5sign(map, sign);
	}


	/**
	 * 验证签名
	 * 
	 * @param packageParams
	 * @return
	 */
	public static boolean vlidateMD5sign(Map<String, Object> packageParams, String sign) {
		// 执行签名算法
		String decryMd5sign = MD5sign(packageParams);
		return decryMd5sign.equals(sign);
	}

}
