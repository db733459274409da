/*
 * A diamond top-up screen. The constructor builds one layer of images and text at fixed positions
 * on a 1280x720 canvas, then fills in the current user's diamond count. Touches are handled on
 * release by view id. Tab buttons switch screens, and the ranking button sends a request on a
 * thread. A card touch calls clickDiamond, which stores a price in clickMoney and rewrites the two
 * description labels. "buy" passes that price to clickMoney(int), which maps it back to a diamond
 * amount for SMSTool.doBilling. onDraw uses actor, lastUpdateTime and isRefreshactor to play a
 * short mascot animation in bursts.
 */
package com.quavora.surfaceview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.mobile.SMSTool;
import com.quavora.po.Users;
import com.quavora.service.UsersService;
import com.quavora.ui.Layer;
import com.quavora.ui.ScreenLayout;
import com.quavora.ui.TextView;
import com.quavora.ui.ViewIdData;
import com.quavora.util.ModelDriven;
import com.quavora.util.SoapUtil;
import com.quavora.util.UserData;
import com.quavora.vo.Parameter;

public class TopUpLayout extends ScreenLayout {

	/**
	 * Animation step. Values 1 to 4 pick the visible mascot frame, and 5 means the burst has ended
	 * and is waiting for the 3-second reset in onDraw.
	 */
	public int actor = 1; 
	/**
	 * Starts at 0, so the first refreshactor call passes its 30 ms gate at once.
	 */
	public long lastUpdateTime = 0;
	public boolean isRefreshactor = false;
	/**
	 * Price in yuan of the selected card (1, 2, 4 or 6). The default of 1 matches the initial
	 * "100钻石" labels. It shares its name with the method clickMoney(int).
	 */
	public int clickMoney=1;
	/**
	 * initTopUpLayout must run first, because updateTopUpLayout looks up "diamond_number" in
	 * "topUpLayer", and that layer only exists after addLayer.
	 */
	public TopUpLayout() {
		super("TopUpLayout");
		initTopUpLayout();
		updateTopUpLayout();
	}
	
