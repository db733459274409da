/*
 * Draws the game on a SurfaceView in one of several draw modes and routes touches to the current
 * layout and the battle view. A render thread calls onDraw about every 80 ms. ActionThread and
 * BattleLogic, started alongside it in surfaceCreated, change the screen through initLoadResource.
 * Screen switches often go through a progress view: changeUI and changeFightToUI add to its
 * process counter when it exists, and otherwise raise isChangeUI so the layout is not drawn
 * halfway through a swap. After a draw-mode change, doRecycle releases whichever screen is being
 * left.
 */
package com.quavora.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.cleverkids.cmcc.R;
import com.quavora.surfaceview.BattleLogic;
import com.quavora.surfaceview.BattleView;
import com.quavora.surfaceview.MainLayout;
import com.quavora.surfaceview.OnlineGameLayout;
import com.quavora.surfaceview.ProgressView;
import com.quavora.util.UserData;

@SuppressLint({ "WrongCall", "ViewConstructor" })
/**
 * 游戏主界面布局绘制类；
 */
public class GameFrame extends SurfaceView implements SurfaceHolder.Callback{
	
	/**
	 * 资源库
	 */
	public Resources resources=null;
	/**
	 * 游戏战斗逻辑类
	 */
	public BattleLogic battleLogic=null;
	/**
	 *游戏战斗界面类
	 */
	public BattleView battleView=null;
	/**
	 * 加载模式；
	 * 0-》初始化界面；
	 * 1-》战斗界面；
	 * 2-》进度条；
	 */
	public int loadModel=0;
	/**
	 * 绘制模式；
	 * 0-》初始化界面；
	 * 1-》战斗界面；
	 * 2-》进度条界面；
	 * 3-》战斗操作界面；
	 */
	public int drawModel=0;
	
	/*
	 * 当前布局
	 */
	public UILayout currentUI=null;
	
	// Set by updateDrawModel; this class never clears it, so doRecycle then runs after every
	// frame.
	public boolean isRecycle=false;
	
	// While true, mode 3 skips drawing currentUI; it is used only when no progress view exists.
	public boolean isChangeUI=false;
	/**
	 * TutorialThread
	 * 时间驱动
	 */
	private TutorialThread thread;
	
	/**
	 * Surface控制线程类
	 */
	public ActionThread actionThread;
	
	private Paint paint;
	
	/**
	 * 方法功能：GameFrame构造方法 
	 * @param context 上下文环境
	 * @param resources 资源库
	 * @param loadModel 加载类型
	 */
	public GameFrame(Context context,Resources resources,int loadModel){
		//先调用父类的构造方法;
		super(context);
		//加载类型；0、初始化布局；1、战斗布局；
		this.loadModel=loadModel;
		this.resources=resources;
		//加载回调；
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// All three threads are created here but started only in surfaceCreated.
		thread=new TutorialThread(getHolder());
		actionThread=new ActionThread();
		battleLogic=new BattleLogic();
		paint = new Paint();
		paint.setTextSize(30);
		paint.setAntiAlias(true);
		//加载资源
		initLoadResource(context,loadModel,null);
	}
	
	/**
	 * 方法功能：加载资源； 
	 * @param loadModel
	 */
	public void initLoadResource(Context context,int loadModel,String operate){
		// Any value other than 0 to 3 only triggers the garbage collection below.
		switch (loadModel) {
		//初始化布局界面；
		case 0:
			changeUI(new MainLayout());
			updateDrawModel(3);
			break;
		//战斗布局界面。
		case 1:
			//加载战斗界面；
			initBattleView();
			break;
		//进度条
		case 2:
			//加载进度条；
			initProgress(operate);
			break;
		case 3:
			changeFightToUI(operate);
			break;
		}
		System.gc();
	}
	
