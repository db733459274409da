/*
 * Loads the native library megjb when the application process starts.
 */
package com.quavora.cleverkids.cmcc;

import android.app.Application;

/**
 * 程序入口
 *
 */
public class CmgameApplication extends Application {


	  @Override
	  public void onCreate() {
	        System.loadLibrary("megjb");
	  }
}
