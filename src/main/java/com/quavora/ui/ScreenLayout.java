/*
 * Base class for screen layouts built from ImageView elements held in named layers. Each touch is
 * resolved to a ViewIdData by returnClickedId and passed to the subclass's OnTouchMethod, with
 * releases on a hit going through clickMenuActionUP. The constructor adds 30 to the shared
 * progress counter when a progress view exists.
 */
package com.quavora.ui;

import android.view.MotionEvent;

import com.quavora.cleverkids.cmcc.KidsActivity;

/**
 *自定义UI布局；继承UILayout抽象类；
 */
public abstract class ScreenLayout extends UILayout{

	public ScreenLayout(String uiType) {
		this.uiType=uiType;
		if(KidsActivity.gameActivity.progressView!=null){
			KidsActivity.gameActivity.progressView.process+=30;
		}
	}
	
	//动画操作。0代表停止；1代表播放；
	public void controlShow(int key){
		
	}
	
	/**
	 * 初始化ImageView布局，及设置其属性；
	 * @param bitMapname
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void initImageView(String bitMapname, String id, float x,
			float y, int width, int height, boolean visbility, Layer layer) {
		ImageView imageView=new ImageView();
		imageView.setBitMapName(bitMapname);
		imageView.setId(id);
		imageView.setX(x);
		imageView.setY(y);
		imageView.setWidth(width);
		imageView.setHeight(height);
		imageView.setVisibility(visbility);
		layer.addView(imageView);
	}
	
	/**
	 * 更新已存在ImageView属性；
	 * 传入-1或null的属性保持不变；修改坐标或尺寸时同时设置UpdateRanage（）；
	 * @param id
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param newbitMapname
	 * @param Visibility
	 * @param layerid
	 */
	public void updateImageView(String id, float x,
			float y, int width, int height, String newbitMapname, boolean Visibility,String layerid){
		// Both the layer id and the view id must exist, and the view must be an ImageView.
		ImageView imageView=(ImageView)layers.get(layerid).viewMap.get(id);
		//更新贴图属性
		if(x!=-1){
			imageView.setX(x);
			imageView.setUpdateRanage(true);
		}
		if(y!=-1){
			imageView.setY(y);
			imageView.setUpdateRanage(true);
		}
		if(height!=-1){
			imageView.setHeight(height);
			imageView.setUpdateRanage(true);
		}
		if(width!=-1){
			imageView.setWidth(width);
			imageView.setUpdateRanage(true);
		}
		if(newbitMapname!=null){
			imageView.setNewBitMapName(newbitMapname);
		}
		imageView.setVisibility(Visibility);
		//添加贴图至布局
		setImageView(imageView);
		
	}
	
	public abstract void OnTouchMethod(MotionEvent event,ViewIdData actionid);
	
	/**
	 * 定义点击事件响应
	 */
	@Override
	public void OnClickAction(MotionEvent event) {
		// Uses raw screen coordinates.
		ViewIdData dataIds = returnClickedId(event.getRawX(), event.getRawY());
		//up激活
		if(event.getAction()==MotionEvent.ACTION_UP&&dataIds!=null){
			clickMenuActionUP(event,dataIds);
		}else{
			OnTouchMethod(event,dataIds);
		}
	}
	
	public void clickMenuActionUP(MotionEvent event,ViewIdData dataIds){
		//自定义
		if(!dataIds.getId().equals("自定义")){
			OnTouchMethod(event,dataIds);
		}
	}

}
