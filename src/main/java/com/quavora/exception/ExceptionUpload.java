/*
 * Clears the crash logs kept in the jxt/crash folder on external storage. It reads the last file
 * in the folder's listing through readLine, then deletes every listed file and finally the folder;
 * any exception is caught and printed.
 */
package com.quavora.exception;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ExceptionUpload {

	public void uploadExceptionTxt() {
		try {
			File sdCard = Environment.getExternalStorageDirectory();
			String folderpath = sdCard.getParent() + "/" + sdCard.getName() + "/jxt/crash";
			File directory = new File(folderpath);
			if(directory.exists()) {
				File[] fileArray = directory.listFiles();
		        if (fileArray != null && fileArray.length > 0) {
		        	// listFiles gives no fixed order, so this is the last entry of the listing,
		        	// not necessarily the newest file.
		        	File crashFile = fileArray[fileArray.length-1];
		        	String resultData = readLine(crashFile);
		        	if(resultData.length() > 10) {
			    		directory.delete();
		        	}
			    	int i;
			    	for (i = 0; i < fileArray.length; i++) {
			            File file = fileArray[i];
			            file.delete();
			        }
			    	// File.delete removes a directory only when it is empty, so this call comes
			    	// after the loop.
			    	directory.delete();
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Joins every line that has no '=' with no separators, so lines "a=1", "boom", "at x" give
     * "boomat x"; returns an empty string if the file cannot be read.
     */
    public String readLine(File file) {
    	StringBuffer result = new StringBuffer();
    	BufferedReader reader = null;
    	try {
    	    reader = new BufferedReader(new FileReader(file));
    	    String temp;
			while ((temp = reader.readLine()) != null) {
			    if (temp.indexOf("=") < 0) {
			    	result.append(temp);
			    }
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    	return result.toString();
    }

}
