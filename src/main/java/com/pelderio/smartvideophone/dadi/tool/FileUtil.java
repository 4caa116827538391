/*
 * Static helpers used by the screens: checking a host for a dotted address, turning a file or
 * content Uri into a filesystem path through ContentResolver queries, reading and applying EXIF
 * rotation, writing and reading EXIF GPS positions, and checking runtime permissions. Failures are
 * logged through HK_LOG and become null, 0, false or a silent return instead of an exception, so
 * callers must check those results.
 */
package com.pelderio.smartvideophone.dadi.tool;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.pelderio.smartvideophone05.utils.HK_LOG;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File, photo and permission helpers shared by the screens.
 */
public class FileUtil {
	private static final String TAG = "FileUtil";
	/**
	 * One octet from 0 to 255 with no leading zero: 250–255, 200–249, 100–199, then 0–99, so "256"
	 * and "01" do not match.
	 */
	private static final String IP_PART = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

	// A dotted IPv4 address (the URL then takes ":port"); anything else is a domain.
	public static boolean isIP(String addr) {
		return addr != null && addr.trim().matches(IP_PART + "(\\." + IP_PART + "){3}");
	}

	// Local file path behind a file:// or content:// Uri (media store, documents, downloads).
	public static String getFilePathByUri(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String id = DocumentsContract.getDocumentId(uri);
			// Document ids take the form "type:rest"; split[0] is the type and split[1] what
			// follows the colon.
			String[] split = id.split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// The path is rebuilt under the external storage root from the part after the
				// colon: "primary:DCIM/a.jpg" gives "<root>/DCIM/a.jpg".
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				// Newer systems may give the file path itself: "raw:/storage/emulated/0/Download/a.jpg".
				if (id.startsWith("raw:")) {
					return id.substring(4);
				}
				// Otherwise the id should be a numeric download id appended to the public
				// downloads Uri; a non-numeric id is logged and falls through to the generic query
				// on the original Uri at the end.
				try {
					return mGetDataColumn(context, ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
				} catch (NumberFormatException e) {
					HK_LOG.getInstance().mLogInfo(TAG, "getFilePathByUri: " + e);
				}
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// The type prefix picks the MediaStore table, with anything other than video or
				// audio, such as image, going to the images table; split[1] is then looked up as
				// that table's _ID.
				Uri base = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						: "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
						: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				return mGetDataColumn(context, base, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
			}
		}
		// Plain content Uris and documents from any other provider ask the provider itself for its
		// data column.
		return mGetDataColumn(context, uri, null, null);
	}

	private static String mGetDataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			// Only the DATA column is asked for; no row, a provider without that column
			// (getColumnIndexOrThrow throws) or any other exception ends in null.
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			HK_LOG.getInstance().mLogInfo(TAG, "getFilePathByUri: " + e);
		} finally {
			// The cursor is closed here on every path, including the early return of a found path.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	// Rotation in degrees recorded in the photo's EXIF orientation (0 when none or unreadable).
	public static int readPictureDegree(String path) {
		try {
			// Orientations other than the three plain rotations, flipped ones included, fall
			// through and give 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
			}
		} catch (IOException e) {
			HK_LOG.getInstance().mLogInfo(TAG, "readPictureDegree: " + e);
		}
		return 0;
	}

	// Turns the photo upright by the given degrees and writes it back over the same file.
	public static void adapterPhoto(int degree, String path) {
		// The image is decoded at full size with no down-sampling; an unreadable file returns and
		// leaves the file untouched.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				// Re-encoding as JPEG at quality 100 replaces the whole file; compress writes
				// pixels only, so the file's former EXIF tags, orientation included, are not kept.
				rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			HK_LOG.getInstance().mLogInfo(TAG, "adapterPhoto: " + e);
		}
		// createBitmap may hand back the source itself when nothing changes, such as degree 0, so
		// the copy is recycled only when it is a different object.
		if (rotated != bitmap) {
			rotated.recycle();
		}
		bitmap.recycle();
	}

	// Writes the GPS position into the photo's EXIF.
	public static void setExifGpsLocation(String path, double longitude, double latitude) {
		try {
			ExifInterface exif = new ExifInterface(path);
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, mToDms(latitude));
			// Values are written as absolute degrees plus a hemisphere letter, so a latitude of
			// -12.5 becomes "S" and a longitude of 116.3975 becomes "E".
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitude < 0 ? "S" : "N");
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, mToDms(longitude));
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude < 0 ? "W" : "E");
			// saveAttributes rewrites the file; if it fails the error is only logged and the
			// method returns normally.
			exif.saveAttributes();
		} catch (IOException e) {
			HK_LOG.getInstance().mLogInfo(TAG, "setExifGpsLocation: " + e);
		}
	}

	// Degrees as the EXIF rational "d/1,m/1,s/1000".
	private static String mToDms(double value) {
		// The sign is dropped here because the _REF tags carry the hemisphere.
		value = Math.abs(value);
		int d = (int) value;
		value = (value - d) * 60;
		int m = (int) value;
		// Seconds are kept to three decimals as thousandths: 116.3975 gives d 116, minutes 23.85
		// so m 23, then 0.85 × 60000 = 51000, written "116/1,23/1,51000/1000".
		return d + "/1," + m + "/1," + Math.round((value - m) * 60000) + "/1000";
	}

	// True when any of the permissions is not granted.
	public static boolean lacksPermissions(Context context, String[] permissions) {
		for (String permission : permissions) {
			// Returns at the first denied permission; an empty array gives false.
			if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
				return true;
			}
		}
		return false;
	}

	// The photo's EXIF GPS position as {latitude, longitude}, or null when it has none.
	public static float[] getPhotoLocation(String path) {
		// getLatLong fills index 0 with latitude and 1 with longitude, and returns false when the
		// EXIF has no usable GPS tags, which leads to null.
		float[] latLong = new float[2];
		try {
			if (new ExifInterface(path).getLatLong(latLong)) {
				HK_LOG.getInstance().mLogInfo(TAG, "getPhotoLocation " + path + " : " + latLong[0] + "," + latLong[1]);
				return latLong;
			}
		} catch (IOException e) {
			HK_LOG.getInstance().mLogInfo(TAG, "getPhotoLocation: " + e);
		}
		return null;
	}
}
