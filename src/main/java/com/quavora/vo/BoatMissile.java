/*
 * A question missile drawn with Matrix transforms around a fixed centre. The constructor places it
 * on (centerX, centerY) and builds a missile matrix turned 30 degrees, plus one or two digit
 * matrices depending on the question's length. Each frame, drawMissileORBlastEffct dispatches on
 * drawModel. Mode 1 draws the missile and its digits, then checkBlastState and refreshMatrix grow
 * it every 1200 ms and spin it every 80 ms. After five growth steps the missile switches itself to
 * mode 2 (a miss blast), while hitBoatMissile selects mode 3. Both blast modes play a six-frame
 * FrameAnimation once and then set isDestroy, after which nothing is drawn.
 */
package com.quavora.vo;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.quavora.surfaceview.BattleView;
import com.quavora.ui.FrameAnimation;
import com.quavora.util.UserData;

public class BoatMissile {
	 // 题目导弹的名称  
	   private String missileName=null;  
      // 题目导弹的X坐标 
	   private float x;
    // 题目导弹的Y坐标  
	   private float y; 
    // 题目导弹的中心X坐标  
	   private float centerX=0; 
    // 题目导弹的中心Y坐标  
	   private float centerY=0 ;
         // 题目导弹的宽度  
	   private int width=0; 
         // 题目导弹的高度 
	   private int height=0; 
	   
		//导弹绘制模式
		public int drawModel=1 ;
    //题目导弹是否爆炸
    private boolean isDestroy = false; 
    
    //导弹矩阵与旋转,缩放角度
    private Matrix missileMatrix=null ;
    private Matrix singleDigitMatrix=null ;//个位数字矩阵
    private Matrix tensDigitMatrix=null ;//十位数字矩阵
    private float currentRotate=0 ;//当前导弹旋转角度
    private float currentScale=1 ;//当前导弹缩放比例 
    /**
     * Counts from 1 and rises once per growth step; checkBlastState reads it to end the flight.
     */
    private int scaleTimes=1;//缩放次数
    

    //关联对象
    private BattleView battleView=null; 
    
    public Question question = null;  
    
    //绘制爆炸效果
    private FrameAnimation boatBlast=null ;
    
    private float digitWidth=0 ;
    private float digitHeight=0 ;
    
    public BoatMissile(BattleView battleView,  
    		Question question,String missileName ,
    		                 float centerX, float centerY,int width,int height) 
    {
    	this.setWidth(width);  
		this.setHeight(height);  
		this.setX(centerX-width/2);  
		this.setY(centerY-height/2);  
		this.centerX=centerX;
		this.centerY=centerY;
		this.battleView = battleView; 
		this.question = question ; 
		this.missileName = missileName ;
		// Every digit bitmap is laid out using the size of "upper0".
		this.digitWidth=battleView.bitmaps.get("upper0").getWidth() ;
		this.digitHeight=battleView.bitmaps.get("upper0").getHeight(); 
		initMissile() ;
    }  
    
    //初始化导弹
    private void initMissile(){  
    	// Translates to the top-left corner first, so the later scale (1, no effect) and the
    	// 30-degree turn pivot on the missile's centre.
    	missileMatrix=new Matrix() ;
    	currentScale=1;//缩放后大小
    	currentRotate = 30 ;//角度旋转
    	//设置导弹矩阵
    	missileMatrix.postTranslate(x,y);//设置导弹矩阵的平移
    	missileMatrix.postScale(currentScale,currentScale,centerX,centerY);//设置导弹矩阵的缩放
    	missileMatrix.postRotate(currentRotate, centerX, centerY);//设置导弹矩阵的旋转
    	// With two characters, the first digit spans centerX-digitWidth..centerX and the second
    	// starts at centerX; for a width of 20 and centre 100 they cover 80..100 and 100..120.
    	// Every character after the first is drawn with tensDigitMatrix.
    	if(question.getContent().trim().length()>1){
    		singleDigitMatrix=new Matrix() ;
        	singleDigitMatrix.postTranslate(centerX-digitWidth, centerY-digitHeight/2);//设置数字矩阵的平移
        	singleDigitMatrix.postScale(currentScale,currentScale,centerX-digitWidth/2,centerY);//设置数字矩阵的缩放
        	tensDigitMatrix=new Matrix() ;
        	tensDigitMatrix.postTranslate(centerX,centerY-digitHeight/2);//设置数字矩阵的平移
        	tensDigitMatrix.postScale(currentScale,currentScale,centerX+digitWidth/2,centerY);//设置数字矩阵的缩放
    	}else{
    		singleDigitMatrix=new Matrix() ;
        	// A single digit is centred on the missile; tensDigitMatrix stays null, and
        	// refreshMatrix uses that null to pick the one-digit path.
        	singleDigitMatrix.postTranslate(centerX-digitWidth/2, centerY-digitHeight/2);//设置数字矩阵的平移
        	singleDigitMatrix.postScale(currentScale,currentScale,centerX,centerY);//设置数字矩阵的缩放
    	}
    }
    
   
    //绘制导弹或爆炸效果
    public void drawMissileORBlastEffct(Canvas canvas, Paint paint) 
    { 
    	// Once isDestroy is set, nothing is drawn, whatever drawModel holds.
    	if(isDestroy()==false){
    		
    		switch(drawModel){
    		   case 1 ://绘制导弹
    			   drawMissile(canvas, paint) ;
    			   break ;
    		   case 2 ://未命中爆炸
    			 drawBlastEffct(canvas,paint,false) ;  
    			   break ;
    		   case 3 ://命中爆炸
    		     drawBlastEffct(canvas,paint,true) ;  
    		      break ;
    		}
    	}
    } 
    
