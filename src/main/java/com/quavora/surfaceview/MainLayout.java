/*
 * Builds and runs the game's main menu: one layer with navigation tabs, twelve round tiles in
 * three rows of four, lock icons and an animated character, plus a confirm dialog for locked
 * rounds. The constructor loads the round list, lays out the layer, then shows or hides each lock
 * to match its round's state. OnTouchMethod handles touches: it switches screens, requests the
 * leaderboard, starts a round or opens the unlock dialog. The dialog's OK button reads the
 * selectRound and unlockgold values left by the round tap before it, and may call clickUnlock to
 * spend diamonds. Each draw, onDraw and refreshactor play the character frames in short bursts
 * with pauses between them.
 */
package com.quavora.surfaceview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.po.Round;
import com.quavora.po.Users;
import com.quavora.service.RoundService;
import com.quavora.service.UsersService;
import com.quavora.ui.Layer;
import com.quavora.ui.ScreenLayout;
import com.quavora.ui.TextView;
import com.quavora.ui.ViewIdData;
import com.quavora.util.ModelDriven;
import com.quavora.util.SoapUtil;
import com.quavora.util.UserData;
import com.quavora.view.ConfirmDialogView;
import com.quavora.vo.Parameter;

import java.util.List;

/**
 * 游戏主界面布局
 */
public class MainLayout extends ScreenLayout{
	/**
	 * Drives the animation: 1 to 4 pick a frame to show, and 5 marks the end of a burst, which
	 * stops refreshing until onDraw resets it to 1.
	 */
	public int actor = 1;//刷新的图片下标
	/**
	 * Time in milliseconds of the last frame change; starting at 0 means the first draw changes a
	 * frame at once.
	 */
	public long lastUpdateTime = 0;//上次刷新的时间
	/**
	 * Lets onDraw call refreshactor; onDraw sets it again after every draw from the value of
	 * actor.
	 */
	public boolean isRefreshactor = false;
	/**
	 * Indexed by round number minus one, so round 1 is get(0); updateMainLayout and the round taps
	 * read indices up to 11.
	 */
	public List<Round> roundlist = null;
	/**
	 * Diamond cost of the pending unlock; each lockable round tap sets it to 50 before the dialog
	 * can open.
	 */
	public int unlockgold = 0;
	/**
	 * One-based number of the round tapped last; the OK button and clickUnlock rely on it.
	 */
	public int selectRound = 0;
	
	/**
	 * Order matters here: roundlist must be loaded before updateMainLayout, and the layer must
	 * exist before its lock views can be updated.
	 */
	public MainLayout() {
		super("MainLayout");
		RoundService roundService = new RoundService();
		roundlist = roundService.queryRound();

        // 初始化主界面
        initMainLayout();
        //刷新关卡
        updateMainLayout();
	}
	
