/*
 * Shop screen built on ScreenLayout: the constructor preselects a starting round, lays out one
 * layer of images and texts under string ids, then fills in the user's diamond count and shows or
 * hides the buy button. Touches reach OnTouchMethod, which either swaps the whole UI for another
 * layout or selects one of six game tiles through clickGoods and clickBg. The selected Round in
 * clickgoods and its round number in clickRoundNumber are shared state: the number sets the price,
 * and the Round is what a purchase marks as owned and saves. onDraw and refreshactor share actor
 * and lastUpdateTime to cycle three stacked walking frames, then pause before repeating.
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

/**
 * @function 商店layout类，用于绘制商店layout，如背景图片、文本、按钮
 */
public class MallLayout extends ScreenLayout {
	/**
	 * Animation step: values 1 to 4 pick which actor frame is visible (4 shows frame 1 again);
	 * once refreshactor leaves it at 5, onDraw stops stepping until the 3000 ms reset puts it back
	 * to 1.
	 */
	public int actor = 1;// 当前动作帧
	/**
	 * Millisecond time from System.currentTimeMillis of the last step; starting at 0 makes the
	 * first refreshactor call step at once, and it also times the 3000 ms pause in onDraw.
	 */
	public long lastUpdateTime = 0l;// 记录上次图片更新的时间
	/**
	 * Gate checked by onDraw before calling refreshactor; initMallLayout sets it true and onDraw
	 * recomputes it from actor on every draw.
	 */
	public boolean isRefreshactor = false;// 用于判断是否刷新actor动作
	/**
	 * Round a purchase marks with round state 1 and saves; updateMallLayout reads its state, so it
	 * must be non-null before that call.
	 */
	public Round clickgoods = null;// 用于记录被点击的商品
	/**
	 * Round number of the last tapped tile; it stays null until a tile is tapped, which keeps the
	 * price at the default 100 and makes the buy button do nothing.
	 */
	public String clickRoundNumber = null;// 被点击商品的roundNumber值

	/**
	 * @function 无参的构造方法
	 */
	public MallLayout() {
		super("MallLayout");

		// Preselects scene 1, round 3, the tile that initMallLayout draws with the highlighted
		// mall_bg2.png; clickRoundNumber stays null, so the shown price is the default 100, which
		// equals round 3's price.
		RoundService roundService = new RoundService();
		clickgoods = roundService.getRoundAssceneNumberAndRoundNumber(
				"1", "3");
		// Views must exist first, since updateMallLayout looks them up by id in the layer with id
		// MallLayer.
		initMallLayout();
		updateMallLayout();
	}

