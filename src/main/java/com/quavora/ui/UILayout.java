/*
 * Keeps a screen of named layers of image and text views plus one optional dialog layer, sharing
 * decoded bitmaps among views by name with a use count per name. addLayer and showDialog decode a
 * bitmap name only when it is not loaded, raise its count and record the click rectangles of views
 * with ids. setImageView, showDialog and closeDialog lower counts and recycle a bitmap when its
 * last user goes. onDraw paints visible layers in insertion order with the dialog on top, while
 * returnClickedId walks the same records in reverse so the top-most hit wins.
 */
package com.quavora.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.util.BitmapDecoder;
import com.quavora.util.FinalValue;
import com.quavora.util.GameTool;
import com.quavora.util.TextUtil;
import com.quavora.util.UserData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 由层和控件组成的UI基类
 */
public abstract class UILayout {
	/**
	 * Decoded bitmaps keyed by bitmap name; views naming the same bitmap share one entry, and
	 * imageData holds how many views use it.
	 */
	protected LinkedHashMap<String, Bitmap> bitmaps;//存放所有位图资源的集合
	public boolean isClickable = true;//定义UI是否可点击
	public boolean visibility = true;//定义UI是否可见
	public LinkedHashMap<String, Layer> layers; //层集合
	/**
	 * One ViewId per call to addLayer, in call order, each listing the clickable views of that
	 * layer; returnClickedId scans it from the end.
	 */
	protected ArrayList<ViewId> viewIdList; //可点击控件Id也拟添加至这里
	/**
	 * Click records of the open dialog, rebuilt by showDialog and emptied when the dialog is
	 * replaced or closed; each carries the layer id "dialog".
	 */
	private ArrayList<ViewIdData> dialogIdList; //当前对话框可点击控件Id也拟添加至这里
	/**
	 * Only one dialog is open at a time; while it is visible, clicks are tested only against its
	 * views.
	 */
	public Layer dialog = null; //对话框
	public String uiType = "0";
	public Paint paint;
	/**
	 * Scratch rectangles reused by drawBitmap so a draw call allocates no rectangles.
	 */
	private Rect srcRect = null;
	private RectF destRect = null;
	/**
	 * Use count per bitmap name. A name is removed when its count would fall from 1, at the same
	 * moment its bitmap is recycled and dropped from bitmaps. Example: two views on name a give 2;
	 * releasing one leaves 1, releasing the other recycles a.
	 */
	Map<String, Integer> imageData = null; //位图名称对应的引用次数

	/**
	 * 获取某个View的点击范围
	 * @param view
	 */
	public RectF getTallyClickRange(View view) {
		// Image view sizes pass through getScaleXY, the same scaling drawBitmap applies to
		// bitmaps, while text views keep their raw width and height. Example: an image view 100
		// wide with x coefficient 1.5 gets a rectangle 150 wide.
		RectF rect;
		if (view.getViewType() == FinalValue.IMAGEVIEW) {// 图片控件
			rect = new RectF(view.getX(), view.getY(), view.getX()
					+ getScaleXY(view.getWidth(), true), view.getY()
					+ getScaleXY(view.getHeight(), false));
		} else {
			rect = new RectF(view.getX(), view.getY(), view.getX()
					+ view.getWidth(), view.getY() + view.getHeight());
		}
		return rect;
	}

	/**
	 * 获取文字的大小
	 * @param size
	 * @param isScale
	 * @return
	 */
	public float getTextSize(float size, boolean isScale) {
		float value = 0f;
		// With isScale the size goes through getStandardY; otherwise it is halved, rounded to
		// nearest and read as dip, so 25 becomes (int)(12.5 + 0.5) = 13 dip.
		if (isScale) {
			value = KidsActivity.gameActivity.getStandardY(size);
		}else{
			value = KidsActivity.gameActivity.getRawSize(TypedValue.COMPLEX_UNIT_DIP, (int) (size/2+0.5f));
		}
		return value;
	}
	