	/**
	 * Every view goes into one layer with id "mainLayer", and later updates find views by that id.
	 */
	public void initMainLayout(){
        Layer l = new Layer();
        l.setId("mainLayer");
        
        initImageView("bg.png",  null, 0, 0, 1280, 720, true, l);
        initImageView("home_title.png",  null, 166, 2, 273, 53, true, l);
        initImageView("button4.png",  "player_game_bg", 625, 8, 155, 45, true, l);
        initTextView("单人游戏",  null, 625, 10, 155, 45, Color.parseColor("#672900"), 25, 0, 0, true, l);
        initImageView("button5.png",  "online_game_bg", 795, 8, 155, 45, true, l);
        initTextView("在线游戏",  null, 795, 10, 155, 45, Color.BLACK, 25, 0, 0, true, l);
        initImageView("button5.png",  "online_ranking_bg", 964, 8, 155, 45, true, l);
        initTextView("在线排行",  null, 964, 10, 155, 45, Color.BLACK, 25, 0, 0, true, l);
        
        initImageView("button6.png",  "personal_bg", 590, 80, 158, 34, true, l);
        initImageView("personal.png",  null, 613, 84, 26, 25, true, l);
        initTextView("个人信息",  null, 638, 80, 100, 34, Color.BLACK, 20, 0, 0, true, l);
        initImageView("button6.png",  "top_up_bg", 765, 80, 158, 34, true, l);
        initImageView("top_up.png",  null, 792, 84, 20, 26, true, l);
        initTextView("钻石充值",  null, 813, 80, 100, 34, Color.BLACK, 20, 0, 0, true, l);
        initImageView("button6.png",  "mall_bg", 940, 80, 158, 34, true, l);
        initImageView("mall.png",  null, 960, 84, 30, 25, true, l);
        initTextView("道具商城",  null, 993, 80, 100, 34, Color.BLACK, 20, 0, 0, true, l);
        
        initImageView("home_bg.png",  null, 166, 82, 948, 610, true, l);
        initTextView("选择游戏",  null, 255, 90, 120, 34, Color.parseColor("#672900"), 25, 0, 0, true, l);
        initTextView("海盗飞船",  null, 242, 165, 138, 34, Color.BLACK, 23, -1, true, l);
        
        initTextView("保卫城市战",  null, 240, 339, 138, 34, Color.BLACK, 23, -1, true, l);
        initImageView("home_pirate.png",  null, 1010, 147, 76, 77, true, l);
        // Tiles sit 203 pixels apart: round 1 at x 228, round 2 at 431, round 3 at 634 and round 4
        // at 837.
        for(int i = 1; i < 5; i++){
        	initImageView("round"+ i +".png", null, 228 + (i-1) * 203, 212, 166, 112, true, l);
        	// The first tile of each row gets no arrow or lock, so rounds 1, 5 and 9 can never
        	// show as locked.
        	if(i > 1){
        		// For i = 2 the arrow sits at x 398, just past the end of tile 1 (228 + 166 = 394)
        		// and before tile 2 starts at 431.
        		initImageView("arrow.png", null, 398  + (i-2) * 203, 252, 29, 31, true, l);
        		// For i = 2 the lock sits at x 495, roughly centred on tile 2, whose middle is 431
        		// + 83 = 514, minus half the lock's width of 37.
        		initImageView("lock.png", "lock"+i, 495 + (i-2) * 203, 234, 37, 43, true, l);
        	}
        	// An empty text view covers the whole tile with id "round"+i; that id is what
        	// OnTouchMethod matches to tell which round was tapped.
        	initTextView("",  "round" + i, 228 + (i-1) * 203, 212, 166, 112, Color.BLACK, 23, -1, true, l);
        }
        
        for(int i = 5; i < 9; i++){
        	initImageView("round"+ i +".png", null, 225 + (i - 5) * 204, 404, 167, 86, true, l);
        	if(i > 5){
        		initImageView("arrow.png", null, 398  + (i - 6) * 203, 434, 29, 31, true, l);
        		initImageView("lock.png", "lock"+i, 495 + (i - 6) * 203, 420, 37, 43, true, l);
        	}
        	initTextView("",  "round" + i, 225 + (i - 5) * 204, 404, 167, 86, Color.BLACK, 23, -1, true, l);
        }
        
        for(int i = 9; i < 13; i++){
        	initImageView("round"+ i +".png", null, 225 + (i - 9) * 203, 533, 167, 86, true, l);
        	if(i > 9){
        		initImageView("arrow.png", null, 398  + (i - 10) * 203, 563, 29, 31, true, l);
        		initImageView("lock.png", "lock"+i, 495 + (i - 10) * 203, 548, 37, 43, true, l);
        	}
        	initTextView("",  "round" + i, 225 + (i - 9) * 203, 533, 167, 86, Color.BLACK, 23, -1, true, l);
        }
        
        // All three character frames share one position and start visible; refreshactor then
        // leaves only one of them showing at a time.
        initImageView("actor1_1.png", "actor1_1", 1037, 546, 223, 191, true, l);
        initImageView("actor1_2.png", "actor1_2", 1037, 546, 223, 191, true, l);
        initImageView("actor1_3.png", "actor1_3", 1037, 546, 223, 191, true, l);
        
        isRefreshactor = true;
        
        addLayer(l);
	}
	//刷新关卡
	public void updateMainLayout(){
		// If roundlist is null, every lock keeps the visibility it was created with, which is
		// shown.
		if(roundlist != null){
			for(int i = 2; i < 5; i++){
				// A lock is hidden only when its round's state is exactly 1; any other state keeps
				// it shown.
				if(roundlist.get(i-1).getRoundState() == 1){
					updateImageView("lock"+i, -1, -1, -1, -1, null, false, "mainLayer");
				}else{
					updateImageView("lock"+i, -1, -1, -1, -1, null, true, "mainLayer");
				}
			}
			
			for(int i = 6; i < 9; i++){
				if(roundlist.get(i-1).getRoundState() == 1){
					updateImageView("lock"+i, -1, -1, -1, -1, null, false, "mainLayer");
				}else{
					updateImageView("lock"+i, -1, -1, -1, -1, null, true, "mainLayer");
				}
			}
			
			for(int i = 10; i < 13; i++){
				if(roundlist.get(i-1).getRoundState() == 1){
					updateImageView("lock"+i, -1, -1, -1, -1, null, false, "mainLayer");
				}else{
					updateImageView("lock"+i, -1, -1, -1, -1, null, true, "mainLayer");
				}
			}
		}
	}
	
	
	//解锁关卡确认弹框
    public Layer initUnlock(String str){
        // The dialog layer is only built and returned here; the caller has to pass it to
        // showDialog to put it on screen.
        Layer l = new Layer();
        l.setId("initOneUpgrade");
        initImageView("config_dialog_bg.png",  null, 338, 265, 602, 193, true, l);
        // The message comes from the caller, so one layout serves both the "clear earlier rounds
        // first" text and the "spend 50 diamonds" text.
        initTextView(str,  "unlock_title", 364, 280, 558, 80, Color.parseColor("#672900"), 27, 0, 0, true, l);
        initImageView("config_dialog_ok_bg.png",  "unlock_true_bg", 428, 363, 166, 72, true, l);
        initTextView("确    定",  "unlock_true", 428, 363, 166, 72, Color.parseColor("#672900"), 25, 0, 0, true, l);
        initImageView("config_dialog_ok_bg.png",  "unlock_false_bg", 696, 363, 166, 72, true, l);
        initTextView("取    消",  "unlock_false", 696, 363, 166, 72, Color.parseColor("#672900"), 25, 0, 0, true, l);
        return l;
    }
    
