/*
 * Keeps the app's private database file matched to the installed build. A file under 10 bytes, or
 * a stored version code that differs from the package versionCode, makes it copy the bundled asset
 * over the file and reset the user row. Either way, message 5 is then sent to the activity's
 * handler.
 */
package com.quavora.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.service.UserBaseService;
import com.quavora.vo.UserBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBTool {
	
	public void loadDBFile() {
		File dbFile = getDBFile();
		boolean isUpToDate = true;
		// File.length() is 0 for a missing file, so a missing file counts as under 10 bytes and
		// skips the version query.
		if(dbFile.length() >= 10) {
			UserBaseService jxtuserBaseService = new UserBaseService();
			UserBase userBase =  jxtuserBaseService.queryUserBase();
			// An up-to-date database is kept; a missing user row or a different version forces a
			// fresh copy.
			if(userBase!=null&&getVersionCode().equals(userBase.getVersionCode())) {
				isUpToDate =true;
			} else {
				isUpToDate= false;
			}
		}
		if(dbFile.length() < 10 || !isUpToDate) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {

				String path = "db/cleverkids.db";
				is = KidsActivity.gameActivity.getAssets().open(path);
				fos = KidsActivity.gameActivity.openFileOutput("cleverkids.db", Context.MODE_PRIVATE);
				// Copies in 1024-byte chunks, so a 2500-byte asset is written as 1024, 1024 and
				// 452 bytes before read returns -1.
				byte[] buf = new byte[1024];
				int len;
				while (true) 
				{	
					len = is.read(buf, 0, buf.length);
					if (len == -1)
						break;
					fos.write(buf, 0, len);
				}		
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if(is != null) {
						is.close();
					}
					if(fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	
			// Records the current version in a fresh user row, so the next check finds the copied
			// file up to date.
			initUserBase();
		}
		// Sent on every path, whether or not a copy happened.
		KidsActivity.gameActivity.gameHandler.sendEmptyMessage(5);
	}
	
	public void initUserBase() {
		
		UserBase userBase = new UserBase();
		userBase.setGuide(0);
		userBase.setVersionCode(getVersionCode());
		userBase.setUserId("");
		userBase.setUserPassword("");
		UserBaseService userBaseService = new UserBaseService();
		userBaseService.clearUserMessage();
		userBaseService.saveUserBase(userBase);
	}
	
	/**
	 * Returns null if the package lookup throws.
	 */
	private String getVersionCode() {
		String version = null;
		try {
			//获取软件版本号，
			PackageManager manager = KidsActivity.gameActivity.getPackageManager();
	    	PackageInfo info = manager.getPackageInfo(KidsActivity.gameActivity.getPackageName(), 0);
	    	version = String.valueOf(info.versionCode);
	    	
		} catch (Exception e) {}
		return version;
	}
	
	public File getDBFile() {
		String DBPath = KidsActivity.gameActivity.getFilesDir() + "/cleverkids.db";
		File dbFile = new File(DBPath);
		return dbFile;
	}
}
