/*
 * Asks for one line of text through an AlertDialog. The static showInputDialog only packs
 * resource, title, hint and nullTitle into a Bundle and posts it as Message what 3 to gameHandler.
 * doShowInputDialog builds a non-cancelable dialog from those same values. On confirm, non-empty
 * text is passed with resource to afterInputDialog, and empty text shows nullTitle as a short
 * toast.
 */
package com.quavora.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.quavora.cleverkids.cmcc.KidsActivity;

public class InputDialog {

	public static void showInputDialog(String resource, String title,String hint,String nullTitle) {

		Message m = new Message();
		m.what = 3;
		Bundle bundle = new Bundle();
		bundle.putString("resource", resource);
		bundle.putString("title", title);
		// A null hint is replaced by a fixed literal, so the field always shows some hint.
		bundle.putString("hint", hint==null?"点此输入":hint);
		bundle.putString("nullTitle", nullTitle);
		m.setData(bundle);
		KidsActivity.gameActivity.gameHandler.sendMessage(m);
	}

	public void doShowInputDialog(final String resource, String title,String hint,final String nullTitle) {
		final EditText entryText = new EditText(KidsActivity.gameActivity);
		entryText.setHint(hint);
		entryText.setSingleLine(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(KidsActivity.gameActivity);
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setView(entryText);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Any character, including a lone space, counts as input; only a zero-length
				// string is refused.
				if (entryText.getText().toString().length() > 0) {
					afterInputDialog(resource, entryText.getText().toString());
				} else {
					Toast.makeText(KidsActivity.gameActivity, nullTitle, Toast.LENGTH_SHORT)
							.show();
				}
				// The dialog closes on empty input as well, so the user is not prompted again.
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();

	}

	public void afterInputDialog(String resource,String returnValue) {
		if (resource.equals("自定义")) {		
		}
	}
}
