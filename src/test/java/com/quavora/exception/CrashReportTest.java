/*
 * Checks the crash-report cycle from end to end. A thread dies with an uncaught exception while
 * the game runs in GameHost, and a report file then appears in the crash directory on external
 * storage. ExceptionUpload reads that file, and uploadExceptionTxt removes the reports. Each test
 * starts its own host and stops it in finally, so every run begins from fresh statics.
 */
package com.quavora.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.quavora.host.GameHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Crash reports: written by the game's handler on an uncaught exception, read and cleared by ExceptionUpload. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	private static File crashDir() {
		return new File(Environment.getExternalStorageDirectory(), "jxt/crash");
	}

	/**
	 * join returns only after the dying thread has run its uncaught-exception handler, so the
	 * callers expect the report on disk as soon as this returns.
	 */
	private static void crash(String message) throws InterruptedException {
		Thread thread = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		thread.start();
		thread.join();
	}

	@Test
	public void uncaughtExceptionLeavesReportThatUploadClears() throws Exception {
		GameHost host = GameHost.start();
		try {
			crash("round lost");
			assertEquals(1, crashDir().listFiles().length);
			new ExceptionUpload().uploadExceptionTxt();
			assertFalse(crashDir().exists());
		} finally {
			host.stop();
		}
	}

	/** Key=value lines are skipped, the stack trace kept; every report file is cleared. */
	@Test
	public void reportReadSkipsKeyValueLinesAndAllReportsAreCleared() throws Exception {
		GameHost host = GameHost.start();
		try {
			crash("first");
			// A short pause keeps the two crashes apart in time, and the test then expects two
			// separate report files.
			Thread.sleep(5);
			crash("second");
			File[] reports = crashDir().listFiles();
			assertEquals(2, reports.length);
			// listFiles gives no fixed order, so the checks below are ones that both reports pass.
			// Only the prefix of the exception line is checked, because the messages differ.
			String read = new ExceptionUpload().readLine(reports[0]);
			assertTrue(read, read.contains("java.lang.IllegalStateException: "));
			assertTrue(read, read.contains("at com.quavora.exception.CrashReportTest"));
			assertFalse(read, read.contains("="));
			new ExceptionUpload().uploadExceptionTxt();
			assertFalse(reports[0].exists() || reports[1].exists());
		} finally {
			host.stop();
		}
	}
}
