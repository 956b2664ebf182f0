package com.cytavo.toastcorp.storage;

import android.net.Uri;
import android.os.Environment;

import com.cytavo.toastcorp.utils.FileUtils;

/**
 * 获取照片的工具类
 * 
 *
 */
public class TempPhoto {
	/** 照片文件路径 */
	public static final String filePath =  Environment.getExternalStorageDirectory()
			 + "/CytavoToast/download/temp.jpg";
	/** 照片文件的Uri */
	public static final Uri fileUri = Uri.fromFile(FileUtils
			.createFileIfAbsent(filePath));
}
