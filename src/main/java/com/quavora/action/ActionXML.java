/*
 * Builds a Model from server text containing both braces and passes it to UsersAction when its
 * action name is UsersAction; other input is dropped.
 */
package com.quavora.action;

import com.quavora.util.Model;
import com.quavora.util.ModelDriven;

public class ActionXML {
	
	/**
	 * 获得从服务器bean解析过来的xml，并进行相应的逻辑执行操作
	 * @param xmlContent
	 */
	public void dealWithLogic(String xmlContent){
		if (xmlContent.indexOf("{") < 0 || xmlContent.indexOf("}") < 0) {
			return;
		}
		Model model = ModelDriven.getModel(xmlContent);
		if(model.getActionName().equals("UsersAction")){//分发action
			UsersAction userAction = new UsersAction();
			userAction.dealWithLogic(model);//执行相对应的方法
		}
	}
}