	public void initTopUpLayout() {
		Layer topUpLayer = new Layer();
		topUpLayer.setId("topUpLayer");
		
		// Arguments are image, view id, x, y, width, height, visibility and layer. Views with a
		// null id are decoration, and the ids given are the ones OnTouchMethod and the update
		// calls refer to.
		initImageView("bg.png", null, 0, 0, 1280, 720, true,topUpLayer);
		initImageView("personal_bg1.png", null, 165, 83, 940, 610, true,topUpLayer);
		initImageView("personal_bg2.png", null, 165, 126, 943, 565, true,topUpLayer);
		 
		initTextView("充    值", null, 260, 93, 138, 34, Color.parseColor("#672900"), 25, -1, true,topUpLayer);
		
		initImageView("home_title.png", null, 166, 2, 273, 53, true,topUpLayer);
        
		// Navigation tabs whose ids are matched in OnTouchMethod.
		initImageView("button5.png", "player_game_bg", 625, 8, 155, 45, true,topUpLayer);
		
		initTextView("单人游戏", null, 625, 10, 155, 45, Color.parseColor("#672900"), 25, 0,0, true,topUpLayer);
		
		initImageView("button5.png", "online_game_bg", 795, 8, 155, 45, true,topUpLayer);
		
		initTextView("在线游戏", null, 795, 10, 155, 45, Color.BLACK, 25, 0,0, true,topUpLayer);
		
		initImageView("button5.png", "online_ranking_bg", 964, 8, 155, 45, true,topUpLayer);
		
		initTextView("在线排行", null, 964, 10, 155, 45, Color.BLACK, 25, 0,0, true,topUpLayer);
		
		initImageView("button6.png", "personal_bg", 590, 80, 158, 34, true,topUpLayer);
		
		initImageView("personal.png", null, 613, 84, 26, 25, true,topUpLayer);
		initTextView("个人信息", null, 638, 80, 100, 34, Color.BLACK, 20, 0,0, true,topUpLayer);
		
		initImageView("button7.png", "top_up_bg", 765, 80, 158, 34, true,topUpLayer);
		
		initImageView("top_up.png", null, 792, 84, 20, 26, true,topUpLayer);
		initTextView("钻石充值", null, 813, 80, 100, 34, Color.BLACK, 20, 0,0, true,topUpLayer);
		
		initImageView("button6.png", "mall_bg", 940, 80, 158, 34, true,topUpLayer);
		
		initImageView("mall.png", null, 960, 84, 30, 25, true,topUpLayer);
		initTextView("道具商城", null, 993, 80, 100, 34, Color.BLACK, 20, 0,0, true,topUpLayer);
		
		initImageView("mall_bg3.png", null, 519, 136, 205, 56, true,topUpLayer);
		initImageView("diamond.png", null, 559, 154, 28, 26, true,topUpLayer);
		// updateTopUpLayout overwrites this initial text with the user's real diamond count.
		initTextView("12345", "diamond_number", 607, 148, 200, 34, Color.WHITE, 32, -1, true,topUpLayer);
		
    	// Four cards. Both the card background id and its price-button id lead to the same
    	// clickDiamond amount.
    	initImageView("top_up_bg1.png", "top_up_100_bg", 230, 242, 168, 243, true,topUpLayer);
    	initImageView("top_up_100.png", null, 238, 260, 152, 167, true,topUpLayer);
    	initImageView("button8.png", "top_up_1yuan_bg", 259, 429, 110, 47, true,topUpLayer);
    	initImageView("top_up_1yuan.png", null, 276, 438, 76, 30, true,topUpLayer);
		
		
		initImageView("top_up_bg1.png", "top_up_200_bg", 446, 242, 168, 243, true,topUpLayer);
		initImageView("top_up_200.png", null, 454, 260, 152, 167, true,topUpLayer);
		initImageView("button8.png", "top_up_2yuan_bg", 475, 429, 110, 47, true,topUpLayer);
		initImageView("top_up_2yuan.png", null, 492, 438, 76, 30, true,topUpLayer);
		
		initImageView("top_up_bg1.png", "top_up_500_bg", 662, 242, 168, 243, true,topUpLayer);
		initImageView("top_up_500.png", null, 670, 260, 152, 167, true,topUpLayer);
		initImageView("button8.png", "top_up_4yuan_bg", 691, 429, 110, 47, true,topUpLayer);
		initImageView("top_up_4yuan.png", null, 708, 438, 76, 30, true,topUpLayer);
		
		initImageView("top_up_bg1.png", "top_up_1000_bg", 878, 242, 168, 243, true,topUpLayer);
		initImageView("top_up_1000.png", null, 886, 260, 152, 167, true,topUpLayer);
		initImageView("button8.png", "top_up_6yuan_bg", 907, 429, 110, 47, true,topUpLayer);
		initImageView("top_up_6yuan.png", null, 924, 438, 76, 30, true,topUpLayer);
		
		initImageView("mall_bg4.png", null, 214, 538, 565, 136, true,topUpLayer);
		// These labels start out matching clickMoney = 1, and clickDiamond rewrites both when a
		// card is chosen.
		initTextView("100钻石", "sm_title", 272, 566, 465, 40, Color.WHITE, 30, -1, true,topUpLayer);
		initTextView("1元换取100钻石", "sm_content", 272, 618, 465, 40, Color.WHITE, 30, -1, true,topUpLayer);
		initImageView("button3.png", "buy", 883, 568, 166, 72, true,topUpLayer);
		
		initTextView("购    买", null, 883, 568, 166, 72, Color.parseColor("#672900"), 25, 0,0, true,topUpLayer);
		
		// Three frames share one rectangle, and refreshactor makes exactly one of them visible per
		// step.
		initImageView("actor1_1.png", "actor1_1", 1037, 546, 223, 191, true,topUpLayer);
		initImageView("actor1_2.png", "actor1_2", 1037, 546, 223, 191, true,topUpLayer);
		initImageView("actor1_3.png", "actor1_3", 1037, 546, 223, 191, true,topUpLayer);
		
		// Arms the animation so the first onDraw calls refreshactor.
		isRefreshactor = true;
		addLayer(topUpLayer);
	}
	
	/**
	 * Builds a new UsersService and reads the user for UserData.userId. The -1 and null arguments
	 * to updateTextView leave position, size and color unchanged.
	 */
	public void updateTopUpLayout() {
		UsersService us = new UsersService();
		Users user = us.getUsersAsUserId(UserData.userId);
		// 更新钻石数
		updateTextView("diamond_number",-1,-1,-1,-1, null, user.getUserDiamond()+"",true, "topUpLayer");
	}
	
