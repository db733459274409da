/*
 * Builds the online ranking screen and drives its small actor animation. initOnlineRankingLayout
 * puts the backgrounds, tab buttons, action buttons and three same-sized actor frames into one
 * Layer registered with the ScreenLayout. It also fills an Android LinearLayout with one row per
 * user, which getScrollView later hands to the shared scroll container. On a finger lift over a
 * button, OnTouchMethod clears the rows, sends "removebillboard" to the action thread and switches
 * to another layout. onDraw and refreshactor share actor, lastUpdateTime and isRefreshactor to
 * play the frames 1, 2, 3, 1, then hold until a 3000 ms restart.
 */
package com.quavora.surfaceview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.po.Users;
import com.quavora.ui.Layer;
import com.quavora.ui.ScreenLayout;
import com.quavora.ui.ViewIdData;
import com.quavora.util.BitmapDecoder;

import java.util.List;

//在线游戏排行榜
public class OnlineRankingLayout extends ScreenLayout
{
	
	/**
	 * Frame counter: values 1 to 4 pick which actor frame refreshactor shows, 5 marks a finished
	 * pass, and onDraw resets it to 1 after 3000 ms without a frame change.
	 */
	public int actor=1;
	/**
	 * Time of the last frame change in milliseconds; the 30 ms frame gap and the 3000 ms restart
	 * are both measured from it, and starting at 0 lets the first check pass at once.
	 */
	public long lastUpdateTime=0;
	/**
	 * Gate checked by onDraw before calling refreshactor; initOnlineRankingLayout sets it true,
	 * and each onDraw then recomputes it from actor.
	 */
	public boolean isRefreshactor=false;
	

