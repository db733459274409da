/*
 * Two free string parameters carried in a server message; the fields have no fixed meaning here.
 */
package com.quavora.vo;

/**
 * 与服务器交互的通用参数
 */
public class Parameter {

	private String para1;

	private String para2;

	public String getPara1() {
		return para1;
	}

	public void setPara1(String para1) {
		this.para1 = para1;
	}

	public String getPara2() {
		return para2;
	}

	public void setPara2(String para2) {
		this.para2 = para2;
	}

}
