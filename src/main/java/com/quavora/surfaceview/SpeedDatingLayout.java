/*
 * Runs a matching screen: it builds one layer of images and text, puts the current player's logo
 * and nickname on the left, and spins a twelve-frame search icon. A few seconds after construction
 * it draws a random opponent from the locally stored user list, then switches into the fight
 * scene. The constructor, the touch handler and onDraw share public flags and timestamps. Each
 * frame, onDraw checks those flags to decide whether to animate the spinner, draw an opponent or
 * leave the screen. Touching a button replaces this layout with another one through the game
 * frame.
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

import java.util.List;
import java.util.Random;

/**
 * 速配功能
 */
public class SpeedDatingLayout extends ScreenLayout {

	/**
	 * Number of the spinner frame to show next, from 1 to 12; refreshactor wraps 13 back to 1, so
	 * it always names one of the actor1_N views.
	 */
	public int actor = 1;
	/* 加载动画上次刷新的时间 */
	public long lastUpdateTime = 0;

	/**
	 * While true, onDraw steps the spinner; once false, onDraw hides all twelve frames on every
	 * draw. It is set true in initSpeedDatingLayout and false only when an opponent is found.
	 */
	public boolean isRefreshactor = false;

	// 从本地获取用户信息表
	public List<Users> userlist = null;
	// 生成随机数
	public int randomnumber = 0;

	/**
	 * Taken when the object is constructed, so onDraw's 3000 ms wait before drawing an opponent
	 * counts from construction, not from the first draw.
	 */
	public long lastrandomTime = System.currentTimeMillis();

	/**
	 * One-shot flag: onDraw clears it right after the first draw attempt, so randomNumber is
	 * started at most once per screen.
	 */
	public boolean isRandom = false;

	/**
	 * Opponent logo shown in logo2 and later copied into UserData.friend_logo; randomUser always
	 * sets it to whichever of logo1.png or logo2.png the current user does not have.
	 */
	public String randomPlayerLogo="logo1.png";
	
	//匹配到对手后，等待片刻再进入游戏
	public boolean isjumpIntoFighting=false;
	/**
	 * Time the opponent was matched; onDraw waits 500 ms after it before entering the fight.
	 */
	public long jumpIntoFightingTime=0;
	
	/**
	 * The user list must be loaded before any draw, because randomNumber indexes it.
	 * updateSpeedDatingLayout must come after initSpeedDatingLayout, because it edits the logo1
	 * and name1 views that only exist once the layer is added.
	 */
	public SpeedDatingLayout() {
		super("SpeedDatingLayout");
		UsersService us = new UsersService();
		userlist = us.getAllUsers();
		initSpeedDatingLayout();
		updateSpeedDatingLayout();
		
	}

