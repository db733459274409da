/*
 * Static string checks built on regular expressions: digits only, a letter-led alphanumeric name,
 * and letters or CJK characters only.
 */
package com.quavora.util;

import java.util.regex.Pattern;

/**
 * 游戏工具类
 */
public class GameTool {
 	/**
	 * 校验字符串是否为数字
	 */
	public static boolean isNumeric(String str) { 
		// matches() must cover the whole string, so an empty string fails.
		Pattern pattern =Pattern.compile("\\d+");
		return pattern.matcher(str).matches();
	}
	/**
     * 校验英文字符和数字 必须以英文字母开头、
     * 6-12位（数字、字母）、
     * 不能包含下划线
     * @param s 
     * @return
     */
    public static boolean checkEnORNumber(String s){
    	// One letter followed by 5 to 11 word characters, 6 to 12 in total. \w also admits the
    	// underscore, hence the separate check below. For example, "abc123" passes and "ab_123"
    	// fails.
    	String regEx="^[a-zA-Z]\\w{5,11}$";  
    	Pattern pattern=Pattern.compile(regEx);  
    	
    	boolean result=pattern.matcher(s).matches();
    	if(result){
    		if(s.indexOf("_")>=0){//不能包含下划线
    			return false;
    		}
    		return true;
    	}else {
			return false;
		}
    }
    
    /**
     * 校验只含英文字母或汉字
     * @param s 
     * @return
     */
    public static boolean checkENORCN(String s){
    	String regEx="^([A-Za-z]|[\u4e00-\u9fa5])+$";
    	Pattern pattern=Pattern.compile(regEx);  
    	boolean result=pattern.matcher(s).matches();
    	return result;
    }
    
}
