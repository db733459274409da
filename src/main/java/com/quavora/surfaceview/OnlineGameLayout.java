/*
 * Shows the online-mode menu: navigation buttons and three rows of four rounds, whose lock icons
 * follow each Round's state as loaded from RoundService when the layout is built. OnTouchMethod
 * handles finger-up on view ids. It can switch to another screen, start a round in
 * SpeedDatingLayout, or open a confirm dialog for a locked round. Confirming runs clickUnlock,
 * which spends diamonds, marks the round unlocked, saves the user and round, and refreshes the
 * locks. selectRound and unlockgold carry the chosen round and its price from the round tap to the
 * confirm tap. onDraw also plays a short actor animation that repeats after a pause.
 */
package com.quavora.surfaceview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.po.Round;
import com.quavora.po.Users;
import com.quavora.service.RoundService;
import com.quavora.service.UsersService;
import com.quavora.ui.Layer;
import com.quavora.ui.ScreenLayout;
import com.quavora.ui.TextView;
import com.quavora.ui.ViewIdData;
import com.quavora.util.ModelDriven;
import com.quavora.util.SoapUtil;
import com.quavora.util.UserData;
import com.quavora.view.ConfirmDialogView;
import com.quavora.vo.Parameter;

import java.util.List;

/**
 * 选择在线游戏界面
 *
 */
public class OnlineGameLayout extends ScreenLayout{
	 /**
	  * Animation step. Values 1 to 3 show actor frames 1 to 3, and 4 shows frame 1 again. Reaching
	  * 5 stops the animation until onDraw resets actor to 1.
	  */
	 public int actor =1;
	 /**
	  * Time of the last frame change. It spaces frame steps at least 30 ms apart and times the
	  * 3000 ms pause between bursts.
	  */
	 public long lastUpdateTime = 0;
	 /**
	  * Whether onDraw calls refreshactor. It is set true once the layout is built, then on each
	  * draw by whether actor is still 1 to 4.
	  */
	 public boolean isRefreshactor = false;
	 /**
	  * Rounds are indexed by round number minus one. The code reads entries 0 to 11, so the list
	  * needs at least twelve rounds in order.
	  */
	 public List<Round> roundlist=null;
	 /**
	  * Diamond price read by clickUnlock. Each tap on rounds 2 to 4, 6 to 8 or 10 to 12 sets it to
	  * 50.
	  */
	 public int unlockgold = 0;
	 /**
	  * Number (1 to 12) of the last round tapped. It picks the confirm branch and the Round that
	  * clickUnlock updates.
	  */
	 public int selectRound = 0;
	public OnlineGameLayout() {
		super("OnlineGameLayout");
		RoundService rs =new RoundService();
		// Rounds must be loaded before updateOnlineGameLayout runs, because it reads roundlist.
		roundlist=rs.queryRound();
		initOnlineGameLayout();
		updateOnlineGameLayout();
	}

