/*
 * Shows a modal confirmation dialog whose text and after-close action come from a Bundle holding
 * the keys "message", "operate" and "operaeWhen". The static showMessage only packs those keys
 * into a Message with what 1 and posts it to KidsActivity.gameActivity.gameHandler. The
 * constructor builds the inner ConfirmDialog layout, then hooks this class's onTouch to the two
 * image views that layout creates. It also sizes the window from a 480x224 design size. Lifting a
 * touch off either image closes the dialog, and dismiss ends the process when operaeWhen is 1 and
 * operate is "exit".
 */
package com.quavora.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.cleverkids.cmcc.R;
import com.quavora.util.BitmapDecoder;
import com.quavora.util.UserData;

public class ConfirmDialogView extends Dialog implements View.OnTouchListener {
	private Bundle  bundle;

	public ConfirmDialogView(Context context, Bundle bundle) {
		super(context, R.style.dialog);
		this.bundle=bundle;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The ConfirmDialog constructor assigns dialog_true and dialog_true_bg on this outer
		// object, so the listener calls below must stay after this line or they would hit null
		// fields.
		confirmDialog = new ConfirmDialog(context,bundle);
		setContentView(confirmDialog);
		dialog_true.setOnTouchListener(this);
		dialog_true_bg.setOnTouchListener(this);
		// Scales the 480x224 design size with getScaleXY; with a coefficient of 1.5 the width
		// becomes ceil(720)+1 = 721 pixels.
		WindowManager.LayoutParams layoutAttributes = getWindow().getAttributes();
		layoutAttributes.width =getScaleXY(480, true);
		layoutAttributes.height = getScaleXY(224, false);
		onWindowAttributesChanged(layoutAttributes);
		// The back key cannot close the dialog, so the two touch targets are the only way out.
		setCancelable(false);

	}

	public void show() {
		// Bundle.getInt returns 0 when the key is absent, so a missing "operaeWhen" matches
		// neither 1 nor -1.
		if(bundle.getInt("operaeWhen")==-1){
			if(bundle.getString("operate").equals("自定义")){
				
			}
		}
		super.show();
	}
	public void dismiss() {
		// The window is closed before the exit check, so the dialog is gone before System.exit
		// ends the process.
		super.dismiss();
		if(bundle.getInt("operaeWhen")==1){
			if(bundle.getString("operate").equals("exit")){
				UserData.isEditable=false;
				System.exit(0);
			}
		}else{
			if(bundle.getInt("operaeWhen")==-1){
			}
		}
	}

	/**
	 * Only an ACTION_UP on view id 1 or 2 closes the dialog; those ids are set in ConfirmDialog.
	 * Down and up events return true so the view keeps getting the gesture, and every other action
	 * returns false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handle = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			default:
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case 1:
				dismiss();
				break;
			case 2:
				dismiss();
				break;
			default:
				break;
			}
			break;
		default:
			handle = false;
		}
		return handle;
	}

	/**
	 * Returns ceil(coefficient * num) + 1 using UserData's x or y coefficient, so the result is
	 * always one pixel more than the rounded-up scale; for example a coefficient of 1.0 and 224
	 * give 225.
	 */
	public int getScaleXY(double num, boolean isX) {
		int result = 0;
		if (isX) {
			result = (int) Math.ceil(UserData.x_Coefficient * num);
			result += 1;
		} else {
			result = (int) Math.ceil(UserData.y_Coefficient * num);
			result += 1;
		}
		return result;
	}

	ConfirmDialog confirmDialog = null;

	/**
	 * An inner, non-static class, so it can write the outer dialog's image and text fields while
	 * building the 480x224 background layout.
	 */
	class ConfirmDialog extends RelativeLayout {
		public ConfirmDialog(Context context, Bundle bundle) {
			super(context);
			this.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable(
					"config_dialog_bg.png", 0, 480, 224));
			dialog_true_bg = new ImageView(context);
			LayoutParams dialog_true_bg_layoutParams = new LayoutParams(
					KidsActivity.gameActivity.getStandardX(174), KidsActivity.gameActivity
							.getStandardY(52));
			// The 78x39 OK image added next sits at (198,160), which centres it inside this 174x52
			// backing at (150,154): 150+(174-78)/2 = 198 and 154+(52-39)/2 ≈ 160.
			dialog_true_bg_layoutParams.setMargins(KidsActivity.gameActivity.getStandardX(150),
					KidsActivity.gameActivity.getStandardY(154), 0, 0);
			dialog_true_bg.setBackgroundDrawable(BitmapDecoder
					.getBitmapDrawable("config_dialog_ok_bg.png", 0, 174,
							52));
			dialog_true_bg.setLayoutParams(dialog_true_bg_layoutParams);
			dialog_true_bg.setId(1);
			addView(dialog_true_bg);

			dialog_true = new ImageView(context);
			LayoutParams dialog_true_layoutParams = new LayoutParams(
					KidsActivity.gameActivity.getStandardX(78), KidsActivity.gameActivity
							.getStandardY(39));
			dialog_true_layoutParams.setMargins(KidsActivity.gameActivity.getStandardX(198), KidsActivity.gameActivity
					.getStandardY(160), 0, 0);
			dialog_true.setBackgroundDrawable(BitmapDecoder
					.getBitmapDrawable("config_dialog_ok.png", 0, 78,
							39));
			dialog_true.setLayoutParams(dialog_true_layoutParams);
			dialog_true.setId(2);
			// Added after the backing image, so it is drawn on top of it.
			addView(dialog_true);

			dialog_text = new TextView(context);

			// The message spans the full width and a band 100 design units tall, starting 25 units
			// down, with its text centred.
			LayoutParams dialog_text_layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, KidsActivity.gameActivity
							.getStandardY(100));

			dialog_text_layoutParams.setMargins(0, KidsActivity.gameActivity
					.getStandardY(25), 0, 0);

			dialog_text.setTextSize(11);
			dialog_text.setTextColor(Color.BLACK);
			dialog_text.setLayoutParams(dialog_text_layoutParams);
			dialog_text.setText(bundle.getString("message"));
			dialog_text.setGravity(Gravity.CENTER);
			dialog_text.setId(3);
			addView(dialog_text);

		}
	}

	private ImageView dialog_true_bg;
	private ImageView dialog_true;
	private TextView dialog_text;

	/**
	 * The Bundle keys written here are the ones the constructor, show and dismiss read back.
	 */
	public static void showMessage(String msg, String operate, int operaeWhen) {
		Bundle bundle = new Bundle();
		bundle.putString("message", msg);
		bundle.putString("operate", operate);
		bundle.putInt("operaeWhen", operaeWhen);
		Message message = new Message();
		message.what = 1;
		message.setData(bundle);
		KidsActivity.gameActivity.gameHandler.sendMessage(message);
	}

}
