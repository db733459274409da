/*
 * Builds a one-layer exit screen of background, logo, two buttons and three lines of text, and
 * reacts to taps on the buttons. Confirm closes the dialog, opens a web page through a view intent
 * and finishes the game activity. Exit closes the dialog and ends the process.
 */
package com.quavora.surfaceview;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.ui.ImageView;
import com.quavora.ui.Layer;
import com.quavora.ui.ScreenLayout;
import com.quavora.ui.TextView;
import com.quavora.ui.ViewIdData;

/**
 * 退出游戏界面
 */
public class ExitGameLayout extends ScreenLayout{
	
	public ExitGameLayout() {
		super("ExitGameLayout");
		initExitGame();
	}
	
	/** 
	 * 初始化退出界面
	 */
	public void initExitGame()
	{
		Layer layer = new Layer();//各层
		layer.setId("1");
		
		// Images without an id are decoration; OnTouchMethod checks only the four button ids.
		initImageView("exit_bg.png",null,0,0,1280,720,layer);//背景ID
		initImageView("exit_logo.png",null,560,135,211,198,layer);
		
		initImageView("anniu_2.png","queding_bg",75,597,168,55,layer);
		initImageView("queding.png","queding",114,607,98,33,layer);
		initImageView("anniu_2.png","tuichu_bg",1042,597,168,55,layer);
		initImageView("tuichu.png","tuichu",1080,607,96,33,layer);
		
		// initTextView takes height before width, so these lines are 34 high and 150 wide.
		initTextView("更多精彩游戏",null,592,375,34,150,-1,19,layer);
		initTextView("尽在游戏频道",null,592,405,34,150,-1,19,layer);
		initTextView("g.10086.cn",null,592,435,34,150,-1,19,layer);
		
		addLayer(layer);//加入容器
	}
	
	/**
	 * 添加图片控件
	 */
	public void initImageView(String bitMapname, String id, float x, float y, int width, int height,Layer layer) {
		ImageView image = new ImageView();
		image.setBitMapName(bitMapname);
		image.setId(id);
		image.setX(x);
		image.setY(y);
		image.setHeight(height);
		image.setWidth(width);
		layer.addView(image);
	}
	
	/**
	 * 添加文字控件
	 */
	public void initTextView(String textname,String id,float x, float y, int height, int width,int color,int fontSize,Layer layer)
	{
		TextView text = new TextView();
		text.setText(textname);
		text.setId(id);
		text.setX(x);
		text.setY(y);
		text.setHeight(height);
		text.setWidth(width);
		text.setColor(color);
		text.setFontSize(fontSize);
		layer.addView(text);
	}
	
	/**
	 * 点击确定打开游戏频道，点击退出则结束程序
	 */
	public void OnTouchMethod(MotionEvent e, ViewIdData ivd){
		// Acts on finger release only, and only when the touch hit a view with data.
		if(e.getAction() == MotionEvent.ACTION_UP && ivd != null)
		{
			// A button's background and label share one action, so a tap anywhere on the button
			// works.
			if(ivd.getId().equals("queding_bg")||ivd.getId().equals("queding")){
				closeDialog();
				Uri uri = Uri.parse("http://game.10086.cn/a/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
				KidsActivity.gameActivity.startActivity(intent);
				// The browser activity is started before this activity finishes.
				KidsActivity.gameActivity.finish();
			}
			else if(ivd.getId().equals("tuichu_bg")||ivd.getId().equals("tuichu")){
				closeDialog();
				// Ends the whole process at once, not just this screen.
				System.exit(0);
			}		
		}
	}
}
