/*
 * Charges the player for diamond packs through the cn.cmgame billing SDK and credits them on
 * success. doBilling stores the quantity, builds a cpparam from a prefix and the user id, maps the
 * quantity to a billing code, and passes payCallback to GameInterface.doBilling. The callback's
 * result code then either calls updateChargeResult, which adds the stored quantity to the user's
 * diamonds and refreshes an open top-up screen, or shows a message. chargeQuantity is the state
 * shared between the request and the callback.
 */
package com.quavora.mobile;

import cn.cmgame.billing.api.GameInterface;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.po.Users;
import com.quavora.service.UsersService;
import com.quavora.surfaceview.TopUpLayout;
import com.quavora.ui.UILayout;
import com.quavora.util.UserData;
import com.quavora.view.ConfirmDialogView;

public class SMSTool {
	
	/**
	 * Codes line up with the quantities 100, 200, 500 and 1000 in getBillIndex.
	 */
	private String[] billingIndexs = {"001", "002", "003", "004"};
	private int chargeQuantity = 0;
	
	public void doBilling(int quantity){
		chargeQuantity = quantity;
		String cpparam = fillCpparam("XXX");
		GameInterface.doBilling(KidsActivity.gameActivity, true, true, getBillIndex(quantity), 
				cpparam, payCallback);
	}

	/**
	 * Only result code 1 credits the purchase; code 2 and every other code just show a message.
	 */
	GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
	    @Override
	    public void onResult(int resultCode, String billingIndex, Object obj) {
	        switch (resultCode) {
	        case 1:
	        	updateChargeResult();
	            break;
	        case 2:
	        	ConfirmDialogView.showMessage("购买失败", null, 0);
	            break;
	        default:
	        	ConfirmDialogView.showMessage("此次购买已取消", null, 0);
	            break;
	        }
	    }
	};
	
	/**
	 * Any quantity other than the four listed returns null.
	 */
	public String getBillIndex(int quantity){
		String billingIndex = null; 
		switch(quantity){
			case 100:
				billingIndex = billingIndexs[0];
				break;
			case 200:
				billingIndex = billingIndexs[1];
				break;
			case 500:
				billingIndex = billingIndexs[2];
				break;
			case 1000:
				billingIndex = billingIndexs[3];
				break;
		}
		return billingIndex;
	}
	
	/*
	 * Left-pads the prefix plus user id with 'x' up to 16 characters.
	 */
	public String fillCpparam(String currentUserId){
		// Example: prefix "XXX" with user id 42 gives "XXX42", 5 characters, so 11 'x' are put in
		// front. An id of 16 characters or more gets no padding and is not cut.
		String userId = currentUserId + UserData.userId;
		String cpparam = "";
		int stringLength = 16 - userId.length();
		if(stringLength > 0){
			for(int i=0; i<stringLength; i++){
				cpparam += "x";
			}
		}
		cpparam += userId;
		return cpparam;
	}
	
	public void updateChargeResult(){
		// Zero means no charge is pending, so a callback without a request does not credit
		// anything; the reset below keeps a repeated success from crediting twice.
		if(chargeQuantity > 0){
			UsersService us = new UsersService();
			Users user = us.getUsersAsUserId(UserData.userId);
			user.setUserDiamond(user.getUserDiamond() + chargeQuantity);
			us.updateUsers(user);
			if(KidsActivity.gameActivity.uiView.gameFrame.currentUI != null){
				UILayout currentUI = KidsActivity.gameActivity.uiView.gameFrame.currentUI;
				// The uiType check guards the cast, so only an open TopUpLayout is refreshed.
				if(currentUI.uiType.equals("TopUpLayout")){
					TopUpLayout topUpLayout = (TopUpLayout) currentUI;
					topUpLayout.updateTopUpLayout();
				}
			}
			ConfirmDialogView.showMessage("恭喜您充值成功!", null, 0);
			chargeQuantity = 0;
		}
	}
}
