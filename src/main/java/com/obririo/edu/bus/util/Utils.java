/*
 * Helpers for files in the app's external cache, screen size, bitmap decoding and time values. The
 * docs, images and videos subdirectories of the external cache are created on demand by the
 * getters and emptied by the clean methods, through a recursion between cleanDirectory and delete
 * that removes children before their parent. Other helpers format a millisecond count as hours,
 * minutes and seconds, read the default display's size, and compare a formatted time string with
 * the clock.
 */
package com.obririo.edu.bus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {
    /**
     * Deletes everything inside dir but keeps dir itself. Nothing happens for a missing path,
     * or when listFiles returns null because dir is not a readable directory.
     */
    private static void cleanDirectory(File dir)
            throws IOException {
        if (dir.exists()) {
            File[] filesList = dir.listFiles();
            if (filesList != null) {
                for (File f : filesList) {
                    delete(f);
                }
            }
        }
    }

    /**
     * Builds the docs path directly without creating it, so a missing folder is left alone;
     * getDocCacheDir creates the same path.
     */
    public static void cleanDocCacheDir(Context context) throws IOException {
        File f = new File(context.getExternalCacheDir(), "docs");
        cleanDirectory(f);
    }

    public static void cleanImageCacheDir(Context context) throws IOException {
        cleanDirectory(getImageCacheDir(context));
    }

    public static void cleanVideoCacheDir(Context context) throws IOException {
        cleanDirectory(getVideoCacheDir(context));
    }

    /**
     * Each part is zero-padded to two digits and hours are not wrapped at 24. Example: 3723000 ms
     * is 3723 s, seconds 3 gives "03", minutes 62 % 60 = 2 gives "02", hours 1 gives "01", so
     * "01:02:03".
     */
    public static String convertMillisToHMmSs(long millis) {
        String second = String
                .valueOf(((millis / 1000) % 60) == 0 ? "00" : ((millis / 1000) % 60) < 10 ? "0"
                        + ((millis / 1000) % 60) : ((millis / 1000) % 60));
        String minute = String.valueOf(((millis / 60000) % 60) == 0 ? "00"
                : ((millis / 60000) % 60) < 10 ? "0" + ((millis / 60000) % 60)
                : ((millis / 60000) % 60));
        String hour = String.valueOf((millis / 3600000) == 0 ? "00"
                : (millis / 3600000) < 10 ? "0"
                + (millis / 3600000) : (millis / 3600000));
        String convertedTime = hour + ":" + minute + ":" + second;
        return convertedTime;
    }

    /**
     * Files are deleted directly; anything else, including a directory, is emptied first because
     * File.delete fails on a non-empty directory, then removed. A path that no longer exists
     * passes through both calls without effect.
     */
    private static void delete(File file) throws IOException {
        if (file.isFile() && file.exists()) {
            deleteOrThrow(file);
        } else {
            cleanDirectory(file);
            deleteOrThrow(file);
        }
    }

    /**
     * Turns a false from File.delete into an IOException naming the path, which stops the clean
     * methods midway and leaves the remaining entries in place.
     */
    private static void deleteOrThrow(File file) throws IOException {
        if (file.exists()) {
            boolean deleted = file.delete();
            if (!deleted) {
                throw new IOException(String.format(
                        "File %s can't be deleted", file.getAbsolutePath()));
            }
        }

    }

    /**
     * mkdir creates only the last level and its result is ignored; PDFTools uses the returned path
     * as its download destination.
     */
    public static String getDocCacheDir(Context context) {
        File f = new File(context.getExternalCacheDir(), "docs");
        if (!f.exists()) {
            f.mkdir();
        }
        return f.getPath();
    }

    /**
     * Decodes the image file about as large as it takes to fit in width by height pixels: sampled
     * down by the larger ratio of the sides (the decoder takes the power of two at or below it). A
     * missing or unreadable file gives null.
     */
    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000x3000 image fitted into 1000x1000 gives ratios 4 and 3, so inSampleSize
        // is 4.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static File getImageCacheDir(Context context) {
        File f = new File(context.getExternalCacheDir(), "images");
        if (!f.exists()) {
            f.mkdir();
        }
        return f;
    }

    private static Point getPointSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static int getScreenHeight(Context context) {
        return getPointSize(context).y;
    }

    public static int getScreenWidth(Context context) {
        return getPointSize(context).x;
    }

    public static File getVideoCacheDir(Context context) {
        File f = new File(context.getExternalCacheDir(), "videos");
        if (!f.exists()) {
            f.mkdir();
        }
        return f;
    }

    /**
     * Parses startTime as dd/MM/yyyy HH:mm:ss in the default time zone and returns true only when
     * that instant is strictly before now; a string that does not parse returns false, the same as
     * a future time.
     */
    public static boolean isLessGreaterThanCurrentTime(String startTime) {

        boolean isPast = false;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date = simpleDateFormat.parse(startTime);
            Calendar calendar = Calendar.getInstance();

            isPast = date.getTime() < calendar.getTimeInMillis();
        } catch (ParseException e) {

        }

        return isPast;
    }
}