	/**
	 * 设置当前界面的Imageview
	 * @param view
	 */
	public void setImageView(View view) {
		ImageView imageView = (ImageView) view;
		// Same name: the bitmap is decoded again at the view's current width and height and
		// replaces the map entry, leaving the counts unchanged.
		if (imageView.getBitMapName().equals(imageView.getNewBitMapName())) {
			if (imageView.visibility) {
				// The view is hidden while its bitmap entry is replaced and shown again
				// afterwards; a view that was hidden stays hidden.
				imageView.setVisibility(false);
				bitmaps.put(imageView.getBitMapName(), BitmapDecoder
						.getBitmapOfReduce(imageView.getBitMapName(),
								imageView.getWidth(), imageView.getHeight(),
								false));
				imageView.setVisibility(true);
			} else {
				bitmaps.put(imageView.getBitMapName(), BitmapDecoder
						.getBitmapOfReduce(imageView.getBitMapName(),
								imageView.getWidth(), imageView.getHeight(),
								false));
			}
		} else {
			// Different names: one use moves from the old name to the new one. Example: old count
			// 2, new count 0 gives old 1 and new 1, and the new bitmap is decoded; an old count of
			// 1 recycles and removes the old bitmap instead.
			int oldUseNumber = 0, newUseNumber = 0;
			if (imageData.get(imageView.getBitMapName()) != null) {
				oldUseNumber = imageData.get(imageView.getBitMapName());
			}
			if (imageData.get(imageView.getNewBitMapName()) != null) {
				newUseNumber = imageData.get(imageView.getNewBitMapName());
			}
			if (view.getViewType() == FinalValue.IMAGEVIEW) {
				if (imageView.visibility) {
					imageView.setVisibility(false);
					if (oldUseNumber == 1) {
						bitmaps.get(imageView.getBitMapName()).recycle();
						bitmaps.remove(imageView.getBitMapName());
						imageData.remove(imageView.getBitMapName());
					}
					else
						imageData.put(imageView.getBitMapName(),
								oldUseNumber - 1);
					// newUseNumber was read before this put, so a name already shown by another
					// view only gains a count and is not decoded again.
					imageData.put(imageView.getNewBitMapName(),
							newUseNumber + 1);
					if (newUseNumber == 0) {
						bitmaps.put(imageView.getNewBitMapName(), BitmapDecoder
								.getBitmapOfReduce(imageView.getNewBitMapName(),
										imageView.getWidth(), imageView
												.getHeight(), false));
					}
					// Renaming last makes getBitMapName equal getNewBitMapName, so a repeated call
					// takes the same-name branch.
					imageView.setBitMapName(imageView.getNewBitMapName());
					imageView.setVisibility(true);
				} else {
					if (oldUseNumber == 1) {
						bitmaps.get(imageView.getBitMapName()).recycle();
						bitmaps.remove(imageView.getBitMapName());
						imageData.remove(imageView.getBitMapName());
					}
					else
						imageData.put(imageView.getBitMapName(),
								oldUseNumber - 1);
					imageData.put(imageView.getNewBitMapName(),
							newUseNumber + 1);
					if (newUseNumber == 0) {
						bitmaps.put(imageView.getNewBitMapName(), BitmapDecoder
								.getBitmapOfReduce(imageView.getNewBitMapName(),
										imageView.getWidth(), imageView
												.getHeight(), false));
					}
					imageView.setBitMapName(imageView.getNewBitMapName());
				}
			}
		}
	}

	/**
	 * 按比例缩放数值
	 * @param value
	 * @param isX
	 * @return
	 */
	public int getScaleXY(double value, boolean isX) {
		// Rounds up after scaling: 33 with coefficient 1.5 is 49.5, giving 50; a coefficient of 1
		// leaves whole values unchanged.
		if (isX)
			return (int) Math.ceil(value * UserData.x_Coefficient);
		else
			return (int) Math.ceil(value * UserData.y_Coefficient);
	}

	public UILayout() {
		// All collections start empty; the single anti-aliased paint is shared by all drawing and
		// keeps the colour, size and typeface last set by a text view.
		paint = new Paint();
		paint.setAntiAlias(true);
		bitmaps = new LinkedHashMap<String, Bitmap>();
		layers = new LinkedHashMap<String, Layer>();
		viewIdList = new ArrayList<ViewId>();
		dialogIdList = new ArrayList<ViewIdData>();
		imageData = new HashMap<String, Integer>();
		srcRect = new Rect();
		destRect = new RectF();
	}

