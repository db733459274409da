/*
 * Models a bomb that falls from the top of the screen with a question image drawn on it, then
 * turns into a frame-animated blast and marks itself destroyed once that animation has played. The
 * owner calls drawMissileORBlastEffct each frame, and drawModel chooses between drawing the bomb,
 * the city blast or the missile-hit blast; hitBoatMissile switches to the last one. Sizes come
 * from a 480-based layout, scaled through getScaleXY and the view's getStandardX/getStandardY.
 */
package com.quavora.vo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.quavora.surfaceview.BattleView;
import com.quavora.ui.FrameAnimation;
import com.quavora.util.UserData;

public class CityBomb {

	/**
	 * Top-left corner of the bomb bitmap in screen pixels; y starts at 0 and grows as the bomb
	 * falls.
	 */
	private float x = 0, y = 0;
	/**
	 * Offset of the question image from the bomb's top-left corner, fixed once in the constructor.
	 */
	float quesOffsetX = 0, quesOffsetY = 0;
	public int drawModel = 1;// 1炸弹，2命中城市爆炸特效，3命中导弹爆炸特效
	private boolean isDestroy = false;

	private BattleView battleView = null;
	private FrameAnimation cityBlast = null;
	public Question question = null;

	public int cityBombNumber = 1;
	public int downRange = 2;// 每次下降2像素，此数值是针对480的（据此乘以放大系数），即y_coefficient的倍数即为增量

	/**
	 * Together with refreshDealy this limits falling to one step per interval, whatever the frame
	 * rate.
	 */
	private long lastRefreshPositionTime = 0;
	private long refreshDealy = 40;// 40毫秒刷新一次

	public CityBomb(BattleView battleView, Question question,
			int cityBombNumber, float centerX) {
		this.battleView = battleView;
		this.question = question;
		this.cityBombNumber = cityBombNumber;
		// The width of city_bomb_1 is used for every cyclomatic bomb number, and getScaleXY
		// returns an int, so the halving is integer division: a scaled width of 61 moves x left by
		// 30.
		x = centerX - getScaleXY(battleView.bitmaps.get("city_bomb_1").getWidth(), true)
				/ 2;
		y = 0;
		float displayAreaWidth = 0, displayAreaHeight = 0;// 问题显示区域
		// The three cases set identical values; any other number leaves the offsets and display
		// area at zero.
		switch (cityBombNumber) {
		case 1:
			quesOffsetX = battleView.getStandardX(0.0F);
			quesOffsetY = battleView.getStandardY(0.0F);
			displayAreaWidth = getScaleXY(95, true);
			displayAreaHeight = getScaleXY(70, false);
			// 该数值受图片正方形方框大小影响，如果修改了这写数值应该更新图形的正方形外框大小
			break;
		case 2:
			quesOffsetX = battleView.getStandardX(0.0F);
			quesOffsetY = battleView.getStandardY(0.0F);
			displayAreaWidth = getScaleXY(95, true);
			displayAreaHeight = getScaleXY(70, false);
			break;
		case 3:
			quesOffsetX = battleView.getStandardX(0.0F);
			quesOffsetY = battleView.getStandardY(0.0F);
			displayAreaWidth = getScaleXY(95, true);
			displayAreaHeight = getScaleXY(70, false);
			break;
		default:
			break;
		}
		float txtWidth = getScaleXY(53, true);//图片宽
		float txtHight = getScaleXY(53, false);//图片高
		
		// Worked example at coefficient 1: the area is 96 by 71 and the image is 54 by 54, so the
		// offsets become 21 and 8.5.
		quesOffsetX += (displayAreaWidth - txtWidth) / 2;// 利用数值居中
		quesOffsetY += (displayAreaHeight - txtHight) / 2;
		
		// The step is converted from 480-based units to screen pixels once, here.
		this.downRange = battleView.getStandardY(downRange);
	}

	public void hitBoatMissile() {
		drawModel = 3;
	}