    public void clickUnlock(){
    	RoundService roundService = new RoundService();
    	if(roundlist != null){
    		UsersService userService = new UsersService();
			Users users = userService.getUsersAsUserId(UserData.userId);
			// The cost is allowed when the balance equals it: with 50 diamonds and unlockgold 50
			// the balance drops to 0, while 120 drops to 70.
			if(users.getUserDiamond() >= unlockgold){
				users.setUserDiamond(users.getUserDiamond() - unlockgold);
				// Marking the round state 1 before updateMainLayout runs is what hides that
				// round's lock icon.
				roundlist.get(selectRound - 1).setRoundState(1);
				// The user and the round are saved separately, so the deduction and the unlock are
				// stored as two calls.
				userService.updateUsers(users);
				roundService.updateRound(roundlist.get(selectRound - 1));
				updateMainLayout();
			}else{
				// When diamonds are short, only a not-enough-diamonds message shows and no state
				// changes.
				ConfirmDialogView.showMessage("钻石不足", null, 0);
			}
		}
	}
    
    /**
     * Sets vertical gravity as well; the eleven-argument overload below leaves it at the TextView
     * default.
     */
    public void initTextView(String textname, String id, float x, float y, int width,
            int height, int color, int fontSize, int gravity, int gravity_vertical, boolean visibility, Layer l){
        TextView textView = new TextView();
        textView.setText(textname);
        textView.setId(id);
        textView.setX(x);
        textView.setY(y);
        textView.setHeight(height);
        textView.setWidth(width);
        textView.setColor(color);
        textView.setFontSize(fontSize);
        textView.setGravity(gravity);
        textView.setGravity_vertical(gravity_vertical);
        textView.setVisibility(visibility);
        l.addView(textView);
    }
    
	public void initTextView(String textname, String id, float x, float y, int width,
            int height, int color, int fontSize, int gravity, boolean visibility, Layer l){
        TextView textView = new TextView();
        textView.setText(textname);
        textView.setId(id);
        textView.setX(x);
        textView.setY(y);
        textView.setHeight(height);
        textView.setWidth(width);
        textView.setColor(color);
        textView.setFontSize(fontSize);
        textView.setGravity(gravity);
        textView.setVisibility(visibility);
        l.addView(textView);
    }
	