	/**
	 * 绘制
	 * 
	 * @param canvas
	 */
	public void drawUILayer(Canvas canvas) {
		// Layers are painted in insertion order, so a layer added later covers earlier ones;
		// hidden layers and hidden views are skipped.
		if (layers != null && bitmaps != null && layers.size() > 0) {
			Set<Map.Entry<String, Layer>> set = layers.entrySet();
			for (Iterator<Map.Entry<String, Layer>> it = set.iterator(); it
					.hasNext();) {
				Map.Entry<String, Layer> entry = it.next();
				if (!entry.getValue().isVisibility()) {
					continue;
				}
				if (entry.getValue().viewMap != null) {
					Collection<View> linkCollView = entry.getValue().viewMap
							.values();
					for (View view : linkCollView) {
						if (view.isVisibility()) {
							if (view.getViewType() == FinalValue.IMAGEVIEW) {
								ImageView imageView = (ImageView) view;
								if (bitmaps != null
										&& bitmaps.get(imageView.getBitMapName()) != null) {
									drawBitmap(canvas, bitmaps.get(imageView
											.getBitMapName()), imageView.getX(),
											imageView.getY(), paint);
								} else {
									// An image whose bitmap is missing ends the whole draw pass,
									// so later views, later layers and the dialog are not painted
									// in this frame.
									return;
								}
							} else {
								TextView textView = (TextView) view;
								try {
									canvas.save();
									if (textView.isVisibility()) {
										// A colour of 0, a non-positive font size or a null
										// typeface leaves the paint as the previous text view set
										// it.
										if (textView.getColor() != 0)
											paint.setColor(textView.getColor());
										if (textView.getFontSize() > 0)
											paint
													.setTextSize(getTextSize(
															textView
																	.getFontSize(),
															true));
										if (textView.getTypeface() != null)
											paint
													.setTypeface(textView
															.getTypeface());
										Paint.FontMetrics fm = paint
												.getFontMetrics();
										float fontHeight = fm.descent
												- fm.ascent;
										float currentX = textView.getX();
										// Adding the ascent turns the view's y into the top of the
										// first line instead of its baseline.
										float currentY = textView.getY()
												+ Math.abs(fm.ascent);
										// Text is wrapped to the view width less 5 pixels; each
										// element of content is one line.
										String[] content = TextUtil
												.autoSplit(
														textView,
														paint,
														textView
																.getWidth() - 5);

										// Vertical gravity 0 lets TextUtil move the first baseline
										// using the line count and the line spacing.
										if (textView.getGravity_vertical() == 0) {
											currentY = TextUtil
													.getYForGravityVertical(
															textView,
															content.length,
															currentY,
															fontHeight,
															fontHeight
																	+ fm.leading);
										}
										for (String string : content) {
											// Centering example: width 200, a line measuring 80
											// and x 10 put the line at (200 - 80) / 2 + 10 = 70;
											// right alignment would give 200 - 80 + 10 = 130.
											if (textView.getGravity() == 0) {// 居中
												canvas
														.drawText(
																string,
																((textView
																		.getWidth() - paint
																		.measureText(string)) / 2
																		+ currentX),
																currentY,
																paint);
											} else if (textView.getGravity() == 1) {// 右对齐
												canvas
														.drawText(
																string,
																textView.getWidth()
																		- paint
																				.measureText(string)
																		+ currentX,
																currentY,
																paint);
											} else {
												// Any other gravity draws the line from the view's
												// left edge.
												canvas.drawText(string,
														textView.getX(),
														currentY, paint);
											}
											// Each following line sits one font height plus the
											// leading lower.
											currentY += fontHeight
													+ fm.leading;
										}
										canvas.restore();
									} else {
										continue;
									}
								} catch (NullPointerException e) {
								}
							}
						}
					}
				}
			}
		}

		// The dialog is drawn after all layers so it covers them; an image view without a loaded
		// bitmap goes to drawBitmap, which then draws nothing.
		if (null != dialog && dialog.visibility) {
			Collection<View> linkCollView = dialog.viewMap.values();
			for (View view : linkCollView) {
				if (view.isVisibility()) {
					if (view.getViewType() == FinalValue.IMAGEVIEW) {
						ImageView imageView = (ImageView) view;
						drawBitmap(canvas, bitmaps.get(imageView
								.getBitMapName()), imageView.getX(), imageView
								.getY(), paint);
					} else {
						TextView textView = (TextView) view;
						try {
							canvas.save();
							// Dialog text uses the same colour, size, wrapping and alignment steps
							// as text in layers.
							if (textView.isVisibility()) {
								if (textView.getColor() != 0)
									paint.setColor(textView.getColor());
								if (textView.getFontSize() > 0)
									paint.setTextSize(getTextSize(
											textView.getFontSize(), true));
								if (textView.getTypeface() != null)
									paint.setTypeface(textView.getTypeface());
								Paint.FontMetrics fm = paint.getFontMetrics();
								float fontHeight = fm.descent - fm.ascent;
								float currentX = textView.getX();
								float currentY = textView.getY()
										+ Math.abs(fm.ascent);
								String[] content = TextUtil.autoSplit(textView,
										paint, textView.getWidth() - 5);
								if (textView.getGravity_vertical() == 0) {
									currentY = TextUtil.getYForGravityVertical(
											textView, content.length, currentY,
											fontHeight, fontHeight + fm.leading);
								}
								for (String string : content) {
									if (textView.getGravity() == 0) {// 居中
										canvas.drawText(string,
												((textView.getWidth() - paint
														.measureText(string)) / 2 + currentX),
														currentY, paint);
									} else if (textView.getGravity() == 1) {// 右对齐
										canvas.drawText(string,
												textView.getWidth()
														- paint.measureText(string)
														+ currentX, currentY,
														paint);
									} else {
										canvas.drawText(string, textView.getX(),
												currentY, paint);
									}
									currentY += fontHeight + fm.leading;
								}
								canvas.restore();
							}
						} catch (NullPointerException e) {
						}
					}
				}
			}
		}
	}

