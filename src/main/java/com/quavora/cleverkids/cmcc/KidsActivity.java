/*
 * Runs the game in one full-screen landscape activity. It first shows a loading layout, scales
 * 1280x720 design coordinates to the real screen, and later swaps in MainView or UIView as the
 * content. Other code reaches it through the static gameActivity and posts work to gameHandler,
 * whose message codes 1 to 8 open dialogs, show toasts, toggle the progress bar, switch views or
 * drive music on the UI thread. Two MediaPlayers are kept apart: R.raw.battle always goes to
 * mp3BattlePlayer and every other raw id goes to mp3Player. Screen size, scale coefficients and a
 * few game settings live in static UserData fields, which are saved and restored across
 * recreation.
 */
package com.quavora.cleverkids.cmcc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.quavora.exception.CrashHandler;
import com.quavora.surfaceview.ProgressView;
import com.quavora.ui.UIView;
import com.quavora.util.BitmapDecoder;
import com.quavora.util.DBTool;
import com.quavora.util.UserData;
import com.quavora.view.ConfirmDialogView;
import com.quavora.view.InputDialog;
import com.quavora.view.MainView;
import com.quavora.view.OKCancelDialog;

@SuppressLint("HandlerLeak")
public class KidsActivity extends Activity {
	
	/**
	 * Game screen view; it stays null until handler case 8 creates it, and at that point mainView
	 * is dropped.
	 */
	public UIView uiView = null;
	/**
	 * Menu view set by toMainView; handler case 8 clears it and sets it to null when it switches
	 * to uiView.
	 */
	public MainView mainView = null;
	/**
	 * Holds only R.raw.battle, so battle music can be paused or stopped independently of the
	 * background track in mp3Player.
	 */
	public MediaPlayer mp3BattlePlayer = null;
	public MediaPlayer mp3Player = null;
	/**
	 * Created in the constructor, so it binds to the thread that constructs the activity (the main
	 * thread), and every case runs there.
	 */
	public Handler gameHandler = null;
	// 当前Activity实例
	public static KidsActivity gameActivity;
	/**
	 * sceneProgress ignores requests while this is non-null.
	 */
	public ProgressView progressView;
	// 加载提示布局
	public RelativeLayout progressBarCheckVersion;

