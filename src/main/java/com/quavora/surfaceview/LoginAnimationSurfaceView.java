/*
 * Draws the game's lock, main, login and register screens on a SurfaceView and turns taps into
 * screen changes or server requests, with drawModel choosing the screen. A RefreshFrameThread
 * repaints about every 40 ms through onDrawBySelf, while taps reach onTouchEvent and
 * onTouchAction, which hit-test clickIDs and then change drawModel, load images, pick a name, or
 * send a login or register request through SoapUtil. The two threads share bitmaps, drawModel,
 * logoSelected and userName. Positions are given in the 1280 by 720 layout of the main background
 * and mapped to the screen through KidsActivity.gameActivity. The main screen's images load at
 * construction; login and register images load on first entry to those screens.
 */
package com.quavora.surfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.cleverkids.cmcc.R;
import com.quavora.mobile.MobileView;
import com.quavora.po.Nickname;
import com.quavora.po.Users;
import com.quavora.service.NicknameService;
import com.quavora.service.UserBaseService;
import com.quavora.service.UsersService;
import com.quavora.util.BitmapDecoder;
import com.quavora.util.ModelDriven;
import com.quavora.util.SoapUtil;
import com.quavora.util.UserData;
import com.quavora.vo.Parameter;
import com.quavora.vo.UserBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

/**
 * 登陆界面
 */
