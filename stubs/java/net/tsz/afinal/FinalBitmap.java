// Replacement for afinal's FinalBitmap (as this app uses it): loads images from a memory cache,
// a disk cache under getCacheDir()/afinal or the network (HttpURLConnection, so through the JVM
// proxy settings) on a small pool, and shows them on ImageViews, as a background on other views,
// and as GIFs on GifImageViews.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.digest.DigestUtils;

import pl.droidsonroids.gif.GifImageView;

public class FinalBitmap {

    private static FinalBitmap instance;

    private final File diskDir;
    // The url each view waits for, so a late result never lands on a recycled row.
    private final Map<View, String> pending = Collections.synchronizedMap(new WeakHashMap<View, String>());
    private LruCache<String, Bitmap> memoryCache;
    private ThreadPoolExecutor loader;
    private int threadSize = 3;

    private FinalBitmap(File diskDir) {
        this.diskDir = diskDir;
        configMemoryCachePercent(0.25f);
    }

    // One instance per cache directory, i.e. per application.
    public static synchronized FinalBitmap create(Context context) {
        File dir = new File(context.getCacheDir(), "afinal");
        // Unlike afinal, whose create keeps the first instance it makes for the rest of the
        // process, this stub makes a new instance whenever the cache directory differs from the
        // current one, and that new instance starts with an empty memory cache and no loader pool.
        if (instance == null || !instance.diskDir.equals(dir)) {
            instance = new FinalBitmap(dir);
        }
        return instance;
    }

    // Takes effect if called before the first image is loaded.
    public FinalBitmap configBitmapLoadThreadSize(int size) {
        threadSize = size;
        return this;
    }

    public FinalBitmap configMemoryCachePercent(float percent) {
        long bytes = Math.min((long) (percent * Runtime.getRuntime().maxMemory()), Integer.MAX_VALUE);
        memoryCache = new LruCache<String, Bitmap>((int) bytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        return this;
    }

    public void display(View view, String url) {
        display(view, url, null, null);
    }

    public void display(View view, String url, Bitmap loading) {
        display(view, url, loading, null);
    }

    // The int (a corner radius for chat pictures) is not applied.
    public void display(View view, String url, int radius) {
        display(view, url, null, null);
    }

    public void display(View view, String url, Bitmap loading, Bitmap failed) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        pending.put(view, url);
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            show(view, cached);
            return;
        }
        if (loading != null || view instanceof ImageView) {
            show(view, loading);
        }
        load(view, url, failed, false);
    }

    public void displayGif(GifImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        pending.put(view, url);
        view.setImageDrawable(null);
        load(view, url, null, true);
    }

    // Fetches into the disk cache without blocking the caller.
    public void downloadBitmap(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        pool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    bytes(url);
                } catch (IOException e) {
                }
            }
        });
    }

    public boolean isContainImage(String url) {
        return cacheFile(url).exists();
    }

    public void addToDishCache(String url, byte[] data) {
        try {
            save(cacheFile(url), data);
        } catch (IOException e) {
        }
    }

    private void load(final View view, final String url, final Bitmap failed, final boolean gif) {
        pool().execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    byte[] data = bytes(url);
                    if (gif) {
                        result = data;
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (bitmap != null) {
                            memoryCache.put(url, bitmap);
                        }
                        result = bitmap;
                    }
                } catch (IOException e) {
                }
                final Object shown = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(pending.get(view))) {
                            return;
                        }
                        pending.remove(view);
                        if (shown instanceof byte[]) {
                            ((GifImageView) view).setGifBytes((byte[]) shown);
                        } else if (shown != null) {
                            show(view, (Bitmap) shown);
                        } else if (failed != null) {
                            show(view, failed);
                        }
                    }
                });
            }
        });
    }

    private static void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    // From the disk cache, else downloaded and stored there.
    private byte[] bytes(String url) throws IOException {
        File file = cacheFile(url);
        if (file.exists()) {
            return FinalHttp.readAll(new FileInputStream(file));
        }
        HttpURLConnection conn = FinalHttp.open(url);
        byte[] data;
        try {
            int status = conn.getResponseCode();
            if (status >= 300) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            data = FinalHttp.readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
        save(file, data);
        return data;
    }

    // Written to a temporary file first, so a reader never sees half a file.
    private void save(File file, byte[] data) throws IOException {
        diskDir.mkdirs();
        File tmp = File.createTempFile("img", ".tmp", diskDir);
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
        }
    }

    private File cacheFile(String url) {
        return new File(diskDir, DigestUtils.md5Hex(url));
    }

    private synchronized ThreadPoolExecutor pool() {
        if (loader == null) {
            loader = new ThreadPoolExecutor(threadSize, threadSize, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), FinalHttp.daemonThreads());
            loader.allowCoreThreadTimeOut(true);
        }
        return loader;
    }
}