	/**
	 * 创建初始化对象图片和按钮并且调用初始现实函数
	 */
	public void initOnlineGameLayout() {
		Layer onlineGameLayer = new Layer();   
		onlineGameLayer.setId("onlineGameLayer");
		initImageView("bg.png",null,0,0, 1280, 720,true,onlineGameLayer);    
		initImageView("home_title.png",null,166, 2,273,53,true,onlineGameLayer);
		 
		// Only the image buttons get ids, and those ids are what OnTouchMethod matches. The text
		// labels drawn over them have null ids.
		initImageView("button5.png","player_game_bg",625,8, 155,45,true, onlineGameLayer);
		initTextView("单人游戏",null,625,10, 155, 45, Color.parseColor("#672900"), 25, 0, 0, true, onlineGameLayer);
		initImageView("button4.png","online_game_bg",795,8, 155,45,true, onlineGameLayer); 
		initTextView("在线游戏",null,795,10, 155, 45, Color.BLACK, 25, 0, 0, true, onlineGameLayer);
		initImageView("button5.png","online_ranking_bg",964,8, 155,45,true, onlineGameLayer); 
		initTextView("在线排行",null,964,10, 155, 45, Color.BLACK, 25, 0, 0, true, onlineGameLayer);

		initImageView("button6.png","personal_bg",590,80, 158,34,true, onlineGameLayer);
		initImageView("personal.png",null,613,84, 26,25,true, onlineGameLayer);
		initTextView("个人信息",null,638,80, 100,34, Color.BLACK, 20, 0, 0, true, onlineGameLayer);
		initImageView("button6.png","top_up_bg",765,80, 158,34,true, onlineGameLayer);
		initImageView("top_up.png",null,792,84, 20,26,true, onlineGameLayer);
		initTextView("钻石充值",null,813,80, 100,34, Color.BLACK, 20, 0, 0, true, onlineGameLayer);
		initImageView("button6.png","mall_bg",940,80, 158,34,true, onlineGameLayer);
		initImageView("mall.png",null,960,84, 30,25,true, onlineGameLayer);
		initTextView("道具商城",null,993,80, 100,34, Color.BLACK, 20, 0, 0, true, onlineGameLayer);

		initImageView("home_bg.png",null,166, 82, 948,610, true,onlineGameLayer); 
		initTextView("选择游戏",null,255, 90, 120, 34, Color.parseColor("#672900"), 25, 0, 0, true, onlineGameLayer);
	
		initTextView("海盗飞船",null,242, 165, 138, 34, Color.BLACK,23,-1, true, onlineGameLayer);
		initTextView("保卫城市战",null,240, 339, 138, 34, Color.BLACK,23,-1, true, onlineGameLayer);  
		initImageView("home_pirate.png",null,1010,147, 76,77,true, onlineGameLayer); 
		// 第一行关卡 1-4
		for(int i=1;i<5;i++){
		// Row one places round i at x = 228 + (i-1)*203, so round 2 starts at 431 and ends at 597.
		initImageView("round"+i+".png",null,228+(i-1)*203,212, 166,112,true, onlineGameLayer);
		if(i>1){
		// For i=2 the arrow sits at x 398, just right of round 1, which ends at 394. The lock at x
		// 495 lies on round 2. Round 1 gets neither, so it is never shown locked.
		initImageView("arrow.png",null,(i-2)*203+398,252, 29,31,true, onlineGameLayer);
		initImageView("lock.png","lock"+i,(i-2)*203+495,234, 37,43,true, onlineGameLayer);
		}
		// An empty text view with id "round"+i covers each tile and is the touch target that
		// OnTouchMethod matches.
		initTextView("",("round"+i),228+(i-1)*203,212, 166,112, Color.BLACK,23,-1, true, onlineGameLayer);
		}
		// 第二行关卡 5-8
		for(int i=5;i<9;i++){
			// Rows two and three repeat the pattern, and their first rounds (5 and 9) also have no
			// lock.
			initImageView("round"+i+".png",null,225+(i-5)*204,404, 167,86,true, onlineGameLayer);
			if(i>5){
			initImageView("arrow.png",null,(i-6)*203+398,434, 29,31,true, onlineGameLayer);
			initImageView("lock.png","lock"+i,(i-6)*203+495,420, 37,43,true, onlineGameLayer);
			}
			initTextView("",("round"+i),225+(i-5)*204,404, 167,86, Color.BLACK,23,-1, true, onlineGameLayer);
			}
		// 第三行关卡 9-12
		for(int i=9;i<13;i++){
			initImageView("round"+i+".png",null,225+(i-9)*203,533, 167,86,true, onlineGameLayer);
			if(i>9){
			initImageView("arrow.png",null,(i-10)*203+398,563, 29,31,true, onlineGameLayer);
			initImageView("lock.png","lock"+i,(i-10)*203+495,548, 37,43,true, onlineGameLayer);
			}
			initTextView("",("round"+i),225+(i-9)*203,533, 167,86, Color.BLACK,23,-1, true, onlineGameLayer);
			}
		// The three actor frames are stacked at one spot and all start visible. refreshactor then
		// leaves only one showing at a time.
		initImageView("actor1_1.png","actor1_1",1037,546,223,191, true, onlineGameLayer); 
		initImageView("actor1_2.png","actor1_2",1037,546,223,191, true, onlineGameLayer); 
		initImageView("actor1_3.png","actor1_3",1037,546,223,191, true, onlineGameLayer); 
		 
			// The actor animation starts on the first onDraw.
			isRefreshactor = true;
 
		addLayer(onlineGameLayer);
	}
	 
