/*
 * Static helpers for Android bitmaps: saving to PNG or JPEG files, view snapshots, size- and
 * quality-reduced copies, rounded, scaled or rotated copies, and copies stamped with logos and
 * text. The stamping methods share one path. Each allocates a blank bitmap the size of the source
 * and retries once after System.gc() on OutOfMemoryError. It draws the source at the origin, then
 * places logos and text at positions derived from the bitmap size and, in most, from
 * Paint.measureText and the font's line height. Outlined text comes from mDrawHoldFont, called
 * with a black paint before the same string is drawn in white over it. No fields are declared, so
 * calls share no state beyond the HK_LOG logger.
 */
package com.pelderio.smartvideophone05.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelderio.smartvideophone.dadi.bean.HK_Xiangce_Info;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 对图片进行部分处理
 */
public class HK_BMP_Tool {

	/**
	 * Creates the file at path if needed and writes the bitmap into it as PNG; success returns
	 * path unchanged, so callers need only test for null.
	 */
	public static String savePic(Bitmap bitmap, String path) {
		if (path == null) {
			return null;
		}
		File dir = new File(path);
		try {
			// createNewFile just returns false when the file already exists; its result is
			// ignored, and the FileOutputStream below truncates any old content.
			dir.createNewFile();
			FileOutputStream out = new FileOutputStream(path);
			try {
				bitmap.compress(CompressFormat.PNG, 70, out);
				out.flush();
			} finally {
				// Closing in finally releases the stream even when compress or flush throws; an
				// IOException from close itself also reaches the catch and yields null.
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// A failed write gives null, as in saveJpegPic. Quality 70 has no effect for PNG, which is
		// lossless.
		return path;
	}

	/**
	 * Same contract as savePic but lossy JPEG at quality 70; there is no null check here, so a
	 * null path throws NullPointerException from new File instead of returning null.
	 */
	public static String saveJpegPic(Bitmap bitmap, String path) {
		File dir = new File(path);
		try {
			dir.createNewFile();
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(CompressFormat.JPEG, 70, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return path;
	}
	
	/**
	 * Masks the bitmap to a rounded rectangle: a grey rounded shape is drawn on a fully
	 * transparent ARGB_8888 canvas, and the source is then drawn over it so only pixels inside the
	 * shape survive.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// The division is integer before the float conversion, so a width of 101 gives 50 + 4 =
		// 54; on a square 100 px bitmap the radius 54 exceeds the half side of 50, so the corners
		// meet and the output is a circle.
		final float roundPx = bitmap.getWidth() / 2 + 4;

		paint.setAntiAlias(true);
		// Starting fully transparent is what leaves the area outside the rounded shape transparent
		// in the result.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN draws source pixels only where the destination already has alpha and keeps the
		// destination's alpha, so the grey colour never shows and acts purely as a mask.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Renders the whole scrollable content, including parts scrolled out of view, because the
	 * height is the sum of the children's heights, not the ScrollView's own. The view must already
	 * be laid out: a zero width or height makes Bitmap.createBitmap throw
	 * IllegalArgumentException.
	 */
	public static Bitmap getBitmapByView(ScrollView scrollView) {
		int height = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			height += scrollView.getChildAt(i).getHeight();
			// RGB_565 has no alpha channel, so transparent areas would show the bitmap's zeroed,
			// black pixels; the white background avoids that, and the children keep it after the
			// call returns.
			scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
		}
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Config.RGB_565);
		final Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap;
	}

	/**
	 * Draws the layout at its current laid-out size into an RGB_565 bitmap; no background is set
	 * here, so transparent regions come out black.
	 */
	public static Bitmap getBitmapByView(LinearLayout scrollView) {
		int height = scrollView.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Config.RGB_565);
		final Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap;
	}

	/**
	 * 创建图片
	 */
	public static Bitmap createBitmap(Bitmap bitmap, Bitmap watermark, String dateTime, String gpsStr) {
		// Stamps the watermark at (5, 5) and three yellow text lines near the bottom: gpsStr at
		// size 10 lowest, then in bold size 12 the position line above it and the current time
		// above that, the bold lines starting 180 px from the right edge.
		if (bitmap == null || watermark == null) {
			return null;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int ww = watermark.getWidth();
		int wh = watermark.getHeight();
		Bitmap newb = null;
		try {
			newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		} catch (OutOfMemoryError e) {
			HK_LOG.getInstance().mLogInfo("createBitmap", "out memory error:" + e.toString());
			System.gc();
			try {
				// The fallback config uses two bytes per pixel instead of four, halving the
				// allocation at the cost of the alpha channel.
				newb = Bitmap.createBitmap(w, h, Config.RGB_565);// 创建一个新的和SRC长度宽度一样的位图
			} catch (OutOfMemoryError ex) {
				HK_LOG.getInstance().mLogInfo("createBitmap", "return out memory error:" + e.toString());
				return null;
			}
		}
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(bitmap, 0, 0, null);// 画入背景图片
		cv.drawBitmap(watermark, 5, 5, null);// 画入水印并设置位置

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint.setTextSize(10);
		paint.setColor(Color.YELLOW);

		int step = 10;
		int num = gpsStr.length();
		// Estimates 10 px per character plus a 10 px margin, then clamps: on a 1000 px wide image
		// a 20-character gpsStr gives 1000 - 200 - 10 = 790 and stays, while a 5-character one
		// gives 940 and is pulled back to 820.
		int x = w - (num * step ) - step;
		
		if (x <= 0) {
			x = 0;
		}
		// This clamp runs after the one above, so on an image narrower than 180 px x ends negative
		// and the text starts left of the canvas.
		if (x > w - 180) {
			x = w - 180;
		}
		
		cv.drawText(gpsStr, x, h - 12, paint);

		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(12);
		paint.setColor(Color.YELLOW);

		// The time is taken when the method runs, not from the picture, and its baseline sits 40
		// px above the bottom edge.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		cv.drawText(formatter.format(new Date()), w - 180, h - 40, paint);
		// A non-empty dateTime must contain a comma because pos[1] is read unconditionally; the
		// parts are cut to 9 and 8 characters, so "12.3456789,98.7654321" prints as
		// Gps(12.345678,98.76543).
		if ("".equals(dateTime)) {
			cv.drawText("GPS positioning failure", w - 180, h - 28, paint);
		} else {
			String[] pos = dateTime.split(",");
			if (pos[0].length() > 9)
				pos[0] = pos[0].substring(0, 9);
			if (pos[1].length() > 8)
				pos[1] = pos[1].substring(0, 8);
			cv.drawText("Gps" + "(" + pos[0] + "," + pos[1] + ")", w - 180, h - 28, paint);
		}
		// save directly followed by restore leaves the canvas state as it was; the drawing is
		// already in newb, which is returned.
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();
		return newb;
	}

	/**
	 * Paints text four times, shifted one pixel right, left, down and up, forming a 1 px outline.
	 * Callers pass paint_white, which is set to opaque black, then draw the same string at (x, y)
	 * with paint_red, set to white; the other order would let the outline cover the fill.
	 */
	public static void mDrawHoldFont(Canvas cv, float x, float y, Paint paint, String text) {
		cv.drawText(text, x + 1, y, paint);
		cv.drawText(text, x - 1, y, paint);
		cv.drawText(text, x, y + 1, paint);
		cv.drawText(text, x, y - 1, paint);
	}

	/**
	 * 创建图片
	 */
	public static Bitmap createBitmap1(Bitmap bitmap, Bitmap logo) {
		// Copies bitmap and puts the logo and the current time, in plain white text with no
		// outline, at the lower left, 5 px from the left edge.
		if (bitmap == null || logo == null) {
			return null;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap newb = null;
		try {
			newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		} catch (OutOfMemoryError e) {
			HK_LOG.getInstance().mLogInfo("createBitmap", "out memory error:" + e.toString());
			System.gc();
			try {
				// The retry asks for the same ARGB_8888 config, so it succeeds only if the
				// collection freed enough memory.
				newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
			} catch (OutOfMemoryError ex) {
				HK_LOG.getInstance().mLogInfo("createBitmap", "return out memory error:" + e.toString());
				return null;
			}
		}
		Canvas cv = new Canvas(newb);
		Paint mPaint = new Paint();
		mPaint.setDither(true);
		cv.drawBitmap(bitmap, 0, 0, mPaint);

		Paint paint_red = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_red.setTypeface(Typeface.DEFAULT_BOLD);
		paint_red.setTextSize(24);
		paint_red.setARGB(0xFF, 0xFF, 0xff, 0xff);

		Paint paint_white = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_white.setTypeface(Typeface.DEFAULT_BOLD);
		paint_white.setTextSize(24);
		paint_white.setARGB(0xFF, 0x00, 0x00, 0x00);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		String _date = formatter.format(new Date());

		float width_date = paint_red.measureText(_date);

		// Line height is descent minus the negative ascent, rounded up; ascent -22.3 and descent
		// 5.9 give ceil(28.2) = 29. The stamping methods use it as the unit for stacking lines
		// above the bottom edge.
		float baseline = (float) Math.ceil(paint_red.descent() - paint_red.ascent());

		// The logo's bottom edge sits baseline + 28 px above the image bottom, above the time line
		// whose text baseline is at h - baseline - 2.
		cv.drawBitmap(logo, 5, h - baseline - 28 - logo.getHeight(), mPaint);
		cv.drawText(_date, 5, h - baseline - 2, paint_red);

		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();
		return newb;
	}

	/**
	 * Right-aligned stamp: qd_date and qd_position on one line, the current time on the next, and
	 * the logo to the left of the block, all placed relative to the logo's height above the bottom
	 * edge.
	 */
	public static Bitmap createBitmap1(Bitmap bitmap, Bitmap logo, String qd_date, String qd_position) {
		if (bitmap == null || logo == null) {
			return null;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap newb = null;
		try {
			newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		} catch (OutOfMemoryError e) {
			HK_LOG.getInstance().mLogInfo("createBitmap", "out memory error:" + e.toString());
			System.gc();
			try {
				newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
			} catch (OutOfMemoryError ex) {
				HK_LOG.getInstance().mLogInfo("createBitmap", "return out memory error:" + e.toString());
				return null;
			}
		}
		Canvas cv = new Canvas(newb);
		Paint mPaint = new Paint();
		mPaint.setDither(true);
		cv.drawBitmap(bitmap, 0, 0, mPaint);

		Paint paint_red = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_red.setTypeface(Typeface.DEFAULT_BOLD);
		paint_red.setTextSize(24);
		paint_red.setARGB(0xFF, 0xFF, 0xff, 0xff);

		Paint paint_white = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_white.setTypeface(Typeface.DEFAULT_BOLD);
		paint_white.setTextSize(24);
		paint_white.setARGB(0xFF, 0x00, 0x00, 0x00);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		String _date = formatter.format(new Date());

		float width_date = paint_red.measureText(qd_date);
		float width_date1 = paint_red.measureText(_date);
		float width_position = paint_red.measureText("        " + qd_position);

		float baseline = (float) Math.ceil(paint_red.descent() - paint_red.ascent());

		// The right margin counts the measured widths of qd_date, the eight separating spaces and
		// qd_position, so the text ends 20 px from the right edge.
		mDrawHoldFont(cv, w - width_date - width_position - 20, h - baseline - 10 - logo.getHeight(), paint_white,
				qd_date + "        " + qd_position);
		cv.drawText(qd_date + "        " + qd_position, w - width_date - width_position - 20,
				h - baseline - 10 - logo.getHeight(), paint_red);
		// Both lines share the same left x, and this baseline is 40 px lower than the first (+30
		// versus -10), so the time sits under the date and position.
		mDrawHoldFont(cv, w - width_date - width_position - 20, h - baseline + 30 - logo.getHeight(), paint_white, _date);
		cv.drawText(_date, w - width_date - width_position - 20, h - baseline + 30 - logo.getHeight(), paint_red);
		// The logo's x is the text x minus the logo width minus 10, leaving a 10 px gap between
		// the logo's right edge and the text.
		cv.drawBitmap(logo, w - width_date - width_position - logo.getWidth() - 30, h - baseline - 28 - logo.getHeight(),
				mPaint);
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();
		return newb;
	}

	/**
	 * Puts qd_date at the top left and, at the bottom left, the logo with a qd_type and
	 * qd_position line beneath it, both text lines outlined.
	 */
	public static Bitmap createBitmap1(Bitmap bitmap, Bitmap logo, String qd_date, String qd_type, String qd_position) {
		if (bitmap == null || logo == null) {
			return null;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap newb = null;
		try {
			newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		} catch (OutOfMemoryError e) {
			HK_LOG.getInstance().mLogInfo("createBitmap", "out memory error:" + e.toString());
			System.gc();
			try {
				newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
			} catch (OutOfMemoryError ex) {
				HK_LOG.getInstance().mLogInfo("createBitmap", "return out memory error:" + e.toString());
				return null;
			}
		}
		Canvas cv = new Canvas(newb);
		Paint mPaint = new Paint();
		mPaint.setDither(true);
		cv.drawBitmap(bitmap, 0, 0, mPaint);

		Paint paint_red = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_red.setTypeface(Typeface.DEFAULT_BOLD);
		paint_red.setTextSize(24);
		paint_red.setARGB(0xFF, 0xFF, 0xff, 0xff);

		Paint paint_white = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_white.setTypeface(Typeface.DEFAULT_BOLD);
		paint_white.setTextSize(24);
		paint_white.setARGB(0xFF, 0x00, 0x00, 0x00);

		float width_date = paint_red.measureText(qd_date);
		float width_position = paint_red.measureText(qd_position);

		float baseline = (float) Math.ceil(paint_red.descent() - paint_red.ascent());

		cv.drawBitmap(logo, 5, h - baseline - 28 - logo.getHeight(), mPaint);
		// Using baseline as the y of the top line puts its text baseline one line height down, so
		// the glyph tops stay inside the image.
		mDrawHoldFont(cv, 5, baseline, paint_white, qd_date);
		cv.drawText(qd_date, 5, baseline, paint_red);
		// With the logo bottom at h - baseline - 28 and this baseline at h - baseline - 2, the
		// text sits just under the logo.
		mDrawHoldFont(cv, 5, h - baseline - 2, paint_white, qd_type + "        " + qd_position);
		cv.drawText(qd_type + "        " + qd_position, 5, h - baseline - 2, paint_red);
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();
		return newb;
	}

	/**
	 * Right-aligned stamp: address and file on one line, the capture time from hk_bean below, logo
	 * and logo2 to their left, plus a tag at the top right when type is "choose_photo".
	 */
	public static Bitmap createBitmap1(Bitmap bitmap, Bitmap logo, Bitmap logo2, HK_Xiangce_Info hk_bean, String file,
			String type) {
		if (bitmap == null || logo == null || logo2 == null) {
			return null;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap newb = null;
		try {
			newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		} catch (OutOfMemoryError e) {
			HK_LOG.getInstance().mLogInfo("createBitmap", "out memory error:" + e.toString());
			System.gc();
			try {
				newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
			} catch (OutOfMemoryError ex) {
				HK_LOG.getInstance().mLogInfo("createBitmap", "return out memory error:" + e.toString());
				return null;
			}
		}
		Canvas cv = new Canvas(newb);
		Paint mPaint = new Paint();
		mPaint.setDither(true);
		cv.drawBitmap(bitmap, 0, 0, mPaint);

		Paint paint_red = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_red.setTypeface(Typeface.DEFAULT_BOLD);
		paint_red.setTextSize(20);
		paint_red.setARGB(0xFF, 0xFF, 0xff, 0xff);

		Paint paint_white = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_white.setTypeface(Typeface.DEFAULT_BOLD);
		paint_white.setTextSize(20);
		paint_white.setARGB(0xFF, 0x00, 0x00, 0x00);

		String sysDate = hk_bean.getDatetime();

		// A datetime of "-1" is swapped for a fixed placeholder text, and that same literal is
		// compared below when picking the tag.
		if ("-1".equals(sysDate)) {
			sysDate = "未获取到拍照时间";
		}

		String address = hk_bean.getAddress();

		float baseline = (float) Math.ceil(paint_red.descent() - paint_red.ascent());

		// The x subtracts the widths of address and file but not of the four-space separator, so
		// the line ends 45 px from the right edge plus the separator's width; the second line
		// starts at the same x, 40 px lower (+50 versus +10).
		mDrawHoldFont(cv, w - paint_red.measureText(address) - paint_red.measureText(file) - 45, h - baseline + 10
				- logo.getHeight(), paint_white, address + "    " + file);
		cv.drawText(address + "    " + file, w - paint_red.measureText(address) - paint_red.measureText(file) - 45, h
				- baseline + 10 - logo.getHeight(), paint_red);
		mDrawHoldFont(cv, w - paint_red.measureText(address) - paint_red.measureText(file) - 45, h - baseline + 50
				- logo.getHeight(), paint_white, sysDate);
		cv.drawText(sysDate, w - paint_red.measureText(address) - paint_red.measureText(file) - 45, h - baseline + 50
				- logo.getHeight(), paint_red);
		// Relative to the text x, logo's right edge ends 30 px before it and logo2 starts 15 px
		// before it; both tops are computed from logo's height, with logo2's 7 px higher.
		cv.drawBitmap(logo, w - paint_red.measureText(address) - paint_red.measureText(file) - logo.getWidth() - 75, h
				- baseline - 8 - logo.getHeight(), mPaint);
		cv.drawBitmap(logo2, w - paint_red.measureText(address) - paint_red.measureText(file) - 60, h - baseline - 15
				- logo.getHeight(), mPaint);
		if ("choose_photo".equals(type)) {

			String result = "";

			// result takes the first fixed tag text when the time placeholder was substituted or
			// address equals a fixed location placeholder, and the second otherwise.
			if ("未获取到拍照时间".equals(sysDate) || "未获取到地理位置".equals(address))
				result = "相册/缺失";
			else
				result = "相册/齐全";

			// The tag's right end is 84 px from the right edge, with its baseline 58 px from the
			// top.
			mDrawHoldFont(cv, w - paint_red.measureText(result) - 84, 58, paint_white, result);
			cv.drawText(result, w - paint_red.measureText(result) - 84, 58, paint_red);
		}

		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();

		return newb;
	}

	/**
	 * Same layout as the HK_Xiangce_Info overload, except that the second line is the current time
	 * and the "choose_photo" tag is always the second fixed text, since no missing-data check is
	 * made.
	 */
	public static Bitmap createBitmap1(Bitmap bitmap, Bitmap logo, Bitmap logo2, String address, String file,
			String type) {
		if (bitmap == null || logo == null || logo2 == null) {
			return null;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap newb = null;
		try {
			newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		} catch (OutOfMemoryError e) {
			HK_LOG.getInstance().mLogInfo("createBitmap", "out memory error:" + e.toString());
			System.gc();
			try {
				newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
			} catch (OutOfMemoryError ex) {
				HK_LOG.getInstance().mLogInfo("createBitmap", "return out memory error:" + e.toString());
				return null;
			}
		}
		Canvas cv = new Canvas(newb);
		Paint mPaint = new Paint();
		mPaint.setDither(true);
		cv.drawBitmap(bitmap, 0, 0, mPaint);

		Paint paint_red = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_red.setTypeface(Typeface.DEFAULT_BOLD);
		paint_red.setTextSize(20);
		paint_red.setARGB(0xFF, 0xFF, 0xff, 0xff);

		Paint paint_white = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_white.setTypeface(Typeface.DEFAULT_BOLD);
		paint_white.setTextSize(20);
		paint_white.setARGB(0xFF, 0x00, 0x00, 0x00);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		String _date = formatter.format(new Date());

		float baseline = (float) Math.ceil(paint_red.descent() - paint_red.ascent());

		mDrawHoldFont(cv, w - paint_red.measureText(address) - paint_red.measureText(file) - 45, h - baseline + 10
				- logo.getHeight(), paint_white, address + "    " + file);
		cv.drawText(address + "    " + file, w - paint_red.measureText(address) - paint_red.measureText(file) - 45, h
				- baseline + 10 - logo.getHeight(), paint_red);
		mDrawHoldFont(cv, w - paint_red.measureText(address) - paint_red.measureText(file) - 45, h - baseline + 50
				- logo.getHeight(), paint_white, _date);
		cv.drawText(_date, w - paint_red.measureText(address) - paint_red.measureText(file) - 45, h - baseline + 50
				- logo.getHeight(), paint_red);
		cv.drawBitmap(logo, w - paint_red.measureText(address) - paint_red.measureText(file) - logo.getWidth() - 75, h
				- baseline - 8 - logo.getHeight(), mPaint);
		cv.drawBitmap(logo2, w - paint_red.measureText(address) - paint_red.measureText(file) - 60, h - baseline - 15
				- logo.getHeight(), mPaint);
		if ("choose_photo".equals(type)) {
			mDrawHoldFont(cv, w - paint_red.measureText("相册/齐全") - 84, 58, paint_white, "相册/齐全");
			cv.drawText("相册/齐全", w - paint_red.measureText("相册/齐全") - 84, 58, paint_red);
		}

		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();

		return newb;
	}

	/**
	 * Right-aligns file 20 px from the right edge with the logo to its left. With a 40 px logo,
	 * the logo spans h - baseline - 68 to h - baseline - 28 and the text baseline falls at h -
	 * baseline - 40, 12 px above the logo's bottom; logo.getHeight() / 2 is integer division.
	 */
	public static Bitmap createBitmap1(Bitmap bitmap, Bitmap logo, String file) {
		if (bitmap == null || logo == null) {
			return null;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap newb = null;
		try {
			newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		} catch (OutOfMemoryError e) {
			HK_LOG.getInstance().mLogInfo("createBitmap", "out memory error:" + e.toString());
			System.gc();
			try {
				newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
			} catch (OutOfMemoryError ex) {
				HK_LOG.getInstance().mLogInfo("createBitmap", "return out memory error:" + e.toString());
				return null;
			}
		}
		Canvas cv = new Canvas(newb);
		Paint mPaint = new Paint();
		mPaint.setDither(true);
		cv.drawBitmap(bitmap, 0, 0, mPaint);

		Paint paint_red = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_red.setTypeface(Typeface.DEFAULT_BOLD);
		paint_red.setTextSize(24);
		paint_red.setARGB(0xFF, 0xFF, 0xff, 0xff);

		Paint paint_white = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_white.setTypeface(Typeface.DEFAULT_BOLD);
		paint_white.setTextSize(24);
		paint_white.setARGB(0xFF, 0x00, 0x00, 0x00);

		float baseline = (float) Math.ceil(paint_red.descent() - paint_red.ascent());

		mDrawHoldFont(cv, w - paint_red.measureText(file) - 20, h - baseline - 20 - logo.getHeight() / 2, paint_white,
				file);
		cv.drawText(file, w - paint_red.measureText(file) - 20, h - baseline - 20 - logo.getHeight() / 2, paint_red);
		// The logo ends 10 px before the text: its x is the text x minus its width minus 10.
		cv.drawBitmap(logo, w - paint_red.measureText(file) - logo.getWidth() - 30, h - baseline - 28 - logo.getHeight(),
				mPaint);
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();
		return newb;

	}

	/**
	 * 压缩图片尺寸大小
	 */
	public static Bitmap mGetCompressBmp(byte[] data, int width, int height) {
		// Decodes twice: the first pass reads only the image size, the second decodes with a
		// sample size chosen from that size and the requested width and height.
		Options newOpts = new Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = null;
		ByteArrayInputStream is = null;
		is = new ByteArrayInputStream(data);
		// With inJustDecodeBounds set, decodeStream returns no pixels and only fills outWidth and
		// outHeight; for undecodable data these are -1, be then falls to 1 and the second decode
		// returns null.
		bitmap = BitmapFactory.decodeStream(is, null, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = (float) height;
		float ww = (float) width;
		// 图片方向与目标方向不一致时交换目标宽高
		if ((w > h && width < height) || (w < h && width > height)) {
			hh = (float) width;
			ww = (float) height;
		}

		// 取宽度与高度两个方向上采样率的较小值
		int w_height = (int) (newOpts.outHeight / hh);
		int h_width = (int) (newOpts.outWidth / ww);
		// For a 4000×3000 source and a requested 800×600, hh = 600 and ww = 800, both ratios are 5
		// and be = 5; BitmapFactory rounds a sample size down to a power of two, so the decode
		// comes out 1000×750.
		int be = w_height < h_width ? w_height : h_width;
		// A source smaller than the target gives a ratio of 0; clamping to 1 decodes at full size
		// and never upscales.
		if (be <= 0) {
			be = 1;
		}

		newOpts.inSampleSize = be;// 设置采样率
		HK_LOG.getInstance().mLogInfo("mGetCompressBmp", w + "-" + h + ":" + ww + "-" + hh);
		is = new ByteArrayInputStream(data);
		bitmap = BitmapFactory.decodeStream(is, null, newOpts);
		is.reset();
		return bitmap;
	}

	/**
	 * 压缩图片
	 */
	public static byte[] mGetCompressJpg(Bitmap image, int max_kb) {
		// Re-encodes as JPEG, lowering quality by 10 while the output exceeds max_kb. The size
		// test uses whole kilobytes, so up to 1023 extra bytes pass. The first loop pass repeats
		// quality 100, so the qualities tried are 100, 100, 90, 80, 70, 60; quality then becomes
		// 50 and the loop stops even if the result is still too large.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(CompressFormat.JPEG, quality, baos);
		while (baos.toByteArray().length / 1024 > max_kb) {
			baos.reset();
			image.compress(CompressFormat.JPEG, quality, baos);
			quality -= 10;
			if (quality < 60) {
				break;
			}
		}
		return baos.toByteArray();
	}

	/**
	 * Scales uniformly by the larger of the two ratios, so the result covers the target box: a
	 * 4000×2000 bitmap with targets 800 and 600 gets 800/4000 = 0.2 and 600/2000 = 0.3, takes 0.3
	 * and comes out 1200×600.
	 */
	public static Bitmap mCreateZoomImage(Bitmap bitmap, double newWidth, double newHight) {
		if (bitmap == null) {
			return null;
		}

		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		HK_LOG.getInstance().mLogInfo("mCreateZoomImage", "width:" + width + "-height:" + height);
		HK_LOG.getInstance().mLogInfo("mCreateZoomImage", "newWidth:" + newWidth + "-newHeight:" + newHight);

		// After this step newHight is paired with the bitmap width and newWidth with its height;
		// for a non-square bitmap the target's longer side always lands on the bitmap's longer
		// side, and a square bitmap always takes the swap.
		if (!((width > height && newWidth < newHight) || (width < height && newWidth > newHight))) {
			double temp = newHight;
			newHight = newWidth;
			newWidth = temp;
		}
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newHight) / width;
		float scaleHeight = ((float) newWidth) / height;
		if (scaleHeight > scaleWidth) {
			HK_LOG.getInstance().mLogInfo("mCreateZoomImage", "scaleHeight:" + scaleHeight);
			matrix.postScale(scaleHeight, scaleHeight);
		} else {
			HK_LOG.getInstance().mLogInfo("mCreateZoomImage", "scaleWidth:" + scaleWidth);
			matrix.postScale(scaleWidth, scaleWidth);
		}
		// filter=true smooths the scaled pixels with bilinear filtering; the source rectangle
		// covers the whole bitmap.
		return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
	}

	/**
	 * Like the overload above but takes the smaller ratio, so the result fits inside the target
	 * box, then rotates by rote degrees: 4000×2000 with targets 800 and 600 scales by 0.2 to
	 * 800×400.
	 */
	public static Bitmap mCreateZoomImage(Bitmap bitmap, double newWidth, double newHight, float rote) {
		if (bitmap == null) {
			return null;
		}

		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		HK_LOG.getInstance().mLogInfo("mCreateZoomImage", "width:" + width + "-height:" + height);
		HK_LOG.getInstance().mLogInfo("mCreateZoomImage", "newWidth:" + newWidth + "-newHeight:" + newHight);

		if (!((width > height && newWidth < newHight) || (width < height && newWidth > newHight))) {
			double temp = newHight;
			newHight = newWidth;
			newWidth = temp;
		}
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newHight) / width;
		float scaleHeight = ((float) newWidth) / height;
		if (scaleHeight > scaleWidth) {
			HK_LOG.getInstance().mLogInfo("mCreateZoomImage", "scaleWidth:" + scaleWidth);
			matrix.postScale(scaleWidth, scaleWidth);
		} else {
			HK_LOG.getInstance().mLogInfo("mCreateZoomImage", "scaleHeight:" + scaleHeight);
			matrix.postScale(scaleHeight, scaleHeight);
		}
		// preRotate puts the rotation before the scale, so the pivot is the source centre in
		// source pixels; createBitmap sizes the output to the transformed bounds, so rote = 90
		// turns the 800×400 example into 400×800.
		matrix.preRotate(rote, width / 2, height / 2);
		return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
	}

	/**
	 * Decodes the image at picPath with no sample size set, so at full resolution; decodeFile
	 * returns null for a missing or undecodable file, and an OutOfMemoryError is caught and also
	 * turned into null.
	 */
	public static Bitmap mGetFileIcon(String picPath) {
		Options opts = new Options();
		opts.outWidth = 20;
		opts.outHeight = 20;
		Bitmap xBitmap = null;
		try {
			xBitmap = BitmapFactory.decodeFile(picPath, opts);
		} catch (OutOfMemoryError e) {
			xBitmap = null;
			e.printStackTrace();
		}
		return xBitmap;
	}

	/**
	 * 添加水印文件
	 */
	public static Bitmap addWaterMark(Bitmap src, Bitmap watermark, String title, String flag) {
		// Copies src and draws, in orange, a left-aligned column of the watermark, flag and title
		// whose widest item ends 10 px from the right edge.
		if (src == null || watermark == null) {
			return null;
		}

		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap newb = null;
		try {
			newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		} catch (OutOfMemoryError e) {
			HK_LOG.getInstance().mLogInfo("createBitmap", "out memory error:" + e.toString());
			System.gc();
			try {
				newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
			} catch (OutOfMemoryError ex) {
				HK_LOG.getInstance().mLogInfo("createBitmap", "return out memory error:" + e.toString());
				return null;
			}
		}
		Canvas cv = new Canvas(newb);
		Paint mPaint = new Paint();
		mPaint.setDither(true);
		cv.drawBitmap(src, 0, 0, mPaint);

		Paint paint_red = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_red.setTypeface(Typeface.DEFAULT_BOLD);
		paint_red.setTextSize(24);
		paint_red.setARGB(0xFF, 0xFE, 0x86, 0x2F);

		float width_date = paint_red.measureText(flag);
		float width_type = paint_red.measureText(title);

		// For a 640 px wide image with flag 96 px, title 150 px and a 120 px watermark, the widest
		// item is 150, so x = 640 - 10 - 150 = 480.
		float width = width_date > width_type ? width_date : width_type;

		// 水印与文字右对齐，左边不超出图片
		float x = w - 10 - (width > watermark.getWidth() ? width : watermark.getWidth());
		// When the widest item plus 10 px is wider than the image, x is held at 0 and the item
		// runs past the right edge instead.
		if (x <= 0) {
			x = 0;
		}

		float baseline = (float) Math.ceil(paint_red.descent() - paint_red.ascent());

		// The vertical order, bottom up, is title, then flag, then the watermark directly above
		// the flag's text.
		cv.drawBitmap(watermark, x, h - baseline * 2 - 14 + paint_red.ascent() - watermark.getHeight(), mPaint);
		// title's baseline is at h - baseline - 13 and flag's one line height plus 1 px higher.
		cv.drawText(title, x, h - baseline - 13, paint_red);
		cv.drawText(flag, x, h - baseline * 2 - 14, paint_red);

		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();
		return newb;
	}

	/**
	 * Fixed-flag shortcut for addWaterMark; only the flag literal differs from
	 * addSignatureWaterMark.
	 */
	public static Bitmap addLocalWaterMark(Bitmap src, Bitmap watermark, String title) {
		return addWaterMark(src, watermark, title, "本地相册");
	}

	public static Bitmap addSignatureWaterMark(Bitmap src, Bitmap watermark, String title) {
		return addWaterMark(src, watermark, title, "签名图片");
	}
	
	/**
	 * Lowers JPEG quality in steps of 10 until the encoding is at most 200 KB, then decodes those
	 * bytes into a new Bitmap that keeps the source dimensions but carries the compression
	 * artefacts.
	 */
	public static Bitmap compressImage(Bitmap image) {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        int options = 100;  
        //循环判断如果压缩后图片是否大于200kb,大于继续压缩  
        while ( baos.toByteArray().length / 1024>200 && options >= 0) {   
            baos.reset();//重置baos即清空baos  
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中  
            // The first pass repeats quality 100; after the pass at quality 0, options becomes -10
            // and the loop ends whatever the size, so the lowest quality tried is 0.
            options -= 10;  
        }  
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片      
        return bitmap;  
    }
	
	/**
	 * Top-right stamp: address and file on the first line and the capture time on the second, both
	 * starting at textX, with logo and logo2 near the right edge; for type "choose_photo" a tag
	 * chosen as in createBitmap1 goes at the top left.
	 */
	public static Bitmap createBitmap1_new(Bitmap bitmap, Bitmap logo, Bitmap logo2, HK_Xiangce_Info hk_bean, String file,
			String type) {
		if (null == bitmap || null == logo || null == logo2) {
			return null;
		}

		int imgWidth = bitmap.getWidth();
		int imgHeight = bitmap.getHeight();

		Bitmap newb = null;
		try {
			newb = Bitmap.createBitmap(imgWidth, imgHeight, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		} catch (OutOfMemoryError e) {
			HK_LOG.getInstance().mLogInfo("createBitmap", "out memory error:" + e.toString());
			System.gc();
			try {
				newb = Bitmap.createBitmap(imgWidth, imgHeight, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
			} catch (OutOfMemoryError ex) {
				HK_LOG.getInstance().mLogInfo("createBitmap", "return out memory error:" + e.toString());
				return null;
			}
		}
		Canvas cv = new Canvas(newb);
		Paint mPaint = new Paint();
		mPaint.setDither(true);
		cv.drawBitmap(bitmap, 0, 0, mPaint);

		Paint paint_red = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_red.setTypeface(Typeface.DEFAULT_BOLD);
		paint_red.setTextSize(20);
		paint_red.setARGB(0xFF, 0xFF, 0xff, 0xff);

		Paint paint_white = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_white.setTypeface(Typeface.DEFAULT_BOLD);
		paint_white.setTextSize(20);
		paint_white.setARGB(0xFF, 0x00, 0x00, 0x00);

		String sysDate = "";

		if ("-1".equals(hk_bean.getDatetime())) {
			sysDate = "未获取到拍照时间";
		} else {
			sysDate = hk_bean.getDatetime();
		}

		String address = hk_bean.getAddress();

		float baseline = (float) Math.ceil(paint_red.descent() - paint_red.ascent());

		// textX leaves room for both texts, the logo width and 35 px, not for the separator: at
		// width 1080 with address 300 px, file 100 px and a 30 px logo it is 1080 - 300 - 100 - 30
		// - 35 = 615.
		float textX = imgWidth - paint_red.measureText(address) - paint_red.measureText(file) - logo.getWidth() - 35;
		mDrawHoldFont(cv, textX, 10 + baseline, paint_white, address + "    " + file);
		cv.drawText(address + "    " + file, textX, 10 + baseline, paint_red);
		mDrawHoldFont(cv, textX, 35 + baseline, paint_white, sysDate);
		cv.drawText(sysDate, textX, 35 + baseline, paint_red);

		// The logos sit at fixed offsets from the right edge, logo at w - 35 and logo2 5 px
		// further left, both with their top at y = baseline, independent of textX.
		cv.drawBitmap(logo, imgWidth - 35, baseline, mPaint);
		cv.drawBitmap(logo2, imgWidth - 40, baseline, mPaint);
		if ("choose_photo".equals(type)) {
			String result = "";
			if ("未获取到拍照时间".equals(sysDate) || "未获取到地理位置".equals(address))
				result = "相册/缺失";
			else
				result = "相册/齐全";
			// Unlike the createBitmap1 overloads, the tag here sits at the top left, drawn from
			// (10, 30).
			mDrawHoldFont(cv, 10, 30, paint_white, result);
			cv.drawText(result, 10, 30, paint_red);
		}
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();

		return newb;
	}
	
	/**
	 * Same top-right layout as the HK_Xiangce_Info overload at text size 12, with file and
	 * fileType on the first line and the current time below; its "choose_photo" tag uses the
	 * top-right placement of createBitmap1 and always the same fixed text.
	 */
	public static Bitmap createBitmap1_new(Bitmap bitmap, Bitmap logo, Bitmap logo2, String file, String fileType,
			String type) {
		if (null == bitmap || null == logo || null == logo2) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap newb = null;
		try {
			newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		} catch (OutOfMemoryError e) {
			HK_LOG.getInstance().mLogInfo("createBitmap", "out memory error:" + e.toString());
			System.gc();
			try {
				newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
			} catch (OutOfMemoryError ex) {
				HK_LOG.getInstance().mLogInfo("createBitmap", "return out memory error:" + e.toString());
				return null;
			}
		}
		Canvas cv = new Canvas(newb);
		Paint mPaint = new Paint();
		mPaint.setDither(true);
		cv.drawBitmap(bitmap, 0, 0, mPaint);

		Paint paint_red = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_red.setTypeface(Typeface.DEFAULT_BOLD);
		paint_red.setTextSize(12);
		paint_red.setARGB(0xFF, 0xFF, 0xff, 0xff);

		Paint paint_white = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint_white.setTypeface(Typeface.DEFAULT_BOLD);
		paint_white.setTextSize(12);
		paint_white.setARGB(0xFF, 0x00, 0x00, 0x00);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		String sysDate = formatter.format(new Date());

		float baseline = (float) Math.ceil(paint_red.descent() - paint_red.ascent());

		float textX = w - paint_red.measureText(file) - paint_red.measureText(fileType) - logo.getWidth() - 35;
		mDrawHoldFont(cv, textX, 10 + baseline, paint_white, file + "    " + fileType);
		cv.drawText(file + "    " + fileType, textX, 10 + baseline, paint_red);
		mDrawHoldFont(cv, textX, 35 + baseline, paint_white, sysDate);
		cv.drawText(sysDate, textX, 35 + baseline, paint_red);

		cv.drawBitmap(logo, w - 35, baseline, mPaint);
		cv.drawBitmap(logo2, w - 40, baseline, mPaint);

		if ("choose_photo".equals(type)) {
			mDrawHoldFont(cv, w - paint_red.measureText("相册/齐全") - 84, 58, paint_white, "相册/齐全");
			cv.drawText("相册/齐全", w - paint_red.measureText("相册/齐全") - 84, 58, paint_red);
		}

		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();

		return newb;
	}
}
