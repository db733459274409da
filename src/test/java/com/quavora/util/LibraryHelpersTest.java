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

/** The library helpers (job 23): TextUtil, GameTool, PVector and the j2me Graphics. */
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

			assertTrue(GameTool.isNumeric("2048"));
			assertFalse(GameTool.isNumeric("Q5"));
			assertTrue(GameTool.checkEnORNumber("kid2024"));
			assertFalse(GameTool.checkEnORNumber("kid_2024"));
			assertFalse(GameTool.checkEnORNumber("2024kid"));
			assertTrue(GameTool.checkENORCN("小明Tom"));
			assertFalse(GameTool.checkENORCN("小明 1"));

			PVector v = new PVector(3, 4);
			assertEquals(5f, v.getLength(), 1e-5);
			PVector unit = v.normalize();
			assertEquals(0.6f, unit.x, 1e-5);
			assertEquals(0.8f, unit.y, 1e-5);
			PVector sum = v.add(new PVector(1, 1)).sub(new PVector(4, 0));
			assertEquals(0f, sum.x, 1e-5);
			assertEquals(5f, sum.y, 1e-5);
			PVector turn = new PVector(1, 0);
			turn.rotateAngle(90); // clockwise: x toward -y
			assertEquals(-1f, turn.y, 1e-5);
			turn.rotateAngle(-90);
			assertEquals(1f, turn.x, 1e-5);
			assertEquals(Math.PI / 2, new PVector(1, 0).checkVectorAngle(new PVector(0, 2)), 1e-5);

			Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			Graphics g = new Graphics(new Canvas(screen), new Paint());
			assertEquals(100, g.getClipWidth());
			g.setColor(255, 0, 0);
			assertEquals(255, g.getRedComponent());
			g.fillRect(10, 10, 20, 20);
			assertEquals(Color.RED, screen.getPixel(15, 15));
			assertEquals(0, screen.getPixel(35, 35));
			Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
			new Canvas(picture).drawColor(Color.BLUE);
			picture.setPixel(0, 0, Color.GREEN);
			g.drawRegion(new Image(picture), 0, 0, 20, 10, 2, 50, 50, 0, 0, Graphics.LEFT | Graphics.TOP); // mirrored
			assertEquals(Color.GREEN, screen.getPixel(69, 50));
			assertEquals(Color.BLUE, screen.getPixel(50, 50));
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
			for (String text : new String[] { "此关卡还未解锁，请先通关前面的关卡！", "Tom scored 1200 in round 12, well done" }) {
				view.setText(text);
				for (float width : new float[] { 100, 150, 200, 333 }) {
					StringBuilder joined = new StringBuilder();
					for (String line : TextUtil.autoSplit(view, paint, width)) {
						if (line != null) {
							assertTrue(line, line.length() <= 1 || paint.measureText(line, 0, line.length() - 1) <= width);
							joined.append(line);
						}
					}
					assertEquals(text, joined.toString());
				}
			}
		} finally {
			host.stop();
		}
	}
}
