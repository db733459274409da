/*
 * Breaks a TextView's text into lines that fit a pixel width measured with a Paint. From the line
 * count it derives the block height and a vertical start position. getHeightOfText sizes a fresh
 * Paint through KidsActivity.gameActivity.getRawSize, so that activity must be set.
 */
package com.quavora.util;

import android.graphics.Paint;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.ui.TextView;

import java.util.Arrays;

/**
 * 文本工具类
 */
public class TextUtil {
	
	/**
	 * 把有簇原始文字表示成以行为单位的字符数组,以便后期的渲染处理
	 * @param vc 绘制的文字容器
	 * @param paint 打印对象
	 * @param lineSize 行宽
	 * @return 返回处理后文字行-容器形式
	 */
	public static String[] autoSplit(TextView vc,Paint paint,float lineSize){
		// [start, end) is the current candidate line, and i counts the lines stored so far.
		int start = 0,end = 1;
		int i = 0;
		String substring;
		Float length = paint.measureText(vc.getText());
		//大于lineSize时 处理为多行
		if(!(length <= lineSize)){
			int word_size = vc.getText().length();
			//每行至少一个字,行数不超过字数;返回前截去未用的行
			String[] lines = new String[word_size];
			for(; start < word_size; ){
				//超宽的字留给下一行,单字超宽时独占一行
				if(paint.measureText(vc.getText(),start,end) > lineSize && end - 1 > start) {
					substring = (String) vc.getText().subSequence(start, end - 1);
					lines[i++] = substring;
					// In skeleton mode, when the second line is stored and the full width needs
					// more than two lines, that line is shortened by two more characters and "..."
					// is appended, and only two lines are returned.
					if(vc.isSkeletonize && i == 2 && Math.ceil(length/lineSize)>2){//生成骨架渲染数据
						lines[1] = (String)vc.getText().subSequence(start, end-3) + "...";
						return new String[]{lines[0],lines[1]};
					}
					start = end - 1;
				}
				// When end reaches the text length, the rest from start is stored as the last
				// line.
				if(end == word_size){
					substring = (String) vc.getText().subSequence(start, end);
					lines[i++] = substring;
					break;
				}
				end += 1;
			}
			return Arrays.copyOf(lines, i);
		}
		return new String[]{vc.getText()};
	}
	/**
	 * 获取高度
	 * @return int
	 */
	public static int getHeightOfText(TextView vc,int fontSize,float lineSize){
		Paint paint = new Paint();
		paint.setTextSize(KidsActivity.gameActivity.getRawSize(1, fontSize));
		int linesCount = TextUtil.autoSplit(vc, paint,lineSize).length;
		Paint.FontMetrics fm = paint.getFontMetrics();
		float f_Pre_Hei = fm.descent - fm.ascent;
		// Height is lines times (descent minus ascent) plus the gaps times leading, and +0.5
		// rounds it. For example, 3 lines at 20 px with leading 2 give 64.
		float f_Hei = linesCount * f_Pre_Hei + (linesCount - 1)*fm.leading;
		return (int)(f_Hei+0.5);
	}
	/**
	 * 计算文本垂直居中时的起始Y坐标
	 * @param text 文本形式
	 * @param linesCount 行数
	 * @param y_coord 初始Y轴坐标
	 * @param ascent 参数
	 * @param line_height 行高
	 * @return float
	 */
	public static float getYForGravityVertical(TextView text,int linesCount,float y_coord,float ascent,float line_height){
		// Centers the block vertically: the height minus (lines-1) line heights minus ascent,
		// halved, then offset by y_coord.
		return (text.getHeight()-(linesCount-1)*line_height-ascent)/2+y_coord;
		
	}
	
}