	// 初始化速配游戏界面
	public void initSpeedDatingLayout() {

		// Every update call in this class looks views up under this layer id, so it must match the
		// string passed as layerid.
		Layer speedDatingLayer = new Layer();
		speedDatingLayer.setId("speedDatingLayer");
		// 初始化背景图片
		initImageView("bg.png", null, 0, 0, 1280, 720, true, speedDatingLayer);
		// 初始及速配游戏界面背景
		initImageView("speeddating_bg.png", null, 299, 126, 682, 518, true,
				speedDatingLayer);
		// 初始化"在线游戏"标题文字
		initTextView("在线游戏", null, 371, 148, 180, 34, Color
				.parseColor("#672900"), 25, -1, true, speedDatingLayer);
		// 初始化"主题"图片
		initImageView("home_title.png", null, 166, 2, 273, 53, true,
				speedDatingLayer);

		// 初始化"单人游戏"图片
		initImageView("button5.png", "player_game_bg", 625, 8, 155, 45, true,
				speedDatingLayer);
		// 初始化"单人游戏"文字
		initTextView("单人游戏", null, 625, 10, 155, 45, Color
				.parseColor("#672900"), 25, 0, 0, true, speedDatingLayer);
		// 初始化"在线游戏"图片
		initImageView("button5.png", "online_game_bg", 795, 8, 155, 45, true,
				speedDatingLayer);
		// 初始化"在线游戏"文字
		initTextView("在线游戏", null, 795, 10, 155, 45, Color
				.parseColor("#000000"), 25, 0, 0, true, speedDatingLayer);
		// 初始化"在线排行"图片
		initImageView("button5.png", "online_ranking_bg", 964, 8, 155, 45,
				true, speedDatingLayer);
		// 初始化"在线排行"文字
		initTextView("在线排行", null, 964, 10, 155, 45, Color
				.parseColor("#000000"), 25, 0, 0, true, speedDatingLayer);

		// 初始化"个人信息"图片
		initImageView("button6.png", "personal_bg", 590, 80, 158, 34, true,
				speedDatingLayer);
		// 初始化"个人信息"" personal小图标
		initImageView("personal.png", null, 613, 84, 26, 25, true,
				speedDatingLayer);
		// 初始化"个人信息"" 文字
		initTextView("个人信息", null, 638, 80, 100, 34, Color
				.parseColor("#000000"), 20, 0, 0, true, speedDatingLayer);

		// 初始化"钻石充值"图片
		initImageView("button6.png", "top_up_bg", 765, 80, 158, 34, true,
				speedDatingLayer);
		// 初始化"钻石充值"" top_up小图标
		initImageView("top_up.png", null, 792, 84, 20, 26, true,
				speedDatingLayer);
		// 初始化"钻石充值" 文字
		initTextView("钻石充值", null, 813, 80, 100, 34, Color
				.parseColor("#000000"), 20, 0, 0, true, speedDatingLayer);

		// 初始化"道具商城"图片
		initImageView("button6.png", "mall_bg", 940, 80, 158, 34, true,
				speedDatingLayer);
		// 初始化"道具商城"" mall小图标
		initImageView("mall.png", null, 960, 84, 30, 25, true,
				speedDatingLayer);
		// 初始化"道具商城" 文字
		initTextView("道具商城", null, 993, 80, 100, 34, Color
				.parseColor("#000000"), 20, 0, 0, true, speedDatingLayer);

		// 初始化LOGO背景图片1
		initImageView("logo_bg1.png", null, 420, 275, 160, 117, true,
				speedDatingLayer);
		// 初始化LOGO图片1
		initImageView("logo1.png", "logo1", 426, 258, 150, 140, true,
				speedDatingLayer);
		// 初始化LOGO文字1
		initTextView("洋洋贝贝", "name1", 420, 405, 160, 34, Color
				.parseColor("#672900"), 32, 0, true, speedDatingLayer);
		// 初始化LOGO背景图片2
		initImageView("logo_bg2.png", null, 696, 275, 160, 117, true,
				speedDatingLayer);
		// 初始化LOGO图片2
		initImageView("logo1.png", "logo2", 702, 258, 150, 140, false,
				speedDatingLayer);
		// 初始化LOGO文字2
		initTextView("", "name2", 696, 405, 160, 34, Color
				.parseColor("#672900"), 32, 0, true, speedDatingLayer);
		// 初始化正在速配文字
		initTextView("正在速配．．．", null, 549, 468, 200, 34, Color
				.parseColor("#672900"), 32, -1, true, speedDatingLayer);

		// 初始化取消图片
		initImageView("button3.png", "cancel_bg", 426, 527, 166, 72, true,
				speedDatingLayer);
		// 初始化取消文字
		initTextView("取    消", null, 426, 527, 166, 72, Color
				.parseColor("#672900"), 25, 0, 0, true, speedDatingLayer);

		// 初始化返回图片
		initImageView("button3.png", "return_bg", 693, 527, 166, 72, true,
				speedDatingLayer);
		// 初始化返回文字
		initTextView("返    回", null, 693, 527, 166, 72, Color
				.parseColor("#672900"), 25, 0, 0, true, speedDatingLayer);

		// 初始化加载框图片
		initImageView("speeddating_search.png", "actor1_1", 805, 345, 54, 56,
				true, speedDatingLayer);
		// The twelve actor1_N images are the same picture at slightly shifted positions, set
		// around a small circle; refreshactor shows one at a time to make it look as if it is
		// turning.
		initImageView("speeddating_search.png", "actor1_2", 800, 350, 54, 56,
				true, speedDatingLayer);
		initImageView("speeddating_search.png", "actor1_3", 801, 357, 54, 56,
				true, speedDatingLayer);
		initImageView("speeddating_search.png", "actor1_4", 807, 365, 54, 56,
				true, speedDatingLayer);
		initImageView("speeddating_search.png", "actor1_5", 816, 369, 54, 56,
				true, speedDatingLayer);
		initImageView("speeddating_search.png", "actor1_6", 828, 372, 54, 56,
				true, speedDatingLayer);
		initImageView("speeddating_search.png", "actor1_7", 837, 364, 54, 56,
				true, speedDatingLayer);
		initImageView("speeddating_search.png", "actor1_8", 844, 353, 54, 56,
				true, speedDatingLayer);
		initImageView("speeddating_search.png", "actor1_9", 843, 346, 54, 56,
				true, speedDatingLayer);
		initImageView("speeddating_search.png", "actor1_10", 835, 341, 54, 56,
				true, speedDatingLayer);
		initImageView("speeddating_search.png", "actor1_11", 827, 339, 54, 56,
				true, speedDatingLayer);
		initImageView("speeddating_search.png", "actor1_12", 817, 339, 54, 56,
				true, speedDatingLayer);

		// Both flags are raised here, so the spinner starts and the opponent draw is armed as soon
		// as the layer exists.
		isRefreshactor = true;

		isRandom = true;
		this.addLayer(speedDatingLayer);
	}

