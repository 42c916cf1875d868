package com.ixvitro.xiaocai.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 共用的Gson实例，只处理带@Expose注解的字段
 */
public class GsonUtil {

	private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	public static Gson getGsonInstance() {
		return gson;
	}
}
