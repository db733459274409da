/*
 * Drives a small state machine of full-screen menus drawn on a LoginAnimationSurfaceView, chosen
 * by the integer drawModel: a main menu, help, settings and about panels, a sound prompt, a timed
 * logo animation and an exit screen. Each init method stores scaled bitmaps in the surface's
 * shared bitmaps map and registers tap rectangles in mobileIDs. The draw methods later look those
 * bitmaps up by the same keys, so a screen's init must run before that screen is drawn. drawMobile
 * renders whichever screen drawModel selects. doMobileClickAction turns a tap into a state change,
 * a music command, a browser intent or an exit, and most state changes write drawModel both here
 * and on the surface. All layout numbers are design coordinates scaled through
 * KidsActivity.gameActivity.
 */
package com.quavora.mobile;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.cleverkids.cmcc.R;
import com.quavora.service.UserBaseService;
import com.quavora.surfaceview.LoginAnimationSurfaceView;
import com.quavora.util.BitmapDecoder;
import com.quavora.util.UserData;
import com.quavora.vo.UserBase;

import java.util.HashMap;
import java.util.Map;

public class MobileView {
	/**
	 * Current screen: -1 main menu, -2 help, -3 settings, -4 about, -5 sound prompt, -6 logo
	 * animation, -7 exit screen. drawMobile and the tap checks switch on it, and any other value
	 * draws nothing and accepts no tap.
	 */
	public int drawModel = -1;
	
	private LoginAnimationSurfaceView drawSurfaceView=null;	// 主surface
	/**
	 * Keys are action ids and values are rectangles already scaled to screen pixels. Some ids
	 * share one rectangle, such as the help and about close buttons at 531,543;
	 * checkMobileActionIsLawful resolves this by admitting only one of them per state.
	 */
	public Map<String, RectF> mobileIDs;	// 移动游戏图片对应范围
	public boolean isOpenMusic = false;//背景音乐播放开关，默认关闭
	
	// 开场动画的帧序号与计时
	private int mobileid1 = 1;
	/**
	 * The three rotating columns start one frame apart (1, 2, 3), so after the first step they
	 * show 2, 3, 1 and never show the same frame at the same moment.
	 */
	private int mobileid2 = 2;
	private int mobileid3 = 3;
	/**
	 * The phase flags are tested in this order, so if more than one is set, mobile0_true wins.
	 */
	private boolean mobile0_true = true;
	private boolean mobile_true1 = false;
	private boolean mobile_true2 = false;
	/**
	 * Times in milliseconds. mobile0_deplay holds the last frame of phase 0 and mobile_deplay2 the
	 * last frame of phase 1. mobile_deplay1 first holds the animation start and is then reused for
	 * the next rotation step.
	 */
	private long mobile0_deplay = 0l;
	private long mobile_deplay1 = 0l;
	private long mobile_deplay2 = 0l;
	
	/**
	 * Needs KidsActivity.gameActivity to be set already, because registering rectangles scales
	 * through it. The main menu and panel bitmaps load here; the sound, animation and exit screens
	 * load in their own init calls.
	 */
	public MobileView(LoginAnimationSurfaceView loginAnimationSurfaceView) {
		drawSurfaceView = loginAnimationSurfaceView;
		mobileIDs = new HashMap<String, RectF>();
		// 初始化移动游戏画面图片
		initMobileView();
	}
	
	//设置移动游戏背景音乐
	public void initMobileMusicSetting(){
		// Loads the sound-prompt bitmaps and buttons without changing drawModel. The keys
		// mobilebasebg, exitlogo, queding, queding_bg, tuichu and tuichu_bg are shared with
		// initExitView, which decodes exitlogo and the two labels at larger sizes, so whichever of
		// the two ran last decides what both screens show.
		drawSurfaceView.bitmaps.put("mobilebasebg", BitmapDecoder.getBitmapOfReduce("exit_bg.png", 1280, 720, false));
		drawSurfaceView.bitmaps.put("loginlogo", BitmapDecoder.getBitmapOfReduce("login_logo.png", 323, 214, false));
		drawSurfaceView.bitmaps.put("exitlogo", BitmapDecoder.getBitmapOfReduce("exit_logo.png", 112, 105, false));
		drawSurfaceView.bitmaps.put("queding_bg", BitmapDecoder.getBitmapOfReduce("anniu_2.png", 168, 55, false));
		drawSurfaceView.bitmaps.put("queding", BitmapDecoder.getBitmapOfReduce("queding.png", 64, 31, false));
		drawSurfaceView.bitmaps.put("tuichu_bg", BitmapDecoder.getBitmapOfReduce("anniu_2.png", 168, 55, false));
		drawSurfaceView.bitmaps.put("tuichu", BitmapDecoder.getBitmapOfReduce("tuichu.png", 64, 31, false));
		
		// Rectangles are in 1280-wide design units to match drawMobileMusicSetting, which places
		// the same buttons through convertXY800to1280: x 47 × 1.6 = 75.2 and y 398 × 1.5 = 597.
		addMobileClickAction("music_queding_bg", 75, 597, 168, 55);
		addMobileClickAction("music_tuichu_bg", 1042, 597, 168, 55);
	}
	