	/**
	 * Row container: filled in initOnlineRankingLayout, placed on screen by getScrollView, and
	 * emptied before every screen change in OnTouchMethod.
	 */
	private LinearLayout lines=null;
	public List<Users> userlist=null;
	/**
	 * userlist must be stored before initOnlineRankingLayout runs, because that method reads it to
	 * build the rows into the already created lines.
	 */
	public OnlineRankingLayout(List<Users> userslist)
	{
		super("OnlineRankingLayout");
		lines = new LinearLayout(KidsActivity.gameActivity);
		this.userlist=userslist;
		initOnlineRankingLayout();
		updateOnlineRankingLayout();
	}
	public void initOnlineRankingLayout()
	{
		// Every static element goes into this one layer, and refreshactor finds the actor frames
		// by this same layer id.
		Layer onlineRankingLayer=new Layer();
		onlineRankingLayer.setId("onlineRankingLayer");
		this.initImageView("ranking_bg1.png",null, 0, 0, 1280, 720, true,
				onlineRankingLayer);
		this.initImageView("ranking_bg2.png",null, 0, 0, 1280, 720, true,
				onlineRankingLayer);
		this.initImageView("home_title.png",null, 166, 2, 273, 53, true,
				onlineRankingLayer);
		// Only the button images get ids, and those ids are what OnTouchMethod compares against;
		// the labels drawn over them have a null id.
		initImageView("button5.png", "player_game_bg", 625, 8, 155, 45, true,
				onlineRankingLayer);
		this.initTextView("单人游戏", null, 625, 10, 155, 45, Color.parseColor("#672900"), 25, 0, 0, true, onlineRankingLayer);
		this.initImageView("button5.png","online_game_bg", 795, 8, 155, 45, true,
				onlineRankingLayer);
		this.initTextView("在线游戏", null, 795, 10, 155, 45, Color.BLACK, 25, 0, 0, true, onlineRankingLayer);
		// The tab for this screen uses button4.png, while the other two tabs use button5.png.
		this.initImageView("button4.png","online_ranking_bg", 964, 8, 155, 45, true,
				onlineRankingLayer);
		this.initTextView("在线排行", null, 964, 10, 155, 45, Color.BLACK, 25, 0, 0, true, onlineRankingLayer);
		this.initImageView("button6.png","personal_bg", 590, 80, 158, 34, true,
				onlineRankingLayer);
		this.initImageView("personal.png",null, 613, 84, 26, 25, true,
				onlineRankingLayer);
		this.initTextView("个人信息", null, 638, 80, 100, 34, Color.BLACK, 20, 0, 0, true, onlineRankingLayer);
		this.initImageView("button6.png","top_up_bg", 765, 80, 158, 34, true,
				onlineRankingLayer);
		this.initImageView("top_up.png",null, 792, 84, 20, 26, true,
				onlineRankingLayer);
		this.initTextView("钻石充值", null, 813, 80, 100, 34, Color.BLACK, 20, 0, 0, true, onlineRankingLayer);
		this.initImageView("button6.png","mall_bg", 940, 80, 158, 34, true,
				onlineRankingLayer);
		this.initImageView("mall.png",null, 960, 84, 30, 25, true,
				onlineRankingLayer);
		this.initTextView("道具商城", null, 993, 80, 100, 34, Color.BLACK, 20, 0, 0, true, onlineRankingLayer);
		// The three actor frames share the rectangle 1037,546 sized 223x191, so the animation
		// works by showing exactly one of them at a time.
		this.initImageView("actor1_1.png","actor1_1", 1037, 546, 223, 191, true,
				onlineRankingLayer);
		this.initImageView("actor1_2.png","actor1_2", 1037, 546, 223, 191, true,
				onlineRankingLayer);
		this.initImageView("actor1_3.png","actor1_3", 1037, 546, 223, 191, true,
				onlineRankingLayer);
		// Lets the first onDraw start the actor animation.
		this.isRefreshactor = true;
		addLayer(onlineRankingLayer);
		LinearLayout.LayoutParams line_layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		line_layoutParams.setMargins(KidsActivity.gameActivity.getStandardX(0),
				KidsActivity.gameActivity.getStandardY(130), 0,
				0);
		lines.setLayoutParams(line_layoutParams);
		lines.setOrientation(LinearLayout.VERTICAL);
		// A null list leaves lines empty. Rows are appended in list order, so the list order sets
		// the display order, not getUserRank.
		if(userlist!=null){
			for (int i = 0; i < userlist.size(); i++) {
				lines.addView(getOneMessage(userlist.get(i),KidsActivity.gameActivity));
			}
		}
		// Registers this layout with the action thread under "billboard"; every navigation branch
		// in OnTouchMethod sends "removebillboard" before changing screens.
		KidsActivity.gameActivity.uiView.gameFrame.actionThread.doOnTouch("billboard", this);

	}
	
	/**
	 * Re-initialises the shared scroll view and then adds lines to it at 229,213, with a width and
	 * height of 789 and 427 passed through getStandardX and getStandardY.
	 */
	public void getScrollView()
	{
		KidsActivity.gameActivity.uiView.initScrollView(KidsActivity.gameActivity);
		KidsActivity.gameActivity.uiView.addScrollView(lines,229,213, KidsActivity.gameActivity.getStandardX(789), KidsActivity.gameActivity.getStandardY(427));

	}
	/**
	 * Builds one ranking row: a LinearLayout wrapping a RelativeLayout that holds the row
	 * background, a rank marker, the nickname, the score and a logo, each placed by left and top
	 * margins in standard coordinates.
	 */
	public LinearLayout getOneMessage(Users user,Context context) 
	{
		LinearLayout line=new LinearLayout(context); 
     	 LinearLayout.LayoutParams line_layoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    line_layoutParams.setMargins(0, KidsActivity.gameActivity.getStandardY(0), 0,0);
	    line.setLayoutParams(line_layoutParams);
	    RelativeLayout relative=new RelativeLayout(context);
    	RelativeLayout.LayoutParams relative_layoutParams =new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	relative_layoutParams.setMargins(0,0, 0, 0);
    	relative.setLayoutParams(relative_layoutParams);
        ImageView bg=new ImageView(context); 
        RelativeLayout.LayoutParams bg_layoutParams =new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bg_layoutParams.setMargins(KidsActivity.gameActivity.getStandardX(17),KidsActivity.gameActivity.getStandardY(14), 0,0);
        bg.setLayoutParams(bg_layoutParams);
        bg.setId(7);
        
        bg.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable("ranking_bg3.png", 1, 766, 71));
        relative.addView(bg);
        
