package com.quavora.util;

/**
 * 用户数据 
 */
public class UserData {
	/** 屏幕宽度 int */
	public static int screenWidth = 800;//默认分辨率 800X480
	/** 屏幕高度 int */
	public static int screenHeight = 480;//默认分辨率 
	/** X轴缩放系数 */
	public static float x_Coefficient;
	/** Y轴缩放系数 */
	public static float y_Coefficient;

	/**
	 * 是否可以编辑
	 */
	public static boolean isEditable = true;
	/**
	 * 是否需要像数转换
	 */
	public static boolean isConvertDipToPx = false;
	/**
	 * 用户id
	 */
	public static String userId = "";
	/**
	 * 音乐播放控制
	 */
	public static boolean isPlayMusic = true;
	/**
	 * 记录上一次战斗类型 0，阶梯练习，默认为1，阶梯战斗
	 */
	public static int fight_ques_type=1;
	/**
	 * 记录上一次战斗形式
	 */
	public static int fight_model=1;
	
	/**
	 * 联系人头像名称
	 */
	public  static String friend_logo="logo1.png";
	
	
	
	
}