	/**
	 * 打开对话框
	 * 
	 * @param pdialog
	 *            要打开的对话框
	 */
	public void showDialog(Layer pdialog) {
		// An open dialog is released first: each of its image views lowers its name's count by
		// one, and a bitmap whose count was 1 is recycled and removed, as in closeDialog.
		if (null != dialog) {
			dialog.setVisibility(false);
			Collection<View> linkCollView = dialog.viewMap.values();
			for (View view : linkCollView) {
				if (view.getViewType() == FinalValue.IMAGEVIEW) {
					ImageView imageView = (ImageView) view;
					if (imageData.get(imageView.getBitMapName()) != null) {
						int oldUseNumber = imageData.get(imageView
								.getBitMapName());
						if (oldUseNumber == 1) {
							bitmaps.get(imageView.getBitMapName()).recycle();
							bitmaps.remove(imageView.getBitMapName());
							imageData.remove(imageView.getBitMapName());
						}
						else
							imageData.put(imageView.getBitMapName(),
									oldUseNumber - 1);
					}
				}
			}
			dialogIdList.clear();
			// The released dialog is dropped, so a later closeDialog cannot release it again.
			dialog = null;
			System.gc();
		}
		// The new dialog's image names are then counted in, decoding only names without a count.
		// Example: a name already used once by a layer goes to 2 and keeps its loaded bitmap.
		int oldUseNumber = 0;
		if (null != pdialog) {
			Collection<View> plinkCollView = pdialog.viewMap.values();
			for (View view : plinkCollView) {
				if (view.getViewType() == FinalValue.IMAGEVIEW) {
					ImageView imageView = (ImageView) view;
					oldUseNumber = 0;
					if (imageData.get(imageView.getBitMapName()) != null) {
						oldUseNumber = imageData.get(imageView.getBitMapName());
					}
					if (oldUseNumber > 0) {
						imageData.put(imageView.getBitMapName(),
								oldUseNumber + 1);

					} else {
						imageData.put(imageView.getBitMapName(), 1);
					}
					// The bitmap is decoded only for a name that had no count; a name already loaded
					// shares the bitmap in the map, as addLayer does.
					if (oldUseNumber == 0) {
						bitmaps.put(imageView.getBitMapName(), BitmapDecoder
								.getBitmapOfReduce(imageView.getBitMapName(),
										imageView.getWidth(),
										imageView.getHeight(), false));
					}
					// Views with a null id are not clickable; a numeric id is registered only when
					// it is zero or more, so a negative number keeps a view out of the click
					// records, while any non-numeric id is registered.
					if (imageView.getId() != null) {
						if (GameTool.isNumeric(imageView.getId())) {
							if (Integer.parseInt(imageView.getId()) >= 0) {
								ViewIdData vi = new ViewIdData();
								vi.setId(imageView.getId());
								vi.setRect(getTallyClickRange(imageView));
								vi.setLayId("dialog");
								vi.setViewType("ImageView");
								dialogIdList.add(vi);
							}
						} else {
							ViewIdData vi = new ViewIdData();
							vi.setId(imageView.getId());
							vi.setRect(getTallyClickRange(imageView));
							vi.setLayId("dialog");
							vi.setViewType("ImageView");
							dialogIdList.add(vi);
						}
					}
				} else {
					TextView textView = (TextView) view;
					if (textView.getId() != null) {
						if (GameTool.isNumeric(textView.getId())) {
							if (Integer.parseInt(textView.getId()) >= 0) {
								ViewIdData vi = new ViewIdData();
								vi.setId(textView.getId());
								vi.setRect(getTallyClickRange(textView));
								vi.setLayId("dialog");
								vi.setViewType("TextView");
								dialogIdList.add(vi);
							}
						} else {
							ViewIdData vi = new ViewIdData();
							vi.setId(textView.getId());
							vi.setRect(getTallyClickRange(textView));
							vi.setLayId("dialog");
							vi.setViewType("TextView");
							dialogIdList.add(vi);
						}
					}
				}
			}
			// A null pdialog only closes the current dialog.
			dialog = pdialog;
			dialog.setVisibility(true);
		}
	}