    	// Ranks 1, 2 and 3 get a trophy image at the same spot; any other value, including 0 or a
    	// negative one, falls through to the numeric text.
    	if(user.getUserRank() == 1)
    	{
    		ImageView trophy=new ImageView(context); 
            RelativeLayout.LayoutParams trophy_layoutParams =new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            trophy_layoutParams.setMargins(KidsActivity.gameActivity.getStandardX(79),KidsActivity.gameActivity.getStandardY(32), 0,0);
            trophy.setLayoutParams(trophy_layoutParams);
            trophy.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable("ranking1.png", 1, 40, 36));
            relative.addView(trophy);
    	}
    	else if(user.getUserRank() == 2)
    	{
    		ImageView trophy=new ImageView(context); 
            RelativeLayout.LayoutParams trophy_layoutParams =new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            trophy_layoutParams.setMargins(KidsActivity.gameActivity.getStandardX(79),KidsActivity.gameActivity.getStandardY(32), 0,0);
            trophy.setLayoutParams(trophy_layoutParams);
            trophy.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable("ranking2.png", 1, 40, 36));
            relative.addView(trophy);
    	}
    	else if(user.getUserRank() == 3)
    	{
    		ImageView trophy=new ImageView(context); 
            RelativeLayout.LayoutParams trophy_layoutParams =new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            trophy_layoutParams.setMargins(KidsActivity.gameActivity.getStandardX(79),KidsActivity.gameActivity.getStandardY(32), 0,0);
            trophy.setLayoutParams(trophy_layoutParams);
            trophy.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable("ranking3.png", 1, 40, 36));
            relative.addView(trophy);
    	}
    	else
    	{
    		TextView ranking=new TextView(context);
            RelativeLayout.LayoutParams ranking_layoutParams =new RelativeLayout.LayoutParams(KidsActivity.gameActivity.getStandardX(120), KidsActivity.gameActivity.getStandardY(46));
            ranking_layoutParams.setMargins(KidsActivity.gameActivity.getStandardX(34), KidsActivity.gameActivity.getStandardY(25), 0,0);
            ranking.setTextSize(16);
            ranking.setTextColor(Color.parseColor("#672900"));
            ranking.setLayoutParams(ranking_layoutParams);
            // Concatenating with an empty string turns the int rank into its decimal text, for
            // example 12 becomes "12".
            ranking.setText(""+user.getUserRank());
            ranking.setGravity(Gravity.CENTER);
            relative.addView(ranking);
    	}
    	
        TextView name=new TextView(context);
        RelativeLayout.LayoutParams name_layoutParams =new RelativeLayout.LayoutParams(KidsActivity.gameActivity.getStandardX(180), KidsActivity.gameActivity.getStandardY(46));
        name_layoutParams.setMargins(KidsActivity.gameActivity.getStandardX(191), KidsActivity.gameActivity.getStandardY(27), 0,0);
        name.setTextSize(16);
        name.setTextColor(Color.parseColor("#672900"));
        name.setLayoutParams(name_layoutParams);
        name.setText(user.getUserNickname());
        name.setGravity(Gravity.CENTER);
        relative.addView(name);
    	
        // Shows getUserScore as decimal text in the third column, at x 439.
        TextView feats=new TextView(context);
        RelativeLayout.LayoutParams feats_layoutParams =new RelativeLayout.LayoutParams(KidsActivity.gameActivity.getStandardX(120), KidsActivity.gameActivity.getStandardY(46));
        feats_layoutParams.setMargins(KidsActivity.gameActivity.getStandardX(439), KidsActivity.gameActivity.getStandardY(24), 0,0);
        feats.setTextSize(16);
        feats.setTextColor(Color.parseColor("#672900"));
        feats.setLayoutParams(feats_layoutParams);
        feats.setText(""+user.getUserScore());
        feats.setGravity(Gravity.CENTER);
        relative.addView(feats);
        
        // Only the exact string "logo1.png" selects ranking_logo1.png; any other logo string shows
        // ranking_logo2.png.
        if(user.getUserLogo().equals("logo1.png"))
        {
        	ImageView logo1=new ImageView(context);
            RelativeLayout.LayoutParams logo1_layoutParams =new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            logo1_layoutParams.setMargins(KidsActivity.gameActivity.getStandardX(678), KidsActivity.gameActivity.getStandardY(23), 0,0);
            logo1.setLayoutParams(logo1_layoutParams);
            logo1.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable("ranking_logo1.png", 1, 66, 47));
            relative.addView(logo1);
        }
        else
        {
        	ImageView logo2=new ImageView(context);
            RelativeLayout.LayoutParams logo2_layoutParams =new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            logo2_layoutParams.setMargins(KidsActivity.gameActivity.getStandardX(678), KidsActivity.gameActivity.getStandardY(23), 0,0);
            logo2.setLayoutParams(logo2_layoutParams);
            logo2.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable("ranking_logo2.png", 1, 66, 47));
            relative.addView(logo2);
        }
        line.addView(relative);
        
		return line;
	}
	
	public void updateOnlineRankingLayout()
	{
		
	}
	
	/**
	 * Overload that also sets vertical gravity; the next overload is the same but leaves vertical
	 * gravity unset.
	 */
	public void initTextView(String textname, String id, float x, float y,
			int width, int height, int color, int fontSize, int gravity, int gravity_vertical,
			boolean visibility, Layer layer) {
		com.quavora.ui.TextView textView = new com.quavora.ui.TextView();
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
		layer.addView(textView);
	}
	
	public void initTextView(String textname, String id, float x, float y,
			int width, int height, int color, int fontSize, int gravity, 
			boolean visibility, Layer layer) {
		com.quavora.ui.TextView textView = new com.quavora.ui.TextView();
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
		layer.addView(textView);
	}
	/**
	 * Finds an existing text view by layer id and view id and changes only the given fields; the
	 * layer and view must exist, and the view must be a com.quavora.ui.TextView for the cast to
	 * work.
	 */
	public void updateTextView(String id, float x, float y,
			int width, int height, String color, String text,
			boolean visibility,String layerid) {
		com.quavora.ui.TextView textView = (com.quavora.ui.TextView) layers.get(layerid).viewMap
				.get(id);
		// -1 for x, y, height or width means keep the current value.
		if (x != -1) {
			textView.setX(x);
		}
		if (y != -1) {
			textView.setY(y);
		}
		if (height != -1) {
			textView.setHeight(height);
		}
		if (width != -1) {
			textView.setWidth(width);
		}

		if (color != null) {
			// color is parsed as a decimal int, so "-16777216" gives Color.BLACK, while a string
			// like "#672900" makes Integer.parseInt throw NumberFormatException.
			textView.setColor(Integer.parseInt(color));
		}

		if (text != null) {
			textView.setText(text);
		}

		// Visibility has no keep-current value and is always applied.
		textView.setVisibility(visibility);
	}
	/**
	 * Reacts only to ACTION_UP on a view that has an id, so a press that never lifts over a button
	 * does nothing.
	 */
	@Override
	public void OnTouchMethod(MotionEvent event, ViewIdData viewIdData)
	{
		if(viewIdData!=null){
			if(event.getAction()==MotionEvent.ACTION_UP){
				if (viewIdData.getId().equals("personal_bg")) {
					// Each branch follows the same order: empty the rows, tell the action thread
					// to remove the billboard, then swap in the new layout.
					lines.removeAllViews();
					KidsActivity.gameActivity.uiView.gameFrame.actionThread.doOnTouch("removebillboard", null);
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new PersonalInformationLayout());
				}
				else if (viewIdData.getId().equals("player_game_bg")) {
					lines.removeAllViews();
					KidsActivity.gameActivity.uiView.gameFrame.actionThread.doOnTouch("removebillboard", null);
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new MainLayout());
				}
				else if (viewIdData.getId().equals("top_up_bg")) {
					lines.removeAllViews();
					KidsActivity.gameActivity.uiView.gameFrame.actionThread.doOnTouch("removebillboard", null);
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new TopUpLayout());
				}
				else if (viewIdData.getId().equals("mall_bg")) {
					lines.removeAllViews();
					KidsActivity.gameActivity.uiView.gameFrame.actionThread.doOnTouch("removebillboard", null);
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new MallLayout());
				}
				else if (viewIdData.getId().equals("online_game_bg")) {
					lines.removeAllViews();
					KidsActivity.gameActivity.uiView.gameFrame.actionThread.doOnTouch("removebillboard", null);
					KidsActivity.gameActivity.uiView.gameFrame.changeUI(new OnlineGameLayout());
				}
			}
		}
	}
	/**
	 * Shows the frame chosen by actor, then advances actor, at most once every 30 ms however often
	 * onDraw calls it.
	 */
	public void refreshactor(Canvas canvas)
	{
		if(System.currentTimeMillis() - lastUpdateTime>=30)
		{
			if(actor==1)
			{
				this.updateImageView("actor1_1", -1, -1, -1, -1, null, true, "onlineRankingLayer");
				this.updateImageView("actor1_2", -1, -1, -1, -1, null, false, "onlineRankingLayer");
				this.updateImageView("actor1_3", -1, -1, -1, -1, null, false,"onlineRankingLayer");
			}
			else if(actor==2)
			{
				// Only the visibility flag differs between the calls in each branch, so exactly
				// one frame stays visible.
				this.updateImageView("actor1_1", -1, -1, -1, -1, null, false, "onlineRankingLayer");
				this.updateImageView("actor1_2", -1, -1, -1, -1, null, true, "onlineRankingLayer");
				this.updateImageView("actor1_3", -1, -1, -1, -1, null, false, "onlineRankingLayer");
			}
			else if(actor==3)
			{
				this.updateImageView("actor1_1", -1, -1, -1, -1, null, false, "onlineRankingLayer");
				this.updateImageView("actor1_2", -1, -1, -1, -1, null, false, "onlineRankingLayer");
				this.updateImageView("actor1_3", -1, -1, -1, -1, null, true, "onlineRankingLayer");
			}
			else if(actor==4)
			{
				// actor 4 shows the first frame again, so one pass plays frames 1, 2, 3, 1.
				this.updateImageView("actor1_1", -1, -1, -1, -1, null, true, "onlineRankingLayer");
				this.updateImageView("actor1_2", -1, -1, -1, -1, null, false, "onlineRankingLayer");
				this.updateImageView("actor1_3", -1, -1, -1, -1, null, false, "onlineRankingLayer");
			}
			actor+=1;
			// Going from 4 to 5 leaves actor at 5, since 5 is not greater than 5; the wrap to 1
			// would happen only if refreshactor ran with actor already at 5.
			actor=actor>5?1:actor;
			lastUpdateTime = System.currentTimeMillis();
		}
	}
	/**
	 * Trace: calls see actor 1, 2, 3 and 4 about 30 ms apart, and after the fourth, actor is 5, so
	 * isRefreshactor turns false and frame 1 stays shown.
	 */
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (isRefreshactor)
		{
			refreshactor(canvas);
		}
		if(actor>4)
		{
			isRefreshactor=false;//图片滚动一次
		}
		else
		{
			isRefreshactor=true;
		}
		//图片滚动播放，卡住时，切换状态
		if(System.currentTimeMillis() - lastUpdateTime>=3000){
			actor=1;
		}
	}
}
