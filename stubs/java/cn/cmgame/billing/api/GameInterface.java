/*
 * Stand-in for the operator's billing SDK (cn.cmgame.billing.api.GameInterface). The real SDK
 * charges the player's phone bill; it cannot be had here. This stand-in keeps the calls the game
 * makes: it shows the exit dialog, says that music is on, and answers every purchase as unpaid.
 * Only a test's own call to answerPurchasesForTest makes it answer paid.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GameInterface {

	/** Result codes of a purchase: 1 paid, 2 failed, 3 cancelled. */
	public static final int PAID = 1;
	public static final int FAILED = 2;
	public static final int CANCELLED = 3;

	private static int purchaseResult = FAILED;

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).setCancelable(false).show();
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated, String billingIndex,
			String cpparam, IPayCallback callback) {
		callback.onResult(purchaseResult, billingIndex, null);
	}

	/** For tests only: the code that the next purchases answer with (PAID, FAILED or CANCELLED). */
	public static void answerPurchasesForTest(int resultCode) {
		purchaseResult = resultCode;
	}
}