	/**
	 * 关闭对话框
	 */
	public void closeDialog() {
		// Counts are released per image view, so a dialog with two views on one name gives that
		// name back twice.
		if (dialog != null) {
			dialog.setVisibility(false);
			Collection<View> linkCollView = dialog.viewMap.values();
			for (View view : linkCollView) {
				if (view.getViewType() == FinalValue.IMAGEVIEW) {
					ImageView imageView = (ImageView) view;
					if (imageData.get(imageView.getBitMapName()) != null) {
						int oldUseNumber = imageData.get(imageView
								.getBitMapName());
						if (oldUseNumber == 1) {
							bitmaps.get(imageView.getBitMapName()).recycle();
							bitmaps.remove(imageView.getBitMapName());
							imageData.remove(imageView.getBitMapName());
						}
						else
							imageData.put(imageView.getBitMapName(),
									oldUseNumber - 1);
					}
				}
			}
			System.gc();
			// With dialog null, returnClickedId tests the layers again.
			dialog = null;
			dialogIdList.clear();
		}
	}

	/**
	 * 增加层
	 * 
	 * @param layer
	 */
	public void addLayer(Layer layer) {
		// The ViewId collects the click records of this layer's views in the iteration order of
		// its viewMap.
		ViewId vi = new ViewId();
		if (layer.viewMap != null) {
			Set<Map.Entry<String, View>> set = layer.viewMap.entrySet();
			for (Iterator<Map.Entry<String, View>> it = set.iterator(); it
					.hasNext();) {
				Map.Entry<String, View> entry = it.next();
				if (entry.getValue().getViewType() == FinalValue.IMAGEVIEW) {
					ImageView imageView = (ImageView) entry.getValue();
					// A name already in bitmaps is shared and its count raised; otherwise the
					// bitmap is decoded at the view's width and height and counted once. The
					// lookup relies on every name in bitmaps having a count in imageData.
					if (bitmaps.get(imageView.getBitMapName()) != null) {
						int userNumbers = imageData.get(imageView
								.getBitMapName());
						imageData.put(imageView.getBitMapName(),
								userNumbers + 1);
					} else {
						bitmaps.put(imageView.getBitMapName(), BitmapDecoder
								.getBitmapOfReduce(imageView.getBitMapName(),
										entry.getValue().getWidth(), entry
												.getValue().getHeight(), false));
						imageData.put(imageView.getBitMapName(), 1);
					}
					// Same id rule as showDialog: null ids are skipped and numeric ids below zero
					// are not registered.
					if (imageView.getId() != null) {
						if (GameTool.isNumeric(imageView.getId())) {
							if (Integer.parseInt(imageView.getId()) >= 0) {
								ViewIdData vi2 = new ViewIdData();
								vi2.setId(imageView.getId());
								vi2.setRect(getTallyClickRange(imageView));
								vi2.setLayId(layer.getId());
								vi2.setViewType("ImageView");
								vi.idList.add(vi2);
							}
						} else {
							ViewIdData vi2 = new ViewIdData();
							vi2.setId(imageView.getId());
							vi2.setRect(getTallyClickRange(imageView));
							vi2.setLayId(layer.getId());
							vi2.setViewType("ImageView");
							vi.idList.add(vi2);
						}
					}
				} else {
					TextView textView = (TextView) entry.getValue();
					if (textView.getId() != null) {
						if (GameTool.isNumeric(textView.getId())) {
							if (Integer.parseInt(textView.getId()) >= 0) {
								ViewIdData vi2 = new ViewIdData();
								vi2.setId(textView.getId());
								vi2.setRect(getTallyClickRange(textView));
								vi2.setLayId(layer.getId());
								vi2.setViewType("TextView");
								vi.idList.add(vi2);
							}
						} else {
							ViewIdData vi2 = new ViewIdData();
							vi2.setId(textView.getId());
							vi2.setRect(getTallyClickRange(textView));
							vi2.setLayId(layer.getId());
							vi2.setViewType("TextView");
							vi.idList.add(vi2);
						}
					}
				}
			}
		}
		// A repeated layer id replaces the layer in layers and keeps its first drawing position,
		// while viewIdList gains another entry for that id.
		layers.put(layer.getId(), layer);
		// A layer without a viewMap gets an empty id list.
		vi.setLayerId(layer.getId());
		viewIdList.add(vi);
	}

