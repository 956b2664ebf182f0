package com.cytavo.toastcorp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import com.cytavo.toastcorp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;

/**
 * 图片操作
 * 
 * 
 */
public class ImageUtils {

    /**
     * 根据类型和索引，得到图片资源文件ID
     * 
     * @param type
     *            图片类型：1 bg，2 bg_feed_top_，3和4 message_bg_，5 comment_bg_
     * @param pos
     *            图片所在位置索引
     * @return 资源ID，找不到时为-1
     */
    public static int getBackgroundResId(int type, int pos) {
        // Builds prefix plus a two-digit index: type 2, pos 3 gives "bg_feed_top_03" and type 1,
        // pos 5 gives "bg05". An unknown type leaves only the digits, such as "03", which matches
        // no field, so -1 is returned.
        StringBuilder name = new StringBuilder();
        switch (type) {
        case 1:
            name.append("bg");
            break;
        case 2:
            name.append("bg_feed_top_");
            break;
        case 3:
        case 4:
            name.append("message_bg_");
            break;
        case 5:
            name.append("comment_bg_");
            break;
        default:
            break;
        }
        name.append(padNumber(pos, 2));
        // R.drawable is cached on first use. The lookup reads a static int field by name, so
        // getInt takes null as its target.
        if (drawableClass == null) {
            drawableClass = R.drawable.class;
        }
        int resId = -1;
        try {
            resId = drawableClass.getDeclaredField(name.toString()).getInt(null);
        } catch (NoSuchFieldException ex) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        }
        // Every lookup failure is swallowed and shows up only as -1.
        return resId;
    }

    private static Class drawableClass;

    private static String padNumber(int num, int len) {
        // Builds a pattern like "%02d", with widths below 1 raised to 1. The width is a minimum,
        // so padNumber(7, 2) is "07" but padNumber(123, 2) stays "123".
        return String.format(new StringBuilder("%0").append(len < 1 ? 1 : len).append("d").toString(), num);
    }

    /**
     * decode经过缩放后的bitmap
     * 
     * @param fd
     *            图片文件描述符
     * @param reqw
     *            需要的高或宽，为0时不缩放
     * @param reqh
     *            为0时不缩放
     * @param isH
     *            为true时按原图高度计算缩放比，否则按宽度
     * @return 解码后的bitmap
     */
    public static Bitmap decodeSampledFile(FileDescriptor fd, int reqw, int reqh, boolean isH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true,decode将返回null,但可得到bitmap的边长属性
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);

        // Sampling applies only when both sizes are nonzero, although only reqw enters the ratio.
        if (reqw != 0 && reqh != 0) {
            int inSampleSize = calculateSampleSize(options, reqw, reqh, isH);
            options.inSampleSize = inSampleSize;
        }
        // RGB_565 uses two bytes per pixel and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }

    public static Bitmap decodeSampledUri(ContentResolver contentResolver, Uri data, int w, int h,
            boolean scaleByHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // Decoding the bounds consumes the stream, so a second stream is opened for the real
            // decode. A missing source yields null, and so does an undecodable one.
            BitmapFactory.decodeStream(contentResolver.openInputStream(data), null, opts);
            if (w != 0 && h != 0) {
                opts.inSampleSize = calculateSampleSize(opts, w, h, scaleByHeight);
            }
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(data), null, opts);
        } catch (FileNotFoundException e) {
        }
        return bitmap;
    }

    /**
     * 计算缩放比.
     * 
     * @param opts
     *            已解码出边长的BitmapFactory.Options
     * @param w
     *            需要的高或宽
     * @param h
     *            未参与计算
     * @param scaleByHeight
     *            为true时按原图高度计算，否则按宽度
     * @return 比例
     */
    public static int calculateSampleSize(BitmapFactory.Options opts, int w, int h, boolean scaleByHeight) {
        // The chosen source side is divided by w and floored: a 1000 px side with w 300 gives 3.
        // The decoder may round this down to a power of two.
        int src = scaleByHeight ? opts.outHeight : opts.outWidth;
        // 计算inSampleSize的值
        int scale = src > w ? (int) Math.floor((float) src / w) : 1;

        int MAX_OPT_WH = 4096;
        // When either side is 4096 or more, this replaces the ratio above, even a larger one. For
        // example, 5000x3000 gives max(2, 1) + 1 = 3.
        if (opts.outWidth >= MAX_OPT_WH || opts.outHeight >= MAX_OPT_WH) {
            int max_factor = (int) Math.ceil(opts.outWidth * 1.0 / MAX_OPT_WH);
            int max_factor2 = (int) Math.ceil(opts.outHeight * 1.0 / MAX_OPT_WH);
            scale = Math.max(max_factor, max_factor2) + 1;
        }

        return scale;
    }

    /**
     * Returns a bitmap with appropriate scale if the source's width is less than
     * {@code minWidth}.
     * 
     * @param bitmap
     *            source bitmap
     * @param minWidth
     *            minimum width
     * @return the scaled bitmap, or the source if it is wide enough
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int minWidth) {
        // Only enlarges, and keeps the aspect ratio: 200x100 with minWidth 400 scales by 2 to
        // 400x200. Otherwise the same instance is returned, not a copy.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap result = bitmap;

        if (minWidth > w) {
            Matrix matrix = new Matrix();
            float scale = ((float) minWidth) / w;
            matrix.postScale(scale, scale);
            result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
        return result;
    }

    /**
     * Converts {@code bitmap} to Base 64 encoded string.
     * 
     * @param bitmap
     *            source bitmap
     * @return Base 64 encoded jpeg data
     */
    public static String toBase64(Bitmap bitmap) {
        // Base64.DEFAULT wraps lines, so the string contains newlines.
        return Base64.encodeToString(toJpegBytes(bitmap), Base64.DEFAULT);
    }

    /**
     * Converts {@code bitmap} to a byte array which is also a valid jpeg.
     * 
     * @param bitmap
     *            source bitmap
     * @return jpeg bytes
     */
    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
        // Quality is 80, and JPEG keeps no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, imageStream);
        return imageStream.toByteArray();
    }

    /**
     * 更新sd卡中的图片文件
     * 
     * @param context
     * @param path
     *            文件路径
     */
    public static void scanMediaFile(Context context, String path) {
        // Asks the media scanner to index this file so other apps can see it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

}