    //绘制导弹 
    public void drawMissile(Canvas canvas, Paint paint) 
    { 
    	 //绘制题目导弹的位图 
	     canvas.drawBitmap(battleView.bitmaps.get(missileName),  
	    		 missileMatrix, paint); 
	     //绘制题目导弹的题目信息 
	     drawQuestion(canvas, paint); 
	     // checkBlastState may switch to mode 2 here, and refreshMatrix then skips its transform
	     // for that frame.
	     checkBlastState() ;
	     refreshMatrix() ;
    } 
    
    //绘制题目导弹的题目信息 
    public void drawQuestion(Canvas canvas, Paint paint) 
    { 
    	if(question != null){
    		// Each character picks a bitmap key "upper" plus that character, so '7' looks up
    		// "upper7".
    		char[] numbers=question.getContent().toCharArray() ;
    		for(int i=0;i<numbers.length;i++){
    			if(i==0){
    				canvas.drawBitmap(battleView. 
     				bitmaps.get("upper"+numbers[i]), singleDigitMatrix, paint);
    			}else{
    				canvas.drawBitmap(battleView. 
     				bitmaps.get("upper"+numbers[i]), tensDigitMatrix, paint);
    			}
    		}   		
    	}
    } 
    
    // 绘制题目导弹的爆炸效果 
    public void drawBlastEffct(Canvas canvas, Paint paint,boolean isHit){ 
    	// The animation is created on the first blast frame only, from the hit or miss frame set.
    	// The missile's current scale and centre are passed in.
    	if(boatBlast==null){
    		if(isHit){//命中
    			float boatBlastWidth = battleView.bitmaps.get("boat_blast_hit_1").getWidth() ;
         		float boatBlastHeight = battleView.bitmaps.get("boat_blast_hit_1").getHeight() ;
         		boatBlast=new FrameAnimation(battleView,currentScale,"boat_blast_hit_",6,centerX,centerY,boatBlastWidth,boatBlastHeight) ;
    		}else{//未命中
    			float boatBlastWidth = battleView.bitmaps.get("boat_blast_1").getWidth() ;
         		float boatBlastHeight = battleView.bitmaps.get("boat_blast_1").getHeight() ;
         		boatBlast=new FrameAnimation(battleView,currentScale,"boat_blast_",6,centerX,centerY,boatBlastWidth,boatBlastHeight) ;
    		}	
     	}
    	boatBlast.drawAnimation(canvas, paint) ;//绘制爆炸帧动画
     	// The missile is marked destroyed once the animation reports at least one completed play.
     	if(boatBlast.playcounts>0){//达到总的动画播放次数
     		setDestroy(true);//结束动画该循环
     	} 
    }  
    
    //命中处理
    public void hitBoatMissile(){
    	drawModel=3;//设置绘制模式
    }
    
    /**
     * Both timestamps start at 0, so the first drawn frame scales and rotates at once.
     */
    public long lastRefreshScaleTime=0 ;
    public long lastRefreshRotateTime=0 ;
    
    public long scaleDelayTime=1200 ;
    public long rotateDelayTime=80 ;
    
    private void checkBlastState(){
    	//缩放指定次数以后直接爆炸
    	if(scaleTimes>5 && drawModel!=3){
     		 drawModel=2 ;
     	} 
    }
    
    //移动矩阵位置
    private void refreshMatrix(){
    	//截止爆炸，不需要接下来处理
    	if(drawModel==2){
    		return ;
    	}
    	
    	//延迟缩放
    	if((System.currentTimeMillis() - lastRefreshScaleTime) > scaleDelayTime){
    	    //缩放比例
    		float scaleRange=0.02f ;
    		// postScale compounds onto the existing matrix, so the steps 1.02, 1.04, 1.06, 1.08
    		// and 1.10 multiply to a total of about 1.34.
    		currentScale+=scaleRange ;//缩放后大小
	    	if(scaleTimes<=5){ 
	    		scaleTimes++ ;
	        	missileMatrix.postScale(currentScale,
	        			currentScale,centerX,centerY);
	        	if(tensDigitMatrix==null){//是个位数
	        		singleDigitMatrix.postScale(currentScale,currentScale,centerX,centerY);
	        	}else{//是位以上
	        		singleDigitMatrix.postScale(currentScale,currentScale,centerX-digitWidth/2,centerY);
	        	    tensDigitMatrix.postScale(currentScale,currentScale,centerX+digitWidth/2,centerY);
	        	}
	    	}
	    	lastRefreshScaleTime=System.currentTimeMillis() ;
    	}
    	
    	//旋转
    	if((System.currentTimeMillis() - lastRefreshRotateTime) > rotateDelayTime){
    		// Adds another 30 degrees about the centre every 80 ms, building on earlier turns; the
    		// digit matrices are never rotated.
    		missileMatrix.postRotate(currentRotate, centerX, centerY);
    		lastRefreshRotateTime=System.currentTimeMillis() ;
		}

     }
    
    // 根据比例获取所要的坐标
	public int getScaleXY(double num, boolean isX) {
		int result = 0;
		if (isX) {
			result = (int) Math.ceil(UserData.x_Coefficient * num);
			result += 1;
		} else {
			result = (int) Math.ceil(UserData.y_Coefficient * num);
			result += 1;
		}
		return result;
	} 
    
	public String getMissileName() {
		return missileName;
	}
	
	public void setMissileName(String missileName) {
		this.missileName = missileName;
	}
	
	public float getX() {
		return x;
	}
	
	public void setX(float x) {
		this.x = x;
	}
	
	public float getY() {
		return y;
	}
	
	public void setY(float y) {
		this.y = y;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
    public boolean isDestroy() {
		return isDestroy;
	}
	
    public void setDestroy(boolean isDestroy) {
		this.isDestroy = isDestroy;
	}
	
}
