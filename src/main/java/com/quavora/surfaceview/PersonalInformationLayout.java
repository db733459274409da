/*
 * Builds a personal-information screen as one layer of images and text views, fills it with the
 * current user's record from UsersService, turns touch releases on its buttons into screen changes
 * or a leaderboard request, and plays a short three-image character animation from onDraw. The
 * constructor must run init before update, because every update finds its view by id inside the
 * layer with id "personalLayer", so the ids used there must match the ids given in init. The
 * animation state in actor, lastUpdateTime and isRefreshactor is shared between onDraw and
 * refreshactor.
 */
package com.quavora.surfaceview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.quavora.cleverkids.cmcc.KidsActivity;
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

public class PersonalInformationLayout extends ScreenLayout{

	public PersonalInformationLayout() {
		super("PersonalInformationLayout");
		initPersonalInformationLayout();
		updatePersonalInformationLayout();
	}

	// 人物动画当前帧及刷新状态;
	public int actor = 1;
	/**
	 * Time in ms of the last animation frame change; starting at 0 lets the first refresh pass the
	 * 30 ms check on the first draw.
	 */
	public long lastUpdateTime = 0;
	/**
	 * Gates refreshactor; init sets it true, and onDraw sets it false once actor passes 4, which
	 * pauses the animation.
	 */
	public boolean isRefreshactor=false;
	