	public void updateSpeedDatingLayout() {
		UsersService us = new UsersService();
        // The current player is looked up again by UserData.userId; its logo and nickname replace
        // the placeholder logo1 image and name1 text set in init.
        Users user = us.getUsersAsUserId(UserData.userId);
		
		// Passing -1 for position and size keeps the values set in init, so only the picture and
		// visibility change.
		updateImageView("logo1", -1, -1, -1, -1, user.getUserLogo(), true, "speedDatingLayer");
		updateTextView("name1", -1, -1, -1, -1, null, user.getUserNickname(), true, "speedDatingLayer");
	}
	
	// 随机抽取敌手
	public void randomUser() {
		// 判断生成的随机数中，有没有与LOGIN_ID对应的userID
		if (userlist.get(randomnumber).getUserId()
				.equals(UserData.userId)) {
			// The random index hit the current user, so draw again while the list holds another
			// player; randomNumber re-enters randomUser with the new index.
			for (Users other : userlist) {
				// The redraw only happens if some entry belongs to another user. If every entry is
				// the current user, nothing is set: isjumpIntoFighting stays false and the spinner
				// keeps turning with no opponent.
				if (!other.getUserId().equals(UserData.userId)) {
					randomNumber();
					break;
				}
			}
		} else {
			// 匹配到敌手了，设置敌人信息，设置敌人logo
			UsersService userService = new UsersService();
			Users user = userService.getUsersAsUserId(UserData.userId);
			// Example: a player whose logo is logo1.png faces logo2.png; a player with any other
			// logo, logo2.png included, faces logo1.png.
			if (user.getUserLogo().equals("logo1.png")) {
				randomPlayerLogo = "logo2.png";
			}else{
				randomPlayerLogo = "logo1.png";
			}

			// 更新LOGO，用户名
			updateImageView("logo2", -1, -1, -1, -1, randomPlayerLogo, true, "speedDatingLayer");
			// The nickname comes from the drawn userlist entry, while the logo comes only from the
			// rule above, not from that entry.
			updateTextView("name2", -1, -1, -1, -1, null, userlist.get(randomnumber)
					.getUserNickname(), true, "speedDatingLayer");

			// 停止动画线程
			isRefreshactor = false;
			// 匹配好用户，0.5秒以后进入游戏
			jumpIntoFightingTime=System.currentTimeMillis();
			// The timestamp is written before the flag is raised, so onDraw never measures the 500
			// ms from a stale value.
			isjumpIntoFighting=true;
		}

	}

