package com.quavora.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Model与JSON文本的相互转换
 */
public class ModelDriven {

	private static final Gson gson = new Gson();

	/**
	 * The text sent to the server: a Model whose object is the JSON of the given object.
	 */
	public static String ConvertToSendObject(String actionName, String methodName, Object object) {
		Model model = new Model();
		model.setActionName(actionName);
		model.setMethodName(methodName);
		// The object is serialized first, so the outer JSON carries it as an escaped string.
		model.setObject(gson.toJson(object));
		return gson.toJson(model);
	}

	public static Model getModel(String text) {
		return gson.fromJson(text, Model.class);
	}

	public static <T> T getObject(Model model, Class<T> clazz) {
		// A null or empty object text makes Gson return null.
		return gson.fromJson(model.getObject(), clazz);
	}

	public static <T> T getGenericSet(Model model, TypeToken<T> token) {
		return gson.fromJson(model.getObject(), token.getType());
	}
}