	//初始化移动游戏动画
	public void initMobileAnimation(){
		// Both timers start now. Phase 0 ends 1500 ms after mobile_deplay1, and mobile_deplay2 is
		// rewritten during phase 1 before phase 2 reads it. The rotation frame ids are not reset,
		// so a replay resumes from the last frames shown.
		long currentTime = System.currentTimeMillis();
		mobile0_true = true;
		mobile_deplay1 = currentTime;
		mobile_deplay2 = currentTime;
		
		drawSurfaceView.bitmaps.put("mobilebasebg", BitmapDecoder.getBitmapOfReduce("exit_bg.png", 1280, 720, false));
		drawSurfaceView.bitmaps.put("mobilebg", BitmapDecoder.getBitmapOfReduce("g_rocker.png", 456, 271, false));
		drawSurfaceView.bitmaps.put("mobilecmcc", BitmapDecoder.getBitmapOfReduce("g_logo_cmcc.png", 106, 121, false));
		drawSurfaceView.bitmaps.put("mobiletitle", BitmapDecoder.getBitmapOfReduce("g_game_title.png", 320, 121, false));
		
		// Keys follow "mobile" + column + frame: frames 1 to 3 cycle during phase 1, and frame 4
		// is the still image of phase 2, drawn at column x 280, 369 and 462.
		drawSurfaceView.bitmaps.put("mobile11", BitmapDecoder.getBitmapOfReduce("g_rotate_left.png", 106, 121, false));
		drawSurfaceView.bitmaps.put("mobile12", BitmapDecoder.getBitmapOfReduce("g_rotate_mid.png", 106, 121, false));
		drawSurfaceView.bitmaps.put("mobile13", BitmapDecoder.getBitmapOfReduce("g_rotate_mid.png", 106, 121, false));
		drawSurfaceView.bitmaps.put("mobile14", BitmapDecoder.getBitmapOfReduce("company_logo.png", 106, 121, false));
		
		drawSurfaceView.bitmaps.put("mobile21", BitmapDecoder.getBitmapOfReduce("g_rotate_left.png", 106, 121, false));
		drawSurfaceView.bitmaps.put("mobile22", BitmapDecoder.getBitmapOfReduce("g_rotate_mid.png", 106, 121, false));
		drawSurfaceView.bitmaps.put("mobile23", BitmapDecoder.getBitmapOfReduce("g_rotate_mid.png", 106, 121, false));
		drawSurfaceView.bitmaps.put("mobile24", BitmapDecoder.getBitmapOfReduce("g_logo_cmcc.png", 106, 121, false));
		
		drawSurfaceView.bitmaps.put("mobile31", BitmapDecoder.getBitmapOfReduce("g_rotate_left.png", 106, 121, false));
		drawSurfaceView.bitmaps.put("mobile32", BitmapDecoder.getBitmapOfReduce("g_rotate_mid.png", 106, 121, false));
		drawSurfaceView.bitmaps.put("mobile33", BitmapDecoder.getBitmapOfReduce("g_rotate_mid.png", 106, 121, false));
		drawSurfaceView.bitmaps.put("mobile34", BitmapDecoder.getBitmapOfReduce("game_logo.png", 106, 121, false));
		
		// Setting -6 starts the animation drawing, and the animation ends by itself by switching
		// to -1.
		drawSurfaceView.drawModel = -6;
		drawModel=-6;
	}
	
