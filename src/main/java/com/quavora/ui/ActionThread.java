/*
 * Runs string-named operations on a worker thread and then finishes them on the UI thread. A
 * caller passes an operation and parameter to doOnTouch, and the run loop sees isStartLogic and
 * calls dealWithTouch for the background step. That step posts runnableUi to the activity's
 * gameHandler. doUpdateUI then does the UI step, clears operate and parameter, and sets isComplete
 * back to true so the next request is accepted. Until UserData.isEditable is set, the loop only
 * sleeps in two-second steps.
 */
package com.quavora.ui;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.surfaceview.OnlineRankingLayout;
import com.quavora.surfaceview.ProgressView;
import com.quavora.util.GameTool;
import com.quavora.util.UserData;

/**
 * 游戏动作，逻辑控制类；
 */
public class ActionThread extends Thread{
	/**
	 * 循环标识；
	 */
	public volatile boolean flag=true;
	/**
	 * 逻辑执行是否完成
	 */
	public boolean isComplete=true;
	
	/**
	 * Request flag set by doOnTouch; the loop clears it before calling dealWithTouch, so each
	 * request runs once.
	 */
	public boolean isStartLogic=true;
	
	public Object parameter=null;
	/**
	 * 待执行的操作
	 */
	public String operate="";
	/**
	 * 是否执行加载操作；
	 */
	public boolean isLoadGame=true;
	
	public boolean isShowNetWorkDialog=false;
	

	public ActionThread() {
		setName("jxt-ActionThread...");
	}
	
	@Override
	public void run() {
		// The loop ends only when another thread clears flag; an exception in one operation is
		// printed and the loop continues.
		while(flag){
			try{
				//游戏是否初始化完成
				if(!UserData.isEditable){
					//如果游戏线程未初始化完成，则此线程沉睡2秒；
					Thread.sleep(2000);
					continue;
				}
				if(isStartLogic){
					isStartLogic=false;
					dealWithTouch();
				}else{
					// With no request pending, the loop polls every 10 ms.
					Thread.sleep(10);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 激活GameThread
	 * 动作执行
	 * @param operate
	 * @param parameter
	 */
	public void doOnTouch(String operate,Object parameter){
		// A request that arrives while isComplete is false (between dealWithTouch and doUpdateUI)
		// is dropped, not queued.
		if(isComplete){
			isStartLogic=false;
			this.operate=operate;
			this.parameter=parameter;
			isStartLogic=true;
		}
	}
	
	/**
	 *执行operate行为
	 */
	public void dealWithTouch(){
		// Operations of length 0 or 1 do nothing and post nothing, so the empty string left by
		// doUpdateUI makes idle passes harmless.
		if(operate.length()>1){
			//方法执行开始，关闭标识符
			isComplete=false;
			if(GameTool.isNumeric(operate)){
				int operateId=Integer.valueOf(operate);
				switch (operateId) {
				case 0:
					break;
				}
			}else{
				if(operate.equals("finishInitProgress")){
					if(KidsActivity.gameActivity.progressView!=null){
						// ProgressView.toViewId is used as the load mode, so a value of 3 sends
						// GameFrame into changeFightToUI with the parameter text as its operation.
						KidsActivity.gameActivity.uiView.gameFrame.initLoadResource(KidsActivity.gameActivity, ProgressView.toViewId,parameter!=null?parameter.toString():null);
					}
				}else if(operate.equals("sceneProgress")){
					KidsActivity.gameActivity.doSceneProgress(parameter!=null?parameter.toString():null);
				}
			}
			//更新界面
			KidsActivity.gameActivity.gameHandler.post(runnableUi);
		}
	}
	
	final Runnable runnableUi =new Runnable(){  
        @Override   
        public void run() {   
            doUpdateUI();
        }   
           
    }; 
    
    public void doUpdateUI(){
		if(operate.length()>1){
			if(GameTool.isNumeric(operate)){
				int operateId=Integer.valueOf(operate);
				switch (operateId) {
				case 0:
					break;
				}
			}else{
				//弹出排行榜布局
				if(operate.equals("billboard")){
					OnlineRankingLayout onlineRankingLayout=(OnlineRankingLayout)parameter;
					onlineRankingLayout.getScrollView();
				}else if(operate.equals("removebillboard")){
					KidsActivity.gameActivity.uiView.dissmissScrollView(true);
				}
			}
		}
		boolean isStartTheard=false;
		// sceneProgress must be noted before operate is cleared, because the resource-loading flag
		// is raised only after the reset.
		if(operate.equals("sceneProgress")){
			isStartTheard=true;
		}
		operate="";
		parameter=null;
		isComplete=true;
		if(isStartTheard){
			ProgressView.isLoadAimResources=true;
		}
	}
    
    @Override
    public synchronized void start() {
		super.start();
		// isComplete is reset after the thread starts, so the first doOnTouch is accepted.
		isComplete=true;
	}
}
