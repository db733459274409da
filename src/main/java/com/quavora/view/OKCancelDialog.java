/*
 * Shows a two-button confirmation. The static showOKCancelDialog posts Message what 6 carrying
 * title, showMessage and opeate to gameHandler. doShowInputDialog builds a non-cancelable
 * AlertDialog from those values. Each button closes the dialog and then hands opeate to
 * clickOKButton or clickCancelButton.
 */
package com.quavora.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import com.quavora.cleverkids.cmcc.KidsActivity;

public class OKCancelDialog {

	public static void showOKCancelDialog(String title,String showMessage,String opeate) {

		Message m = new Message();
		m.what = 6;
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		// The message text is stored under "showMessage", so whatever reads this Bundle must use
		// that key and not "message".
		bundle.putString("showMessage", showMessage);
		bundle.putString("opeate", opeate);
		m.setData(bundle);
		KidsActivity.gameActivity.gameHandler.sendMessage(m);
	}

	public void doShowInputDialog(final String title, final String message,final String opeate) {
	
		AlertDialog.Builder builder = new AlertDialog.Builder(KidsActivity.gameActivity);
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is closed before the callback runs, in both button handlers.
				dialog.dismiss();
				clickOKButton(opeate);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				clickCancelButton(opeate);
			}
		});

		builder.create().show();

	}

	public void clickOKButton(String opeate) {
		
	}
	public void clickCancelButton(String opeate) {
		
	}
}
