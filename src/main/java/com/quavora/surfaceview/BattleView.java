/*
 * Runs one timed battle round of a quiz game on a Canvas. Question types up to 4 use a boat scene
 * and higher types use a city scene. Each scene loads its own bitmaps, draws every frame, and
 * turns taps into answers. Questions arrive through setQuestion: in the boat scene it spawns a
 * single BoatMissile, and in the city scene it queues CityBombs. Taps pass through onTouchEvent to
 * doClickOptionAction and then destroyQuestion, which hit the pending threat. The waitTo* staging
 * collections and the three logic flags let code outside this class hand in new work, which the
 * draw loops apply between iterations. When the timer expires, gameOver saves the score and shows
 * a result panel, and onDestroy recycles every loaded bitmap.
 */
package com.quavora.surfaceview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.cleverkids.cmcc.R;
import com.quavora.po.Round;
import com.quavora.po.Users;
import com.quavora.service.RoundService;
import com.quavora.service.UsersService;
import com.quavora.ui.FrameAnimation;
import com.quavora.util.BitmapDecoder;
import com.quavora.util.GameTool;
import com.quavora.util.UserData;
import com.quavora.vo.Boat;
import com.quavora.vo.BoatMissile;
import com.quavora.vo.CityBomb;
import com.quavora.vo.Option;
import com.quavora.vo.Question;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BattleView {
	/**
	 * Every image drawn is looked up here by key. drawBitmap reads the bitmap's width and height,
	 * so a key must be loaded before anything draws it.
	 */
	public Map<String, Bitmap> bitmaps = null;
	/**
	 * Cleared by onDestroy so that onDraw stops drawing once the bitmaps have been recycled.
	 */
	private boolean visibility = true;
	public long keyNumber = 0;
	/**
	 * 1 selects the boat scene and 2 the city scene; init sets it from UserData.fight_ques_type.
	 */
	public int sceneModel = 1;
	public boolean isGameOver = false;
	/**
	 * In the city scene, a bomb's question content is removed from this list when the bomb is
	 * removed.
	 */
	public List<String> alreadyWords = null;
	public List<Option> options = null;
	/**
	 * Staging lists: the draw loops merge additions and apply removals after iterating options, so
	 * the list is never changed while it is being iterated.
	 */
	public List<Option> waitToAddOptions = null;
	public List<Option> waitToRemoveOptions = null;
	// 大船
	public Boat boat = null;
	public BoatMissile missile = null;
	public FrameAnimation actorLeft = null;
	public FrameAnimation actorRight = null;
	public FrameAnimation pirateAnimation = null;
	// 城市
	public int damagedCondition = 1;
	/**
	 * Counts city bombs that ended without drawModel 3, capped at 9.
	 */
	public int bombTimes = 0;
	/**
	 * Keyed by question key, so at most one bomb per question. These three city maps are created
	 * only in initCityScene and stay null in the boat scene.
	 */
	public Map<String, CityBomb> cityBombs = null;
	public Map<String, CityBomb> waitToAddCityBombs = null;
	public List<String> waitToRemoveCityBombs = null;

	// 积分
	public int score = 0;
	/**
	 * Box in which the score is centred; each scene init sets it.
	 */
	public int scoreWidth = 0;
	public int scoreHeight = 0;
	public int scoreX = 0;
	public int scoreY = 0;
	// 计时
	public long limitTime = 60000;
	/**
	 * init resets this to one second after the current time, and drawTimer treats earlier moments
	 * as zero time elapsed.
	 */
	public long startTime = 100;
	public float timerX = 0;
	public float timerY = 0;
	// 逻辑控制
	public boolean isLogicContinue = true;
	/**
	 * While set, bombs staged in waitToAddCityBombs are merged into cityBombs on the next city
	 * frame, and the merge clears the flag.
	 */
	public boolean isQuestionLogicPause = false;
	/**
	 * While set, waitToAddOptions is merged into options after the next option draw, and the merge
	 * clears the flag.
	 */
	public boolean isOptionLogicPause = false;
	/**
	 * setQuestion stores the first question here and acts only on the following call, using the
	 * question passed with that call, so a threat spawns on every second call.
	 */
	public Question waitQuestion = null;
	/**
	 * Lets randomFriendHelp roll at most once every 3000 ms.
	 */
	private long lastFriendAnswerTime = 0;
	/**
	 * Reused by drawBitmap on every call, so no rectangle objects are allocated per frame.
	 */
	private Rect srcRect = new Rect();
	private RectF destRect = new RectF();

	/**
	 * All setup lives in init, so the refresh flag is passed straight through.
	 */
	public BattleView(Resources res, boolean refresh) {
		init(res, refresh);
	}

	/**
	 * Builds a fresh round. The collections and bitmaps are recreated here, so calling init again
	 * starts with empty options, words and images.
	 */
	public void init(Resources res, boolean refresh) {
		// When a player exists, the menu track is passed with mode 3 first; the battle track
		// follows only when music is enabled.
		if (KidsActivity.gameActivity.mp3Player != null) {
			KidsActivity.gameActivity.controlMp3Player(3, R.raw.kidsmusic, true, true);
		}
		if (UserData.isPlayMusic) {
			KidsActivity.gameActivity.controlMp3Player(1, R.raw.battle, true, true);
		}
		// The progress increments total 100 on a first load (20+30+30+20) and 70 on a refresh
		// (30+40).
		if (KidsActivity.gameActivity.progressView != null && !refresh) {
			KidsActivity.gameActivity.progressView.process += 20;
		}
		options = new ArrayList<Option>();
		waitToAddOptions = new ArrayList<Option>();
		waitToRemoveOptions = new ArrayList<Option>();
		alreadyWords = new ArrayList<String>();
		bitmaps = new HashMap<String, Bitmap>();
		// For example, type 3 gives the boat scene and type 9 gives the city scene.
		if (UserData.fight_ques_type <= 4) {
			sceneModel = 1;
		} else {
			sceneModel = 2;
		}
		if (KidsActivity.gameActivity.progressView != null && !refresh) {
			KidsActivity.gameActivity.progressView.process += 30;
		}
		// Must run before the scene init, because initBoatScene and initCityScene read the "boat"
		// bitmap's size.
		initBitmap(sceneModel);
		if (!refresh) {
			if (KidsActivity.gameActivity.progressView != null) {
				KidsActivity.gameActivity.progressView.process += 30;
			}
		} else {
			if (KidsActivity.gameActivity.progressView != null) {
				KidsActivity.gameActivity.progressView.process += 30;
			}
		}
		if (sceneModel == 1) {
			initBoatScene();
		} else {
			initCityScene();
		}
		// The timer bar starts full for the first second, because drawTimer clamps negative
		// elapsed time to zero.
		startTime = System.currentTimeMillis() + 1000;
		if (!refresh) {
			if (KidsActivity.gameActivity.progressView != null) {
				KidsActivity.gameActivity.progressView.process += 20;
			}
		} else {
			KidsActivity.gameActivity.progressView.process += 40;
		}
	}

	/**
	 * Fills bitmaps for the chosen scene. Both scenes use the keys "fightbg", "boat", "time_light"
	 * and "opption_bg", so shared drawing code can use the same names. drawBitmap later sizes
	 * every image from its own pixel size times the screen coefficients.
	 */
	public void initBitmap(int sceneModel) {
		if (sceneModel == 1) {
			// Boat scene: the numbered digit and sign images are the glyphs that drawBoatOption
			// and drawScore look up with the key plus a character.
			bitmaps.put("fightbg", BitmapDecoder.getBitmapOfReduce("fightbg_boat.png", 1280, 720, false));
			bitmaps.put("boat", BitmapDecoder.getBitmapOfReduce("boatscene_boat.png", 186, 165, false));
			bitmaps.put("time_light", BitmapDecoder.getBitmapOfReduce("time_light.png", 488, 28, false));
			bitmaps.put("missile", BitmapDecoder.getBitmapOfReduce("missile.png", getScaleXY(160, false),
					getScaleXY(160, false), false));

			bitmaps.put("opption_bg", BitmapDecoder.getBitmapOfReduce("opption_bg.png", 194, 68, false));

			bitmaps.put("boat_blast_1", BitmapDecoder.getBitmapOfReduce("boat_blast_1.png", getScaleXY(253, true),
					getScaleXY(325, false), false));
			bitmaps.put("boat_blast_2", BitmapDecoder.getBitmapOfReduce("boat_blast_2.png", getScaleXY(253, true),
					getScaleXY(325, false), false));
			bitmaps.put("boat_blast_3", BitmapDecoder.getBitmapOfReduce("boat_blast_3.png", getScaleXY(253, true),
					getScaleXY(325, false), false));
			bitmaps.put("boat_blast_4", BitmapDecoder.getBitmapOfReduce("boat_blast_4.png", getScaleXY(253, true),
					getScaleXY(325, false), false));
			bitmaps.put("boat_blast_5", BitmapDecoder.getBitmapOfReduce("boat_blast_5.png", getScaleXY(253, true),
					getScaleXY(325, false), false));
			bitmaps.put("boat_blast_6", BitmapDecoder.getBitmapOfReduce("boat_blast_6.png", getScaleXY(253, true),
					getScaleXY(325, false), false));
			bitmaps.put("boat_blast_hit_1", BitmapDecoder.getBitmapOfReduce("boat_blast_hit_1.png",
					getScaleXY(185, true), getScaleXY(217, false), false));
			bitmaps.put("boat_blast_hit_2", BitmapDecoder.getBitmapOfReduce("boat_blast_hit_2.png",
					getScaleXY(185, true), getScaleXY(217, false), false));
			bitmaps.put("boat_blast_hit_3", BitmapDecoder.getBitmapOfReduce("boat_blast_hit_3.png",
					getScaleXY(185, true), getScaleXY(217, false), false));
			bitmaps.put("boat_blast_hit_4", BitmapDecoder.getBitmapOfReduce("boat_blast_hit_4.png",
					getScaleXY(185, true), getScaleXY(217, false), false));
			bitmaps.put("boat_blast_hit_5", BitmapDecoder.getBitmapOfReduce("boat_blast_hit_5.png",
					getScaleXY(185, true), getScaleXY(217, false), false));
			bitmaps.put("boat_blast_hit_6", BitmapDecoder.getBitmapOfReduce("boat_blast_hit_6.png",
					getScaleXY(185, true), getScaleXY(217, false), false));
			bitmaps.put("opption_bg", BitmapDecoder.getBitmapOfReduce("opption_bg.png", 194, 68, false));
			bitmaps.put("upper0",
					BitmapDecoder.getBitmapOfReduce("upper0.png", getScaleXY(27, true), getScaleXY(38, false), false));
			bitmaps.put("upper1",
					BitmapDecoder.getBitmapOfReduce("upper1.png", getScaleXY(27, true), getScaleXY(38, false), false));
			bitmaps.put("upper2",
					BitmapDecoder.getBitmapOfReduce("upper2.png", getScaleXY(27, true), getScaleXY(38, false), false));
			bitmaps.put("upper3",
					BitmapDecoder.getBitmapOfReduce("upper3.png", getScaleXY(27, true), getScaleXY(38, false), false));
			bitmaps.put("upper4",
					BitmapDecoder.getBitmapOfReduce("upper4.png", getScaleXY(27, true), getScaleXY(38, false), false));
			bitmaps.put("upper5",
					BitmapDecoder.getBitmapOfReduce("upper5.png", getScaleXY(27, true), getScaleXY(38, false), false));
			bitmaps.put("upper6",
					BitmapDecoder.getBitmapOfReduce("upper6.png", getScaleXY(27, true), getScaleXY(38, false), false));
			bitmaps.put("upper7",
					BitmapDecoder.getBitmapOfReduce("upper7.png", getScaleXY(27, true), getScaleXY(38, false), false));
			bitmaps.put("upper8",
					BitmapDecoder.getBitmapOfReduce("upper8.png", getScaleXY(27, true), getScaleXY(38, false), false));
			bitmaps.put("upper9",
					BitmapDecoder.getBitmapOfReduce("upper9.png", getScaleXY(27, true), getScaleXY(38, false), false));
			bitmaps.put("lower0", BitmapDecoder.getBitmapOfReduce("lower0.png", 25, 33, false));
			bitmaps.put("lower1", BitmapDecoder.getBitmapOfReduce("lower1.png", 25, 33, false));
			bitmaps.put("lower2", BitmapDecoder.getBitmapOfReduce("lower2.png", 25, 33, false));
			bitmaps.put("lower3", BitmapDecoder.getBitmapOfReduce("lower3.png", 25, 33, false));
			bitmaps.put("lower4", BitmapDecoder.getBitmapOfReduce("lower4.png", 25, 33, false));
			bitmaps.put("lower5", BitmapDecoder.getBitmapOfReduce("lower5.png", 25, 33, false));
			bitmaps.put("lower6", BitmapDecoder.getBitmapOfReduce("lower6.png", 25, 33, false));
			bitmaps.put("lower7", BitmapDecoder.getBitmapOfReduce("lower7.png", 25, 33, false));
			bitmaps.put("lower8", BitmapDecoder.getBitmapOfReduce("lower8.png", 25, 33, false));
			bitmaps.put("lower9", BitmapDecoder.getBitmapOfReduce("lower9.png", 25, 33, false));
			// drawScore builds "score" plus a digit character, so all ten digits must be present
			// for any score.
			bitmaps.put("score0", BitmapDecoder.getBitmapOfReduce("score0.png", 13, 23, false));
			bitmaps.put("score1", BitmapDecoder.getBitmapOfReduce("score1.png", 13, 23, false));
			bitmaps.put("score2", BitmapDecoder.getBitmapOfReduce("score2.png", 13, 23, false));
			bitmaps.put("score3", BitmapDecoder.getBitmapOfReduce("score3.png", 13, 23, false));
			bitmaps.put("score4", BitmapDecoder.getBitmapOfReduce("score4.png", 13, 23, false));
			bitmaps.put("score5", BitmapDecoder.getBitmapOfReduce("score5.png", 13, 23, false));
			bitmaps.put("score6", BitmapDecoder.getBitmapOfReduce("score6.png", 13, 23, false));
			bitmaps.put("score7", BitmapDecoder.getBitmapOfReduce("score7.png", 13, 23, false));
			bitmaps.put("score8", BitmapDecoder.getBitmapOfReduce("score8.png", 13, 23, false));
			bitmaps.put("score9", BitmapDecoder.getBitmapOfReduce("score9.png", 13, 23, false));
			// drawBoatOption maps '+', '-', 'x' and '/' to these keys and always appends
			// sign_equals and sign_question.
			bitmaps.put("sign_plus", BitmapDecoder.getBitmapOfReduce("sign_plus.png", 25, 33, false));
			bitmaps.put("sign_minus", BitmapDecoder.getBitmapOfReduce("sign_minus.png", 25, 33, false));
			bitmaps.put("sign_multiply", BitmapDecoder.getBitmapOfReduce("sign_multiply.png", 25, 33, false));
			bitmaps.put("sign_divide", BitmapDecoder.getBitmapOfReduce("sign_divide.png", 25, 33, false));
			bitmaps.put("sign_equals", BitmapDecoder.getBitmapOfReduce("sign_equals.png", 25, 33, false));
			bitmaps.put("sign_question", BitmapDecoder.getBitmapOfReduce("sign_question.png", 25, 33, false));
		} else {
			// City scene: fightbg_city1 to fightbg_city4 are the images that damagedCondition
			// selects.
			bitmaps.put("fightbg", BitmapDecoder.getBitmapOfReduce("fightbg_city.png", 1280, 720, false));
			bitmaps.put("fightbg_city_frame_bg",
					BitmapDecoder.getBitmapOfReduce("fightbg_city_frame_bg.png", 909, 524, false));
			bitmaps.put("fightbg_city1", BitmapDecoder.getBitmapOfReduce("fightbg_city1.png", 911, 415, false));
			bitmaps.put("fightbg_city2", BitmapDecoder.getBitmapOfReduce("fightbg_city2.png", 911, 415, false));
			bitmaps.put("fightbg_city3", BitmapDecoder.getBitmapOfReduce("fightbg_city3.png", 911, 415, false));
			bitmaps.put("fightbg_city4", BitmapDecoder.getBitmapOfReduce("fightbg_city4.png", 911, 415, false));
			bitmaps.put("boat", BitmapDecoder.getBitmapOfReduce("cityscene__boat.png", 100, 99, false));
			bitmaps.put("city_time_bg", BitmapDecoder.getBitmapOfReduce("city_time_bg.png", 134, 379, false));
			// In the city scene the timer bar is vertical, so drawTimer crops its height instead
			// of its width.
			bitmaps.put("time_light", BitmapDecoder.getBitmapOfReduce("city_time_light.png", 49, 307, false));
			bitmaps.put("city_score_bg", BitmapDecoder.getBitmapOfReduce("city_score_bg.png", 135, 127, false));
			bitmaps.put("city_option_bg", BitmapDecoder.getBitmapOfReduce("city_option_bg.png", 1184, 108, false));
			bitmaps.put("city_option_btn_bg",
					BitmapDecoder.getBitmapOfReduce("city_option_btn_bg.png", 106, 90, false));
			bitmaps.put("city_bomb_1", BitmapDecoder.getBitmapOfReduce("city_bomb_1.png", 95, 157, false));
			bitmaps.put("city_bomb_2", BitmapDecoder.getBitmapOfReduce("city_bomb_2.png", 95, 157, false));
			bitmaps.put("city_bomb_3", BitmapDecoder.getBitmapOfReduce("city_bomb_3.png", 95, 157, false));
			bitmaps.put("city_blast_1", BitmapDecoder.getBitmapOfReduce("city_blast_1.png", 181, 237, false));
			bitmaps.put("city_blast_2", BitmapDecoder.getBitmapOfReduce("city_blast_2.png", 181, 237, false));
			bitmaps.put("city_blast_3", BitmapDecoder.getBitmapOfReduce("city_blast_3.png", 181, 237, false));
			bitmaps.put("city_blast_4", BitmapDecoder.getBitmapOfReduce("city_blast_4.png", 181, 237, false));
			bitmaps.put("city_blast_5", BitmapDecoder.getBitmapOfReduce("city_blast_5.png", 181, 237, false));
			bitmaps.put("city_blast_6", BitmapDecoder.getBitmapOfReduce("city_blast_6.png", 181, 237, false));
			bitmaps.put("city_blast_hit_1", BitmapDecoder.getBitmapOfReduce("city_blast_hit_1.png", 148, 174, false));
			bitmaps.put("city_blast_hit_2", BitmapDecoder.getBitmapOfReduce("city_blast_hit_2.png", 148, 174, false));
			bitmaps.put("city_blast_hit_3", BitmapDecoder.getBitmapOfReduce("city_blast_hit_3.png", 148, 174, false));
			bitmaps.put("city_blast_hit_4", BitmapDecoder.getBitmapOfReduce("city_blast_hit_4.png", 148, 174, false));
			bitmaps.put("opption_bg", BitmapDecoder.getBitmapOfReduce("opption_bg.png", 194, 68, false));
		}
	}

	/**
	 * Sets up the boat-scene layout, the boat and the animated actors; the positions are design
	 * coordinates converted through getStandardX and getStandardY.
	 */
	public void initBoatScene() {
		timerX = getStandardX(430);
		timerY = getStandardY(668);
		scoreX = getStandardX(1023);
		scoreY = getStandardY(656);
		scoreWidth = getStandardY(219);
		scoreHeight = getStandardY(39);
		boat = new Boat(this);
		boat.setAttack(false);
		boat.setAttackDelay(1000l);
		boat.setBoatName("boat");
		boat.setHeight(getScaleXY(bitmaps.get("boat").getHeight(), false));
		// Compare initCityScene, which sets this two seconds in the past with a 3000 ms delay.
		boat.setLastAttackTime(System.currentTimeMillis() + 1000l);
		boat.setWidth(getScaleXY(bitmaps.get("boat").getWidth(), true));
		// The boat starts at x -300, left of the canvas origin.
		boat.setX(-300);
		boat.setY(100);
		UsersService usersService = new UsersService();
		// The user's logo picks the actor frames: "logo1.png" loads four kids frames and any other
		// logo loads three cat frames. The frame count given to FrameAnimation matches the number
		// of images loaded.
		Users u = usersService.getUsersAsUserId(UserData.userId);
		if (u.getUserLogo().equals("logo1.png")) {
			String key = "kids_boat_left_";
			for (int i = 1; i <= 4; i++) {
				bitmaps.put(key + i, BitmapDecoder.getBitmapOfReduce(key + i + ".png", 296, 147, false));
			}
			actorLeft = new FrameAnimation(this, key, 4, getStandardX(14), getStandardY(560), getScaleXY(296, true),
					getScaleXY(147, false));
		} else {
			String key = "cat_boat_left_";
			for (int i = 1; i <= 3; i++) {
				bitmaps.put(key + i, BitmapDecoder.getBitmapOfReduce(key + i + ".png", 296, 147, false));
			}
			actorLeft = new FrameAnimation(this, key, 3, getStandardX(14), getStandardY(560), getScaleXY(296, true),
					getScaleXY(147, false));
		}
		// Only in friend mode (fight_model 2) is actorRight created. When it stays null,
		// drawBoatScene draws the score instead of a second actor.
		if (UserData.fight_model == 2) {
			if (UserData.friend_logo.equals("logo1.png")) {
				String key = "kids_boat_right_";
				for (int i = 1; i <= 4; i++) {
					bitmaps.put(key + i, BitmapDecoder.getBitmapOfReduce(key + i + ".png", 296, 147, false));
				}
				actorRight = new FrameAnimation(this, key, 4, getStandardX(969), getStandardY(560),
						getScaleXY(296, true), getScaleXY(147, false));
			} else {
				String key = "cat_boat_right_";
				for (int i = 1; i <= 3; i++) {
					bitmaps.put(key + i, BitmapDecoder.getBitmapOfReduce(key + i + ".png", 296, 147, false));
				}
				actorRight = new FrameAnimation(this, key, 3, getStandardX(969), getStandardY(560),
						getScaleXY(296, true), getScaleXY(147, false));
			}
		}
		bitmaps.put("pirate1", BitmapDecoder.getBitmapOfReduce("pirate1.png", 235, 196, false));
		bitmaps.put("pirate2", BitmapDecoder.getBitmapOfReduce("pirate2.png", 235, 196, false));
		bitmaps.put("pirate3", BitmapDecoder.getBitmapOfReduce("pirate3.png", 235, 196, false));
		// The key "pirate" with count 3 corresponds to the pirate1 to pirate3 images loaded just
		// above.
		pirateAnimation = new FrameAnimation(this, "pirate", 3, getStandardX(1016), getStandardY(0),
				getScaleXY(235, true), getScaleXY(196, false));
	}

	/**
	 * Draws the background and actors, then, while the round is running, the boat and the current
	 * missile with its answer options.
	 */
	public void drawBoatScene(Canvas canvas, Paint paint) {
		drawBitmap(canvas, bitmaps.get("fightbg"), 0, 0, paint);
		actorLeft.drawAnimation(canvas, paint);
		if (actorRight != null) {
			actorRight.drawAnimation(canvas, paint);
		} else {
			drawScore(canvas, paint);
		}
		pirateAnimation.drawAnimation(canvas, paint);
		if (!isGameOver) {
			boat.drawboat(canvas, paint);
			if (missile != null) {
				// Once a missile finishes, drawModel 3 earns points. The options and both staging
				// lists are then emptied and all three flags reset, so the logic can send the next
				// question. The score is read before the missile reference is dropped.
				if (missile.isDestroy()) {
					if (missile.drawModel == 3) {
						updateScore();
					}
					missile = null;
					options.clear();
					waitToAddOptions.clear();
					waitToRemoveOptions.clear();
					isOptionLogicPause = false;
					isQuestionLogicPause = false;
					isLogicContinue = true;
				} else {
					// Options are drawn only while a missile is live, so no answers show between
					// questions.
					missile.drawMissileORBlastEffct(canvas, paint);
					drawBoatOption(canvas, paint);
				}
			}
		}
	}

	/**
	 * Sets up the city-scene layout, actors, bomb maps and the fixed row of answer options.
	 */
	public void initCityScene() {
		timerX = getStandardX(1103);
		timerY = getStandardY(245);
		scoreX = getStandardX(1078);
		scoreY = getStandardY(123);
		scoreWidth = getStandardX(104);
		scoreHeight = getStandardY(54);
		boat = new Boat(this);
		boat.setAttack(false);
		// The values are a 3000 ms delay with a last attack two seconds in the past, against 1000
		// ms and one second ahead in the boat scene.
		boat.setAttackDelay(3000l);
		boat.setBoatName("boat");
		boat.setHeight(getScaleXY(bitmaps.get("boat").getHeight(), false));
		boat.setLastAttackTime(System.currentTimeMillis() - 2000l);
		boat.setWidth(getScaleXY(bitmaps.get("boat").getWidth(), true));
		boat.setX(-300);
		boat.setY(100);
		UsersService usersService = new UsersService();
		Users u = usersService.getUsersAsUserId(UserData.userId);
		if (u.getUserLogo().equals("logo1.png")) {
			String key = "kids_city_left_";
			for (int i = 1; i <= 3; i++) {
				bitmaps.put(key + i, BitmapDecoder.getBitmapOfReduce(key + i + ".png", 184, 149, false));
			}
			actorLeft = new FrameAnimation(this, key, 3, getStandardX(99), getStandardY(423), getScaleXY(184, true),
					getScaleXY(149, false));
		} else {
			String key = "cat_city_left_";
			for (int i = 1; i <= 3; i++) {
				bitmaps.put(key + i, BitmapDecoder.getBitmapOfReduce(key + i + ".png", 184, 149, false));
			}
			actorLeft = new FrameAnimation(this, key, 3, getStandardX(99), getStandardY(423), getScaleXY(184, true),
					getScaleXY(149, false));
		}
		if (UserData.fight_model == 2) {
			// Both logos load three frames here, so one loop serves either key.
			String key = "";
			if (UserData.friend_logo.equals("logo1.png")) {
				key = "kids_city_right_";
			} else {
				key = "cat_city_right_";
			}
			for (int i = 1; i <= 3; i++) {
				bitmaps.put(key + i, BitmapDecoder.getBitmapOfReduce(key + i + ".png", 184, 149, false));
			}
			actorRight = new FrameAnimation(this, key, 3, getStandardX(795), getStandardY(423), getScaleXY(184, true),
					getScaleXY(149, false));
		}
		// Created only here, which is why doClickOptionAction checks sceneModel before touching
		// cityBombs.
		cityBombs = new HashMap<String, CityBomb>();
		waitToRemoveCityBombs = new ArrayList<String>();
		waitToAddCityBombs = new HashMap<String, CityBomb>();
		// Relies on init having already created options.
		initCityOption();
	}

	/**
	 * Loads count glyphs (26 for letter types, 10 otherwise) but creates at most 10 options, with
	 * no question key until a question binds one, whose content is the glyph's bitmap key. Any
	 * type outside 5 to 12 leaves filename null.
	 */
	public void initCityOption() {
		String filename = null;
		int count = 10;
		switch (UserData.fight_ques_type) {
		case 5:
			filename = "simple";
			break;
		case 6:
			filename = "elementary";
			break;
		case 7:
			filename = "middle";
			break;
		case 8:
			filename = "deluxe";
			break;
		case 9:
			filename = "digit";
			break;
		case 10:
			count = 26;
			filename = "lowercase";
			break;
		case 11:
			count = 26;
			filename = "uppercase";
			break;
		case 12:
			filename = "sign";
			break;
		}
		// Keys are the file name plus a 1-based index, for example digit1 to digit10.
		// drawCityOption looks up the option content directly as a bitmap key.
		for (int i = 1; i <= count; i++) {
			bitmaps.put(filename + i, BitmapDecoder.getBitmapOfReduce(filename + i + ".png", 53, 53, false));
			if (i <= 10) {
				Option o = new Option();
				o.setType(UserData.fight_ques_type);
				o.setContent(filename + i);
				options.add(o);
			}
		}
	}

	/**
	 * Draws the city, timer background, actors, score and option bar, then updates the bombs,
	 * applies the staged additions and removals, and draws the options.
	 */
	public void drawCityScene(Canvas canvas, Paint paint) {
		drawBitmap(canvas, bitmaps.get("fightbg"), getStandardX(0), getStandardY(0), paint);
		drawBitmap(canvas, bitmaps.get("fightbg_city_frame_bg"), getStandardX(86), getStandardY(41), paint);
		// damagedCondition stays within 1 to 4, which matches the four city images.
		drawBitmap(canvas, bitmaps.get("fightbg_city" + damagedCondition), getStandardX(85), getStandardY(150), paint);
		drawBitmap(canvas, bitmaps.get("city_time_bg"), getStandardX(1060), getStandardY(185), paint);
		actorLeft.drawAnimation(canvas, paint);
		if (actorRight != null) {
			actorRight.drawAnimation(canvas, paint);
		}
		drawScore(canvas, paint);
		drawBitmap(canvas, bitmaps.get("city_option_bg"), getStandardX(50), getStandardY(586), null);
		if (!isGameOver) {
			boat.drawboat(canvas, paint);
			// Finished bombs are only collected here and removed afterwards, because removing from
			// cityBombs while iterating its values would throw ConcurrentModificationException.
			for (CityBomb bomb : cityBombs.values()) {
				if (bomb.isDestroy()) {
					waitToRemoveCityBombs.add(bomb.question.getQuestionKey());
				} else {
					bomb.drawMissileORBlastEffct(canvas, paint);
				}
			}
			if (waitToRemoveCityBombs.size() > 0) {
				for (String key : waitToRemoveCityBombs) {
					// Each finished bomb either scores (drawModel 3) or damages the city, then
					// frees the logic to continue.
					alreadyWords.remove(cityBombs.get(key).question.getContent());
					if (cityBombs.get(key).drawModel == 3) {
						updateScore();
					} else {
						if (bombTimes < 9) {
							bombTimes++;
						}
						// For example, bombTimes 2 or 3 gives image 1, 4 or 5 gives 2, 6 or 7
						// gives 3, and 8 gives 4. At 9 this branch is skipped, so image 4 stays.
						if (bombTimes >= 2 && bombTimes < 9) {
							damagedCondition = bombTimes / 2;
						}
					}
					cityBombs.remove(key);
					isOptionLogicPause = false;
					isQuestionLogicPause = false;
					isLogicContinue = true;
				}
				waitToRemoveCityBombs.clear();
			}
			// Staged bombs join only when the question-pause flag is set, and merging clears that
			// flag.
			if (waitToAddCityBombs.size() > 0 && isQuestionLogicPause) {
				cityBombs.putAll(waitToAddCityBombs);
				waitToAddCityBombs.clear();
				isQuestionLogicPause = false;
			}
			if (options.size() > 0) {
				drawCityOption(canvas, paint);
			}
		}
	}

	/**
	 * Boat scene: draws the score as digit images centred in the score box, but only outside
	 * friend mode. City scene: draws the score as text over the score background.
	 */
	public void drawScore(Canvas canvas, Paint paint) {
		if (sceneModel == 1) {
			if (UserData.fight_model != 2) {
				char[] drawArray = String.valueOf(score).toCharArray();
				// Centring uses a fixed glyph width of 13. For example, a score of 120 has 3
				// digits, so left equals scoreX plus half of (scoreWidth minus 3 scaled glyph
				// widths). Each step then advances by that glyph's own scaled width.
				float left = scoreX + (scoreWidth - (drawArray.length * getScaleXY(13, true))) / 2;
				float top = scoreY + (scoreHeight - getScaleXY(23, false)) / 2;
				for (int i = 0; i < drawArray.length; i++) {
					drawBitmap(canvas, bitmaps.get("score" + drawArray[i]), left, top, null);
					left += getScaleXY(bitmaps.get("score" + drawArray[i]).getWidth(), true);
				}
			}
		} else {
			drawBitmap(canvas, bitmaps.get("city_score_bg"), getStandardX(1060), getStandardY(51), paint);
			// save and restore cover the canvas state only; the text size set on paint remains on
			// the caller's Paint afterwards.
			canvas.save();
			paint.setTextSize(getStandardY(20));
			char[] drawArray = String.valueOf(score).toCharArray();
			// Approximates text centring with 10 design units per character.
			float left = scoreX + (scoreWidth - (drawArray.length * getScaleXY(10, true))) / 2;
			float top = scoreY + (scoreHeight - getScaleXY(10, false)) / 2;
			canvas.drawText(String.valueOf(score), left, top, paint);
			canvas.restore();
		}
	}

	/**
	 * Draws each live option in a row of slots starting at 336 and stepping 206 design units. The
	 * text inside each slot is centred as if five 25-unit glyphs wide, for example "3+4=?".
	 */
	public void drawBoatOption(Canvas canvas, Paint paint) {
		int left = getStandardX(336);
		int top = getStandardY(543);
		int step = getStandardX(206);
		int x = left + (getScaleXY(194, true) - (getScaleXY(25, true) * 5)) / 2;
		int y = top + (getScaleXY(68, false) - getScaleXY(33, false)) / 2;
		// Destroyed options do not take a slot, so the live options after them shift left and keep
		// slot positions matching their list indexes once removed.
		for (Option option : options) {
			if (!option.isDestroy()) {
				drawBitmap(canvas, bitmaps.get("opption_bg"), left, top, null);
				// 画题
				char[] drawArray = option.getDrawArray();
				// Digits map to "lower" images and the four operators to sign images; any other
				// character draws nothing and does not move x.
				for (char c : drawArray) {
					if (GameTool.isNumeric(String.valueOf(c))) {
						drawBitmap(canvas, bitmaps.get("lower" + c), x, y, null);
						x += getScaleXY(bitmaps.get("lower" + c).getWidth(), true);
					} else if (String.valueOf(c).equals("+")) {
						drawBitmap(canvas, bitmaps.get("sign_plus"), x, y, null);
						x += getScaleXY(bitmaps.get("sign_plus").getWidth(), true);
					} else if (String.valueOf(c).equals("-")) {
						drawBitmap(canvas, bitmaps.get("sign_minus"), x, y, null);
						x += getScaleXY(bitmaps.get("sign_minus").getWidth(), true);
					} else if (String.valueOf(c).equals("x")) {
						drawBitmap(canvas, bitmaps.get("sign_multiply"), x, y, null);
						x += getScaleXY(bitmaps.get("sign_multiply").getWidth(), true);
					} else if (String.valueOf(c).equals("/")) {
						drawBitmap(canvas, bitmaps.get("sign_divide"), x, y, null);
						x += getScaleXY(bitmaps.get("sign_divide").getWidth(), true);
					}
				}
				drawBitmap(canvas, bitmaps.get("sign_equals"), x, y, null);
				x += getScaleXY(bitmaps.get("sign_equals").getWidth(), true);
				drawBitmap(canvas, bitmaps.get("sign_question"), x, y, null);
				x += getScaleXY(bitmaps.get("sign_question").getWidth(), true);

				left += step;
				x = left + (getScaleXY(194, true) - (getScaleXY(25, true) * 5)) / 2;
			} else {
				waitToRemoveOptions.add(option);
			}
		}
		// Removal and merging happen only after the loop, because changing options inside the
		// for-each loop would throw ConcurrentModificationException.
		if (waitToRemoveOptions.size() > 0) {
			options.removeAll(waitToRemoveOptions);
			waitToRemoveOptions.clear();
		}
		if (waitToAddOptions.size() > 0 && isOptionLogicPause) {
			options.addAll(waitToAddOptions);
			isOptionLogicPause = false;
		}
	}

	/**
	 * Same slot scheme as drawBoatOption, with slots starting at 62 and stepping 117. Each 53-unit
	 * glyph is centred in its 106 by 90 button, and the content string is the glyph's bitmap key.
	 */
	public void drawCityOption(Canvas canvas, Paint paint) {
		int left = getStandardX(62);
		int top = getStandardY(595);
		int step = getStandardX(117);
		int x = left + (getScaleXY(106, true) - getScaleXY(53, true)) / 2;
		int y = top + (getScaleXY(90, false) - getScaleXY(53, false)) / 2;
		for (Option option : options) {
			if (!option.isDestroy()) {
				drawBitmap(canvas, bitmaps.get("city_option_btn_bg"), left, top, null);
				// 画题
				drawBitmap(canvas, bitmaps.get(option.getContent()), x, y, null);
				left += step;
				x = left + (getScaleXY(106, true) - getScaleXY(53, true)) / 2;
			} else {
				waitToRemoveOptions.add(option);
			}
		}
		if (waitToRemoveOptions.size() > 0) {
			options.removeAll(waitToRemoveOptions);
			waitToRemoveOptions.clear();
		}
		if (waitToAddOptions.size() > 0 && isOptionLogicPause) {
			options.addAll(waitToAddOptions);
			isOptionLogicPause = false;
		}
	}

	/**
	 * Draws the remaining-time bar as a crop of time_light proportional to the time left, and ends
	 * the round when the time is used up.
	 */
	public void drawTimer(Canvas canvas, Paint paint) {
		long passtime = System.currentTimeMillis() - startTime;
		if (passtime < 0) {
			passtime = 0;
		}
		// Time left is floored at 1, and 1 means expired. This keeps the crop size above zero and
		// triggers gameOver below.
		Long time = limitTime - passtime;
		if (time.intValue() < 1) {
			time = 1l;
		}
		if (sceneModel == 1) {
			// For example, with a bar 488 pixels wide and 30000 of 60000 ms left, the crop is 488
			// × 30000 / 60000 = 244 pixels. The minimum of 1 is kept because Bitmap.createBitmap
			// rejects a width or height of 0.
			int length = (int) (bitmaps.get("time_light").getWidth() * time / limitTime);
			if (length < 1) {
				length = 1;
			}
			// A new cropped bitmap is created on every frame.
			drawBitmap(
					canvas,
					Bitmap.createBitmap(bitmaps.get("time_light"), 0, 0, length, bitmaps.get("time_light").getHeight()),
					timerX, timerY, null);
		} else {
			int height = (int) (bitmaps.get("time_light").getHeight() * time / limitTime);
			if (height < 1) {
				height = 1;
			}
			drawBitmap(
					canvas,
					Bitmap.createBitmap(bitmaps.get("time_light"), 0, 0, bitmaps.get("time_light").getWidth(), height),
					timerX, timerY, null);
		}
		// The isGameOver guard makes gameOver run only once per round.
		if (time == 1 && !isGameOver) {
			gameOver();
		}
	}

	/**
	 * Uses the result bitmaps that gameOver loads, and writes the score and two button labels.
	 */
	public void drawFightResult(Canvas canvas, Paint paint) {
		drawBitmap(canvas, bitmaps.get("battle_result_bg"), getStandardX(251), getStandardY(141), paint);
		drawBitmap(canvas, bitmaps.get("battle_result_title"), getStandardX(492), getStandardY(110), paint);
		canvas.save();
		paint.setTextSize(getStandardX(30));
		// Centres the score text at about 15 design units per character. For example, score 60 has
		// 2 characters, giving getStandardX(1250) / 2.
		canvas.drawText(String.valueOf(score), getStandardX((1280 - String.valueOf(score).length() * 15)) / 2,
				getStandardY(302), paint);

		// These labels sit inside the two regions that doClickResultAction tests, at 359–621 and
		// 664–927 design units.
		canvas.drawText("重新开始", getStandardX(430), getStandardY(493), paint);
		canvas.drawText("返回菜单", getStandardX(734), getStandardY(493), paint);
		canvas.restore();
	}

	/**
	 * Maps a tap on the result panel to "retry" or "return"; a tap elsewhere is ignored.
	 */
	public void doClickResultAction(float x, float y) {
		if (x >= getStandardX(359) && x <= getStandardX(621) && y >= getStandardY(432) && y <= getStandardY(533)) {
			KidsActivity.gameActivity.sceneProgress(3, "retry");
		} else if (x >= getStandardX(664) && x <= getStandardX(927) && y >= getStandardY(432)
				&& y <= getStandardY(533)) {
			KidsActivity.gameActivity.sceneProgress(3, "return");
		}
	}

	/**
	 * Turns a tap into an answer for the option under it.
	 */
	public void doClickOptionAction(float x, float y) {
		if (options.size() == 0) {
			return;
		}
		// Taps are ignored unless a threat is live: a missile in the boat scene, or at least one
		// bomb in the city.
		if (sceneModel == 1 ? missile == null : cityBombs.size() == 0) {
			return;
		}
		int left;
		int top;
		int step;
		int right;
		switch (sceneModel) {
		case 1:
			left = getStandardX(336);
			top = getStandardY(543);
			step = getStandardX(206);
			right = left + getScaleXY(194, true);
			int option_h = top + getScaleXY(68, true);
			// Hit-testing walks the option slots left to right, using the same origin and step as
			// the drawing code. The slot index is used directly into options, so only the slots
			// that options fills are tested.
			if (y >= top && y <= option_h) {
				// The boat row has at most three slots, and the tap is passed on with isBoatScene
				// true.
				for (int i = 0; i < 3 && i < options.size(); i++) {
					if (x >= left && x <= right) {
						destroyQuestion(options.get(i), true);
						break;
					} else {
						left += step;
						right = left + getScaleXY(194, true);
					}
				}
			}
			break;
		case 2:
			left = getStandardX(62);
			top = getStandardY(595);
			step = getStandardX(117);
			right = left + getScaleXY(106, true);
			int optionH = top + getScaleXY(90, true);
			if (y >= top && y <= optionH) {
				// The city row has up to ten slots, matching the ten options that initCityOption
				// creates.
				for (int i = 0; i < 10 && i < options.size(); i++) {
					if (x >= left && x <= right) {
						destroyQuestion(options.get(i), false);
						break;
					} else {
						left += step;
						right = left + getScaleXY(106, true);
					}
				}
			}
			break;
		}
	}

	/**
	 * Spawns a threat on every second call, and only when the boat is visible and the question is
	 * non-null; otherwise the question is dropped. waitQuestion is cleared either way.
	 */
	public void setQuestion(Question question) {
		if (waitQuestion == null) {
			waitQuestion = question;
		} else {
			if (boat.isVisible && question != null) {
				switch (sceneModel) {
				case 1:
					int missileWidth = bitmaps.get("missile").getWidth();
					int missileHeight = bitmaps.get("missile").getHeight();
					// The missile starts at the boat's horizontal centre and bottom edge, and
					// replaces any missile already referenced.
					missile = new BoatMissile(this, question, "missile", boat.getCenterX(),
							boat.getY() + boat.getHeight(), missileWidth, missileHeight);
					break;
				case 2:
					// Live and staged bombs together are capped at 7. nextInt(3) + 1 gives 1 to 3.
					// Because staging is keyed by question key, a second bomb for the same key
					// replaces the first.
					if (waitToAddCityBombs.size() + cityBombs.size() < 7) {
						Random r = new Random();
						CityBomb bomb = new CityBomb(this, question, r.nextInt(3) + 1, boat.getCenterX());
						waitToAddCityBombs.put(bomb.question.getQuestionKey(), bomb);
					}
					break;
				default:

					break;
				}
			}
			waitQuestion = null;
		}
	}

	/**
	 * Applies an answer. In the boat scene, only a correct option with a live missile hits it. In
	 * the city scene, any option whose question key matches a live bomb hits that bomb and plays a
	 * sound named by the option's content. Every other case plays "wrong".
	 */
	public void destroyQuestion(Option option, boolean isBoatScene) {
		if (option != null) {
			if (isBoatScene) {
				if (missile != null && option.isRight()) {
					missile.hitBoatMissile();
					readWords("right");
				} else {
					readWords("wrong");
				}
			} else {
				// Options without a question key look up null, which a HashMap answers with null,
				// so they count as wrong.
				if (cityBombs.get(option.getQuestionKey()) != null) {
					cityBombs.get(option.getQuestionKey()).hitBoatMissile();
					readWords(option.getContent());
				} else {
					readWords("wrong");
				}
			}
		}
	}

	/**
	 * In friend mode, simulates the friend answering: at most one roll every 3000 ms. A roll
	 * succeeds with a chance of 20 in 100 in the boat scene and 40 in 100 in the city scene, since
	 * nextInt(100) gives 0 to 99.
	 */
	public void randomFriendHelp() {
		if ((System.currentTimeMillis() - lastFriendAnswerTime) > 3000) {
			lastFriendAnswerTime = System.currentTimeMillis();
			Random r = new Random();
			int chance;
			if (sceneModel == 1) {
				chance = 20;
			} else {
				chance = 40;
			}
			if (r.nextInt(100) < chance) {
				if (sceneModel == 1) {
					if (missile != null) {
						missile.hitBoatMissile();
					}
				} else {
					if (cityBombs.size() > 0) {
						// Hits only the first bomb in HashMap iteration order, which is
						// unspecified.
						Iterator<CityBomb> iterator = cityBombs.values().iterator();
						if (iterator.hasNext()) {
							CityBomb bomb = iterator.next();
							bomb.hitBoatMissile();
						}
					}
				}
			}
		}
	}

	/**
	 * Plays the raw sound whose R.raw field name equals key, found by reflection. Nothing plays
	 * when music is off, and an unknown name throws an exception that is caught and printed.
	 */
	public void readWords(String key) {
		try {
			if (UserData.isPlayMusic) {
				Field field = R.raw.class.getField(key);
				int resId = (Integer) field.get(null);
				KidsActivity.gameActivity.controlMp3Player(1, resId, false, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each hit is worth 10, so the victory threshold of 60 in gameOver needs six hits.
	 */
	public void updateScore() {
		score += 10;
	}

	/**
	 * Ends the round. The result bitmaps are loaded before isGameOver is set, because onDraw draws
	 * the result panel in the same frame in which drawTimer calls this method.
	 */
	public void gameOver() {
		bitmaps.put("battle_result_bg", BitmapDecoder.getBitmapOfReduce("battle_result_bg.png", 778, 438, false));
		if (score >= 60) {
			bitmaps.put("battle_result_title",
					BitmapDecoder.getBitmapOfReduce("battle_victory.png", 296, 69, false));
		} else {
			bitmaps.put("battle_result_title",
					BitmapDecoder.getBitmapOfReduce("battle_failed.png", 296, 69, false));
		}
		isGameOver = true;
		// Pauses the battle logic so no further questions arrive.
		KidsActivity.gameActivity.uiView.gameFrame.battleLogic.sleepBattleLogic();
		UsersService usersService = new UsersService();
		Users user = usersService.getUsersAsUserId(UserData.userId);
		// Adds this round's score to the user's stored total.
		user.setUserScore(user.getUserScore() + score);
		usersService.updateUsers(user);
		unlockQuestionType();

	}

	/**
	 * Only types 1, 5 and 9 unlock anything: rounds 2, 6 and 10 of the current scene. For example,
	 * type 5 in the city scene looks up scene "2", round "6". A negative round state is raised to
	 * 1.
	 */
	public void unlockQuestionType() {
		int numb = 0;
		switch (UserData.fight_ques_type) {
		case 1:
			numb = 2;
			break;
		case 5:
			numb = 6;
			break;
		case 9:
			numb = 10;
			break;
		default:
			break;
		}
		if (numb > 0) {
			RoundService roundService = new RoundService();
			Round round = roundService.getRoundAssceneNumberAndRoundNumber(String.valueOf(sceneModel),
					String.valueOf(numb));
			if (round.getRoundState().intValue() < 0) {
				round.setRoundState(1);
				roundService.updateRound(round);
			}
		}

	}

	/**
	 * Per-frame entry: draws the scene, then the score, then the timer. The timer may end the
	 * round, after which this frame shows the result panel instead of rolling for friend help.
	 */
	public void onDraw(Canvas canvas, Paint paint) {
		if (visibility) {
			switch (sceneModel) {
			case 1:
				drawBoatScene(canvas, paint);
				break;
			case 2:
				drawCityScene(canvas, paint);
				break;
			}
			drawScore(canvas, paint);
			drawTimer(canvas, paint);
			if (isGameOver) {
				drawFightResult(canvas, paint);
			} else {
				if (UserData.fight_model == 2) {
					randomFriendHelp();
				}
			}
		}
	}

	/**
	 * Acts only on ACTION_UP. The screen-relative raw coordinates are compared with hit boxes
	 * built from getStandardX and getStandardY.
	 */
	public void onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (isGameOver) {
				doClickResultAction(event.getRawX(), event.getRawY());
			} else {
				doClickOptionAction(event.getRawX(), event.getRawY());
			}
			break;
		}
	}

	/**
	 * Draws the whole bitmap with its width and height scaled by the screen coefficients; paint
	 * may be null.
	 */
	public void drawBitmap(Canvas canvas, Bitmap bm, float x, float y, Paint paint) {
		srcRect.set(0, 0, bm.getWidth(), bm.getHeight());
		destRect.set(x, y, x + getScaleXY(bm.getWidth(), true), y + getScaleXY(bm.getHeight(), false));
		canvas.drawBitmap(bm, srcRect, destRect, paint);
	}

	/**
	 * Returns ceil(coefficient × value) + 1. For example, a coefficient of 1.5 and value 25 give
	 * ceil(37.5) + 1 = 39, and even a coefficient of 1 adds one pixel.
	 */
	public int getScaleXY(double value, boolean isX) {
		if (isX) {
			return (int) Math.ceil(UserData.x_Coefficient * value) + 1;
		} else {
			return (int) Math.ceil(UserData.y_Coefficient * value) + 1;
		}
	}

	/**
	 * Converts design coordinates through the game activity.
	 */
	public int getStandardX(float x) {
		return KidsActivity.gameActivity.getStandardX(x);
	}

	public int getStandardY(float y) {
		return KidsActivity.gameActivity.getStandardY(y);
	}

	/**
	 * Stops drawing first, then recycles and drops every bitmap; the instance needs init again
	 * before it can draw.
	 */
	public void onDestroy() {
		visibility = false;
		for (Bitmap bitmap : bitmaps.values()) {
			bitmap.recycle();
		}
		bitmaps.clear();
		bitmaps = null;
	}
}