	public void updateOnlineGameLayout() {
		// Lock i is hidden when list entry i-1 has state 1 and shown for any other state. With a
		// null list the locks are left as they are.
		if(roundlist!=null){
			for(int i=2;i<5;i++){
				if(roundlist.get(i-1).getRoundState()==1)
				updateImageView("lock"+i, -1, -1, -1, -1, null,false, "onlineGameLayer");
				else
				updateImageView("lock"+i, -1, -1, -1, -1, null,true, "onlineGameLayer");
			}
			for(int i=6;i<9;i++){
				if(roundlist.get(i-1).getRoundState()==1)
					updateImageView("lock"+i, -1, -1, -1, -1, null,false, "onlineGameLayer");
					else
					updateImageView("lock"+i, -1, -1, -1, -1, null,true, "onlineGameLayer");
				}
			for(int i=10;i<13;i++){
				if(roundlist.get(i-1).getRoundState()==1)
					updateImageView("lock"+i, -1, -1, -1, -1, null,false, "onlineGameLayer");
				else
					updateImageView("lock"+i, -1, -1, -1, -1, null,true, "onlineGameLayer");
			}
		}
			
		 
		 
		
	}
	/**
	 * 关卡解锁确认弹出页面
	 */
	public Layer initUnlock(String value) { 
		// Builds the dialog layer without showing it; the caller hands it to showDialog. Its
		// confirm and cancel ids are handled in OnTouchMethod.
		Layer initOneUpgrade = new Layer(); 
		initOneUpgrade.setId("initOneUpgrade");
		initImageView("config_dialog_bg.png", null, 338, 265, 602, 193,
				true, initOneUpgrade);
		initTextView(value, "unlock_title", 360,280, 558, 80,
				Color.parseColor("#672900"), 20, 0,0,
				true, initOneUpgrade);

		initImageView("config_dialog_ok_bg.png", "unlock_true_bg", 428, 363,
				166, 72, true, initOneUpgrade);
		initTextView("确    定", "unlock_true", 428, 363, 166, 72,
				Color.parseColor("#672900"), 25, 0, 0,true, initOneUpgrade);
		initImageView("config_dialog_ok_bg.png", "unlock_false_bg", 696, 363,
				166, 72, true, initOneUpgrade);
		initTextView("取    消", "unlock_false", 696, 363, 166, 72,
				Color.parseColor("#672900"), 25, 0, 0,true, initOneUpgrade);
		return initOneUpgrade;
	}
	/**
	 * Spends unlockgold diamonds to unlock round selectRound, both set by the last round tap.
	 * Example: with 120 diamonds and a price of 50, the user keeps 70 and the round's state
	 * becomes 1. With 40 diamonds nothing changes and a shortage message shows. Does nothing when
	 * roundlist is null.
	 */
	public void clickUnlock(){
		RoundService rs=new RoundService();
		if(roundlist!=null){
			UsersService us=new UsersService();
			Users user=us.getUsersAsUserId(UserData.userId);
			if(user.getUserDiamond()>=unlockgold){
				user.setUserDiamond(user.getUserDiamond()-unlockgold);
				// The list entry changes before updateOnlineGameLayout runs, which reads
				// roundlist, so the lock disappears without reloading rounds.
				roundlist.get(selectRound-1).setRoundState(1);
				us.updateUsers(user);
				rs.updateRound(roundlist.get(selectRound-1));
				updateOnlineGameLayout();
			}
			else
			ConfirmDialogView.showMessage("钻石不足", null, 0);
		}
		 
	}
	/**
	 * 创建文本
	 * @param textname  文字内容
	 * @param id    文本编号
	 * @param x     文本框X轴
	 * @param y     文本框Y轴
	 * @param width     文本框宽度
	 * @param height    文本框高度
	 * @param color     字体颜色
	 * @param fontSize     字体大小
	 * @param gravity     水平对齐方式
	 * @param gravity_vertical     垂直对齐方式
	 * @param visibility   可见或不可见
	 * @param layer     设置画布
	 */
	public void initTextView(String textname, String id, float x, float y,
			int width, int height, int color, int fontSize, int gravity,int gravity_vertical,
			boolean visibility, Layer layer) {
		TextView text = new TextView();
		text.setText(textname);
		text.setId(id);
		text.setX(x);
		text.setY(y);
		text.setHeight(height);
		text.setWidth(width);
		text.setColor(color);
		text.setFontSize(fontSize);
		text.setGravity(gravity);
		text.setGravity_vertical(gravity_vertical);
		text.setVisibility(visibility);
		layer.addView(text);
	}
	
