/*
 * Installs itself as the process-wide handler for uncaught exceptions, and on a crash writes a
 * text report before passing the exception on. init installs the handler, remembers the one it
 * replaces and stores the Context used for the version lines. The report holds key=value lines for
 * app version, device and time, then the full stack trace, in a new timestamped file.
 */
package com.quavora.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 异常捕捉类：把崩溃报告写到 <外部存储>/jxt/crash/，再交给原来的处理器
 */
public class CrashHandler implements UncaughtExceptionHandler {

	/**
	 * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
	 */
	private static CrashHandler instance = new CrashHandler();
	private UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// A second init must not take itself as the previous handler.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The report is written first because the previous handler may end the process and not
		// return.
		saveCrashInfo(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// no handler before: print as the runtime would
			ex.printStackTrace();
		}
	}

	/**
	 * key=value lines about the device, then the stack trace, the form ExceptionUpload reads.
	 */
	private void saveCrashInfo(Throwable ex) {
		FileWriter writer = null;
		try {
			StringBuffer sb = new StringBuffer();
			try {
				// A failed package lookup, or a missing Context, only drops the two version lines;
				// the device lines and the trace are still written.
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				sb.append("versionName=").append(info.versionName).append("\n");
				sb.append("versionCode=").append(info.versionCode).append("\n");
			} catch (Exception e) {
			}
			sb.append("model=").append(Build.MODEL).append("\n");
			sb.append("manufacturer=").append(Build.MANUFACTURER).append("\n");
			sb.append("release=").append(Build.VERSION.RELEASE).append("\n");
			sb.append("sdk=").append(Build.VERSION.SDK_INT).append("\n");
			sb.append("time=").append(System.currentTimeMillis()).append("\n");
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			sb.append(trace.toString());

			File directory = new File(Environment.getExternalStorageDirectory(), "jxt/crash");
			directory.mkdirs();
			// The file name carries the current millisecond, so each crash gets its own file
			// unless two happen in the same millisecond.
			writer = new FileWriter(new File(directory, "crash-" + System.currentTimeMillis() + ".log"));
			writer.write(sb.toString());
		} catch (Exception e) {
			// Write failures are only printed, so the exception still reaches the previous
			// handler.
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