	// 初始化移动游戏画面
	public void initMobileView() {		
		// mobile_btn_bg is shared by all six main-menu buttons and the close buttons, so one
		// decode serves every panel.
		drawSurfaceView.bitmaps.put("mobile_btn_bg", BitmapDecoder.getBitmapOfReduce("button3.png", 219, 97, false));
		drawSurfaceView.bitmaps.put("checkbox", BitmapDecoder.getBitmapOfReduce("checkbox.png", 60, 60, false));
		drawSurfaceView.bitmaps.put("checkbox_selected", BitmapDecoder.getBitmapOfReduce("checkbox_selected.png", 60, 45, false));
		drawSurfaceView.bitmaps.put("mobile_bg_big", BitmapDecoder.getBitmapOfReduce("mobile_bg_big.png", 1038, 620, false));
		drawSurfaceView.bitmaps.put("mobile_bg_small", BitmapDecoder.getBitmapOfReduce("mobile_bg_small.png", 1038, 288, false));
		
		// Each button is 219 × 97 design units. The positions repeat the ones used by drawMain and
		// the panel draw methods, so moving a button means changing both places.
		addMobileClickAction("mobile_more_game", 156, 466, 219, 97);
		addMobileClickAction("mobile_login_game", 531, 466, 219, 97);
		addMobileClickAction("mobile_exit_game", 906, 466, 219, 97);
		addMobileClickAction("mobile_game_help", 156, 593, 219, 97);
		addMobileClickAction("mobile_game_setting", 531, 593, 219, 97);
		addMobileClickAction("mobile_about_game", 906, 593, 219, 97);
		// Help close and about close share one rectangle; the current state alone decides which
		// action a tap reaches.
		addMobileClickAction("mobile_help_close", 531, 543, 219, 97);
		addMobileClickAction("mobile_setting_close", 531, 377, 219, 97);
		addMobileClickAction("mobile_setting_open_music", 666, 304, 60, 60);
		addMobileClickAction("mobile_setting_close_music", 899, 304, 60, 60);
		addMobileClickAction("mobile_about_game_close", 531, 543, 219, 97);
	}
	
	// 初始化移动游戏退出游戏
	public void initExitView(){
		// Re-decodes the keys shared with initMobileMusicSetting at the exit-screen sizes, then
		// switches to state -7.
		drawSurfaceView.bitmaps.put("mobilebasebg", BitmapDecoder.getBitmapOfReduce("exit_bg.png", 1280, 720, false));
		drawSurfaceView.bitmaps.put("exitlogo", BitmapDecoder.getBitmapOfReduce("exit_logo.png", 211, 198, false));
		drawSurfaceView.bitmaps.put("queding_bg", BitmapDecoder.getBitmapOfReduce("anniu_2.png", 168, 55, false));
		drawSurfaceView.bitmaps.put("queding", BitmapDecoder.getBitmapOfReduce("queding.png", 98, 33, false));
		drawSurfaceView.bitmaps.put("tuichu_bg", BitmapDecoder.getBitmapOfReduce("anniu_2.png", 168, 55, false));
		drawSurfaceView.bitmaps.put("tuichu", BitmapDecoder.getBitmapOfReduce("tuichu.png", 96, 33, false));
		// Same 1280-unit positions as the sound-prompt buttons; drawExitGame places the right
		// button at 651 × 1.6 = 1041.6.
		addMobileClickAction("exit_queding_bg", 75, 597, 168, 55);
		addMobileClickAction("exit_tuichu_bg", 1042, 597, 168, 55);
		drawSurfaceView.drawModel = -7;
		drawModel = -7;
	}

	// 添加图片坐标对应
	public void addMobileClickAction(String id, float x, float y, int width, int height) {
		// x and width are scaled on the X axis, and y and height on the Y axis, so right = scaled
		// x + scaled width. Registering an existing id replaces its rectangle.
		RectF rectF = new RectF(getStandardXY(x, true), getStandardXY(y, false), 
				getStandardXY(x, true) + getStandardXY(width, true), getStandardXY(y, false) + getStandardXY(height, false));
		mobileIDs.put(id, rectF);
	}