	/**
	 * 返回点击位置上的控件ID，未命中可点击控件时返回空
	 * 
	 * @param downX
	 * @param downY
	 * 
	 */
	public ViewIdData returnClickedId(float downX, float downY) {
		ViewIdData clickedId = null;
		// With a visible dialog only dialog records are tested, last registered first, so layers
		// beneath never receive the click.
		if (null != dialog && dialog.visibility) {
			if (dialogIdList.size() > 0) {
				for (int i = dialogIdList.size(); i > 0; i--) {
					ViewIdData vi2 = dialogIdList.get(i - 1);
					if (dialog.viewMap.get(vi2.getId()).isVisibility()) {
						View view = dialog.viewMap.get(vi2.getId());
						// A view with isUpdateRanage set gets its stored rectangle recomputed
						// here, the only place in this class where stored click rectangles are
						// refreshed, and the flag is then cleared.
						if (view.isUpdateRanage) {
							vi2.getRect().set(getTallyClickRange(view));
							view.setUpdateRanage(false);
						}
						if (vi2.getRect().contains(downX, downY)) {
							return vi2;
						}
					}
				}
			}
		} else {
			if (viewIdList.size() > 0) {
				// Layers are scanned from the last added, matching the draw order in which later
				// layers lie on top; hidden layers are skipped entirely.
				for (int i = viewIdList.size(); i > 0; i--) {
					ViewId vid2 = viewIdList.get(i - 1);
					if (layers.get(vid2.getLayerId()).visibility) {
						if (vid2.getIdList() != null) {
							if (vid2.getIdList().size() > 0) {
								boolean isRanage = false;
								for (int idcount = vid2.getIdList().size(); idcount > 0; idcount--) {
									ViewIdData vi2 = vid2.getIdList()
											.get(idcount - 1);
									if (layers.get(vi2.getLayId()).viewMap.get(
											vi2.getId()).isVisibility()) {
										View view = layers.get(vi2.getLayId()).viewMap
												.get(vi2.getId());
										if (view.isUpdateRanage) {
											vi2.getRect().set(
													getTallyClickRange(view));
											view.setUpdateRanage(false);
										}
										// isRanage starts false for each layer, so it becomes true
										// only when this rectangle holds the point, and the first
										// such view counted from the end wins.
										isRanage |= vi2.getRect().contains(
												downX, downY);
										if (isRanage) {
											clickedId = vi2;
											break;
										}
									}
								}
								if (clickedId != null) {
									return clickedId;
								}
							}
							// 点击落在有尺寸的层内时，不再向下层传递
							if ((layers.get(vid2.getLayerId()).getHeight() > 0 || layers
									.get(vid2.getLayerId()).getWidth() > 0)) {
								// Example: a layer at (0, 0) sized 480 by 320 swallows a click at
								// (100, 100) that no view in it claimed and returns null; a layer
								// with zero width and height lets clicks pass to the layers below.
								float L = layers.get(vid2.getLayerId()).getX();
								float T = layers.get(vid2.getLayerId()).getY();
								float R = layers.get(vid2.getLayerId()).getX()
										+ layers.get(vid2.getLayerId())
												.getWidth();
								float B = layers.get(vid2.getLayerId()).getY()
										+ layers.get(vid2.getLayerId())
												.getHeight();
								RectF rect = new RectF(L, T, R, B);
								if (rect.contains(downX, downY)) {
									return null;
								}
							}
						}
					}
				}
			}
		}
		// Reached only when no view and no sized layer claimed the point, so this returns null.
		return clickedId;
	}

