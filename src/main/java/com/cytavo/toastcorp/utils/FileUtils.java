/*
 * File helpers. saveObject and loadMoodBean write and read one serialized object in a file named
 * moodbean under the directory from getCacheDirectory. That directory prefers external storage
 * when it is mounted and otherwise uses the app cache. Other helpers check the mount state, create
 * a file with its parent directories, recreate a directory, and read a whole file into a byte
 * array.
 */
package com.cytavo.toastcorp.utils;

import android.content.Context;
import android.os.Environment;

import com.cytavo.toastcorp.bean.MoodBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * com.cytavo.toastcorp.utils
 *
 * @Description 专门用于文件的存取
 */
public class FileUtils {

    /**
     * @Description 判断外部存储是否已挂载
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * @Description 保存对象到本地
     */
    public static boolean saveObject(Context context, Object bean) {
        ObjectOutputStream oos = null;
        String dirPath = getCacheDirectory(context);
        String filePath = dirPath + File.separator + "moodbean";
        File file = new File(filePath);
        // Deleting first makes each save replace the previous object. A trailing null is written
        // after the bean, and loadMoodBean reads only the first object.
        if (file.exists()) {
            file.delete();
        }
        try {
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(bean);
            oos.writeObject(null);
        } catch (Exception e) {
            // Any failure, such as a bean that cannot be serialized, returns false; the finally
            // block still closes the stream.
            return false;
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * @Description 从路径中获取对象
     */
    public static MoodBean loadMoodBean(Context context) {
        ObjectInputStream ois = null;

        MoodBean moodBean = null;

        String dirPath = getCacheDirectory(context);
        File file = new File(dirPath + File.separator + "moodbean");

        // Returns null when the file is absent. It also returns null when reading fails or the
        // stored object is not a MoodBean, since the catch covers ClassCastException.
        if (!file.exists()) {
            return moodBean;
        }

        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            moodBean = (MoodBean) ois.readObject();
        } catch (Exception e) {
            return moodBean;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            }
        }
        return moodBean;

    }

    private static String getCacheDirectory(Context context) {
        Context applicationContext = context.getApplicationContext();
        // External storage gets a fixed subfolder, and the fallback is the app cache; both then
        // get /filecache appended and are created with mkdirs.
        String cacheDirPath = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) ? Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/ExampleCorp" : applicationContext.getCacheDir().getAbsolutePath();
        cacheDirPath = String.valueOf(cacheDirPath) + "/" + "filecache";
        new File(cacheDirPath).mkdirs();
        return cacheDirPath;
    }

    /**
     * 创建文件,如果文件不存在则创建
     */
    public static File createFileIfAbsent(String filePath) {
        File destFile = new File(filePath);
        File parentFile = destFile.getParentFile();
        // getParentFile is null for a bare file name, so filePath needs a directory part. If
        // creation fails, this only logs, and the File is returned either way.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (!destFile.exists()) {
            try {
                destFile.createNewFile();
            } catch (IOException e) {
                Logger2.error("XBC", e.getLocalizedMessage());
            }
        }

        return destFile;
    }

    public static void recreateDir(File dir) {
        // File.delete removes only an empty directory, so a non-empty dir stays in place with its
        // contents.
        dir.delete();
        dir.mkdirs();
    }

    /**
     * @Description 将文件转换为字节数组
     */
    public static byte[] readFileBytes(String srcPath) {

        byte[] fileBytes = (byte[]) null;
        try {
            File srcFile = new File(srcPath);
            FileInputStream fis = new FileInputStream(srcFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1; any exception is logged and the
            // method returns null.
            while ((len = fis.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
            }
            fis.close();
            bos.close();

            fileBytes = bos.toByteArray();
        } catch (Exception e) {
            Logger2.error("XBC", e.getLocalizedMessage());
        }
        return fileBytes;
    }
}