	/**
	 * Any quantity other than 100, 200 or 500 takes the last branch as 1000 diamonds at 6 yuan.
	 * For example, clickDiamond(500) sets clickMoney to 4 and shows "4元换取500钻石".
	 */
	public void clickDiamond(int quantity) {
		
		if (quantity == 100) {
			clickMoney=1;
			updateTextView("sm_title",-1,-1,-1,-1, null, "100钻石",true, "topUpLayer");
			updateTextView("sm_content",-1,-1,-1,-1, null, "1元换取100钻石",true, "topUpLayer");
		} else if (quantity == 200) {
			clickMoney=2;
			updateTextView("sm_title",-1,-1,-1,-1, null, "200钻石",true, "topUpLayer");
			updateTextView("sm_content",-1,-1,-1,-1, null, "2元换取200钻石",true, "topUpLayer");
		} else if (quantity == 500) {
			clickMoney=4;
			updateTextView("sm_title",-1,-1,-1,-1, null, "500钻石",true, "topUpLayer");
			updateTextView("sm_content",-1,-1,-1,-1, null, "4元换取500钻石",true, "topUpLayer");
		} else {
			clickMoney=6;
			updateTextView("sm_title",-1,-1,-1,-1, null, "1000钻石",true, "topUpLayer");
			updateTextView("sm_content",-1,-1,-1,-1, null, "6元换取1000钻石",true, "topUpLayer");
		}
	}
	/**
	 * 购买页面
	 * @param money
	 */
	public void clickMoney(int money) {
		// Reverses the clickDiamond mapping from yuan back to diamonds. For example, money 4 bills
		// 500, and any value other than 1, 2 or 4 bills 1000.
		SMSTool smsTool = new SMSTool();
		if (money == 1) {
			smsTool.doBilling(100);
		} else if (money == 2) {
			smsTool.doBilling(200);
		} else if (money == 4) {
			smsTool.doBilling(500);
		} else {
			smsTool.doBilling(1000);
		}
	}
	
	/**
	 *特殊gravity 需要用2个属性表示
	 */
	public void initTextView(String textname,String id,float x,float y,int width,int height,int color,int fontSize,int gravity,int gravity_vertical,boolean visibility,Layer layer){
		// Same as the overload below, but it also sets the vertical gravity.
		TextView textView = new TextView();
		textView.setText(textname);
		textView.setId(id);
		textView.setX(x);
		textView.setY(y);
		textView.setHeight(height);
		textView.setWidth(width);
		textView.setColor(color);
		textView.setFontSize(fontSize);
		textView.setGravity(gravity);
		textView.setGravity_vertical(gravity_vertical);
		textView.setVisibility(visibility);
		layer.addView(textView);
	}
	
	/**
	 * 普通gravity 使用centeror left right 等属性表示
	 */
	public void initTextView(String textname,String id,float x,float y,int width,int height,int color,int fontSize,int gravity,boolean visibility,Layer layer){
		TextView textView = new TextView();
		textView.setText(textname);
		textView.setId(id);
		textView.setX(x);
		textView.setY(y);
		textView.setHeight(height);
		textView.setWidth(width);
		textView.setColor(color);
		textView.setFontSize(fontSize);
		textView.setGravity(gravity);
		textView.setVisibility(visibility);
		layer.addView(textView);
	}
	
	/**
	 * Precondition: layerid must name a layer and id must name a TextView in it, or the lookup and
	 * cast fail. A value of -1 for x, y, width or height, and null for color or text, means leave
	 * unchanged. Color goes through Integer.parseInt, so it must be a decimal integer string such
	 * as "-16777216". Visibility is always applied.
	 */
	public void updateTextView(String id,float x,float y,int width,int height,String color,String text,boolean visibility,String layerid){
		TextView view=(TextView)layers.get(layerid).viewMap.get(id);
		if(x!=-1){
			view.setX(x);
		}
		if(y!=-1){
			view.setY(y);
		}
		if(height!=-1){
			view.setHeight(height);
		}
		if(width!=-1){
			view.setWidth(width);
		}
		if(color!=null){
			view.setColor(Integer.parseInt(color));
		}
		if(text!=null){
			view.setText(text);
		}
		view.setVisibility(visibility);
	}