	/***
	 * 初始化个人信息界面元素;
	 */
	public void initPersonalInformationLayout() {
		// 个人信息界面;
		Layer personalLayer = new Layer();
		personalLayer.setId("personalLayer");
		this.initImageView("bg.png", null, 0, 0, 1280, 720, true, personalLayer);
		this.initImageView("personal_bg1.png", null, 165, 83, 940, 610, true, personalLayer);
		this.initImageView("personal_bg2.png", null, 165, 126, 943,565, true, personalLayer);
		// Text views whose arguments end in "25,-1, true" use the overload without vertical
		// gravity, with gravity -1; those ending in "25, 0,0, true" use the overload that also
		// sets vertical gravity to 0.
		this.initTextView("个人信息", null, 260, 93, 138, 34, Color.parseColor("#672900"), 25,-1, true, personalLayer);
		this.initImageView("home_title.png", null, 166, 2, 273, 53, true, personalLayer);

		// OnTouchMethod matches touches against the ids of these button images, such as
		// "player_game_bg"; the labels drawn over them have no id.
		this.initImageView("button5.png", "player_game_bg", 625, 8, 155, 45, true, personalLayer);
		this.initTextView("单人游戏", null, 625, 10, 155, 45, Color.parseColor("#672900"), 25, 0,0, true, personalLayer);
		this.initImageView("button5.png", "online_game_bg", 795, 8, 155, 45, true, personalLayer);
		this.initTextView("在线游戏", null, 795, 10, 155, 45, Color.BLACK, 25, 0,0, true, personalLayer);
		this.initImageView("button5.png", "online_ranking_bg", 964, 8, 155, 45, true, personalLayer);
		this.initTextView("在线排行", null, 964, 10, 155, 45, Color.BLACK, 25, 0,0, true, personalLayer);

		this.initImageView("button7.png", "personal_bg", 590, 80, 158, 34,true, personalLayer);
		this.initImageView("personal.png", null, 613, 84, 26, 25, true,personalLayer);
		this.initTextView("个人信息", null, 638, 80, 100, 34, Color.BLACK, 20,0, 0, true, personalLayer);
		
		this.initImageView("button6.png", "top_up_bg", 765, 80, 158, 34,true, personalLayer);
		this.initImageView("top_up.png", null, 792, 84, 20, 26, true,personalLayer);
		this.initTextView("钻石充值", null, 813, 80, 100, 34, Color.BLACK, 20,0, 0, true, personalLayer);
		
		this.initImageView("button6.png", "mall_bg", 940, 80, 158, 34,true, personalLayer);
		this.initImageView("mall.png", null, 960, 84, 30, 25, true,personalLayer);
		this.initTextView("道具商城", null, 993, 80, 100, 34, Color.BLACK, 20,0, 0, true, personalLayer);

		this.initImageView("logo_bg2.png", null, 344, 259, 161,117, true, personalLayer);
		this.initImageView("logo1.png", "logo", 347, 241, 150,140,true, personalLayer);
		this.initTextView("洋洋贝贝", "name", 363, 429, 138, 34, Color.parseColor("#672900"), 25,-1, true, personalLayer);
		
		
		this.initTextView("我的钻石：", null, 678, 259, 138, 34, Color.parseColor("#672900"), 25,-1, true, personalLayer);
		// The literal values here (name, diamonds, score, rank, date) are placeholders that
		// updatePersonalInformationLayout overwrites through their ids.
		this.initTextView("10", "diamond_number", 817, 259, 138, 34, Color.parseColor("#672900"), 25,-1, true, personalLayer);
		// This x of 856 is recomputed in update from the number of digits in the diamond total.
		this.initImageView("diamond.png", "diamond_pictrue", 856, 259, 28, 26, true,personalLayer);
		
		this.initTextView("积分：",  null,678, 302, 138, 34, Color.parseColor("#672900"), 25,-1, true, personalLayer);
		this.initTextView("11111123", "integral",759, 302, 138, 34, Color.parseColor("#672900"),25,-1, true, personalLayer);
		
		this.initTextView("排名：", null,678, 345, 138, 34, Color.parseColor("#672900"), 25,-1, true, personalLayer);
		this.initTextView("9876", "ranking",758, 345, 138, 34, Color.parseColor("#672900"),25,-1, true, personalLayer);
		
		this.initTextView("注册时间：", null,678, 388, 138, 34, Color.parseColor("#672900"), 25,-1, true, personalLayer);
		this.initTextView("2014年2月9日", "time",678, 436, 200, 34, Color.parseColor("#672900"),25,-1, true, personalLayer);
		
		this.initImageView("button3.png", "chongzhi_bg",380, 575, 166, 72, true, personalLayer);
		this.initTextView("充    值", null, 380, 575, 166, 72, Color.parseColor("#672900"), 25, 0,0, true, personalLayer);
		this.initImageView("button3.png", "return_bg",717, 575, 166, 72, true, personalLayer);
		this.initTextView("返    回", null, 717, 575, 166, 72, Color.parseColor("#672900"), 25, 0,0, true, personalLayer);
		
		// Three animation frames stacked at the same spot, all visible at first; the first
		// refreshactor call leaves only one of them visible.
		this.initImageView("actor1_1.png", "actor1_1", 1037, 546, 223, 191, true, personalLayer);
		this.initImageView("actor1_2.png", "actor1_2", 1037, 546, 223, 191, true, personalLayer);
		this.initImageView("actor1_3.png", "actor1_3", 1037, 546, 223, 191, true, personalLayer);
		isRefreshactor=true;
		addLayer(personalLayer);
		
	}
	
	public void updatePersonalInformationLayout(){
		// Fetches the record for UserData.userId; each value below is pushed into the view that
		// has the matching id.
		UsersService us = new UsersService();
		Users user = us.getUsersAsUserId(UserData.userId);
		this.updateImageView("logo", -1, -1,-1, -1, user.getUserLogo(), true, "personalLayer");
		// In updateTextView, -1 for x, y, width and height and null for color leave those
		// unchanged, so only the text and visibility are set.
		this.updateTextView("name", -1, -1, -1, -1, null, user.getUserNickname(), true, "personalLayer");
		this.updateTextView("diamond_number", -1, -1, -1, -1, null, "" +user.getUserDiamond(), true, "personalLayer");
		// 钻石图标位置随钻石数字位数右移;
		this.updateImageView("diamond_pictrue", (user.getUserDiamond().toString().length()-1)*14+839, -1,-1, -1, null, true, "personalLayer");
		this.updateTextView("integral", -1, -1, -1, -1,       null, "" + user.getUserScore(), true, "personalLayer");
		this.updateTextView("ranking",  -1, -1, -1, -1, null, "" + user.getUserRank(),  true, "personalLayer");
		// Assumes a "yyyy?MM?dd..." string, for example "2014-02-09 10:20" becomes "2014年02月09日";
		// anything after the day is left out. A string shorter than 10 chars throws.
		this.updateTextView("time",     -1,-1,-1, -1, null, user.getRegistTime().substring(0, 4) + "年" + user.getRegistTime().substring(5, 7) + "月" + user.getRegistTime().substring(8, 10) + "日",  true, "personalLayer");
	}

