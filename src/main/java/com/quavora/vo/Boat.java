/*
 * Models a target boat in a BattleView: its bitmap key, position, size, visibility and attack
 * timer. drawboat is the per-frame entry point. When battleView.waitQuestion is set, it re-rolls
 * the position before drawing and passes that question to setQuestion after drawing. It always
 * ends with refreshAttackTime, which sets isAttack once attackDelay ms have passed since
 * lastAttackTime. updateSettingTime restarts that timer. In sceneModel 2 the delay is 3000 ms, and
 * firing can clear BattleView's pause flags.
 */
package com.quavora.vo;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.quavora.surfaceview.BattleView;

import java.util.Random;

public class Boat {

	    private String boatName=null;

		private float x;

		private float y;

		private int width=0;

		private int height=0;

		private long lastAttackTime=0;

		private long attackDelay=1000; //ms

		private boolean isAttack=false;

		private BattleView battleView=null;
		
		public boolean isVisible=true ;
		
		public float lastRandomPostion=0 ;

		public Boat(BattleView battleView){
			this.battleView=battleView ;
			// sceneModel 2 gets a 3000 ms delay; every other mode keeps the 1000 ms default.
			if(battleView.sceneModel==2 ){
				attackDelay=3000 ;
			}
		}
		
		public String getBoatName() {
			return boatName;
		}

		public void setBoatName(String boatName) {
			this.boatName = boatName;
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

		public long getLastAttackTime() {
			return lastAttackTime;
		}

		public void setLastAttackTime(long lastAttackTime) {
			this.lastAttackTime = lastAttackTime;
		}
		
		public long getAttackDelay() {
			return attackDelay;
		}
		
		public void setAttackDelay(long attackDelay) {
			this.attackDelay = attackDelay;
		}

		public boolean isAttack() {
			return isAttack;
		}

		public void setAttack(boolean isAttack) {
			this.isAttack = isAttack;
		}
		
		//获取中心X坐标
		public float getCenterX(){
			// width/2 is integer division, so a width of 75 adds 37.
			return x+(width/2);
		}
		
		//获取中心Y坐标
		public float getCenterY(){
			return y+(height/2);
		}
		
		//绘制客船
		public void drawboat(Canvas canvas,Paint paint){
			// The position is re-rolled before drawing so the new spot is used in this same frame.
			if(battleView.waitQuestion!=null){
				randomPositon();
			}
			if(isVisible){
				battleView.drawBitmap(canvas, battleView.bitmaps.get(boatName), x, y, paint);
			}
			if(battleView.waitQuestion!=null){
				battleView.setQuestion(battleView.waitQuestion) ;
			}
			refreshAttackTime();
		}
		
	         //随机生成客船坐标
	          public void randomPositon(){
	            Random random=new Random() ;
	        	if(battleView.sceneModel==1){
		        	// The design x is drawn from 304..780 and scaled. If it lands within 30 scaled
		        	// units of the last roll, it is pushed 30 units away: left when above 344,
		        	// otherwise right. For example, last 500 and new 510 give x = 480.
		        	// lastRandomPostion stores the unshifted roll.
		        	int randomPositon=battleView.getStandardX(random.nextInt(477)+304) ;//在此区域生成客船x坐标
		        	if(Math.abs(randomPositon - lastRandomPostion)<battleView.getStandardX(30)){//和上一次随机生成的位置跨度小于指定值时
		        		if(randomPositon>battleView.getStandardX(344)){//往左或往右移一段距离
		        			x=randomPositon-battleView.getStandardX(30);
		        		}else{
		        			x=battleView.getStandardX(30)+randomPositon ;
		        		}
		        	}else{
		        		x=randomPositon ;
		        	}
		        	lastRandomPostion=randomPositon ;
		        	// The design y is drawn from 100..277 in this scene.
		        	y=battleView.getStandardY(random.nextInt(178)+100);//生成客船y坐标
	        	}else{
	        		// Uses the same nudge rule over 90..889, with the turning point at 203, and y
	        		// is always the scaled 0.
	        		int randomPositon=battleView.getStandardX(random.nextInt(800)+90) ;//在此区域生成客船x坐标
		        	if(Math.abs(randomPositon - lastRandomPostion)<battleView.getStandardX(30)){//和上一次随机生成的位置跨度小于指定值时
		        		if(randomPositon>battleView.getStandardX(203)){//往左或往右移一段距离
		        			x=randomPositon-battleView.getStandardX(30);
		        		}else{
		        			x=battleView.getStandardX(30)+randomPositon ;
		        		}
		        	}else{
		        		x=randomPositon ;
		        	}
		        	lastRandomPostion=randomPositon ;
		        	y=battleView.getStandardY(0);//生成客船y坐标
	        	}
	        }
		
		// 更新开始攻击时间 
		public void updateSettingTime() {
		    // Restarts the delay and clears isAttack, so refreshAttackTime can fire again only
		    // after another attackDelay.
		    lastAttackTime = System.currentTimeMillis();
		    isAttack=false;
		}
		
		//刷新攻击时间与状态
		public void refreshAttackTime(){
			// lastAttackTime starts at 0, so the first call fires at once unless updateSettingTime
			// ran before it.
			if(isAttack==false && 
						(System.currentTimeMillis() - lastAttackTime) > attackDelay ){
				    //判断当前时间 与 当前客船发动攻击时间 之间的时间差
					isAttack=true ;
				    if(battleView.sceneModel==2){
				    	// The BattleView logic flags are only released while fewer than 7 bombs
				    	// are pending and active combined.
				    	if(((battleView.waitToAddCityBombs.size())+(battleView.cityBombs.size()))<7){
				    		battleView.isOptionLogicPause=false ;
				    		battleView.isQuestionLogicPause=false ;
				    		battleView.isLogicContinue=true ;
				    	}
				    }
				}
		}
}