	/**
	 * @function 初始化游戏界面
	 */
	public void initMallLayout() {
		// Every view goes into this one layer; only views given an id can later be updated or
		// matched in OnTouchMethod, the null-id ones stay as they are.
		Layer MallLayer = new Layer();
		MallLayer.setId("MallLayer");
		initImageView("bg.png", null, 0, 0, 1280, 720, true, MallLayer);
		initImageView("personal_bg1.png", null, 165, 83, 940, 610, true,
				MallLayer);
		initImageView("personal_bg2.png", null, 165, 126, 943, 565, true,
				MallLayer);
		// Calls with eleven arguments, like this one, use the overload that leaves vertical
		// gravity unset.
		initTextView("商    店", null, 260, 93, 138, 34, Color.parseColor("#672900"), 25,
				-1, true, MallLayer);
		initImageView("home_title.png", null, 166,2, 273, 53, true,
				MallLayer);
		initImageView("button5.png", "player_game_bg", 625, 8,
				155, 45, true, MallLayer);
		initTextView("单人游戏", null, 625, 10, 155, 45,Color.parseColor("#672900"), 25, 0,
				0, true, MallLayer);
		initImageView("button5.png",
				"online_game_bg", 795, 8, 155, 45, true,
				MallLayer);
		initTextView("在线游戏", null, 795, 10, 155, 45, Color.BLACK, 25,
				0, 0, true, MallLayer);
		initImageView("button5.png",
				"online_ranking_bg", 964, 8, 155, 45, true,
				MallLayer);
		initTextView("在线排行", null, 964, 10, 155, 45, Color.BLACK, 25,
				0, 0, true, MallLayer);
		initImageView("button6.png", "personal_bg",
				590, 80, 158, 34, true, MallLayer);
		initImageView("personal.png", null, 613, 84, 26, 25, true,
				MallLayer);
		initTextView("个人信息", null, 638, 80, 100, 34, Color.BLACK, 20,
				0, 0, true, MallLayer);
		initImageView("button6.png", "top_up_bg",
				765, 80, 158, 34, true, MallLayer);
		initImageView("top_up.png", null, 792, 84, 20, 26, true,
				MallLayer);
		initTextView("钻石充值", null, 813, 80, 100, 34, Color.BLACK, 20,
				0, 0, true, MallLayer);
		initImageView("button7.png", "mall_bg", 940,
				80, 158, 34, true, MallLayer);
		initImageView("mall.png", null, 960, 84, 30, 25, true,
				MallLayer);
		initTextView("道具商城", null, 993, 80, 100, 34, Color.BLACK, 20,
				0, 0, true, MallLayer);
		initImageView("mall_bg3.png", null, 519, 136, 205, 56, true,
				MallLayer);
		initImageView("diamond.png", null, 559, 154, 28, 26, true,
				MallLayer);
		// Placeholder text; updateMallLayout replaces it with the user's stored diamond count
		// right after construction.
		initTextView("12345", "diamond_number", 607, 148, 200, 34,
				Color.WHITE, 32, -1, true, MallLayer);
		// Six tiles whose ids OnTouchMethod maps to a scene and round number; the selected tile
		// uses mall_bg2.png and the rest mall_bg1.png, a pairing clickBg keeps.
		initImageView("mall_bg2.png", "chengfa_game_bg",
				231, 230, 212, 120, true, MallLayer);
		initImageView("round3.png", null, 255, 234, 166, 112, true,
				MallLayer);
		initImageView("mall_bg1.png", "chufa_game_bg",
				533, 230, 212, 120, true, MallLayer);
		initImageView("round4.png", null, 557, 234, 166, 112, true,
				MallLayer);
		initImageView("mall_bg1.png", "zjhz_bg", 834,
				230, 212, 120, true, MallLayer);
		initImageView("round7.png", null, 857, 248, 167, 86, true,
				MallLayer);
		initImageView("mall_bg1.png", "gjhz_bg", 231,
				377, 212, 120, true, MallLayer);
		initImageView("round8.png", null, 255, 397, 167, 86, true,
				MallLayer);
		initImageView("mall_bg1.png", "dxzm_bg", 533,
				377, 212, 120, true, MallLayer);
		initImageView("round11.png", null, 557, 397, 167, 86, true,
				MallLayer);
		initImageView("mall_bg1.png", "bdfh_bg", 834,
				377, 212, 120, true, MallLayer);
		initImageView("round12.png", null, 857, 397, 167, 86, true,
				MallLayer);
		initImageView("mall_bg4.png", null, 214, 538, 565, 136, true,
				MallLayer);
		initTextView("乘法游戏", "instructions_title", 272, 566, 465, 40,
				Color.WHITE, 30, -1, true, MallLayer);
		// Built while clickRoundNumber is still null, so this reads 购买所需100钻石.
		initTextView("购买所需" + getCustDiamondQuantity() + "钻石",
				"instructions_content", 272, 618, 465, 40,
				Color.WHITE, 30, -1, true, MallLayer);
		initImageView("button3.png", "buy_bg", 883,
				568, 166, 72, true, MallLayer);
		initTextView("购    买", "buy", 883, 568, 166, 72,
				Color.parseColor("#672900"), 25, 0, 0, true,
				MallLayer);
		/**
		 * 人物行走动作
		 */
		initImageView("actor1_1.png", "actor1_1", 1037,
				546, 223, 191, true, MallLayer);
		// The three walking frames share one position and size and all start visible; refreshactor
		// then leaves just one of them shown per step.
		initImageView("actor1_2.png", "actor1_2", 1037,
				546, 223, 191, true, MallLayer);
		initImageView("actor1_3.png", "actor1_3", 1037,
				546, 223, 191, true, MallLayer);
		// Lets the first onDraw start the animation.
		isRefreshactor = true;
		addLayer(MallLayer);
	}

