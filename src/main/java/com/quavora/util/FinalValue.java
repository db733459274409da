/*
 * Integer codes for element kinds and game modes, plus two mutable statics for the current
 * question type and the battle mode, which defaults to BATTLEMODEL.
 */
package com.quavora.util;

/**
 * 定义程序中的一些固定值
 *
 */
public class FinalValue {
	public static final int INITLOAD = 0;//初始化渲染
	public static final int TEXTVIEW = 1;//文本
	public static final int IMAGEVIEW = 2;//图片
	public static final int FUNCTIONMODEL = 3;//指示函数
	public static final int PROGRESSMODEL = 2;
	public static final int BATTLEMODEL = 1;

	public static int QUESTIONTYPE  = 0;//答题时为未选择题型
	public static int BATTLETYPE = BATTLEMODEL;//初始化默认为对战方式
}
