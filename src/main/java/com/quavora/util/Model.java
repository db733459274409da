/*
 * One message exchanged with the server; ModelDriven fills and reads it through Gson, so the field
 * names are the JSON keys.
 */
package com.quavora.util;

/**
 * 游戏与服务器之间的消息：action名、方法名及所带对象的JSON文本
 */
public class Model {

	private String actionName;

	private String methodName;

	/**
	 * A JSON string nested inside the outer JSON, so it is parsed in a second step.
	 */
	private String object;// 所带对象的JSON文本

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}
}