	/**
	 * Same as the overload above, except that the TextView's vertical gravity is not set.
	 */
	public void initTextView(String textname, String id, float x, float y,
			int width, int height, int color, int fontSize, int gravity,
			boolean visibility, Layer layer) {
		TextView text = new TextView();
		text.setText(textname);
		text.setId(id);
		text.setX(x);
		text.setY(y);
		text.setHeight(height);
		text.setWidth(width);
		text.setColor(color);
		text.setFontSize(fontSize);
		text.setGravity(gravity);
		text.setVisibility(visibility);
		layer.addView(text);
	}
	/**
	 * Android屏幕的触控动作：
	 *ACTION_DOWN =手指按下屏幕时
	 *ACTION_MOVE= 手指在屏幕上移动时
	 *ACTION_UP= 手指离开屏幕时
	 *ACTION_CANCEL= 触摸动作取消
	 */
	@Override
	public void OnTouchMethod(MotionEvent event, ViewIdData viewIdData) {
		// Only finger-up on a view with an id is handled; down and move events do nothing here.
		if (viewIdData != null && event.getAction() == MotionEvent.ACTION_UP) {
			 
			if (viewIdData.getId().equals("personal_bg")) {
				// 个人信息  
				KidsActivity.gameActivity.uiView.gameFrame
				.changeUI(new PersonalInformationLayout());
			}  else if (viewIdData.getId().equals("online_ranking_bg")) {
				// 在线排行
				KidsActivity.gameActivity.uiView.showOrDismissProgressBar(true);
				// Ranking does not switch screens here. It shows the progress bar and sends a
				// getBillboard request for the current user through SoapUtil.
				Parameter parameter = new Parameter();
				parameter.setPara1(UserData.userId);
				SoapUtil.sendMessageWithThread(ModelDriven.ConvertToSendObject(
						"UsersAction", "getBillboard", parameter));
			}  else if (viewIdData.getId().equals("top_up_bg")) {
				// 钻石充值
				KidsActivity.gameActivity.uiView.gameFrame
						.changeUI(new TopUpLayout());
			}  else if (viewIdData.getId().equals("mall_bg")) {
				// 道具商城
				KidsActivity.gameActivity.uiView.gameFrame
						.changeUI(new MallLayout());	
			}  else if (viewIdData.getId().equals("player_game_bg")) {
				// 单人游戏  
				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new MainLayout());
			}   else if (viewIdData.getId().equals("round1")) {  
				// Rounds 1, 5 and 9 start without a lock check. The round number is stored in
				// UserData.fight_ques_type before switching to SpeedDatingLayout.
				selectRound=1; 
				UserData.fight_ques_type=selectRound;
				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new SpeedDatingLayout());
			}  else if (viewIdData.getId().equals("round2")) {  
				// Only a state of -1 blocks entry. For rounds 2, 6 and 10 the dialog asks the
				// player to clear earlier rounds, and confirming it just closes it.
				unlockgold=50;
				selectRound=2;
				if(roundlist.get(1).getRoundState()==-1)
					showDialog(initUnlock("此关卡还未解锁，请先通关前面的关卡！"));
				else{
					UserData.fight_ques_type=selectRound;
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new SpeedDatingLayout());
					 }
			}  else if (viewIdData.getId().equals("round3")) {  
				// Rounds 3, 4, 7, 8, 11 and 12 offer a 50-diamond unlock, and confirming calls
				// clickUnlock.
				unlockgold=50;
				selectRound=3;
				if(roundlist.get(2).getRoundState()==-1)
					showDialog(initUnlock("此关卡还未解锁，是否花费50钻石解锁！"));
				else{
					UserData.fight_ques_type=selectRound;
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new SpeedDatingLayout());
					 }
			}  else if (viewIdData.getId().equals("round4")) {  
				unlockgold=50;
				selectRound=4;
				if(roundlist.get(3).getRoundState()==-1)
					showDialog(initUnlock("此关卡还未解锁，是否花费50钻石解锁！"));
				else{
					UserData.fight_ques_type=selectRound;
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new SpeedDatingLayout());
					 }
			}  else if (viewIdData.getId().equals("round5")) {  
				selectRound=5;
				UserData.fight_ques_type=selectRound;
				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new SpeedDatingLayout());
			}   else if (viewIdData.getId().equals("round6")) {  
				unlockgold=50;
				selectRound=6;
				if(roundlist.get(5).getRoundState()==-1)
					showDialog(initUnlock("此关卡还未解锁，请先通关前面的关卡！"));
				else{
					UserData.fight_ques_type=selectRound;
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new SpeedDatingLayout());
					 }
			}  else if (viewIdData.getId().equals("round7")) {  
				unlockgold=50;
				selectRound=7;
				if(roundlist.get(6).getRoundState()==-1)
					showDialog(initUnlock("此关卡还未解锁，是否花费50钻石解锁！"));
				else{
					UserData.fight_ques_type=selectRound;
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new SpeedDatingLayout());
					 }
			}  else if (viewIdData.getId().equals("round8")) {  
				unlockgold=50;
				selectRound=8;
				if(roundlist.get(7).getRoundState()==-1)
					showDialog(initUnlock("此关卡还未解锁，是否花费50钻石解锁！"));
				else{
					UserData.fight_ques_type=selectRound;
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new SpeedDatingLayout());
					 }
			}  else if (viewIdData.getId().equals("round9")) {  
				selectRound=9;
				UserData.fight_ques_type=selectRound;
				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new SpeedDatingLayout());
			}   else if (viewIdData.getId().equals("round10")) {  
				unlockgold=50;
				selectRound=10;
				if(roundlist.get(9).getRoundState()==-1)
					showDialog(initUnlock("此关卡还未解锁，请先通关前面的关卡！"));
				else{
					UserData.fight_ques_type=selectRound;
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new SpeedDatingLayout());
					 }
			}  else if (viewIdData.getId().equals("round11")) {  
				unlockgold=50;
				selectRound=11;
				if(roundlist.get(10).getRoundState()==-1)
					showDialog(initUnlock("此关卡还未解锁，是否花费50钻石解锁！"));
				else{
					UserData.fight_ques_type=selectRound;
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new SpeedDatingLayout());
					 }
			}  else if (viewIdData.getId().equals("round12")) {  
				unlockgold=50;
				selectRound=12;
				if(roundlist.get(11).getRoundState()==-1)
					showDialog(initUnlock("此关卡还未解锁，是否花费50钻石解锁！"));
				else{
					UserData.fight_ques_type=selectRound;
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new SpeedDatingLayout());
					 }
			}  else if (viewIdData.getId().equals("unlock_true_bg")||viewIdData.getId().equals("unlock_true")) {
				// selectRound, left by the last round tap, decides what confirm does. For 3, 4, 7,
				// 8, 11 and 12 it runs clickUnlock and then closes the dialog; every other value
				// only closes it.
				switch(selectRound){
				case 1:
					closeDialog();
					break;
				case 2:
					closeDialog();
					break;
				case 3:
					clickUnlock();
					closeDialog();
					break;
				case 4:
					clickUnlock();
					closeDialog();
					break;
				case 5:
					closeDialog();
					break;
				case 6:
					closeDialog();
					break;
				case 7:
					clickUnlock();
					closeDialog();
					break;
				case 8:
					clickUnlock();
					closeDialog();
					break;
				case 9:
					closeDialog();
					break;
				case 10:
					closeDialog();
					break;
				case 11:
					clickUnlock();
					closeDialog();
					break;
				case 12:
					clickUnlock();
					closeDialog();
					break;
				}
					 
			}   else if (viewIdData.getId().equals("unlock_false_bg")||viewIdData.getId().equals("unlock_false")) {
				// Cancel closes the dialog without touching diamonds or round state.
				closeDialog();	
			}   
		}
	}
	/**
	 * Advances at most one step per 30 ms. Actor 1, 2 and 3 show frames 1, 2 and 3, and actor 4
	 * shows frame 1 again. Each step adds one to actor and wraps values above 5 back to 1.
	 */
	public void refreshactor(Canvas canvas) {
		if (System.currentTimeMillis() - lastUpdateTime >= 30) { 
			if(actor == 1){
				updateImageView("actor1_1", -1, -1, -1, -1, null,true, "onlineGameLayer");
				updateImageView("actor1_2", -1, -1, -1, -1, null,false, "onlineGameLayer");
				updateImageView("actor1_3", -1, -1, -1, -1, null,false, "onlineGameLayer");  
			}  else if(actor == 2){
				updateImageView("actor1_1", -1, -1, -1, -1, null,false, "onlineGameLayer");
				updateImageView("actor1_2", -1, -1, -1, -1, null,true, "onlineGameLayer");
				updateImageView("actor1_3", -1, -1, -1, -1, null,false, "onlineGameLayer");  
			}  else if(actor == 3){
				updateImageView("actor1_1", -1, -1, -1, -1, null,false, "onlineGameLayer");
				updateImageView("actor1_2", -1, -1, -1, -1, null,false, "onlineGameLayer");
				updateImageView("actor1_3", -1, -1, -1, -1, null,true, "onlineGameLayer");  
			}  else if(actor == 4){
				updateImageView("actor1_1", -1, -1, -1, -1, null,true, "onlineGameLayer");
				updateImageView("actor1_2", -1, -1, -1, -1, null,false, "onlineGameLayer");
				updateImageView("actor1_3", -1, -1, -1, -1, null,false, "onlineGameLayer");  
			} 
			
			actor ++;
			actor = actor>5? 1:actor;
			lastUpdateTime = System.currentTimeMillis();
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		 // Trace from actor 1: four draws at least 30 ms apart show frames 1, 2, 3 and 1. That
		 // leaves actor at 5, and the check below then turns refreshing off.
		 if(isRefreshactor){
				refreshactor(canvas);
			}
			if(actor <= 4){
				isRefreshactor = true;
			}else{
				isRefreshactor = false;
			}
			// After 3000 ms without a frame change, actor returns to 1. The next draw then turns
			// refreshing back on, and the draw after that starts another burst.
			if(System.currentTimeMillis()-lastUpdateTime >= 3000){
				actor =1;
			}
	}
}