	/** 判断游戏功能操作合法性 */
	public boolean checkMobileActionIsLawful(String id) {
		// Acts as a list of allowed ids per state. Any other state, including -6 during the
		// animation, admits nothing, so taps there are ignored. id must be non-null; here ids
		// always come from map keys.
		boolean isLawful = false;
		switch (drawModel) {
			case -1:	// 游戏主界面
				if (id.equals("mobile_more_game") 
						|| id.equals("mobile_login_game") 
						|| id.equals("mobile_exit_game") 
						|| id.equals("mobile_game_help") 
						|| id.equals("mobile_game_setting") 
						|| id.equals("mobile_about_game")) {
					isLawful = true;
				}
				break;
			case -2:	// 帮助界面
				if (id.equals("mobile_help_close")) {
					isLawful = true;
				}
				break;
			case -3:	// 设置界面
				if (id.equals("mobile_setting_close") 
						|| id.equals("mobile_setting_open_music")
						|| id.equals("mobile_setting_close_music")) {
					isLawful = true;
				}
				break;
			case -4:	// 关于游戏界面
				if (id.equals("mobile_about_game_close")) {
					isLawful = true;
				}
				break;
			case -5:
				if (id.equals("music_queding_bg") || id.equals("music_tuichu_bg")) {
					isLawful = true;
				}
				break;
			case -7:
				if (id.equals("exit_queding_bg") || id.equals("exit_tuichu_bg")) {
					isLawful = true;
				}
				break;
		}
		return isLawful;
	}

	/** 游戏功能点击事件 */
	public void doMobileClickAction(float x, float y) {
		// "-1" marks no hit. HashMap iteration order is unspecified, so where rectangles overlap,
		// the lawful check, not the order, picks the action, and the first lawful hit ends the
		// scan.
		String id = "-1";
		for (Map.Entry<String, RectF> entry : mobileIDs.entrySet()) {
			if (entry.getValue().contains(x, y)) { // 根据坐标判断用户点击的图标区域是哪一个Action
				if (checkMobileActionIsLawful(entry.getKey())) {
					id = entry.getKey();
					break;
				}
			}
		}
		// Only ids that are lawful for the current state get here, so each case handles just the
		// ids listed for it in checkMobileActionIsLawful.
		if (!id.equals("-1")) {
			switch (drawModel) {
			case -1:
				if (id.equals("mobile_more_game")) {//调用移动页面
					// Opens the link with a VIEW intent through the running activity; the game
					// stays open.
					Uri uri = Uri.parse("http://game.10086.cn/a/");
					Intent it  = new Intent(Intent.ACTION_VIEW,uri);
					KidsActivity.gameActivity.startActivity(it);
				} else if (id.equals("mobile_login_game")) {
					// A missing user record, or one with an empty user id, leads to registration
					// (surface state 3); otherwise it leads to the login screen (state 2). Only
					// the surface's drawModel changes here, so this object keeps -1.
					UserBaseService ubs = new UserBaseService();
					UserBase ub = ubs.queryUserBase();
					if(ub==null){
						drawSurfaceView.loadGameRegister();
						drawSurfaceView.drawModel = 3;
					}else{
						if(ub.getUserId().equals("")){
							drawSurfaceView.loadGameRegister();
							drawSurfaceView.drawModel = 3;
						}else{
							drawSurfaceView.loadGameLogin();
							drawSurfaceView.drawModel = 2;
						}
					}
				} else if (id.equals("mobile_exit_game")) {//退出游戏弹出窗口
					KidsActivity.gameActivity.exitDialog();
				} else if (id.equals("mobile_game_help")) {
					// The panel states -2 to -4 only change the state; their bitmaps were loaded
					// by the constructor.
					drawSurfaceView.drawModel = -2;
					drawModel = -2;
				} else if (id.equals("mobile_game_setting")) {
					drawSurfaceView.drawModel = -3;
					drawModel = -3;
				} else if (id.equals("mobile_about_game")) {
					drawSurfaceView.drawModel = -4;
					drawModel = -4;
				}
				break;
			case -2:
				if (id.equals("mobile_help_close")) {
					drawSurfaceView.drawModel = -1;
					drawModel = -1;
				}
				break;
			case -3:
				if (id.equals("mobile_setting_close")) {
					drawSurfaceView.drawModel = -1;
					drawModel = -1;
				}else if (id.equals("mobile_setting_open_music")) {
					// UserData.isPlayMusic records the choice, and the player receives code 1 to
					// open or code 3 to close. drawGameSetting reads the player, not this flag, to
					// choose which box is ticked.
					UserData.isPlayMusic = true; 
					KidsActivity.gameActivity.controlMp3Player(1, R.raw.kidsmusic, true, true);
				} else if (id.equals("mobile_setting_close_music")) {
					UserData.isPlayMusic = false; 
					KidsActivity.gameActivity.controlMp3Player(3, R.raw.kidsmusic, true, true);
				}
				break;
			case -4:
				if (id.equals("mobile_about_game_close")) {
					drawSurfaceView.drawModel = -1;
					drawModel = -1;
				}
				break;
			case -5:
				// Either answer stores the sound choice and then starts the logo animation, which
				// moves the state to -6.
				if(id.equals("music_queding_bg")){
					UserData.isPlayMusic = true; 
					KidsActivity.gameActivity.controlMp3Player(1, R.raw.kidsmusic, true, true);
					initMobileAnimation();
				}else if(id.equals("music_tuichu_bg")){
					UserData.isPlayMusic = false; 
					KidsActivity.gameActivity.controlMp3Player(3, R.raw.kidsmusic, true, true);
					initMobileAnimation();
				}
				break;
			case -7:
				if(id.equals("exit_queding_bg")){//调用移动页面
					// Confirm opens the link and finishes the activity; the other button ends the
					// process at once through System.exit.
					Uri uri = Uri.parse("http://game.10086.cn/a/");
					Intent it  = new Intent(Intent.ACTION_VIEW,uri);
					KidsActivity.gameActivity.startActivity(it);
					KidsActivity.gameActivity.finish();
				}else if(id.equals("exit_tuichu_bg")){
					System.exit(0);
				}
				break;
			}
		}
	}

