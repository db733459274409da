/*
 * Tests small helpers the game uses: TextUtil's line breaking, GameTool's input checks, PVector
 * arithmetic, and the j2me Graphics that turns MIDP drawing calls into Android Canvas drawing.
 * Drawing checks render into small bitmaps and read pixels back, so each assertion names a point
 * inside or outside the expected shape. The last test splits a Chinese and an English sentence at
 * several widths: the lines must join back to the input and each must fit the width unless it is a
 * single character. With isSkeletonize the text is cut to two lines ending in an ellipsis.
 */
package com.quavora.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.android.j2me.Graphics;
import com.android.j2me.Image;
import com.quavora.host.GameHost;
import com.quavora.ui.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library helpers: TextUtil, GameTool, PVector and the j2me Graphics. */
@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {

	@Test
	public void helpersServeTheGame() throws Exception {
		GameHost host = GameHost.start();
		try {
			TextView view = new TextView();
			view.setText("此关卡还未解锁，是否花费50钻石解锁！");
			Paint paint = new Paint();
			paint.setTextSize(27);
			assertEquals(1, TextUtil.autoSplit(view, paint, 1000).length);
			assertTrue(TextUtil.autoSplit(view, paint, 200).length >= 3);

			// isNumeric takes the all-digit string and refuses one with a letter.
			assertTrue(GameTool.isNumeric("2048"));
			assertFalse(GameTool.isNumeric("Q5"));
			// checkEnORNumber refuses an underscore and a leading digit.
			assertTrue(GameTool.checkEnORNumber("kid2024"));
			assertFalse(GameTool.checkEnORNumber("kid_2024"));
			assertFalse(GameTool.checkEnORNumber("2024kid"));
			// checkENORCN takes Chinese and Latin letters together but refuses the text containing
			// a space and a digit.
			assertTrue(GameTool.checkENORCN("小明Tom"));
			assertFalse(GameTool.checkENORCN("小明 1"));

			// A 3-4-5 vector: length 5 and unit vector (0.6, 0.8).
			PVector v = new PVector(3, 4);
			assertEquals(5f, v.getLength(), 1e-5);
			PVector unit = v.normalize();
			assertEquals(0.6f, unit.x, 1e-5);
			assertEquals(0.8f, unit.y, 1e-5);
			// (3, 4) + (1, 1) - (4, 0) = (0, 5), read from the vector the chain returns.
			PVector sum = v.add(new PVector(1, 1)).sub(new PVector(4, 0));
			assertEquals(0f, sum.x, 1e-5);
			assertEquals(5f, sum.y, 1e-5);
			PVector turn = new PVector(1, 0);
			turn.rotateAngle(90); // clockwise: x toward -y
			assertEquals(-1f, turn.y, 1e-5);
			turn.rotateAngle(-90);
			assertEquals(1f, turn.x, 1e-5);
			// checkVectorAngle returns radians and ignores length: (1, 0) and (0, 2) are pi / 2
			// apart.
			assertEquals(Math.PI / 2, new PVector(1, 0).checkVectorAngle(new PVector(0, 2)), 1e-5);

			Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			Graphics g = new Graphics(new Canvas(screen), new Paint());
			// The clip defaults to the whole 100-pixel canvas.
			assertEquals(100, g.getClipWidth());
			g.setColor(255, 0, 0);
			assertEquals(255, g.getRedComponent());
			// fillRect takes x, y, width, height: 10, 10, 20, 20 covers pixels 10 to 29, so (15,
			// 15) is red and (35, 35) stays transparent.
			g.fillRect(10, 10, 20, 20);
			assertEquals(Color.RED, screen.getPixel(15, 15));
			assertEquals(0, screen.getPixel(35, 35));
			Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
			new Canvas(picture).drawColor(Color.BLUE);
			picture.setPixel(0, 0, Color.GREEN);
			// Transform 2 flips the 20x10 region drawn at 50, 50 left to right: the green pixel at
			// its left edge lands at x = 50 + 19 = 69, and blue shows at 50.
			g.drawRegion(new Image(picture), 0, 0, 20, 10, 2, 50, 50, 0, 0, Graphics.LEFT | Graphics.TOP); // mirrored
			assertEquals(Color.GREEN, screen.getPixel(69, 50));
			assertEquals(Color.BLUE, screen.getPixel(50, 50));
		} finally {
			host.stop();
		}
	}

	/** MIDP shapes and transforms on a Canvas: filled triangles, arcs, substrings, mirrors. */
	@Test
	public void drawingFollowsMidp() throws Exception {
		GameHost host = GameHost.start();
		try {
			Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			Graphics g = new Graphics(new Canvas(screen), new Paint());
			g.setColor(0, 0, 255);
			// The corners are (10, 10), (40, 10) and (10, 40); (18, 18) lies inside.
			g.fillTriangle(10, 10, 40, 10, 10, 40);
			assertEquals(Color.BLUE, screen.getPixel(18, 18));

			screen.eraseColor(0);
			g.setStrokeStyle(6);
			g.drawArc(10, 10, 80, 80, 0, 90); // a quarter from 3 o'clock up to 12
			// With a 6-pixel stroke, (78, 22) lies on the circle of radius 40 about (50, 50)
			// inside the drawn quarter, while (78, 78) is in the lower right, outside it.
			assertEquals(Color.BLUE, screen.getPixel(78, 22));
			assertEquals(0, screen.getPixel(78, 78));
			assertEquals(0, screen.getPixel(70, 50)); // no edge to the center

			Bitmap whole = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
			Bitmap part = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
			Paint text = new Paint();
			text.setTextSize(20);
			new Graphics(new Canvas(whole), text).drawString("de", 5, 30, Graphics.LEFT);
			// Offset 3 and length 2 take de from abcdef, drawn pixel for pixel like drawString.
			new Graphics(new Canvas(part), text).drawSubstring("abcdef", 3, 2, 5, 30, Graphics.LEFT);
			assertTrue(whole.sameAs(part));

			float[] corner = { 2, 0 }; // mirrored about x = 0, then turned 90 degrees about (10, 5)
			// Transform 7 for a 20x10 region turns about (10, 5): mirroring (2, 0) gives (-2, 0),
			// which sits at (-12, -5) from the center; the quarter turn makes that (5, -12),
			// landing at (15, -7).
			Graphics.getTransformMetrix(7, 20, 10).mapPoints(corner);
			assertEquals(15f, corner[0], 1e-4);
			assertEquals(-7f, corner[1], 1e-4);
		} finally {
			host.stop();
		}
	}

	/** autoSplit: the lines join back to the text, each broken at the width. */
	@Test
	public void linesJoinBackAndBreakAtTheWidth() throws Exception {
		GameHost host = GameHost.start();
		try {
			Paint paint = new Paint();
			paint.setTextSize(30);
			TextView view = new TextView();
			// One Chinese and one English sentence, each split at four widths.
			for (String text : new String[] { "此关卡还未解锁，请先通关前面的关卡！", "Tom scored 1200 in round 12, well done" }) {
				view.setText(text);
				for (float width : new float[] { 100, 150, 200, 333 }) {
					StringBuilder joined = new StringBuilder();
					for (String line : TextUtil.autoSplit(view, paint, width)) {
						// A line may be wider than the width only when it is a single character,
						// which cannot be broken further.
						assertTrue(line, line.length() == 1 || paint.measureText(line) <= width);
						joined.append(line);
					}
					// Nothing is dropped or added: joining the lines gives back the input.
					assertEquals(text, joined.toString());
				}
			}
			view.isSkeletonize = true; // two lines, the second cut short
			String[] skeleton = TextUtil.autoSplit(view, paint, 150);
			assertEquals(2, skeleton.length);
			// The second line without its trailing three dots must be non-empty, and both lines
			// together must be a prefix of the text.
			String second = skeleton[1].substring(0, skeleton[1].length() - 3);
			assertTrue(skeleton[1], skeleton[1].endsWith("...") && !second.isEmpty());
			assertTrue(skeleton[1], view.getText().startsWith(skeleton[0] + second));
		} finally {
			host.stop();
		}
	}
}