	/**
	 * @function 更新界面
	 */
	public void updateMallLayout() {
		UsersService usersService = new UsersService();
		// Reads the user again from UsersService on each call, so after a purchase the shown count
		// is the saved value.
		Users users = usersService.getUsersAsUserId(UserData.userId);
		updateTextView("diamond_number", -1, -1, -1, -1, null, users
				.getUserDiamond()
				+ "", true, "MallLayer");
		// Round state 1 means already bought, so the buy image and its label are both hidden; any
		// other state shows both.
		if(clickgoods.getRoundState()==1){
			updateImageView("buy_bg", -1, -1, -1, -1, null, false,
					"MallLayer");
			updateTextView("buy", -1, -1, -1, -1, null, null,
					false, "MallLayer");
		}else{
			updateImageView("buy_bg", -1, -1, -1, -1, null, true,
					"MallLayer");
			updateTextView("buy", -1, -1, -1, -1, null, null,
					true, "MallLayer");
		}
	}
	
	/**
	 * 被点击游戏的处理方法
	 * @param sceneNumber
	 * @param RoundNumber
	 */
	public void clickGoods(String sceneNumber,String RoundNumber){
		// clickBg runs first, so clickRoundNumber, the highlight and the price text follow the tap
		// even when no round is found below.
		clickBg(RoundNumber);
		RoundService roundService = new RoundService();
		Round round = roundService.getRoundAssceneNumberAndRoundNumber(
				sceneNumber, RoundNumber);
		// Only a found round replaces clickgoods and updates the buy button; otherwise the
		// previous selection and button state remain.
		if(round!=null){
			clickgoods = round;
			if (clickgoods.getRoundState() == 1) {
				updateImageView("buy_bg", -1, -1, -1, -1,
						null, false, "MallLayer");
				updateTextView("buy", -1, -1, -1, -1,
						null, null, false, "MallLayer");
			} else {
				updateImageView("buy_bg", -1, -1, -1, -1,
						null, true, "MallLayer");
				updateTextView("buy", -1, -1, -1, -1,
						null, null, true, "MallLayer");
			}			
		}
	}
	
	
	/**
	 * 功能：处理被点击游戏背景 这个方法会在clickGoods中调用
	 */
	public void clickBg(String RoundNumber) {
		// Set before getCustDiamondQuantity because the price is looked up from this field; for
		// example 4 gives 200 and the text 购买所需200钻石.
		clickRoundNumber = RoundNumber;
		int price = getCustDiamondQuantity();
		String instructions_content = "购买所需"+price+"钻石";
		// Each branch gives the tapped tile mall_bg2.png and every other tile mall_bg1.png, then
		// rewrites title and price; a round number outside 3, 4, 7, 8, 11 and 12 changes only
		// clickRoundNumber.
		if (RoundNumber.equals("3")) {// 乘法游戏被点击
			updateImageView("chengfa_game_bg", -1, -1, -1,
					-1, "mall_bg2.png", true, "MallLayer");
			updateImageView("chufa_game_bg", -1, -1, -1,
					-1, "mall_bg1.png", true, "MallLayer");
			updateImageView("zjhz_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("gjhz_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("dxzm_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("bdfh_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateTextView("instructions_title", -1, -1, -1,
					-1, null, "乘法游戏", true, "MallLayer");
			updateTextView("instructions_content", -1, -1,
					-1, -1, null, instructions_content, true, "MallLayer");
		} else  if (RoundNumber.equals("4")) {// 除法游戏被点击
			updateImageView("chengfa_game_bg", -1, -1, -1,
					-1, "mall_bg1.png", true, "MallLayer");
			updateImageView("chufa_game_bg", -1, -1, -1,
					-1, "mall_bg2.png", true, "MallLayer");
			updateImageView("zjhz_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("gjhz_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("dxzm_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("bdfh_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateTextView("instructions_title", -1, -1, -1,
					-1, null, "除法游戏", true, "MallLayer");
			updateTextView("instructions_content", -1, -1,
					-1, -1, null, instructions_content, true, "MallLayer");
		} else  if (RoundNumber.equals("7")) {// 中级汉字游戏被点击
			updateImageView("chengfa_game_bg", -1, -1, -1,
					-1, "mall_bg1.png", true, "MallLayer");
			updateImageView("chufa_game_bg", -1, -1, -1,
					-1, "mall_bg1.png", true, "MallLayer");
			updateImageView("zjhz_bg", -1, -1, -1, -1,
					"mall_bg2.png", true, "MallLayer");
			updateImageView("gjhz_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("dxzm_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("bdfh_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateTextView("instructions_title", -1, -1, -1,
					-1, null, "中级汉字", true, "MallLayer");
			updateTextView("instructions_content", -1, -1,
					-1, -1, null, instructions_content, true, "MallLayer");
		} else  if (RoundNumber.equals("8")) {// 高级汉字游戏被点击
			updateImageView("chengfa_game_bg", -1, -1, -1,
					-1, "mall_bg1.png", true, "MallLayer");
			updateImageView("chufa_game_bg", -1, -1, -1,
					-1, "mall_bg1.png", true, "MallLayer");
			updateImageView("zjhz_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("gjhz_bg", -1, -1, -1, -1,
					"mall_bg2.png", true, "MallLayer");
			updateImageView("dxzm_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("bdfh_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateTextView("instructions_title", -1, -1, -1,
					-1, null, "高级汉字", true, "MallLayer");
			updateTextView("instructions_content", -1, -1,
					-1, -1, null, instructions_content, true, "MallLayer");
		} else  if (RoundNumber.equals("11")) {// 大写字母游戏被点击
			updateImageView("chengfa_game_bg", -1, -1, -1,
					-1, "mall_bg1.png", true, "MallLayer");
			updateImageView("chufa_game_bg", -1, -1, -1,
					-1, "mall_bg1.png", true, "MallLayer");
			updateImageView("zjhz_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("gjhz_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("dxzm_bg", -1, -1, -1, -1,
					"mall_bg2.png", true, "MallLayer");
			updateImageView("bdfh_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateTextView("instructions_title", -1, -1, -1,
					-1, null, "大写字母", true, "MallLayer");
			updateTextView("instructions_content", -1, -1,
					-1, -1, null, instructions_content, true, "MallLayer");
		} else  if (RoundNumber.equals("12")) {// 标点符号游戏被点击
			updateImageView("chengfa_game_bg", -1, -1, -1,
					-1, "mall_bg1.png", true, "MallLayer");
			updateImageView("chufa_game_bg", -1, -1, -1,
					-1, "mall_bg1.png", true, "MallLayer");
			updateImageView("zjhz_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("gjhz_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("dxzm_bg", -1, -1, -1, -1,
					"mall_bg1.png", true, "MallLayer");
			updateImageView("bdfh_bg", -1, -1, -1, -1,
					"mall_bg2.png", true, "MallLayer");
			updateTextView("instructions_title", -1, -1, -1,
					-1, null, "标点符号", true, "MallLayer");
			updateTextView("instructions_content", -1, -1,
					-1, -1, null, instructions_content, true, "MallLayer");
		}
	}

	/**
	 * @function 初始化文本
	 * @param textname
	 *            文本显示的内容
	 * @param id
	 *            View的id
	 * @param x
	 *            文本的x坐标
	 * @param y
	 *            文本的y坐标
	 * @param width
	 *            文本的宽度
	 * @param height
	 *            文本的高度
	 * @param color
	 *            文本颜色
	 * @param fontSize
	 *            文本大小
	 * @param gravity
	 *            水平对齐方式
	 * @param gravity_vertical
	 *            垂直对齐方式
	 * @param visibility
	 *            显示状态
	 * @param layer
	 *            添加到指定的图层
	 */
	public void initTextView(String textname, String id, float x, float y,
			int width, int height, int color, int fontSize, int gravity,
			int gravity_vertical, boolean visibility, Layer layer) {
		// Copies each argument, vertical gravity included, onto a new TextView and appends it to
		// the given layer without any lookup or check.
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
		layer.addView(textView);
	}

	/**
	 * @function 初始化文本
	 * @param textname
	 *            文本显示的内容
	 * @param id
	 *            View的id
	 * @param x
	 *            文本的x坐标
	 * @param y
	 *            文本的y坐标
	 * @param width
	 *            文本的宽度
	 * @param height
	 *            文本的高度
	 * @param color
	 *            文本颜色
	 * @param fontSize
	 *            文本大小
	 * @param gravity
	 *            水平对齐方式
	 * @param visibility
	 *            显示状态
	 * @param layer
	 *            添加到指定的图层
	 */
	public void initTextView(String textname, String id, float x, float y,
			int width, int height, int color, int fontSize, int gravity,
			boolean visibility, Layer layer) {
		// Same as the overload above except that vertical gravity is never set, leaving the
		// TextView default.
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
		layer.addView(textView);
	}

	/**
	 * @function 动态更新文本视图类
	 * @param id
	 *            View的id
	 * @param x
	 *            文本的x坐标
	 * @param y
	 *            文本的y坐标
	 * @param width
	 *            文本的宽度
	 * @param height
	 *            文本的高度
	 * @param color
	 *            文本颜色
	 * @param text
	 *            文本显示的内容
	 * @param visibility
	 *            显示状态
	 * @param layerid
	 *            Layer的id
	 */
	public void updateTextView(String id, float x, float y, int width,
			int height, String color, String text, boolean visibility,
			String layerid) {
		// Finds the view by layer id and then view id; both ids must exist in that layer and the
		// view must be a TextView.
		TextView view = (TextView) layers.get(layerid).viewMap.get(id);
		// -1 for x, y, width or height, and null for color or text, means keep the current value,
		// so a real coordinate of -1 cannot be set here.
		if (x != -1)
			view.setX(x);
		if (y != -1)
			view.setY(y);
		if (height != -1)
			view.setHeight(height);
		if (width != -1)
			view.setWidth(width);
		// The color string goes through Integer.parseInt, so it must be a decimal int as text; a
		// #RRGGBB string would throw NumberFormatException.
		if (color != null)
			view.setColor(Integer.parseInt(color));
		if (text != null)
			view.setText(text);
		// Visibility has no keep-value option and is applied on every call.
		view.setVisibility(visibility);
	}

	@Override
	public void OnTouchMethod(MotionEvent event,ViewIdData viewIdData) {
		// Only ACTION_UP events with a non-null viewIdData are handled; down and move events are
		// ignored.
		if (viewIdData != null
				&& event.getAction() == MotionEvent.ACTION_UP) {
			if (viewIdData.getId().equals("personal_bg")) {// 点击个人信息按钮
				// Navigation buttons replace the current UI with a newly constructed layout, so
				// each visit to another screen starts from fresh state.
				KidsActivity.gameActivity.uiView.gameFrame
						.changeUI(new PersonalInformationLayout());
			}else if (viewIdData.getId().equals("online_ranking_bg")) {// 点击在线排行按钮
				// Shows the progress bar, then sends getBillboard with the user id as para1
				// through SoapUtil on a separate thread; this class does not hide the bar again.
				KidsActivity.gameActivity.uiView.showOrDismissProgressBar(true);
				Parameter parameter = new Parameter();
				parameter.setPara1(UserData.userId);
				SoapUtil.sendMessageWithThread(ModelDriven.ConvertToSendObject(
						"UsersAction", "getBillboard", parameter));
			}  else if (viewIdData.getId().equals("top_up_bg")) {// 点击钻石充值按钮
				KidsActivity.gameActivity.uiView.gameFrame
						.changeUI(new TopUpLayout());
			} else if (viewIdData.getId().equals("player_game_bg")) {// 点击单人游戏按钮
				KidsActivity.gameActivity.uiView.gameFrame
						.changeUI(new MainLayout());
			}  else if (viewIdData.getId().equals("online_game_bg")) {// 在线游戏按钮
				KidsActivity.gameActivity.uiView.gameFrame
						.changeUI(new OnlineGameLayout());
			}  else if (viewIdData.getId().equals("chengfa_game_bg")) {// 乘法游戏
				// Each tile id maps to a fixed scene and round pair, e.g. zjhz_bg to scene 2,
				// round 7.
				clickGoods("1","3");
			}  else if (viewIdData.getId().equals("chufa_game_bg")) {// 除法游戏
				clickGoods("1","4");
			}   else if (viewIdData.getId().equals("zjhz_bg")) {// 中级汉字
				clickGoods("2","7");
			}   else if (viewIdData.getId().equals("gjhz_bg")) {// 高级汉字
				clickGoods("2","8");
			}   else if (viewIdData.getId().equals("dxzm_bg")) {// 大写字母
				clickGoods("2","11");
			}   else if (viewIdData.getId().equals("bdfh_bg")) {// 标点符号
				clickGoods("2","12");
			}  else if (viewIdData.getId().equals("buy_bg")||viewIdData.getId().equals("buy")) {// 购买
				RoundService roundService = new RoundService();
				// clickRoundNumber is null until a tile is tapped, so tapping buy straight after
				// the screen opens does nothing even though round 3 is preselected.
				if (clickgoods != null && clickRoundNumber != null) {
					UsersService usersService = new UsersService();
					Users users = usersService.getUsersAsUserId(UserData.userId);
					// Example: 250 diamonds with round 4 selected gives price 200, so the user
					// keeps 50 and round 4 gets state 1; with 150 diamonds the 钻石不足 dialog appears
					// and nothing is saved.
					if (users.getUserDiamond() >= getCustDiamondQuantity()) {
						users.setUserDiamond(users.getUserDiamond()
								- getCustDiamondQuantity());
						clickgoods.setRoundState(1);
						// The user and the round are saved separately, user first, after both are
						// changed in memory.
						usersService.updateUsers(users);
						roundService.updateRound(clickgoods);
						updateImageView("buy_bg", -1, -1, -1,
								-1, null, false, "MallLayer");
						updateTextView("buy", -1, -1, -1,
								-1, null, null, false, "MallLayer");
						// Re-reads the user to refresh the diamond text; clickgoods now has state
						// 1, so the buy controls stay hidden.
						updateMallLayout();
					} else {
						ConfirmDialogView.showMessage("钻石不足", null, 0);
					}
				}
			}
		}
	}
	/**
	 * 获得该游戏的价钱
	 */
	public int getCustDiamondQuantity(){
		// Default price, returned when no tile has been tapped or the round number is not in the
		// table below.
		int price = 100;
		if(clickRoundNumber!=null){
			// Prices: rounds 3, 11 and 12 cost 100, round 4 costs 200, rounds 7 and 8 cost 300.
			if(clickRoundNumber.equals("3")){
				price=100;
			}else if(clickRoundNumber.equals("4")){
				price=200;
			}else if(clickRoundNumber.equals("7")){
				price=300;
			}else if(clickRoundNumber.equals("8")){
				price=300;
			}else if(clickRoundNumber.equals("11")){
				price=100;
			}else if(clickRoundNumber.equals("12")){
				price=100;
			}
		}
		return price;
	}

	/**
	 * @function 刷新actor动作
	 */
	public void refreshactor(Canvas canvas) {
		// Steps at most once per 30 ms; calls closer together leave the frame as it is.
		if (System.currentTimeMillis() - lastUpdateTime >= 30) {
			// Steps 1, 2 and 3 show frames 1, 2 and 3 alone; step 4 shows frame 1 again, so one
			// cycle is 1, 2, 3, 1 and ends on the first frame.
			if (actor == 1) {
				updateImageView("actor1_1", -1, -1, -1, -1,
						null, true, "MallLayer");
				updateImageView("actor1_2", -1, -1, -1, -1,
						null, false, "MallLayer");
				updateImageView("actor1_3", -1, -1, -1, -1,
						null, false, "MallLayer");

			} else if (actor == 2) {
				updateImageView("actor1_1", -1, -1, -1, -1,
						null, false, "MallLayer");
				updateImageView("actor1_2", -1, -1, -1, -1,
						null, true, "MallLayer");
				updateImageView("actor1_3", -1, -1, -1, -1,
						null, false, "MallLayer");
			} else if (actor == 3) {
				updateImageView("actor1_1", -1, -1, -1, -1,
						null, false, "MallLayer");
				updateImageView("actor1_2", -1, -1, -1, -1,
						null, false, "MallLayer");
				updateImageView("actor1_3", -1, -1, -1, -1,
						null, true, "MallLayer");
			} else if (actor == 4) {
				updateImageView("actor1_1", -1, -1, -1, -1,
						null, true, "MallLayer");
				updateImageView("actor1_2", -1, -1, -1, -1,
						null, false, "MallLayer");
				updateImageView("actor1_3", -1, -1, -1, -1,
						null, false, "MallLayer");
			}
			// Advances the step; 4 becomes 5, which makes onDraw stop calling this method, and
			// anything past 5 wraps to 1.
			actor++;
			actor = actor > 5 ? 1 : actor;
			lastUpdateTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isRefreshactor) {
			refreshactor(canvas);
		}
		// Recomputed after each possible step: stepping continues while actor is 1 to 4 and stops
		// at 5.
		if (actor <= 4) {
			isRefreshactor = true;
		} else {
			isRefreshactor = false;
		}
		// Example: a cycle ends with actor at 5 and lastUpdateTime at that step; 3000 ms later
		// actor returns to 1, the next onDraw turns isRefreshactor back on, and the draw after
		// that starts a new cycle.
		if (System.currentTimeMillis() - lastUpdateTime >= 3000) {
			actor = 1;
		}
	}
}