public class LoginAnimationSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	// 画笔
	private Paint paint;
	// 图片集合
	public Map<String, Bitmap> bitmaps = null;
	// 界面绘图模式
	public int drawModel = -1;
	// 能否点击事件
	public boolean isClickable = true;
	// 选中的头像
	private int logoSelected = 1;
	// 形容词列表
	private List<Nickname> adjList = null;
	// 名词列表
	private List<Nickname> nameList = null;
	// 随机到的用户名
	private String userName = "洋洋贝贝";
	// 用户对象
	private Users user = null;
	// 当前玩家对象
	private UserBase userbase = null;
	// 玩家点击事件ID集合
	public Map<String, RectF> clickIDs;
	// 线程操作
	public RefreshFrameThread loginThread;

	/**
	 * The draw thread is created here but not started; surfaceCreated starts it once the surface
	 * exists.
	 */
	public LoginAnimationSurfaceView(Context context) {
		super(context);
		// Registering the callback is what makes surfaceCreated and surfaceDestroyed start and
		// stop the draw thread.
		getHolder().addCallback(this);
		// 创建一个绘图线程
		loginThread = new RefreshFrameThread(getHolder(), this);
		// Taps load screens into the map while the draw thread reads it, so access is synchronized.
		bitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());
		// Scratch rectangles that drawBitmap reuses on every call, so no new ones are made per
		// frame.
		srcRect = new Rect();
		destRect = new RectF();
		// 获得随机存储参数
		NicknameService ns = new NicknameService();
		// The "1" list supplies the first part of a random name and the "2" list the second; dice
		// needs both to be non-empty.
		adjList = ns.getNickname("1");
		nameList = ns.getNickname("2");
		// 获取手机界面
		mobileView = new MobileView(this);
		// Needs bitmaps to exist already, since initMain puts the main screen's images into it.
		initWidget();
	}

	/**
	 * 加载UI
	 */
	private void initWidget() {
		paint = new Paint();
		paint.setAntiAlias(true);
		clickIDs = new HashMap<String, RectF>();
		// 查询当前用户
		UserBaseService ubs = new UserBaseService();
		// With no stored player, userbase and user stay null and the login screen shows the
		// generic greeting.
		userbase = ubs.queryUserBase();
		// 查询用户详细信息
		UsersService us = new UsersService();
		if (userbase != null) {
			user = us.getUsersAsUserId(userbase.getUserId());
		}
		// 加载主界面
		initMain();
	}

	/**
	 * 加载主界面
	 */
	private void initMain() {
		// The background is not clickable; only the three buttons get hit areas in clickIDs.
		initImageView("main.png", "main", 0, 0, 1280, 720, false);
		initImageView("login_game.png", "login_game", 356, 519, 219, 97, true);
		initImageView("regist_game.png", "regist_game", 708, 519, 219, 97, true);
		initImageView("exit.png", "exit", 1068, 619, 160, 70, true);
	}

	/**
	 * 绘制主界面
	 * 
	 * @param canvas
	 */
	public void drawMain(Canvas canvas) {
		// 绘制背景
		drawBitmap(canvas, bitmaps.get("main"), getStandardXY(0, true),
				getStandardXY(0, false), paint);
		// 绘制按钮
		drawBitmap(canvas, bitmaps.get("login_game"),
				getStandardXY(356, true), getStandardXY(519, false), paint);
		drawBitmap(canvas, bitmaps.get("regist_game"),
				getStandardXY(708, true), getStandardXY(519, false), paint);
		drawBitmap(canvas, bitmaps.get("exit"), getStandardXY(1068, true),
				getStandardXY(619, false), paint);
	}

	/**
	 * 加载登陆界面
	 */
	public void loadGameLogin() {
		// login_bg stands for the whole group: once it is present, none of the login images are
		// decoded again.
		if (bitmaps.get("login_bg") == null) {
			initImageView("login_bg.png", "login_bg", 296, 123, 682, 378, false);
			initImageView("logo_bg2.png", "logo_bg2", 440, 220, 161, 117, false);
			initImageView("logo1.png", "logo1", 445, 203, 150, 140, false);
			initImageView("logo2.png", "logo2", 445, 203, 150, 140, false);
			initImageView("button_entergame.png", "login", 422, 402, 166, 72,
					true);
			initImageView("button_return.png", "return", 687, 402, 166, 72,
					true);
		}
	}

	/**
	 * 绘制登陆游戏界面
	 * 
	 * @param canvas
	 */
	public void drawGameLogin(Canvas canvas) {
		// 绘制主界面
		drawBitmap(canvas, bitmaps.get("main"), getStandardXY(0, true),
				getStandardXY(0, false), paint);
		// 绘制登录框和按钮
		drawBitmap(canvas, bitmaps.get("login_bg"), getStandardXY(296, true),
				getStandardXY(123, false), paint);
		drawBitmap(canvas, bitmaps.get("logo_bg2"), getStandardXY(440, true),
				getStandardXY(220, false), paint);
		drawBitmap(canvas, bitmaps.get("login"), getStandardXY(422, true),
				getStandardXY(402, false), paint);
		drawBitmap(canvas, bitmaps.get("return"), getStandardXY(687, true),
				getStandardXY(402, false), paint);
		// 绘制内容
		canvas.save();
		// 设置字体样式
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setFakeBoldText(true);
		paint.setTextSize(getTextSize(25, true));
		paint.setColor(Color.parseColor("#672900"));
		// drawText places the text's baseline, not its top, at the given y.
		canvas.drawText("登录游戏", getStandardXY(367, true),
				getStandardXY(167, false), paint);
		// 如果存在用户信息
		if (userbase != null) {
			if (user != null) {
				// Only the exact value "logo1.png" picks the first avatar; any other value shows
				// logo2, matching the "logo" + logoSelected + ".png" sent at registration.
				if (user.getUserLogo().equals("logo1.png")) {
					drawBitmap(canvas, bitmaps.get("logo1"),
							getStandardXY(445, true), getStandardXY(203, false),
							paint);
				} else {
					drawBitmap(canvas, bitmaps.get("logo2"),
							getStandardXY(445, true), getStandardXY(203, false),
							paint);
				}
				canvas.drawText("Hi，" + user.getUserNickname(),
						getStandardXY(618, true), getStandardXY(261, false),
						paint);
			} else {
				canvas.drawText("Hi，识字小勇士", getStandardXY(618, true),
						getStandardXY(261, false), paint);
			}

		} else {
			canvas.drawText("Hi，识字小勇士", getStandardXY(618, true),
					getStandardXY(261, false), paint);
		}
		// 加载玩家信息
		canvas.drawText("赶快登录吧！", getStandardXY(618, true),
				getStandardXY(301, false), paint);
		// restore undoes only canvas state; the typeface, size and colour set on paint stay set
		// for later drawing.
		canvas.restore();
	}

	/**
	 * 加载游戏注册
	 */
	public void loadGameRegister() {
		// regist_bg guards the group. logo_bg2, logo1 and logo2 share keys with the login screen,
		// so whichever screen loads them last sets the stored bitmap, and here logo_bg2 also gets
		// a hit area at the right avatar.
		if (bitmaps.get("regist_bg") == null) {
			initImageView("regist_bg.png", "regist_bg", 298, 72, 682, 518,
					false);
			initImageView("logo_bg1.png", "logo_bg1", 456, 162, 160, 117, true);
			initImageView("logo_bg2.png", "logo_bg2", 684, 162, 160, 117, true);
			initImageView("logo1.png", "logo1", 460, 145, 150, 140, false);
			initImageView("logo2.png", "logo2", 693, 145, 150, 140, false);
			initImageView("logo_select.png", "logo_selected", 500, 291, 76, 30,
					false);
			initImageView("dice.png", "dice", 770, 345, 79, 77, true);
			initImageView("button_entergame.png", "entergame", 425, 473, 166,
					72, true);
			initImageView("button_return.png", "regist_return", 693, 473, 166,
					72, true);
		}
		if (adjList != null) {
		}
	}

	/**
	 * 绘制注册界面
	 * 
	 * @param canvas
	 */
	public void drawGameRegister(Canvas canvas) {
		// 绘制主界面
		drawBitmap(canvas, bitmaps.get("main"), getStandardXY(0, true),
				getStandardXY(0, false), paint);
		drawBitmap(canvas, bitmaps.get("regist_bg"), getStandardXY(298, true),
				getStandardXY(72, false), paint);
		// 绘制选择框
		if (logoSelected == 1) {
			// logo1选中
			drawBitmap(canvas, bitmaps.get("logo_bg1"), getStandardXY(684, true),
					getStandardXY(162, false), paint);
			// The two frame images swap places with the choice, and the selection marker moves to
			// x 500 or 729. The hit areas stay put: logo_bg1 covers the left avatar and logo_bg2
			// the right.
			drawBitmap(canvas, bitmaps.get("logo_bg2"), getStandardXY(456, true),
					getStandardXY(162, false), paint);
			drawBitmap(canvas, bitmaps.get("logo_selected"),
					getStandardXY(500, true), getStandardXY(291, false), paint);
		} else {
			// logo2选中
			drawBitmap(canvas, bitmaps.get("logo_bg1"), getStandardXY(456, true),
					getStandardXY(162, false), paint);
			drawBitmap(canvas, bitmaps.get("logo_bg2"), getStandardXY(684, true),
					getStandardXY(162, false), paint);
			drawBitmap(canvas, bitmaps.get("logo_selected"),
					getStandardXY(729, true), getStandardXY(291, false), paint);
		}
		// 绘制头像
		drawBitmap(canvas, bitmaps.get("logo1"), getStandardXY(460, true),
				getStandardXY(145, false), paint);
		// The avatars are drawn after the frames so they sit on top of them.
		drawBitmap(canvas, bitmaps.get("logo2"), getStandardXY(693, true),
				getStandardXY(145, false), paint);
		// 绘制随机数
		drawBitmap(canvas, bitmaps.get("dice"), getStandardXY(770, true),
				getStandardXY(345, false), paint);
		// 绘制按钮
		drawBitmap(canvas, bitmaps.get("entergame"), getStandardXY(425, true),
				getStandardXY(473, false), paint);
		drawBitmap(canvas, bitmaps.get("regist_return"),
				getStandardXY(693, true), getStandardXY(473, false), paint);
		// 绘制名称
		canvas.save();
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setFakeBoldText(true);
		paint.setTextSize(getTextSize(30, true));
		paint.setColor(Color.parseColor("#672900"));
		// Shows the default name until the dice is tapped.
		canvas.drawText(userName, getStandardXY(541, true),
				getStandardXY(398, false), paint);
		canvas.restore();
	}

	/**
	 * 随机到达名称
	 */
	public void dice() {
		// 随机到达形容词
		Random randomadj = new Random();
		// nextInt(size) gives 0 to size minus 1 and throws for an empty list. With 10 adjectives
		// and 20 nouns there are 200 possible names.
		int adjindex = randomadj.nextInt(adjList.size());
		// 随机到达名词
		Random randomname = new Random();
		int nameindex = randomname.nextInt(nameList.size());
		userName = adjList.get(adjindex).getValue()
				+ nameList.get(nameindex).getValue();
	}

	/**
	 * 界面内部绘制
	 */
	public void onDrawBySelf(Canvas canvas) {
		// drawModel is written by the touch handler and read here on the draw thread, so a change
		// shows on the next frame.
		switch (drawModel) {
		case 1:// 主界面
			drawMain(canvas);
			break;
		case 2:// 登陆游戏界面
			drawGameLogin(canvas);
			break;
		case 3:// 注册游戏界面
			drawGameRegister(canvas);
			break;
		// Negative values show the lock screen. Values 0, 4 and above show nothing over the black
		// fill the thread has already drawn.
		default:// 锁屏界面
			if (drawModel < 0) {
				// 绘制锁屏界面
				drawBitmap(canvas, bitmaps.get("main"), getStandardXY(0, true),
						getStandardXY(0, false), paint);
				// 绘制滑动事件
				mobileView.drawMobile(canvas, paint);
			}
			break;
		}
	}

	private Rect srcRect;
	private RectF destRect;

	// 界面监听事件
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for ACTION_DOWN keeps the rest of the gesture coming; the tap is acted on
		// only at ACTION_UP.
		boolean flag = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			// Raw coordinates are relative to the screen, not the view, and are compared directly
			// with the rects in clickIDs.
			onTouchAction(event.getRawX(), event.getRawY());
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}

	/**
	 * 界面操作
	 * 
	 * @param pointX
	 *            x轴
	 * @param pointY
	 *            y轴
	 */
	public void onTouchAction(float pointX, float pointY) {
		// On the lock screen, taps go to MobileView and not to the button hit test.
		if (drawModel < 0) {
			mobileView.doMobileClickAction(pointX, pointY);
		} else {
			// 创建发送参数对象
			Parameter parameter = new Parameter();
			// 是否允许点击
			if (isClickable) {
				// "-1" means no hit area contains the point, and the tap is then ignored.
				String id = "-1";
				Set<Entry<String, RectF>> entrys = clickIDs.entrySet();
				// HashMap order is unspecified, so when hit areas overlap, the id that is found is
				// not fixed. Hit areas from screens that were loaded earlier stay in the map, so
				// each drawModel branch checks only its own ids, and the main screen's areas, which
				// lie under the register buttons, are passed over unless the main screen shows.
				Iterator<Entry<String, RectF>> iterator = entrys.iterator();
				while (iterator.hasNext()) {
					Entry<String, RectF> entry = iterator.next();
					if (entry.getValue().contains(pointX, pointY) && (drawModel == 1
							|| !Arrays.asList("login_game", "regist_game", "exit").contains(entry.getKey()))) {
						id = entry.getKey();
						break;
					}
				}
				// 如果点击到按钮
				if (!id.equals("-1")) {
					switch (drawModel) {
					case 1:// 主界面
						if (id.equals("login_game")) {
							// 提取用户信息
							UserBaseService ubs = new UserBaseService();
							UserBase ub = ubs.queryUserBase();
							// With no stored player, or one with an empty id, the tap opens
							// registration; otherwise it opens login.
							if (ub == null) {
								loadGameRegister();
								drawModel = 3;
							} else {
								if (ub.getUserId().equals("")) {
									loadGameRegister();
									drawModel = 3;
								} else {
									loadGameLogin();
									drawModel = 2;
								}
							}
						} else if (id.equals("regist_game")) {
							// 加载注册界面
							loadGameRegister();
							drawModel = 3;
						} else if (id.equals("exit")) {
							// A negative mode sends the view back to the lock screen.
							drawModel = -1;
						}
						break;
					case 2:// 登陆游戏界面
						if (id.equals("login")) {
							UserBaseService ubs = new UserBaseService();
							UserBase ub = ubs.queryUserBase();
							// With no stored player, tapping the login button does nothing.
							if (ub != null) {
								// The progress bar is shown before the request goes out; para1
								// carries the user id and password joined by "@".
								KidsActivity.gameActivity.mainView
										.initProgressBar(getContext());
								// Clicks stay blocked until the answer: a failed login sets
								// isClickable back to true (UsersAction.userLogin).
								isClickable = false;
								// 包含用户id和密码
								parameter.setPara1(ub.getUserId() + "@"
										+ ub.getUserPassword());
								// 开启线程连接服务端验证登陆
								SoapUtil.sendMessageWithThread(ModelDriven
										.ConvertToSendObject("UsersAction",
												"userLogin", parameter));
							}

						} else if (id.equals("return")) {
							// 取消登陆
							drawModel = -1;
						}
						break;
					case 3:// 注册游戏界面
						if (id.equals("logo_bg1")) {
							logoSelected = 1;
						} else if (id.equals("logo_bg2")) {
							logoSelected = 2;
						} else if (id.equals("dice")) {
							dice();
						} else if (id.equals("entergame")) {
							// Blocks further taps so a second registration can't be sent while one
							// is pending; isClickable is set back to true outside this method.
							isClickable = false;
							// 加载进度条
							KidsActivity.gameActivity.mainView
									.initProgressBar(getContext());
							// 包含用户名和logo图片
							parameter.setPara1(userName);
							// Sends "logo1.png" or "logo2.png", the same string that drawGameLogin
							// compares against.
							parameter.setPara2("logo" + logoSelected + ".png");
							// 开启线程连接服务端注册数据
							SoapUtil.sendMessageWithThread(ModelDriven
									.ConvertToSendObject("UsersAction",
											"userRegister", parameter));
						} else if (id.equals("regist_return")) {
							drawModel = -1;
						}
						break;
					// None of this class's load methods register these ids. close_setting goes
					// back to the main screen, and the other two switch music on or off.
					case 4:// 声音控制界面
						if (id.equals("close_setting")) {
							drawModel = 1;
						} else if (id.equals("hc_true_bg")) {
							// 播放声音
							UserData.isPlayMusic = true;
							KidsActivity.gameActivity.controlMp3Player(
									1, R.raw.kidsmusic,
									true, true);
						} else if (id.equals("hc_false_bg")) {
							// 停止播放声音
							UserData.isPlayMusic = false;
							// Stopping is tried only when a player exists, though the flag is
							// cleared either way.
							if (KidsActivity.gameActivity.mp3Player != null) {
								KidsActivity.gameActivity.controlMp3Player(
										3,
										R.raw.kidsmusic, true, true);
							}
						}
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * 将图片加入集合
	 * @param bitMapname 图片名称
	 * @param id 图片ID
	 * @param x 图片左上角横坐标
	 * @param y 图片左上角纵坐标
	 * @param width 宽度
	 * @param height 高度
	 * @param isListener 是否可点击
	 */
	public void initImageView(String bitMapname, String id, float x, float y,
			int width, int height, boolean isListener) {
		if (bitmaps.get("bitMapname") == null) {
			// 加入图片
			bitmaps.put(id, BitmapDecoder.getBitmapOfReduce(bitMapname, width,
					height, false));
		}
		// 生成矩形
		RectF rectF = new RectF(getStandardXY(x, true), getStandardXY(y, false),
				getStandardXY(x, true) + getStandardXY(width, true),
				getStandardXY(y, false) + getStandardXY(height, false));
		// The rect is the scaled x and y plus the scaled width and height, each axis mapped on its
		// own. Only clickable images are stored, keyed by id, so loading the same id again
		// replaces its earlier hit area.
		if (isListener) {
			clickIDs.put(id, rectF);
		}
	}

	/**
	 * 绘制文字大小
	 * @param size 文字大小
	 * @param isScaled 是否是不同分辨率
	 * @return
	 */
	public float getTextSize(float size, boolean isScaled) {
		// With isScaled the size scales like an x coordinate; otherwise getRawSize(1, size) is
		// used.
		return isScaled ? KidsActivity.gameActivity.getStandardX(size)
				: KidsActivity.gameActivity.getRawSize(1, size);
	}

	/**
	 * 标准坐标系
	 * @param value 坐标
	 * @param isX 是否是横坐标
	 * @return
	 */
	public int getStandardXY(float value, boolean isX) {
		// Maps a layout coordinate to a screen coordinate through KidsActivity.gameActivity; isX
		// picks the axis.
		return isX ? KidsActivity.gameActivity.getStandardX(value)
				: KidsActivity.gameActivity.getStandardY(value);
	}

	// 绘制线程
	class RefreshFrameThread extends Thread {
		/**
		 * 40 ms between frames caps the rate near 25 frames per second, not counting drawing time.
		 */
		private int sleepSpan = 40;
		private SurfaceHolder surfaceHolder = null;
		private Canvas canvas;
		/**
		 * volatile so that setFlag(false) from the UI thread is seen by the loop and run ends.
		 */
		private volatile boolean flag = false;

		public RefreshFrameThread(SurfaceHolder surfaceHolder,
				LoginAnimationSurfaceView loginAnimationSurfaceView) {
			// Only the holder is kept; drawing reaches the view through the outer instance.
			this.surfaceHolder = surfaceHolder;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public void run() {
			// The dirty area is the whole screen, as given by UserData's width and height.
			Rect rect = new Rect(0, 0, UserData.screenWidth,
					UserData.screenHeight);
			while (flag) {
				try {
					// 锁定画布
					canvas = surfaceHolder.lockCanvas(rect);
					synchronized (surfaceHolder) {
						// 绘制背景
						if (canvas != null) {
							canvas.drawColor(Color.BLACK);
							LoginAnimationSurfaceView.this.onDrawBySelf(canvas);
						}
					}
				} catch (Exception e) {
					// An exception while drawing, such as a missing bitmap, is printed and the
					// loop goes on; finally still posts the canvas so the surface is not left
					// locked.
					e.printStackTrace();
				} finally {
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
				try {
					// 是否能操作
					if (UserData.isEditable) {
						Thread.sleep(sleepSpan);
					} else {
						Thread.sleep(2000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 将不同尺寸的图形缩放到标准分辨率大小
	public int getScaleXY(double imageSize, boolean isX) {
		// Rounds up: with a coefficient of 1.5, a 219-pixel width becomes ceil(328.5) = 329.
		return isX ? (int) Math.ceil(UserData.x_Coefficient * imageSize)
				: (int) Math.ceil(UserData.y_Coefficient * imageSize);
	}

	/**
	 * 绘制图片
	 * @param canvas 画布
	 * @param bitmap 图片
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @param paint  画笔对象
	 */
	public void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y,
			Paint paint) {
		// The whole bitmap is the source. The destination size comes from the bitmap's own pixel
		// size through getScaleXY, not from the size passed to initImageView.
		srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		destRect.set(x, y, getScaleXY(bitmap.getWidth(), true) + x,
				getScaleXY(bitmap.getHeight(), false) + y);
		canvas.drawBitmap(bitmap, srcRect, destRect, paint);
	}

	/**
	 * 获得文字尺寸
	 * @param size
	 * @return
	 */
	public float getTextSize(float size) {
		// Same result as getTextSize(size, false).
		return KidsActivity.gameActivity.getRawSize(1, size);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Sets flag before start so the loop's first check passes.
		if (!loginThread.isAlive()) {
			loginThread.setFlag(true);
			loginThread.start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Teardown runs only while UserData.isEditable is true. join is retried until it returns,
		// so the thread has stopped before any bitmap is recycled.
		if (UserData.isEditable) {
			boolean retry = true;
			loginThread.setFlag(false);
			while (retry) {
				try {
					loginThread.join();
					retry = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// After recycling, the map and clickIDs are set to null, so the view cannot draw or
			// hit-test again.
			for (Bitmap bitmap : bitmaps.values())
				bitmap.recycle();
			bitmaps.clear();
			bitmaps = null;
			clickIDs = null;
		}
	}

	// 解锁动画操作手机界面
	private MobileView mobileView = null;

	// 退出游戏初始化锁屏动画
	public void exitGame() {
		// Resets the lock-screen animation only; drawModel is not changed here.
		mobileView.initExitView();
	}

}
