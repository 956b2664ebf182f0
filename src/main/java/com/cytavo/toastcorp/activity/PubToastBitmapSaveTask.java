/*
 * Runnable that writes the given bitmap to the given file as a JPEG, replacing any file already at
 * that path. A null file makes run do nothing.
 */
package com.cytavo.toastcorp.activity;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class PubToastBitmapSaveTask implements Runnable {

    final PubToastActivity activity;
    private final File file;
    private final Bitmap bitmap;

    PubToastBitmapSaveTask(PubToastActivity activity, File file, Bitmap bitmap) {
        super();
        this.activity = activity;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (file != null) {
            // Any existing file is removed before a new stream is opened at the same absolute
            // path.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(new File(file.getAbsolutePath()));
                // Quality 80 on the 0 to 100 JPEG scale keeps most detail while making a smaller
                // file than full quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                if (fos == null) {
                    return;
                }
            } catch (FileNotFoundException e) {
                // If the file cannot be opened, the task ends without writing. The finally block
                // still runs, but fos is null at that point.
                return;
            } finally {
                // The stream is closed whenever it was opened, and a failure to close is ignored
                // because the task returns no result.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }

        }
    }
}
