/*
 * dealWithLogic routes server replies by method name to handlers that turn the Model into typed
 * objects and update UserData, the local services or the game UI. A successful userLogin stores
 * the user id, then uploadData sends this user and all rounds to the server as synchroCToS.
 * userDataSToC applies the data the server sends back.
 */
package com.quavora.action;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.po.Round;
import com.quavora.po.Users;
import com.quavora.service.RoundService;
import com.quavora.service.UsersService;
import com.quavora.surfaceview.OnlineRankingLayout;
import com.quavora.util.Model;
import com.quavora.util.ModelDriven;
import com.quavora.util.SoapUtil;
import com.quavora.util.UserData;
import com.quavora.view.MainView;
import com.quavora.vo.Parameter;
import com.quavora.vo.UserDataVO;

import java.util.ArrayList;
import java.util.List;

public class UsersAction {
	/**
	 * 根据userId返回用户对象
	 */
	private void queryUserAsUserId(Model model){
		Users um = ModelDriven.getObject(model, Users.class);
		Log.v("JXT", um.getUserId());
	}

	public void userRegister(Model model) {
		
	}
	
	/**
	 * Para1 "1" means success, and para2 holds the user id. That id must be stored before
	 * uploadData, which looks the local user up by it.
	 */
	public void userLogin(Model model) {
		Parameter parameter = ModelDriven.getObject(model, Parameter.class);
		//表示返回登录成功
		if (parameter.getPara1().equals("1")) {
			UserData.userId = parameter.getPara2();//存入全局变量
			uploadData();
		}else {
			//提示登录失败
			// 登录界面恢复可点击
			MainView.loginAnimationSurfaceView.isClickable = true;
			System.out.println("\u767b\u5f55\u5931\u8d25\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6\u54e6");
			return;
		}
	}
	
	/**
	 * 传递关卡数据到服务器
	 */
	public void uploadData() {
		// The upload carries only this user's record, every local Round, and synchroSelf false.
		UserDataVO vo = new UserDataVO();
		/**
		 * 此处向服务器传递数据，只需要传递userId为自己的数据
		 */
		UsersService us = new UsersService();
		Users user = us.getUsersAsUserId(UserData.userId);
		List<Users> uList = new ArrayList<Users>();
		uList.add(user);
		
		//获取Round数据
		RoundService rs = new RoundService();
		List<Round> roundList = rs.queryRound();
		
		vo.setRoundList(roundList);
		vo.setUserList(uList);
		vo.setSynchroSelf(false);
		
		//上传
		String text = ModelDriven.ConvertToSendObject("UsersAction", "synchroCToS", vo);
		SoapUtil.sendMessageWithThread(text);
	}
	
	/**
	 * A TypeToken keeps the List element type, which a class literal cannot express, for the
	 * generic decode.
	 */
	public void getBillboard(Model model){
		List<Users> userlist = ModelDriven.getGenericSet(model, new TypeToken<List<Users>>(){});
		KidsActivity.gameActivity.uiView.gameFrame.changeUI(new OnlineRankingLayout(userlist));
		KidsActivity.gameActivity.uiView.showOrDismissProgressBar(false);
	}
	
	/**
	 * get(0) requires both lists to be non-empty; a first id of 0 or less means no data. The
	 * server's user id and the rounds are applied only when synchroSelf is true, and rounds are
	 * cleared before being reinserted.
	 */
	public void userDataSToC(Model model) {
		UserDataVO vo = ModelDriven.getObject(model, UserDataVO.class);
		if (vo.getUserList().get(0).getId() > 0) {
			UsersService us = new UsersService();
			//只有在自己同步自己的时候，才把服务器返回的UserId拿出来用
			if (vo.isSynchroSelf()) {
				UserData.userId = vo.getUserId();			
			}
			us.batchInsert(vo.getUserList(), vo.isSynchroSelf());
			
		}
		if (vo.getRoundList().get(0).getId() > 0 && vo.isSynchroSelf()) {
			RoundService rs = new RoundService();
			rs.clearRound();
			rs.batchInsert(vo.getRoundList());
		}
		KidsActivity.gameActivity.gameHandler.sendEmptyMessage(8);
	}
	
	/**
	 * 根据具体逻辑调用不同的方法
	 */
	public void dealWithLogic(Model model){
		if(model.getMethodName().equals("queryUserAsUserId")){
			queryUserAsUserId(model);
		}else if (model.getMethodName().equals("userRegister")) {
			userRegister(model);
		}else if (model.getMethodName().equals("userLogin")) {
			userLogin(model);
		} else if(model.getMethodName().equals("getBillboard")){
			getBillboard(model);
		} else if (model.getMethodName().equals("userDataSToC")) {
			userDataSToC(model);
		}
	}

}