	/**
	 * 根据ViewIdData获取相应的控件
	 * 
	 * @param viewIdData
	 * @return
	 */
	public Object findViewById(ViewIdData viewIdData) {
		View view = null;
		// A null record gives null; the record's view type picks the cast, and a type other than
		// "ImageView" or "TextView" also gives null.
		if (viewIdData != null) {
			// Views of the dialog carry the layer id "dialog", which is no key of layers.
			Layer layer = viewIdData.getLayId().equals("dialog") ? dialog : layers.get(viewIdData.getLayId());
			if (viewIdData.getViewType().equals("ImageView")) {
				view = (ImageView) layer.viewMap
						.get(viewIdData.getId());
			} else if (viewIdData.getViewType().equals("TextView")) {
				view = (TextView) layer.viewMap
						.get(viewIdData.getId());
			}
		}
		return view;
	}

	/**
	 * Each subclass supplies its own handling of touch events.
	 */
	public abstract void OnClickAction(MotionEvent e);

	/**
	 * 绘制
	 * 
	 * @param canvas
	 */
	public void onDraw(Canvas canvas) {
		// Once recycle has dropped bitmaps, the first draw call turns the layout invisible so
		// later calls do nothing.
		if (visibility) {
			if (bitmaps != null) {
				this.drawUILayer(canvas);
			} else {
				visibility = false;
			}
		}
	}

	/**
	 * 回收内存
	 */
	public void recycle() {
		// The dialog is closed first so its counts are released while bitmaps still exists; then
		// every remaining bitmap is recycled and both maps are dropped.
		closeDialog();
		if (bitmaps != null) {
			layers.clear();
			layers = null;
			Collection<Bitmap> bitmapCollection = bitmaps.values();
			for (Bitmap bitmap2 : bitmapCollection) {
				bitmap2.recycle();
			}
			bitmaps = null;
			System.gc();
		}
	}

	/**
	 * 关闭UI
	 */
	public void closeUI() {
		// Hiding before recycling makes onDraw skip this layout at once.
		visibility = false;
		recycle();
	}

	public boolean isClickable() {
		return isClickable;
	}

	public void setClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}
	
	/**
	 * 绘制图片
	 * @param canvas
	 * @param bitmap
	 * @param left
	 * @param top
	 * @param paint
	 */
	public void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top, Paint paint){
		// A null bitmap draws nothing. Otherwise the whole bitmap is drawn into its size scaled by
		// the screen coefficients, so a 100 by 50 bitmap with coefficients 1.5 and 2 fills 150 by
		// 100 from (left, top).
		if(bitmap!=null){
			srcRect.set(0,0,bitmap.getWidth(),bitmap.getHeight());
			destRect.set(left, top, getScaleXY(bitmap.getWidth(), true)+left, getScaleXY(bitmap.getHeight(), false)+top);
			canvas.drawBitmap(bitmap, srcRect, destRect, paint);
		}
	}
}