	/**
	 * 绘制导弹或者爆炸特效
	 * 
	 * @param canvas
	 * @param paint
	 */
	public void drawMissileORBlastEffct(Canvas canvas, Paint paint) {
		if (!this.isDestroy()) {
			switch (drawModel) {
			case 1:
				drawBomb(canvas, paint);
				break;
			case 2:
				drawBlastEffct(canvas, paint, false);
				break;
			case 3:
				drawBlastEffct(canvas, paint, true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 绘制炸弹
	 * 
	 * @param canvas
	 * @param paint
	 */
	private void drawBomb(Canvas canvas, Paint paint) {
		battleView.drawBitmap(canvas,
				battleView.bitmaps.get("city_bomb_" + cityBombNumber), x, y,
				paint);
		this.drawQuestion(canvas, paint);
		// 炸弹到达标准高度的404处时切换为爆炸特效
		// 但是如果炸弹是命中本方战舰才产生的爆炸则不执行
		if (y >= battleView.getStandardY(404.0F) && drawModel != 3) {
			drawModel = 2;
		} else {
			// 还不在最底部
			this.refreshPosition();// 更新位置
		}
	}

	/**
	 * 显示题目
	 * 
	 * @param canvas
	 * @param paint
	 */
	public void drawQuestion(Canvas canvas, Paint paint) {
		battleView.drawBitmap(canvas,
				battleView.bitmaps.get(question.getContent()), x
						+ quesOffsetX, y + quesOffsetY, paint);
	}

	public void refreshPosition() {
		if (System.currentTimeMillis() - lastRefreshPositionTime > refreshDealy) {
			y += downRange;
			// Clamping puts the bomb exactly on the floor, so the floor test in drawBomb matches
			// on the next frame.
			if (y >= battleView.getStandardY(404.0F)) {
				y = battleView.getStandardY(404.0F);
			}
			lastRefreshPositionTime = System.currentTimeMillis();
		}
	}

	/**
	 * 利用帧动画播放爆炸特效
	 * 
	 * @param canvas
	 * @param paint
	 * @param isHit
	 */
	public void drawBlastEffct(Canvas canvas, Paint paint, boolean isHit) {
		// The animation is built only on the first call, from the position and isHit at that
		// moment; later changes to either do not affect it.
		if (cityBlast == null) {
			float blastOffsetY = 0;
			switch (cityBombNumber) {// 城市炸弹的爆炸效果偏离中心位置数
			case 1:
				blastOffsetY = battleView.getStandardY(105.0F);
				break;
			case 2:
				blastOffsetY = battleView.getStandardY(112.0F);
				break;
			case 3:
				blastOffsetY = battleView.getStandardY(124.0F);
				break;
			default:
				break;
			}
			if (isHit) {
				float width = getScaleXY(148, true);
				float height = getScaleXY(174, false);
				// The blast is centred horizontally on the bomb and vertically on y plus the
				// per-number offset.
				cityBlast = new FrameAnimation(battleView, "city_blast_hit_", 4,
						getCenterX() - width / 2, y + blastOffsetY - height
								/ 2 , width, height);
			} else {
				float width = getScaleXY(181, true);
				float height = getScaleXY(237, false);
				cityBlast = new FrameAnimation(battleView, "city_blast_", 6,
						getCenterX() - width / 2, y + blastOffsetY - height
								/ 2 , width, height);
			}
		}
		cityBlast.drawAnimation(canvas, paint);
		// The bomb becomes destroyed as soon as playcounts turns positive.
		if (cityBlast.playcounts > 0) {
			this.setDestroy(true);
		}
	}

	/**
	 * 获取城市炸弹中心点横坐标
	 * 
	 * @return
	 */
	private float getCenterX() {
		// This uses the same city_bomb_1 width as the constructor, so the centre agrees with how x
		// was placed.
		return x + getScaleXY(battleView.bitmaps.get("city_bomb_1")
				.getWidth(), true) / 2;
	}

	/**
	 * 得到放大之后的数据,取整，并多加1（避免小数乘法时的问题，比如24.8，乘以系数后必然是整型，此时前台还是会显示24）
	 * 
	 * @param x
	 * @return
	 */
	public int getScaleXY(double x, boolean isX) {
		// Example: with a coefficient of 1.5 and an input of 95, 142.5 rounds up to 143, and
		// adding 1 gives 144.
		return isX ? (int) Math.ceil(UserData.x_Coefficient * x) + 1
				: (int) Math.ceil(UserData.y_Coefficient * x) + 1;
	}

	public boolean isDestroy() {
		return isDestroy;
	}

	public void setDestroy(boolean isDestroy) {
		this.isDestroy = isDestroy;
	}

}