	/**
	 * 更新文本框资源;
	 * @param id 文本框id;
	 * @param x 文本框绘制坐标x;
	 * @param y 文本框绘制坐标y;
	 * @param width 文本框绘制宽度;
	 * @param height 文本框绘制高度;
	 * @param color 文本框颜色;
	 * @param text 文本显示内容;
	 * @param isVisible 是否可见;
	 * @param layerid 图层id;
	 */
	public void updateTextView(String id, float x, float y, int width,int height, String color, String text,boolean isVisible, String layerid) {
		// The layer and view are looked up by id and cast to TextView, so id must name a text view
		// in that layer.
		TextView tv = (TextView) layers.get(layerid).viewMap.get(id);

		// -1 means keep the current value, so a coordinate or size of exactly -1 cannot be set
		// through this method.
		if (x != -1)
			tv.setX(x);
		if (y != -1)
			tv.setY(y);
		if (height != -1)
			tv.setHeight(height);
		if (width != -1)
			tv.setWidth(width);
		// The color is parsed as a decimal int string such as "-16777216"; a "#RRGGBB" string
		// throws NumberFormatException.
		if (color != null)
			tv.setColor(Integer.parseInt(color));
		if (text != null)
			tv.setText(text);
		// Unlike the other fields, visibility is always applied, so callers must pass the wanted
		// state every time.
		tv.setVisibility(isVisible);
	}
	
	/**
	 * 初始化文本框
	 * 
	 * @param textname
	 * @param id
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param color
	 * @param fontSize
	 * @param gravity
	 * @param gravity_vertical
	 * @param visibility
	 * @param layer
	 */
	public void initTextView(String textname, String id, float x, float y,int width, int height, int color, int fontSize, int gravity,
			int gravity_vertical, boolean visibility, Layer layer) {
		// Builds a text view, gives it an id for later lookup and adds it to the given layer;
		// unlike the overload below, it also sets vertical gravity.
		TextView textview = new TextView();
		textview.setText(textname);
		textview.setId(id);
		textview.setX(x);
		textview.setY(y);
		textview.setHeight(height);
		textview.setWidth(width);
		textview.setColor(color);
		textview.setFontSize(fontSize);
		textview.setGravity(gravity);
		textview.setGravity_vertical(gravity_vertical);
		textview.setVisibility(visibility);
		layer.addView(textview);
	}
	
	/**
	 * 初始化文本框
	 * 
	 * @param textname
	 * @param id
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param color
	 * @param fontSize
	 * @param gravity
	 * @param visibility
	 * @param layer
	 */
	public void initTextView(String textname, String id, float x, float y,int width, int height, int color, int fontSize, int gravity,boolean visibility, Layer layer) {
		// Same steps as the overload above but without vertical gravity, which stays at whatever
		// TextView sets by default.
		TextView textview = new TextView();
		textview.setText(textname);
		textview.setId(id);
		textview.setX(x);
		textview.setY(y);
		textview.setHeight(height);
		textview.setWidth(width);
		textview.setColor(color);
		textview.setFontSize(fontSize);
		textview.setGravity(gravity);
		textview.setVisibility(visibility);
		layer.addView(textview);
	}