	/**
	 * 进入，退出战斗场景;UI切换
	 * @param operate
	 */
	public void changeFightToUI(String operate){
		// With a progress view, 30 is added here and 40 at the end of the non-retry path; a return
		// passes through changeUI as well and adds another 30 and 40.
		if(KidsActivity.gameActivity.progressView!=null){
			KidsActivity.gameActivity.progressView.process+=30;
		}else{
			isChangeUI=true;
		}
		System.gc();
		if(currentUI!=null){
			//关闭界面
			currentUI.closeUI();
		}
		// operate is dereferenced, so callers must pass a non-null string.
		if(operate.equals("retry")){
			//重新开始战斗
			ProgressView.toViewId=1;
			// Retry rebuilds the battle without switching layouts and skips the second progress
			// step.
			battleView=new BattleView(this.getResources(),true);
			battleLogic.wakeBattleLogic(battleView);
		}else{
			if(operate.equals("return")){
				//暂停战斗音乐，播放背景音乐；
				if(KidsActivity.gameActivity.mp3BattlePlayer!=null){
					KidsActivity.gameActivity.controlMp3Player(3,R.raw.battle,true,true);
				}
				
				if(UserData.isPlayMusic){
					//播放背景音乐
					KidsActivity.gameActivity.controlMp3Player(1,R.raw.kidsmusic,true,true);
				}
				
				// fight_model 1 goes back to MainLayout; any other value goes to OnlineGameLayout.
				if(UserData.fight_model==1){
					//返回地图
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new MainLayout());
				}else{
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new OnlineGameLayout());
				}
			}
			//回调
			if(KidsActivity.gameActivity.progressView!=null){
				KidsActivity.gameActivity.progressView.process+=40;
			}else{
				isChangeUI=false;
			}
		}
	}
	
	/**
	 * 切换ui 布局
	 * @param ui 目标布局
	 */
	@SuppressWarnings("static-access")
	public void changeUI(UILayout ui){
		//切换布局；目的布局；
		if(KidsActivity.gameActivity.progressView!=null){
			KidsActivity.gameActivity.progressView.process+=30;
		}else{
			isChangeUI=true;
		}
		System.gc();
		// The old layout is closed only when a replacement is given; passing null leaves currentUI
		// unchanged.
		if(currentUI!=null&&ui!=null){
			//关闭界面
			currentUI.closeUI();
		}
		if(ui!=null){
			currentUI=ui;
		}
		//回调
		if(KidsActivity.gameActivity.progressView!=null){
			KidsActivity.gameActivity.progressView.process+=40;
		}else{
			isChangeUI=false;
		}
	}

	/**
	 * 方法功能：更新绘制模式；
	 * @param loadModel 
	 */
	public void updateDrawModel(int loadModel){
		this.drawModel=loadModel;
		isRecycle=true;
		isChangeUI=false;
	}
	
	
	/**
	 * 方法功能：加载战斗界面； 
	 */
	private void initBattleView(){
		battleView=new BattleView(this.getResources(),false);
		battleLogic.wakeBattleLogic(battleView);
	}
	
	/**
	 * 方法功能：加载进度条； 
	 */
	public void initProgress(String operate){
		// The old progress view is destroyed before a new one replaces it, so only one is ever
		// held.
		if(KidsActivity.gameActivity.progressView!=null){
			KidsActivity.gameActivity.progressView.destroyed();
			KidsActivity.gameActivity.progressView=null;
		}
		KidsActivity.gameActivity.progressView=new ProgressView(KidsActivity.gameActivity,resources,operate);
		updateDrawModel(2);
	}
	
	/**
	 *  绘制界面元素；
	 *  在surfaceCreate（）执行时开启线程不断重新绘制 
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// Mode 0 draws nothing beyond the black fill done by the render thread.
		switch(drawModel){
		case 1:
			//绘制游戏界面；
			battleView.onDraw(canvas, paint);
			break;
		case 2:
			//绘制进度条界面
			if(KidsActivity.gameActivity.progressView!=null){
				KidsActivity.gameActivity.progressView.onDraw(canvas, paint);
			}
			break;
		case 3:
			//绘制界面；
			if(currentUI!=null&&!isChangeUI){
				currentUI.onDraw(canvas);
			}
			break;
		}
		//回收
		if(isRecycle){
			doRecycle();
		}
	}
	
	//回收资源
	public void doRecycle(){
		// In modes 1 and 3 the progress view reference is dropped. In mode 2, toViewId 1 means a
		// battle is loading, so the layout is closed; otherwise the battle view is destroyed.
		// After the first pass the nulled fields make repeat calls do nothing.
		switch(drawModel){
		case 1:
			//绘制游戏界面，回收进度条；
			if(KidsActivity.gameActivity.progressView!=null){
				KidsActivity.gameActivity.progressView=null;
			}
			break;
		case 2:
			//绘制进度条界面
			if(KidsActivity.gameActivity.progressView!=null){
				if(ProgressView.toViewId==1){
					if(currentUI!=null){
						currentUI.closeUI();
						currentUI=null;
					}
				}else{
					if(battleView!=null){
						battleView.onDestroy();
						battleView=null;
					}
				}
			}
			break;
		case 3:
			//绘制布局界面，回收进度条；
			if(KidsActivity.gameActivity.progressView!=null){
				KidsActivity.gameActivity.progressView=null;
			}
			break;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean isTouched=true;
		// Down and up events go to both the layout and the battle view, and move events go only to
		// the layout; these return true so the gesture keeps being delivered.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//按下
			if(currentUI!=null){
				currentUI.OnClickAction(event);
			}
			//控制游戏逻辑
			if(battleView!=null){
				battleView.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			//判断赋予各个按钮的动作
			if(currentUI!=null){
				currentUI.OnClickAction(event);
			}
			//控制游戏逻辑
			if(battleView!=null){
				battleView.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			//滑动
			if(currentUI!=null){
				currentUI.OnClickAction(event);
			}
			break;

		default:
			isTouched=super.onTouchEvent(event);
			break;
		}
		return isTouched;
	}

	//改变Surface和Holder触发的时间
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}

	//创建Surface和Holder触发的时间
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Each thread is started only if it is not already running.
		if(!thread.isAlive()){
			thread.setFlag(true);
			thread.start();
		}
		if(!actionThread.isAlive()){
			actionThread.flag=true;
			actionThread.start();
		}
		if(!battleLogic.isAlive()){
			battleLogic.flag=true;
			battleLogic.start();
		}
	}

	//销毁Surface和Holder触发的时间
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Threads are stopped only when the game is initialised. The join loop retries until all
		// three have ended, even after interrupts.
		if(UserData.isEditable){
			boolean retry=true;
			thread.setFlag(false);
			actionThread.flag=false;
			battleLogic.flag=false;
			while(retry){
				try{
					thread.join();
					actionThread.join();
					battleLogic.join();
					retry=false;
				}catch(InterruptedException e){
					e.printStackTrace();
				}
			}
		}
	}
	
	// Render loop: locks the canvas, clears it to black, calls onDraw, posts it, then sleeps for
	// the rest of the frame time.
	class TutorialThread extends Thread{

		//屏幕画布
		private SurfaceHolder surfaceHolder=null;
		private Canvas c=null;
		//线程循环标签，变量
		private volatile boolean flag=false;
		//休眠短长
		private int sleepSpan=80;
		
		public TutorialThread(SurfaceHolder holder){
			this.surfaceHolder=holder;
			setName("jxt-RefreshFrameThread...");
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		@Override
		public void run() {
			long start;
			// The screen rectangle is read from UserData once, when the thread starts.
			Rect screenRect = new Rect(0, 0, UserData.screenWidth, UserData.screenHeight);
			while(flag){
				if(UserData.isEditable){
					//循环中，绘制游戏界面，设置休眠时间
					start =System.currentTimeMillis();
					try{
						c=surfaceHolder.lockCanvas(screenRect);
						// Drawing holds the holder's lock for the whole frame.
						synchronized(surfaceHolder){
							c.drawColor(Color.BLACK);
							onDraw(c);
						}
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						// Only a canvas that was actually obtained is unlocked and posted.
						if(c!=null){
							surfaceHolder.unlockCanvasAndPost(c);
						}
					}
					//判断是否需要休眠
					try{
						long end =System.currentTimeMillis();
						// Target frame time is 80 ms (about 12.5 fps); a draw taking 30 ms sleeps
						// 50 ms, and a slower draw does not sleep.
						if(end-start<sleepSpan){
							Thread.sleep(sleepSpan-(end-start));
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}else{
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	}
}
