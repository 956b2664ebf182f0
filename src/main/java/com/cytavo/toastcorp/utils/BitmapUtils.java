/*
 * Bitmap helpers for fitting images into a maximum box. The decodeSampled methods read only the
 * image bounds first, use calculateInSampleSize to pick an integer downsampling factor, and then
 * decode again in RGB_565. loadScaledBitmap and scaleBitmap then scale uniformly so the result
 * fits maxWidth by maxHeight. saveBitmap writes JPEG at quality 80, and falls back to
 * getUploadFile for the path when no file is given.
 */
package com.cytavo.toastcorp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * com.cytavo.toastcorp.utils <br>
 * 
 */
public class BitmapUtils {

    /**
     * @Description 缩放bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();

        // calculate the scale
        float scaleWidth = ((float) maxWidth) / width;
        float scaleHeight = ((float) maxHeight) / height;

        // The smaller ratio makes both sides fit while keeping the aspect ratio; e.g. 2000x1000
        // into 500x500 gives min(0.25, 0.5) = 0.25, so 500x250. A ratio above 1 enlarges the
        // bitmap.
        float scale = Math.min(scaleWidth, scaleHeight);

        // resize the Bitmap
        matrix.postScale(scale, scale);

        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }

    public static Bitmap loadScaledBitmap(File sourceFile, int maxWidth, int maxHeight) {
        // Decoding a downsampled copy first leaves the matrix only the remaining factor to apply;
        // a file BitmapFactory cannot decode yields null here.
        Bitmap altBitmap = decodeSampledFile(sourceFile, maxWidth, maxHeight);
        if (altBitmap == null) {
            return null;
        }
        int width = altBitmap.getWidth();
        int height = altBitmap.getHeight();
        Matrix matrix = new Matrix();

        float scaleWidth = ((float) maxWidth) / width;
        float scaleHeight = ((float) maxHeight) / height;

        float scale = Math.min(scaleWidth, scaleHeight);

        matrix.postScale(scale, scale);

        Bitmap resizedBitmap = Bitmap.createBitmap(altBitmap, 0, 0, width, height, matrix, true);
        // The identity check keeps the returned bitmap from being recycled when createBitmap hands
        // back its source unchanged.
        if (altBitmap != null && altBitmap != resizedBitmap && !altBitmap.isRecycled()) {
            altBitmap.recycle();
        }
        return resizedBitmap;
    }

    public static Bitmap decodeSampledFile(File sourceFile, int maxWidth, int maxHeight) {

        // Decode bounds
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first pass only fills outWidth and outHeight; the
        // bitmap it returns is null and is overwritten below.
        o.inJustDecodeBounds = true;
        Bitmap altBitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), o);

        // Set sample size
        o.inSampleSize = calculateInSampleSize(o, maxWidth, maxHeight);

        // Decode bitmap with inSampleSize set
        o.inPreferredConfig = Bitmap.Config.RGB_565;
        // The same Options object is reused, so this flag must be cleared or the second pass would
        // again decode no pixels.
        o.inJustDecodeBounds = false;
        altBitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), o);

        return altBitmap;
    }

    public static Bitmap decodeSampledUri(ContentResolver cr, Uri sourceUri, int maxWidth,
            int maxHeight) {
        Bitmap altBitmap = null;
        try {
            // Decode bounds
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // The stream is opened a second time below because the bounds pass has already
            // consumed this one.
            InputStream is = cr.openInputStream(sourceUri);
            BitmapFactory.decodeStream(is, null, o);

            // Set sample size
            o.inSampleSize = calculateInSampleSize(o, maxWidth, maxHeight);

            // Decode bitmap with inSampleSize set
            o.inPreferredConfig = Bitmap.Config.RGB_565;
            o.inJustDecodeBounds = false;
            is = cr.openInputStream(sourceUri);
            altBitmap = BitmapFactory.decodeStream(is, null, o);
        } catch (FileNotFoundException e) {
            Logger2.error("XBC", e.getLocalizedMessage());
        }

        // Stays null when openInputStream throws FileNotFoundException or when decoding fails.
        return altBitmap;

    }

    public static void saveBitmap(Context context, File destFile, Bitmap bitmap, String path) {
        FileOutputStream fos = null;
        if (destFile == null) {
            // Open and close failures below are swallowed, so the caller gets no signal when
            // nothing was written.
            destFile = getUploadFile(context, path);
        }
        try {
            fos = new FileOutputStream(new File(destFile.getAbsolutePath()));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (FileNotFoundException e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Returns 1 unless the image exceeds the box; otherwise it returns the smaller rounded
        // ratio, so one side stays at least about the box size. E.g. 4000x3000 against 1000x1000
        // gives ratios 4 and 3, so the sample size is 3.
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static File getUploadFile(Context context, String keyMap) {
        File baseFile = null;
        if (FileUtils.isExternalStorageMounted()) {
            // keyMap is appended to the base path as is, so it needs a leading separator. E.g.
            // "/photos" gives <base>/photos/upload; only that parent directory is created, not the
            // file.
            baseFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + keyMap);
        } else {
            String basePath = context.getFilesDir().getAbsolutePath() + keyMap;
            baseFile = new File(basePath);

        }

        File destFile = new File(baseFile, "upload");
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        return destFile;
    }
}