	@Override
	public void OnTouchMethod(MotionEvent event, ViewIdData viewIdData) {
		
		// Only a finger release on a view with an id is handled; presses and moves do nothing
		// here.
		if(viewIdData!=null&&event.getAction()== MotionEvent.ACTION_UP){
			if (viewIdData.getId().equals("player_game_bg")) {
				// Each switch builds a new layout object; "player_game_bg" and "return_bg" both
				// lead to MainLayout, "top_up_bg" and "chongzhi_bg" both to TopUpLayout.
				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new MainLayout());
			} else if (viewIdData.getId().equals("online_ranking_bg")) {
				// The leaderboard button does not change the screen here: it shows the progress
				// bar and sends a UsersAction getBillboard request with the user id through
				// SoapUtil.sendMessageWithThread.
				KidsActivity.gameActivity.uiView.showOrDismissProgressBar(true);
				Parameter p=new Parameter();
				p.setPara1(UserData.userId);
				SoapUtil.sendMessageWithThread(ModelDriven.ConvertToSendObject("UsersAction","getBillboard",p));
				
			} else if (viewIdData.getId().equals("top_up_bg")) {
				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new TopUpLayout());
			} else if (viewIdData.getId().equals("mall_bg")) {
				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new MallLayout());
			} else if (viewIdData.getId().equals("online_game_bg")) {
				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new OnlineGameLayout());
			} else if (viewIdData.getId().equals("chongzhi_bg")) {
				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new TopUpLayout());
			} else if (viewIdData.getId().equals("return_bg")) {
				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new MainLayout());
			}
		}
	
	}
	/**
	 * 改变人物动画;
	 */
	public void refreshactor(Canvas canvas){
		// Limits frame changes to one per 30 ms, however fast onDraw is called.
		if((System.currentTimeMillis() - lastUpdateTime) >= 30){
			// actor values 1 to 4 show frames 1, 2, 3 and then 1 again, each time by hiding the
			// other two; any other value changes no image but still advances the counter.
			if(actor==1){
				this.updateImageView("actor1_1", -1, -1, -1, -1, null, true, "personalLayer");
				this.updateImageView("actor1_2", -1, -1, -1, -1, null, false, "personalLayer");
				this.updateImageView("actor1_3", -1, -1, -1, -1, null, false, "personalLayer");
			}else if(actor==2){
				this.updateImageView("actor1_1", -1, -1, -1, -1, null, false, "personalLayer");
				this.updateImageView("actor1_2", -1, -1, -1, -1, null, true, "personalLayer");
				this.updateImageView("actor1_3", -1, -1, -1, -1, null, false, "personalLayer");
			}else if(actor==3){
				this.updateImageView("actor1_1", -1, -1, -1, -1, null, false, "personalLayer");
				this.updateImageView("actor1_2", -1, -1, -1, -1, null, false, "personalLayer");
				this.updateImageView("actor1_3", -1, -1, -1, -1, null, true, "personalLayer");
			}else if(actor==4){
				this.updateImageView("actor1_1", -1, -1, -1, -1, null, true, "personalLayer");
				this.updateImageView("actor1_2", -1, -1, -1, -1, null, false, "personalLayer");
				this.updateImageView("actor1_3", -1, -1, -1, -1, null, false, "personalLayer");
			}
			// Trace: 1, 2, 3, 4 and then 5; at 5 onDraw clears isRefreshactor, so the restart
			// comes from the 3000 ms reset in onDraw rather than this wrap.
			actor++;
			actor=actor>5?1:actor;
			// Taken after the images change; onDraw measures its 3000 ms pause from this time.
			lastUpdateTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The layers are drawn first, so visibility changes made by refreshactor below appear on
		// the next draw.
		super.onDraw(canvas);
		// 刷新人物动画;
		if(isRefreshactor){
			this.refreshactor(canvas);
		}
		// Checked after the refresh; because the reset below comes after this check, the animation
		// resumes one draw after actor returns to 1.
		if (actor<=4)isRefreshactor=true;
		else isRefreshactor=false;
		// After 3 s without a frame change the counter returns to 1, giving a loop of frames 1, 2,
		// 3, 1 followed by a pause.
		if((System.currentTimeMillis() - lastUpdateTime) >= 3000){
			actor=1;
		}
	}
	
}