	public KidsActivity() {
		super();
		uiView = null;
		mainView = null;
		mp3BattlePlayer = null;
		mp3Player = null;
		// Each case reads its arguments from msg.getData(), so the bundle keys used here must
		// match the ones senders put.
		gameHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Case 1 passes the whole bundle to ConfirmDialogView, so the senders decide
					// its contents.
					ConfirmDialogView confirmDialog = new ConfirmDialogView(
							gameActivity, msg.getData());
					confirmDialog.show();
					break;
				case 2:
					String message = msg.getData().getString("message");
					initToast(message);
					break;
				case 3:
					String resource = msg.getData().getString("resource");
					String title = msg.getData().getString("title");
					String hint = msg.getData().getString("hint");
					String nullTitle = msg.getData().getString("nullTitle");
					InputDialog inputDialog = new InputDialog();
					inputDialog.doShowInputDialog(resource, title, hint,
							nullTitle);
					break;
				case 4:
					boolean isShow = msg.getData().getBoolean("isShow");
					// uiView must already exist (handler case 8 creates it) before anyone sends
					// case 4.
					uiView.doShowOrDismissProgressBar(isShow);
					break;
				case 5:
					toMainView();
					break;
				case 6:
					String dialogTitle = msg.getData().getString("title");
					String showMessage = msg.getData().getString("showMessage");
					// The key is read as "opeate", so senders must use that exact spelling.
					String opeate = msg.getData().getString("opeate");
					OKCancelDialog okCancelDialog = new OKCancelDialog();
					okCancelDialog.doShowInputDialog(dialogTitle, showMessage,
							opeate);
					break;
				case 7:
					// Case 7 is what controlMp3Player sends when it is called with isInHandler
					// false; it replays the call with isInHandler true so the player work happens
					// here.
					int operate = msg.getData().getInt("operate");
					int musicNumber = msg.getData().getInt("musicNumber");
					boolean isLoopint = msg.getData().getBoolean("isLooping");
					controlMp3Player(operate, musicNumber, isLoopint, true);
					break;
				case 8:
					// Case 8 acts only once: later messages find uiView set and do nothing. The
					// menu view is cleared before the content is replaced.
					if (uiView == null) {
						if (mainView != null)
							mainView.clearView(true);
						uiView = new UIView(gameActivity, gameActivity
								.getResources());
						setContentView(uiView);
						mainView = null;
					}
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// On recreation the saved UserData fields are restored first; the full setup below then
		// runs as on a fresh start, so this instance becomes gameActivity and shows the menu.
		if (savedInstanceState != null) {
			// 游戏变量
			UserData.x_Coefficient = savedInstanceState
					.getFloat("x_Coefficient");
			UserData.y_Coefficient = savedInstanceState
					.getFloat("y_Coefficient");
			UserData.screenWidth = savedInstanceState.getInt("screenWidth");
			UserData.screenHeight = savedInstanceState.getInt("screenHeight");
			UserData.isConvertDipToPx = savedInstanceState
					.getBoolean("isConvertDipToPx");
			UserData.userId = savedInstanceState.getString("userId");
			UserData.fight_ques_type = savedInstanceState
					.getInt("fight_ques_type");
			UserData.fight_model = savedInstanceState.getInt("fight_model");
			UserData.friend_logo = savedInstanceState.getString("friend_logo");
			UserData.isPlayMusic = savedInstanceState
					.getBoolean("isPlayMusic");
		}
		super.onCreate(savedInstanceState);
		// Both must be set before any setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout coordinates assume a 1280x720 landscape frame.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// gameActivity must be set before initCoefficient, which builds an ImageView with
		// gameActivity as its context.
		gameActivity = this;
		// Coefficients are computed before initProgressBar because its margins and sizes go
		// through getStandardX and getStandardY.
		initCoefficient();
		initProgressBar();
		// The database file loads off the UI thread; nothing in this class waits for it to finish.
		new Thread() {
			public void run() {
				DBTool dbTool = new DBTool();
				dbTool.loadDBFile();
			}
		}.start();
	}

	/**
	 * Initializes GameInterface and the CrashHandler, then derives the scale factors and the dip
	 * flag that later layout code reads from UserData.
	 */
	public void initCoefficient() {
		GameInterface.initializeApp(this);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);// 初始化异常捕捉类
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		// The larger side is taken as width and the smaller as height, so a display reported in
		// portrait still yields landscape dimensions.
		UserData.screenWidth = Math.max(width, height);
		UserData.screenHeight = Math.min(width, height);
		// 921600 is 1280 times 720, so any screen with that pixel area gets factors of exactly 1.
		// Otherwise, for example, 1920x1080 gives 1.5 and 1.5, and 854x480 gives about 0.667 and
		// 0.667.
		if ((width * height) == 921600) {
			UserData.x_Coefficient = 1;
			UserData.y_Coefficient = 1;
		} else {
			UserData.x_Coefficient = (float) (UserData.screenWidth * 1.0 / 1280.0);
			UserData.y_Coefficient = (float) (UserData.screenHeight * 1.0 / 720.0);
		}
		// Acts as a probe: the intrinsic size of the decoded icon.png decides isConvertDipToPx,
		// with 95 wide and 94 high as inclusive limits.
		ImageView testImage = new ImageView(gameActivity);
		testImage.setBackgroundDrawable(BitmapDecoder.checkConvertType(
				"icon.png", 1, 90, 90));
		if (testImage.getBackground().getIntrinsicWidth() <= 95
				&& testImage.getBackground().getIntrinsicHeight() <= 94) {
			UserData.isConvertDipToPx = true;
		} else {
			UserData.isConvertDipToPx = false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu is empty.
		return true;
	}

	/**
	 * Replaces the loading layout with MainView and drops the progress layout reference. It starts
	 * looping background music only when GameInterface reports music as enabled, and records that
	 * choice in UserData.isPlayMusic.
	 */
	public void toMainView() {
		if (progressBarCheckVersion != null) {
			progressBarCheckVersion.setVisibility(View.GONE);
		}
		mainView = new MainView(this);
		setContentView(mainView); // 获得布局
		progressBarCheckVersion = null;
		if (GameInterface.isMusicEnabled()) {
			UserData.isPlayMusic = true;
			controlMp3Player(1,
					R.raw.kidsmusic, true, true);
		} else {
			UserData.isPlayMusic = false;
		}
	}