	/**
	 * Picks a uniform index in [0, size); an empty userlist makes nextInt throw. This and
	 * randomUser call each other until an index lands on a user other than the current one; a
	 * list holding only the current user draws no opponent.
	 */
	public void randomNumber() {
		Random random = new Random();
		// nextInt(size) gives 0 to size-1, so the index is always valid for userlist.get in
		// randomUser.
		randomnumber = random.nextInt(userlist.size());
		randomUser();
	}
	/**
	 * 添加一个TextView
	 * 
	 * @param textname
	 *            显示的文字
	 * @param id
	 *            标识
	 * @param x
	 *            坐标
	 * @param y
	 *            坐标
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @param color
	 *            字体颜色
	 * @param fontSize
	 *            字体大小
	 * @param gravity
	 *            水平对齐方式
	 * @param gravity_vertical
	 *            垂直对齐方式
	 * @param visibility
	 *            是否显示
	 * @param layer
	 *            加入的图层
	 */
	public void initTextView(String textname, String id, float x, float y,
			int width, int height, int color, int fontSize, int gravity,
			int gravity_vertical, boolean visibility, Layer layer) {
		// This overload sets both horizontal and vertical gravity, and the text is centred in its
		// box in both directions when callers pass 0, 0.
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
	 * Same as the overload above but leaves vertical gravity at the TextView default; init uses it
	 * for titles and names, passing -1 or 0 as gravity.
	 */
	public void initTextView(String textname, String id, float x, float y,
			int width, int height, int color, int fontSize, int gravity,
			boolean visibility, Layer layer) {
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
	 * 设置一个TextView属性，如果属性不想改变，请使用默认值 若不改变text或color ColOR应该传入null
	 */
	public void updateTextView(String id, float x, float y, int width,
			int height, String color, String text, boolean visibility,String layerid) {
		// The view is found by layer id and then view id, and cast to TextView, so the id must
		// name a TextView in that layer.
		TextView view = (TextView) layers.get(layerid).viewMap.get(id);
		// -1 means keep the current value for position and size, so a coordinate of exactly -1
		// cannot be set through this method.
		if (x != -1)
			view.setX(x);
		if (y != -1)
			view.setY(y);
		if (height != -1)
			view.setHeight(height);
		if (width != -1)
			view.setWidth(width);
		// The colour string is read with Integer.parseInt, so it must be a decimal integer; a
		// value like "#672900" throws NumberFormatException.
		if (color != null)
			view.setColor(Integer.parseInt(color));
		if (text != null)
			view.setText(text);
		// Unlike the other fields, visibility is always applied, so callers must pass true to keep
		// a view shown.
		view.setVisibility(visibility);

	}
	
	// 实现监听需要在此处添加代码
	@Override
    public void OnTouchMethod(MotionEvent event,ViewIdData viewIdData) {
    	// Touches that hit no identified view are ignored. Only ACTION_UP acts, so a press or a
    	// drag alone changes nothing.
    	if(viewIdData!=null){
    		if (event.getAction() == MotionEvent.ACTION_UP) {
    			if (viewIdData.getId().equals("personal_bg")) {
    				// 个人信息按钮
    				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new PersonalInformationLayout());
    			} else if (viewIdData.getId().equals("online_ranking_bg")) {
    				// 在线排行按钮
					KidsActivity.gameActivity.uiView.showOrDismissProgressBar(true);
    				// 请求排行榜
					Parameter parameter=new Parameter();
					parameter.setPara1(UserData.userId);
					// The leaderboard request is sent on a separate thread and this screen stays
					// up; the progress bar shown just before is the only immediate change.
					SoapUtil.sendMessageWithThread(ModelDriven.ConvertToSendObject("UsersAction", "getBillboard", parameter));
    			} else if (viewIdData.getId().equals("top_up_bg")) {
    				// 钻石充值按钮
    				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new TopUpLayout());
    			} else if (viewIdData.getId().equals("mall_bg")) {
    				// The mall button has no Chinese label comment; like the other buttons it
    				// replaces this layout outright.
    				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new MallLayout());
    			} else if (viewIdData.getId().equals("player_game_bg")) {
    				// 单人游戏按钮
    				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new MainLayout());
    			} else if (viewIdData.getId().equals("online_game_bg")) {
    				// 在线游戏按钮
    				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new OnlineGameLayout());
    			} else if (viewIdData.getId().equals("cancel_bg")) {
    				// 取消按钮
    				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new OnlineGameLayout());
    			}else if (viewIdData.getId().equals("return_bg")) {
    				// 返回按钮
    				KidsActivity.gameActivity.uiView.gameFrame.changeUI(new MainLayout());
    			}
    		} 			
    	}	
	}
	
	// 刷新加载的动画
	public void refreshactor(Canvas canvas) {
		// Frames advance at most once every 30 ms, about 33 per second, however often onDraw is
		// called.
		if (System.currentTimeMillis() - lastUpdateTime >= 30) {
			updateImageView("actor1_1", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_2", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_3", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_4", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_5", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_6", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_7", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_8", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_9", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_10", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_11", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_12", -1, -1, -1, -1, null, false,"speedDatingLayer");
			// All frames are hidden first, so exactly one is visible. Example: with actor at 12,
			// actor1_12 is shown, actor becomes 13 and wraps to 1 for the next step.
			updateImageView("actor1_" + actor, -1, -1, -1, -1, null, true,"speedDatingLayer");
			actor++;
			actor = actor > 12 ? 1 : actor;
			lastUpdateTime = System.currentTimeMillis();
		}
	}

	// 界面刷新
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isRefreshactor) {
			refreshactor(canvas);
		} else {
			// While the spinner is stopped, all twelve frames are hidden again on every draw, so
			// none is left showing from the last animation step.
			updateImageView("actor1_1", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_2", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_3", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_4", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_5", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_6", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_7", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_8", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_9", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_10", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_11", -1, -1, -1, -1, null, false,"speedDatingLayer");
			updateImageView("actor1_12", -1, -1, -1, -1, null, false,"speedDatingLayer");
		}
		// 第三秒后随机抽取敌手
		if (isRandom) {
			// Example: if the layout was built at time t, the first draw at or after t+3000 ms
			// starts the opponent draw.
			if (System.currentTimeMillis() - lastrandomTime >= 3000) {
				randomNumber();
				isRandom = false;
			}
		}
		
		if(isjumpIntoFighting){
			if(System.currentTimeMillis()-jumpIntoFightingTime>=500){
				// 进入游戏界面
				UserData.fight_model=2;
				UserData.friend_logo=randomPlayerLogo;
				KidsActivity.gameActivity.sceneProgress(1, null);
				// Clearing the flag stops later draws from starting the fight scene again.
				isjumpIntoFighting=false;
			}
		}
	}
}