	// 画主界面
	private void drawMain(Canvas canvas, Paint paint) {
		// Canvas save and restore cover only the matrix and clip, so the colour and text size set
		// here stay on the caller's Paint afterwards.
		canvas.save();
		paint.setColor(Color.BLACK);
		paint.setTextSize(getStandardXY(40, true));
		FontMetrics fm = paint.getFontMetrics();
		// Baseline = button top + |ascent| + 28 scaled units, so the top of each label sits about
		// 28 units below its button's top. Each label starts 30 units right of its button's left
		// edge (186 vs 156).
		float fontTextCy = Math.abs(fm.ascent);
		fontTextCy += getStandardXY(28, false);
		
		// 游戏更多
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile_btn_bg"), getStandardXY(156, true), getStandardXY(466, false), paint);
		canvas.drawText("更多游戏", getStandardXY(186, true), getStandardXY(466, false) + fontTextCy, paint);
		// 进入游戏
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile_btn_bg"), getStandardXY(531, true), getStandardXY(466, false), paint);
		canvas.drawText("进入游戏", getStandardXY(561, true), getStandardXY(466, false) + fontTextCy, paint);
		// 退出游戏
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile_btn_bg"), getStandardXY(906, true), getStandardXY(466, false), paint);
		canvas.drawText("退出游戏", getStandardXY(936, true), getStandardXY(466, false) + fontTextCy, paint);
		// 游戏帮助
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile_btn_bg"), getStandardXY(156, true), getStandardXY(593, false), paint);
		canvas.drawText("游戏帮助", getStandardXY(186, true), getStandardXY(593, false) + fontTextCy, paint);
		// 选项设置
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile_btn_bg"), getStandardXY(531, true), getStandardXY(593, false), paint);
		canvas.drawText("选项设置", getStandardXY(561, true), getStandardXY(593, false) + fontTextCy, paint);
		// 关于游戏
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile_btn_bg"), getStandardXY(906, true), getStandardXY(593, false), paint);
		canvas.drawText("关于游戏", getStandardXY(936, true), getStandardXY(593, false) + fontTextCy, paint);
		canvas.restore();
	}