	/**
	 * Rebuilds the player for the given raw id. The previous player in the same slot is stopped
	 * and released first, then a new one is prepared synchronously. Exceptions are only printed.
	 */
	public void initMp3Player(int musicNumber, boolean isLooping) {
		try {
			if (musicNumber != R.raw.battle) {
				if (mp3Player != null) {
					mp3Player.stop();
					mp3Player.release();
					mp3Player = null;
				}
				String packageName = gameActivity.getPackageName();
				Uri uri = Uri.parse("android.resource://" + packageName + "/"
						+ musicNumber);
				mp3Player = new MediaPlayer();
				mp3Player.setLooping(isLooping);
				mp3Player.setDataSource(gameActivity, uri);
				mp3Player.prepare();
			} else {
				if (mp3BattlePlayer != null) {
					mp3BattlePlayer.stop();
					mp3BattlePlayer.release();
					mp3BattlePlayer = null;
				}
				String packageName = gameActivity.getPackageName();
				Uri uri = Uri.parse("android.resource://" + packageName + "/"
						+ musicNumber);
				mp3BattlePlayer = new MediaPlayer();
				mp3BattlePlayer.setLooping(isLooping);
				mp3BattlePlayer.setDataSource(gameActivity, uri);
				mp3BattlePlayer.prepare();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An operate value of 1 creates and starts a player, 2 pauses it, and 3 stops and releases it;
	 * other values do nothing. With isInHandler false nothing happens now: the arguments are
	 * packed into a what=7 message and the handler calls back with isInHandler true.
	 */
	public void controlMp3Player(int operate, int musicNumber,
			boolean isLooping, boolean isInHandler) {
		if (isInHandler) {
			switch (operate) {
			case 1:
				initMp3Player(musicNumber, isLooping);
				if (musicNumber != R.raw.battle) {
					mp3Player.start();
				} else {
					mp3BattlePlayer.start();
				}
				break;
			// Pause and stop skip a null player, so they may be called before any music has
			// started.
			case 2:
				if (musicNumber != R.raw.battle) {
					if (mp3Player != null) {
						mp3Player.pause();
					}
				} else if (mp3BattlePlayer != null) {
					mp3BattlePlayer.pause();
				}
				break;
			case 3:
				if (musicNumber != R.raw.battle) {
					if (mp3Player != null) {
						mp3Player.stop();
						mp3Player.release();
						mp3Player = null;
					}
				} else if (mp3BattlePlayer != null) {
					mp3BattlePlayer.stop();
					mp3BattlePlayer.release();
					mp3BattlePlayer = null;
				}
				break;
			}
		} else {
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("operate", operate);
			bundle.putInt("musicNumber", musicNumber);
			bundle.putBoolean("isLooping", isLooping);
			message.setData(bundle);
			message.what = 7;
			gameHandler.sendMessage(message);
		}
	}

	/**
	 * Builds the loading screen in code and makes it the content view, placing the spinner and
	 * text by margins in design coordinates. For example, on 1920x1080 the spinner margin 585,331
	 * becomes 877,496.
	 */
	public void initProgressBar() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams
				.setMargins(getStandardX(442), getStandardY(170), 0, 0);
		progressBarCheckVersion = new RelativeLayout(this);
		progressBarCheckVersion.setLayoutParams(layoutParams);
		ProgressBar progressBar = new ProgressBar(this);
		RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressBarLayoutParams.setMargins(
				getStandardX(585), getStandardY(331), 0, 0);// 设置progressBar位置
		progressBar.setLayoutParams(progressBarLayoutParams);
		TextView progressBarTxt = new TextView(this);
		RelativeLayout.LayoutParams progressBarTxtLayoutParams = new RelativeLayout.LayoutParams(
				getStandardX(292), getStandardY(29));// 设置TextView位置
		progressBarTxtLayoutParams.setMargins(
				getStandardX(480), getStandardY(433), 0, 0);
		progressBarTxt.setLayoutParams(progressBarTxtLayoutParams);
		progressBarTxt.setTextColor(Color.WHITE);
		progressBarTxt.setTextSize(12);
		progressBarTxt.setGravity(Gravity.CENTER);
		progressBarTxt.setText("正在加载数据...");
		progressBarCheckVersion.addView(progressBar);
		progressBarCheckVersion.addView(progressBarTxt);
		this.setContentView(progressBarCheckVersion);
	}

	@SuppressLint("ShowToast")
	public void initToast(String message) {
		int duration = 2000;
		// The empty text never shows, because setView replaces the toast's view with the custom
		// layout.
		Toast toast = Toast.makeText(gameActivity, "", duration);
		RelativeLayout toastLayout = new RelativeLayout(
				getApplicationContext());
		RelativeLayout.LayoutParams toastLayout_layoutParams = new RelativeLayout.LayoutParams(
				getStandardX(307), getStandardY(38));
		toastLayout_layoutParams.setMargins(0, 0, 0, 0);
		toastLayout.setLayoutParams(toastLayout_layoutParams);
		toastLayout.setBackgroundDrawable(BitmapDecoder
				.getBitmapDrawable("prompt_bg.png",
						1, 307, 38));
		TextView dialog_text = new TextView(getApplicationContext());
		RelativeLayout.LayoutParams dialog_text_layoutParams = new RelativeLayout.LayoutParams(
				getStandardX(307), getStandardY(38));
		dialog_text_layoutParams.setMargins(0, 0, 0, 0);
		dialog_text.setTextSize(11);
		dialog_text.setTextColor(Color.WHITE);
		dialog_text.setLayoutParams(dialog_text_layoutParams);
		dialog_text.setGravity(Gravity.CENTER);
		dialog_text.setText(message);
		toastLayout.addView(dialog_text);
		toast.setView(toastLayout);
		toast.setGravity(Gravity.TOP | Gravity.LEFT, getStandardX(207),
				getStandardY(75));
		toast.show();
	}

	/**
	 * Stores the target view id in the static ProgressView.toViewId and asks the game frame's
	 * action thread to handle "sceneProgress". It does nothing while progressView is set, and it
	 * needs uiView to exist.
	 */
	public void sceneProgress(int toViewId, String param) {
		if (progressView == null) {
			ProgressView.toViewId = toViewId;
			uiView.gameFrame.actionThread.doOnTouch(
					"sceneProgress", param);
		}
	}

	/**
	 * Passes 2 and the parameter straight through to the game frame's initLoadResource.
	 */
	public void doSceneProgress(String param) {
		uiView.gameFrame.initLoadResource(gameActivity,
				2, param);
	}

	// 拦截返回键，弹出退出确认
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog();
			// Returning true consumes Back, so the default handling does not finish the activity.
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Hands exit confirmation to GameInterface.exit. Confirming ends the whole process with
	 * System.exit(0); cancelling does nothing.
	 */
	public void exitDialog() {
		GameInterface.exit(this,
				new GameInterface.GameExitCallback() {
					public void onConfirmExit() {
						System.exit(0);
					}

					public void onCancelExit() {

					}
				});
	}

	/**
	 * Converts a design x from the 1280-wide frame to screen pixels, flooring toward negative
	 * infinity: with a coefficient of 1.5, 101 gives 151 and -101 gives floor(-151.5) = -152.
	 */
	public int getStandardX(float x_Pixel) {
		int x_Standrad = 0;
		if (x_Pixel > 0) {
			x_Standrad = (int) (Math.floor(UserData.x_Coefficient
					* x_Pixel));
		} else if (x_Pixel == 0) {
			x_Standrad = 0;
		} else {
			x_Standrad = (int) (Math.floor(0 - UserData.x_Coefficient
					* Math.abs(x_Pixel)));
		}
		return x_Standrad;
	}

	/**
	 * Inverse of getStandardX, rounding half away from zero: with 1.5, 151 gives 101 (100.67 +
	 * 0.5, truncated) and -151 gives -101.
	 */
	public int getReversalX(float x_Pixel) {
		int x_Reversal = 0;
		if (x_Pixel > 0) {
			x_Reversal = (int) ((x_Pixel / UserData.x_Coefficient) + 0.5f);
		} else if (x_Pixel == 0) {
			x_Reversal = 0;
		} else {
			x_Reversal = (int) (0 - ((Math.abs(x_Pixel) / UserData.x_Coefficient) + 0.5f));
		}
		return x_Reversal;
	}

	/**
	 * Same rule as getStandardX, using y_Coefficient from the 720-high frame.
	 */
	public int getStandardY(float y_Pixel) {
		int y_Standrad = 0;
		if (y_Pixel > 0) {
			y_Standrad = (int) (Math.floor(UserData.y_Coefficient
					* y_Pixel));
		} else if (y_Pixel == 0) {
			y_Standrad = 0;
		} else {
			y_Standrad = (int) (Math.floor(0 - UserData.y_Coefficient
					* Math.abs(y_Pixel)));
		}
		return y_Standrad;
	}

	/**
	 * Same rule as getReversalX, on the y axis.
	 */
	public int getReversalY(float y_Pixel) {
		int y_Reversal = 0;
		if (y_Pixel > 0) {
			y_Reversal = (int) ((y_Pixel / UserData.y_Coefficient) + 0.5f);
		} else if (y_Pixel == 0) {
			y_Reversal = 0;
		} else {
			y_Reversal = (int) (0 - ((Math.abs(y_Pixel) / UserData.y_Coefficient) + 0.5f));
		}
		return y_Reversal;
	}

	/**
	 * Multiplies by display density and rounds half away from zero for either sign; at density
	 * 2.0, 10.3 becomes 21 and -10.3 becomes -21.
	 */
	public int dip2px(float dpValue) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = getResources().getDisplayMetrics().density;
		if (dpValue > 0) {
			return (int) (dpValue * scale + 0.5f); // 四舍五入取整
		} else if (dpValue < 0) {
			return (int) (0 - ((Math.abs(dpValue) * scale) + 0.5f)); // 四舍五入取整
		} else {
			return 0;
		}
	}

	/**
	 * Divides by density with the same symmetric rounding; at density 3.0, 10 px gives 3 and -10
	 * gives -3.
	 */
	public int px2dip(float pxValue) {

		// 获取当前手机的像素密度（1个dp对应几个px）

		float scale = getResources().getDisplayMetrics().density;

		if (pxValue > 0) {

			return (int) ((pxValue / scale) + 0.5f); // 四舍五入取整

		} else if (pxValue < 0) {

			return (int) (0 - ((Math.abs(pxValue) / scale) + 0.5f)); // 四舍五入取整

		} else {

			return 0;

		}
	}

	/**
	 * Converts a size in any TypedValue unit, such as sp or dip, to pixels for this display.
	 */
	public float getRawSize(int unit, float size) {
		Resources res = getResources();
		DisplayMetrics displayMetrics = res.getDisplayMetrics();
		return TypedValue.applyDimension(unit, size, displayMetrics);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putFloat("x_Coefficient", UserData.x_Coefficient);
		outState.putFloat("y_Coefficient", UserData.y_Coefficient);
		outState.putInt("screenWidth", UserData.screenWidth);
		outState.putInt("screenHeight", UserData.screenHeight);
		outState.putBoolean("isConvertDipToPx", UserData.isConvertDipToPx);
		outState.putInt("fight_ques_type", UserData.fight_ques_type);
		outState.putInt("fight_model", UserData.fight_model);
		outState.putString("userId", UserData.userId);
		outState.putString("friend_logo", UserData.friend_logo);
		outState.putBoolean("isPlayMusic", UserData.isPlayMusic);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The players are stopped and released with the activity.
		controlMp3Player(3, R.raw.kidsmusic, false, true);
		// Music uses both slots, so both are released; passing kidsmusic covers any non-battle id.
		controlMp3Player(3, R.raw.battle, false, true);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		UserData.isEditable = false;
		if (mp3Player != null) {
			if (mp3Player.isPlaying()) {
				mp3Player.pause();
			}
		}
		if (mp3BattlePlayer != null) {
			if (mp3BattlePlayer.isPlaying()) {
				mp3BattlePlayer.pause();
			}
		}
		super.onPause();
		UserData.isEditable = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserData.isEditable = true;
		if (mp3Player != null) {
			try {
				mp3Player.start();
			}catch (Exception e) {}
		}
		if (mp3BattlePlayer != null) {
			try {
				mp3BattlePlayer.start();
			}catch (Exception e) {}
		}
	}
}