	/**
	 * 按钮事件回调方法
	 */
	 @Override
	 public void OnTouchMethod(MotionEvent event,ViewIdData viewIdData) {
		 // Touches with no view id are ignored, and only the finger-up action triggers anything,
		 // so a press does nothing until it is released.
		 if(viewIdData != null){
			 if(event.getAction() == MotionEvent.ACTION_UP){
				 if(viewIdData.getId().equals("personal_bg")){
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new PersonalInformationLayout());
				}else if(viewIdData.getId().equals("online_ranking_bg")){
					// The progress bar is shown before the leaderboard request goes out on a
					// thread; this method never opens a leaderboard screen itself.
					KidsActivity.gameActivity.uiView.showOrDismissProgressBar(true);
					Parameter parameter = new Parameter();
					parameter.setPara1(UserData.userId);
					SoapUtil.sendMessageWithThread(ModelDriven.ConvertToSendObject("UsersAction", "getBillboard", parameter));
				}else if(viewIdData.getId().equals("top_up_bg")){
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new TopUpLayout());
				}else if(viewIdData.getId().equals("mall_bg")){
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new MallLayout());
				}else if(viewIdData.getId().equals("online_game_bg")){
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new OnlineGameLayout());
				}else if(viewIdData.getId().equals("round1")){
					// Rounds 1, 5 and 9 start straight away with no lock check; fight_ques_type
					// takes the round number and fight_model is set to 1.
					selectRound = 1;
					UserData.fight_ques_type = selectRound;
					UserData.fight_model = 1;
					KidsActivity.gameActivity.sceneProgress(1, null);
				}else if(viewIdData.getId().equals("round2")){
					unlockgold = 50;
					selectRound = 2;
					// Only state -1 blocks entry; any other state starts the round through the
					// same path as round 1.
					if(roundlist.get(1).getRoundState() == -1){
						// Rounds 2, 6 and 10 show a message saying earlier rounds must be cleared
						// first, and pressing OK on it only closes the dialog.
						showDialog(initUnlock("此关卡还未解锁，请先通关前面的关卡！"));
					}else{
						UserData.fight_ques_type = selectRound;
						UserData.fight_model = 1;
						KidsActivity.gameActivity.sceneProgress(1, null);
					}
				}else if(viewIdData.getId().equals("round3")){
					unlockgold = 50;
					selectRound = 3;
					if(roundlist.get(2).getRoundState() == -1){
						// Rounds 3, 4, 7, 8, 11 and 12 offer a 50-diamond unlock, and their OK
						// path calls clickUnlock.
						showDialog(initUnlock("此关卡还未解锁，是否花费50钻石解锁！"));
					}else{
						UserData.fight_ques_type = selectRound;
						UserData.fight_model = 1;
						KidsActivity.gameActivity.sceneProgress(1, null);
					}
				}else if(viewIdData.getId().equals("round4")){
					unlockgold = 50;
					selectRound = 4;
					if(roundlist.get(3).getRoundState() == -1){
						showDialog(initUnlock("此关卡还未解锁，是否花费50钻石解锁！"));
					}else{
						UserData.fight_ques_type = selectRound;
						UserData.fight_model = 1;
						KidsActivity.gameActivity.sceneProgress(1, null);
					}
				}else if(viewIdData.getId().equals("round5")){
					selectRound = 5;
					UserData.fight_ques_type = selectRound;
					UserData.fight_model = 1;
					KidsActivity.gameActivity.sceneProgress(1, null);
				}else if(viewIdData.getId().equals("round6")){
					unlockgold = 50;
					selectRound = 6;
					if(roundlist.get(5).getRoundState() == -1){
						showDialog(initUnlock("此关卡还未解锁，请先通关前面的关卡！"));
					}else{
						UserData.fight_ques_type = selectRound;
						UserData.fight_model = 1;
						KidsActivity.gameActivity.sceneProgress(1, null);
					}
				}else if(viewIdData.getId().equals("round7")){
					unlockgold = 50;
					selectRound = 7;
					if(roundlist.get(6).getRoundState() == -1){
						showDialog(initUnlock("此关卡还未解锁，是否花费50钻石解锁！"));
					}else{
						UserData.fight_ques_type = selectRound;
						UserData.fight_model = 1;
						KidsActivity.gameActivity.sceneProgress(1, null);
					}
				}else if(viewIdData.getId().equals("round8")){
					unlockgold = 50;
					selectRound = 8;
					if(roundlist.get(7).getRoundState() == -1){
						showDialog(initUnlock("此关卡还未解锁，是否花费50钻石解锁！"));
					}else{
						UserData.fight_ques_type = selectRound;
						UserData.fight_model = 1;
						KidsActivity.gameActivity.sceneProgress(1, null);
					}
				}else if(viewIdData.getId().equals("round9")){
					selectRound = 9;
					UserData.fight_ques_type = selectRound;
					UserData.fight_model = 1;
					KidsActivity.gameActivity.sceneProgress(1, null);
				}else if(viewIdData.getId().equals("round10")){
					unlockgold = 50;
					selectRound = 10;
					if(roundlist.get(9).getRoundState() == -1){
						showDialog(initUnlock("此关卡还未解锁，请先通关前面的关卡！"));
					}else{
						UserData.fight_ques_type = selectRound;
						UserData.fight_model = 1;
						KidsActivity.gameActivity.sceneProgress(1, null);
					}
				}else if(viewIdData.getId().equals("round11")){
					unlockgold = 50;
					selectRound = 11;
					if(roundlist.get(10).getRoundState() == -1){
						showDialog(initUnlock("此关卡还未解锁，是否花费50钻石解锁！"));
					}else{
						UserData.fight_ques_type = selectRound;
						UserData.fight_model = 1;
						KidsActivity.gameActivity.sceneProgress(1, null);
					}
				}else if(viewIdData.getId().equals("round12")){
					unlockgold = 50;
					selectRound = 12;
					if(roundlist.get(11).getRoundState() == -1){
						showDialog(initUnlock("此关卡还未解锁，是否花费50钻石解锁！"));
					}else{
						UserData.fight_ques_type = selectRound;
						UserData.fight_model = 1;
						KidsActivity.gameActivity.sceneProgress(1, null);
					}
				}else if(viewIdData.getId().equals("unlock_true_bg") || viewIdData.getId().equals("unlock_true")){
					// selectRound still holds the round whose dialog is open, since no other round
					// can be tapped between opening and confirming.
					switch (selectRound) {
					case 1:
						closeDialog();
						break;
					case 2:
						closeDialog();
						break;
					case 3:
						// clickUnlock runs before closeDialog, so the lock icons refresh while the
						// dialog is still on screen.
						clickUnlock();
						closeDialog();
						break;
					case 4:
						clickUnlock();
						closeDialog();
						break;
					case 5:
						closeDialog();
						break;
					case 6:
						closeDialog();
						break;
					case 7:
						clickUnlock();
						closeDialog();
						break;
					case 8:
						clickUnlock();
						closeDialog();
						break;
					case 9:
						closeDialog();
						break;
					case 10:
						closeDialog();
						break;
					case 11:
						clickUnlock();
						closeDialog();
						break;
					case 12:
						clickUnlock();
						closeDialog();
						break;

					default:
						break;
					}
					
				}else if(viewIdData.getId().equals("unlock_false_bg") || viewIdData.getId().equals("unlock_false")){
					closeDialog();
					
				}
			 }
		 }
	 }
	 
	 /**
	  * Changes at most one frame per call, and only when at least 30 milliseconds have passed
	  * since the last change.
	  */
	 public void refreshactor(Canvas canvas){
		//主角刷新
			if(System.currentTimeMillis() - lastUpdateTime >= 30){
				if(actor == 1){
					updateImageView("actor1_1", -1, -1, -1, -1, null, true, "mainLayer");
					updateImageView("actor1_2", -1, -1, -1, -1, null, false, "mainLayer");
					updateImageView("actor1_3", -1, -1, -1, -1, null, false, "mainLayer");
				}else if(actor == 2){
					updateImageView("actor1_1", -1, -1, -1, -1, null, false, "mainLayer");
					updateImageView("actor1_2", -1, -1, -1, -1, null, true, "mainLayer");
					updateImageView("actor1_3", -1, -1, -1, -1, null, false, "mainLayer");
				}else if(actor == 3){
					updateImageView("actor1_1", -1, -1, -1, -1, null, false, "mainLayer");
					updateImageView("actor1_2", -1, -1, -1, -1, null, false, "mainLayer");
					updateImageView("actor1_3", -1, -1, -1, -1, null, true, "mainLayer");
				}else if(actor == 4){
					updateImageView("actor1_1", -1, -1, -1, -1, null, true, "mainLayer");
					updateImageView("actor1_2", -1, -1, -1, -1, null, false, "mainLayer");
					updateImageView("actor1_3", -1, -1, -1, -1, null, false, "mainLayer");
				}
				// At actor 5 none of the branches above match, so that step only advances the
				// counter, to 6, which wraps back to 1.
				actor++;
				actor = actor > 5 ? 1 : actor;
				// The timestamp updates even on a step that changes no frame, which restarts the
				// three-second wait used in onDraw.
				lastUpdateTime = System.currentTimeMillis();
			}
	 }
	 
	 @Override
	 public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(isRefreshactor){
			refreshactor(canvas);
		}
		// Once a burst leaves actor at 5, refreshing stops here, so the character holds its last
		// frame.
		if(actor <= 4){
			isRefreshactor = true;
		}else{
			isRefreshactor = false;
		}
		// Three seconds after the last change, actor goes back to 1; the next draw sets
		// isRefreshactor true again, and the draw after that starts a new burst.
		if(System.currentTimeMillis() - lastUpdateTime >= 3000){
			actor = 1;
		}
	}
}