	// 画关于游戏的界面
	private void drawAboutGame(Canvas canvas, Paint paint) {
		// The big panel sits at (121,50) and the close button at (531,543), matching the
		// mobile_about_game_close rectangle.
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile_bg_big"), getStandardXY(121, true), getStandardXY(50, false), paint);
		// 关闭按钮
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile_btn_bg"), getStandardXY(531, true), getStandardXY(543, false), paint);
		
		canvas.save();
		paint.setColor(Color.WHITE);
		paint.setTextSize(getStandardXY(40, true));
		FontMetrics fm = paint.getFontMetrics();
		float fontTextCy = Math.abs(fm.ascent);
		// Titles use a baseline of top + |ascent| so their glyph tops sit at the given y; the body
		// lines below pass y straight in as the baseline.
		canvas.drawText("关于游戏", getStandardXY(560, true), getStandardXY(69, false) + fontTextCy, paint);
		
		// 关闭
		paint.setColor(Color.BLACK);
		canvas.drawText("关   闭", getStandardXY(581, true), getStandardXY(571, false) + fontTextCy, paint);
		paint.setTextSize(getStandardXY(25, true));
		paint.setColor(Color.parseColor("#00effe"));
		canvas.drawText("示例运营商在中国大陆从事本游戏的商业运营，同时负责处理", getStandardXY(180, true), getStandardXY(156, false), paint);
		canvas.drawText("本游戏运营的相关客户服务及技术支持。", getStandardXY(180, true), getStandardXY(197, false), paint);
		canvas.drawText("客服电话：000-00000000", getStandardXY(180, true), getStandardXY(238, false), paint);
		canvas.drawText("客服邮箱：service@support.example", getStandardXY(180, true), getStandardXY(279, false), paint);
		canvas.restore();
	}