	@Override
	public void OnTouchMethod(MotionEvent event,ViewIdData viewIdData) {
			// Acting only on ACTION_UP makes each tap fire once, on release. A null viewIdData,
			// meaning no identified view was hit, is ignored.
			if(viewIdData!=null&&event.getAction()==MotionEvent.ACTION_UP){
				if(viewIdData.getId().equals("personal_bg")){
					//个人信息
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new PersonalInformationLayout());
				}else if(viewIdData.getId().equals("online_ranking_bg")){
					//在线排行
					KidsActivity.gameActivity.uiView.showOrDismissProgressBar(true);
					// Shows the progress bar, then sends UsersAction.getBillboard with the user id
					// on a separate thread. The screen does not change here.
					Parameter parameter=new Parameter();
					parameter.setPara1(UserData.userId);
					SoapUtil.sendMessageWithThread(ModelDriven.ConvertToSendObject("UsersAction",
									"getBillboard", parameter));
				}else if(viewIdData.getId().equals("player_game_bg")){
					//单人游戏
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new MainLayout());
				}else if(viewIdData.getId().equals("mall_bg")){
					//道具商城
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new MallLayout());
				}else if(viewIdData.getId().equals("online_game_bg")){
					//在线游戏
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new OnlineGameLayout());
				}else if(viewIdData.getId().equals("buy")){
					//立即购买
					clickMoney(clickMoney);
				}else if(viewIdData.getId().equals("top_up_100_bg")||viewIdData.getId().equals("top_up_1yuan_bg")){
					//钻石值的选择
					clickDiamond(100);
				}else if(viewIdData.getId().equals("top_up_200_bg")||viewIdData.getId().equals("top_up_2yuan_bg")){
					//钻石值的选择
					clickDiamond(200);
				}else if(viewIdData.getId().equals("top_up_500_bg")||viewIdData.getId().equals("top_up_4yuan_bg")){
					//钻石值的选择
					clickDiamond(500);
				}else if(viewIdData.getId().equals("top_up_1000_bg")||viewIdData.getId().equals("top_up_6yuan_bg")){
					//钻石值的选择
					clickDiamond(1000);
				}
			}
	}

	public void refreshactor(Canvas canvas) {
		// Advances at most one step every 30 ms, however often onDraw runs.
		if (System.currentTimeMillis() - lastUpdateTime >= 30) {
			// 更换
		if(actor == 1){
			updateImageView("actor1_1", -1, -1, -1, -1, null, true,"topUpLayer");
			updateImageView("actor1_2", -1, -1, -1, -1, null, false,"topUpLayer");
			updateImageView("actor1_3", -1, -1, -1, -1, null, false,"topUpLayer");
		}else if(actor == 2){
			updateImageView("actor1_1", -1, -1, -1, -1, null, false,"topUpLayer");
			updateImageView("actor1_2", -1, -1, -1, -1, null, true,"topUpLayer");
			updateImageView("actor1_3", -1, -1, -1, -1, null, false,"topUpLayer");
		}else if(actor == 3){
			updateImageView("actor1_1", -1, -1, -1, -1, null, false,"topUpLayer");
			updateImageView("actor1_2", -1, -1, -1, -1, null, false,"topUpLayer");
			updateImageView("actor1_3", -1, -1, -1, -1, null, true,"topUpLayer");
		}else if(actor == 4){
			updateImageView("actor1_1", -1, -1, -1, -1, null, true,"topUpLayer");
			updateImageView("actor1_2", -1, -1, -1, -1, null, false,"topUpLayer");
			updateImageView("actor1_3", -1, -1, -1, -1, null, false,"topUpLayer");
		}
		actor++;
		// Step 5 goes to 6 and wraps to 1. In practice onDraw stops calling this method once actor
		// reaches 5, so this wrap is not reached.
		actor = actor > 5 ? 1 : actor;
		lastUpdateTime=System.currentTimeMillis();
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isRefreshactor) {
			refreshactor(canvas);
		}
		// Trace: steps 1 to 4 each leave isRefreshactor true. After step 4, actor is 5, so
		// refreshing stops. Three seconds after the last step the check below sets actor to 1, and
		// the next onDraw re-arms the flag here.
		if(actor<=4)
		{
			isRefreshactor = true;
		}else{
			isRefreshactor = false;
		}
		// Restarts the burst after a 3-second pause. Because lastUpdateTime starts at 0, this also
		// sets actor to 1 on the first draw.
		if (System.currentTimeMillis() - lastUpdateTime >= 3000) {
			actor=1;
		}
	}
}