	// 画游戏设置界面
	private void drawGameSetting(Canvas canvas, Paint paint) {
		// Checkbox and close positions match the registered rectangles mobile_setting_open_music
		// (666,304), mobile_setting_close_music (899,304) and mobile_setting_close (531,377).
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile_bg_small"), getStandardXY(121, true), getStandardXY(216, false), paint);
		// 关闭按钮
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile_btn_bg"), getStandardXY(531, true), getStandardXY(377, false), paint);
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("checkbox"), getStandardXY(666, true), getStandardXY(304, false), paint);
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("checkbox"), getStandardXY(899, true), getStandardXY(304, false), paint);
		// The "on" box at 666 is ticked only when a player exists and is playing; a null or
		// stopped player ticks "off" at 899. The tick is drawn 8 units lower than its box (312 vs
		// 304).
		if(KidsActivity.gameActivity.mp3Player==null){
			drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("checkbox_selected"), getStandardXY(899, true), getStandardXY(312, false), paint);
		}else{
			if(KidsActivity.gameActivity.mp3Player.isPlaying()) {
				drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("checkbox_selected"), getStandardXY(666, true), getStandardXY(312, false), paint);
			}else{
				drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("checkbox_selected"), getStandardXY(899, true), getStandardXY(312, false), paint);
			}
		}
		
		canvas.save();
		paint.setColor(Color.BLACK);
		paint.setTextSize(getStandardXY(40, true));
		FontMetrics fm = paint.getFontMetrics();
		float fontTextCy = Math.abs(fm.ascent);
		canvas.drawText("关   闭",getStandardXY(581, true), getStandardXY(405, false) + fontTextCy, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText("游戏设置", getStandardXY(560, true), getStandardXY(234, false) + fontTextCy, paint);
		canvas.drawText("开",getStandardXY(596, true), getStandardXY(314, false) + fontTextCy, paint);
		canvas.drawText("关",getStandardXY(829, true), getStandardXY(314, false) + fontTextCy, paint);
		// Font metrics are read again after the size change, because the ascent offset depends on
		// the text size.
		paint.setTextSize(getStandardXY(26, true));
		fm = paint.getFontMetrics();
		fontTextCy = Math.abs(fm.ascent);
		canvas.drawText("是否开启背景音乐",getStandardXY(323, true), getStandardXY(310, false) + fontTextCy, paint);
		canvas.restore();
	}

	// 画游戏帮助界面
	private void drawGameHelp(Canvas canvas, Paint paint) {
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile_bg_big"), getStandardXY(121, true), getStandardXY(50, false), paint);
		// 关闭按钮
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile_btn_bg"), getStandardXY(531, true), getStandardXY(543, false), paint);
		canvas.save();
		paint.setColor(Color.BLACK);
		paint.setTextSize(getStandardXY(40, true));
		FontMetrics fm = paint.getFontMetrics();
		float fontTextCy = Math.abs(fm.ascent);
		canvas.drawText("关   闭",getStandardXY(581, true), getStandardXY(571, false) + fontTextCy, paint);
		fontTextCy = Math.abs(fm.ascent);
		paint.setColor(Color.WHITE);
		canvas.drawText("游戏帮助", getStandardXY(560, true), getStandardXY(69, false) + fontTextCy, paint);
		
		paint.setTextSize(getStandardXY(25, true));
		paint.setColor(Color.parseColor("#00effe"));
		canvas.drawText("识字小勇士是一款充满童趣的教育类网游，游戏操作方式为全触屏操作。", getStandardXY(190, true), getStandardXY(156, false), paint);
		
		paint.setColor(Color.parseColor("#ffd700"));
		canvas.drawText("【海盗飞船】",getStandardXY(182, true), getStandardXY(197, false), paint);
		canvas.drawText("海盗驾驶飞船发出数字炮弹，快点点击下方加减乘除公式，击中炮弹，赶走海盗吧。", getStandardXY(190, true), getStandardXY(233, false), paint);
		
		canvas.drawText("【城市保卫战】",getStandardXY(182, true), getStandardXY(269, false), paint);
		canvas.drawText("外星敌人来了，掉落的炮弹会摧毁我们的城市，快点击下方的汉字或字符，击毁敌", getStandardXY(190, true), getStandardXY(305, false), paint);
		canvas.drawText("人的炮弹，保卫我们的城市。", getStandardXY(190, true), getStandardXY(341, false), paint);
		canvas.restore();
	}
	
	/** 绘制移动游戏音效控制 */
	public void drawMobileMusicSetting(Canvas canvas, Paint paint) {
		// Positions go through convertXY800to1280, so they are in an 800-wide layout; for example
		// the left button at x 47 lands at 75.2 design units, where its tap rectangle was
		// registered.
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobilebasebg"), convertXY800to1280(0, true), convertXY800to1280(0, false), paint);
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("loginlogo"), convertXY800to1280(320, true), convertXY800to1280(50, false), paint);
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("exitlogo"), convertXY800to1280(375, true), convertXY800to1280(190, false), paint);
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("queding_bg"), convertXY800to1280(47, true), convertXY800to1280(398, false), paint);
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("queding"), convertXY800to1280(77, true), convertXY800to1280(405, false), paint);
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("tuichu_bg"), convertXY800to1280(655, true), convertXY800to1280(398, false), paint);
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("tuichu"), convertXY800to1280(685, true), convertXY800to1280(405, false), paint);

		canvas.save();
		// The bold typeface and fake-bold flag stay on the paint after restore, since
		// Canvas.restore does not touch Paint state.
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setFakeBoldText(true);
		paint.setTextSize(getStandardXY(24, true));
		paint.setColor(Color.parseColor("#9acd32"));
		canvas.drawText("g.10086.cn", convertXY800to1280(370, true), convertXY800to1280(280, false), paint);
		paint.setColor(Color.WHITE);
		canvas.drawText("是否开启游戏音效", convertXY800to1280(350, true), convertXY800to1280(310, false), paint);
		canvas.restore();
	}
	
	/** 绘制移动游戏动画：标题、标志轮转、最终标志三个阶段依次显示 */
	public void drawMobileAnimation(Canvas canvas, Paint paint) {
		// One timestamp per frame keeps every phase check in the frame consistent. Phase 0 shows
		// the logo and title until 1500 ms after initMobileAnimation. Phase 1 rotates the three
		// columns for 1500 ms, and phase 2 holds the final images for 1500 ms, then returns to the
		// main menu.
		long watch = System.currentTimeMillis();
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobilebasebg"), convertXY800to1280(0, true), convertXY800to1280(0, false), paint);
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobilebg"), convertXY800to1280(260, true), convertXY800to1280(126, false), paint);
		if(mobile0_true){
			drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobilecmcc"), convertXY800to1280(280, true), convertXY800to1280(176, false), paint);
			drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobiletitle"), convertXY800to1280(352, true), convertXY800to1280(176, false), paint);
			if(watch - mobile_deplay1 >= 1500){
				mobile0_true = false;
				mobile_true1 = true;
			}
			// Rewritten on every phase-0 frame, so phase 1 times its 1500 ms from the last phase-0
			// frame.
			mobile0_deplay = watch;
		}else if(mobile_true1){
			if(watch - mobile0_deplay >= 1500){
				mobile_true1 = false;
				mobile_true2 = true;
			}
			// Steps at most every 80 ms, and the +5 makes the next step wait until at least 85 ms
			// after this frame. On entering phase 1, mobile_deplay1 still holds the start time, so
			// the first step happens at once. Ids wrap from 3 to 1, going 1,2,3 → 2,3,1 → 3,1,2.
			if(watch - mobile_deplay1 >= 80){
				mobileid1 = (mobileid1 > 2) ? 1 : mobileid1 + 1;
				mobileid2 = (mobileid2 > 2) ? 1 : mobileid2 + 1;
				mobileid3 = (mobileid3 > 2) ? 1 : mobileid3 + 1;
				mobile_deplay1 = watch + 5;
			}
			drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile1"+mobileid1), convertXY800to1280(280, true), convertXY800to1280(176, false), paint);
			drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile2"+mobileid2), convertXY800to1280(369, true), convertXY800to1280(176, false), paint);
			drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile3"+mobileid3), convertXY800to1280(462, true), convertXY800to1280(176, false), paint);
			// Refreshed on every frame, so phase 2 lasts 1500 ms from the last rotation frame.
			mobile_deplay2 = watch;
		}else if(mobile_true2){
			drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile14"), convertXY800to1280(280, true), convertXY800to1280(176, false), paint);
			drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile24"), convertXY800to1280(369, true), convertXY800to1280(176, false), paint);
			drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobile34"), convertXY800to1280(462, true), convertXY800to1280(176, false), paint);
			// On leaving, all three flags are false; initMobileAnimation starts phase 0 again.
			if(watch - mobile_deplay2 >= 1500){
				mobile_true2 = false;
				drawSurfaceView.drawModel = -1;
				drawModel = -1;
			}
		}
	}
	
	/**
	 * Lays out the exit screen in 800-wide units; the two button backgrounds land on the
	 * exit_queding_bg and exit_tuichu_bg rectangles.
	 */
	public void drawExitGame(Canvas canvas, Paint paint){
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("mobilebasebg"), convertXY800to1280(0, true),convertXY800to1280(0, false), paint);
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("exitlogo"), convertXY800to1280(350, true),convertXY800to1280(90, false), paint);
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("queding_bg"), convertXY800to1280(47, true),convertXY800to1280(398, false), paint);
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("queding"), convertXY800to1280(71, true),convertXY800to1280(405, false), paint);
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("tuichu_bg"), convertXY800to1280(651, true),convertXY800to1280(398, false), paint);
		drawSurfaceView.drawBitmap(canvas, drawSurfaceView.bitmaps.get("tuichu"), convertXY800to1280(675, true),convertXY800to1280(405, false), paint);
		
		canvas.save();
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setFakeBoldText(true);
		// Same value as getStandardXY(24, true).
		paint.setTextSize(KidsActivity.gameActivity.getStandardX(24));
		paint.setColor(Color.WHITE);
		canvas.drawText("更多精彩游戏", convertXY800to1280(370, true), convertXY800to1280(250, false), paint);
		canvas.drawText("尽在游戏频道", convertXY800to1280(370, true), convertXY800to1280(270, false), paint);
		canvas.drawText("g.10086.cn", convertXY800to1280(370, true), convertXY800to1280(290, false), paint);
		canvas.restore();
	}

	// 画移动游戏
	public void drawMobile(Canvas canvas, Paint paint) {
		// Reads this object's drawModel, which can differ from the surface's after the login
		// branch sets only the surface.
		switch (this.drawModel) {
			case -1:
				drawMain(canvas, paint);
				break;
			case -2:
				drawGameHelp(canvas, paint);
				break;
			case -3:
				drawGameSetting(canvas, paint);
				break;
			case -4:
				drawAboutGame(canvas, paint);
				break;
			case -5:
				drawMobileMusicSetting(canvas, paint);
				break;
			case -6:
				drawMobileAnimation(canvas, paint);
				break;
			case -7:
				drawExitGame(canvas, paint);
				break;
		}
	}
	
	/** 像素图片坐标转化输出 */
	public int getStandardXY(float xy, boolean isX) {
		// Delegates to the activity's X or Y scaling, so every layout number here is in the
		// activity's design units and comes back as a whole number.
		return (isX) ? KidsActivity.gameActivity.getStandardX(xy) : KidsActivity.gameActivity.getStandardY(xy);
	}

	/** 游戏像素坐标转换，800P向1280P的转换 */
	public float convertXY800to1280(float xy, boolean isX) {
		// Scales x by 1.6 (800 → 1280) and y by 1.5 (480 → 720) into design units before the
		// screen scaling; for example, x 375 becomes 600.
		return (isX) ? getStandardXY(1.6f * xy, isX) : getStandardXY(1.5f * xy, isX);
	}
}
