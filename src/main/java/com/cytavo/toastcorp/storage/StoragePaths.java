package com.cytavo.toastcorp.storage;

import android.os.Environment;

/**
 * 各个本地目录的路径
 * 
 *
 */
public class StoragePaths {

	/** 存储卡的路径 */
	public static final String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	/** app在存储卡下的子目录 */
	public static final String appDirPath = externalRootPath + "/ToastCorp";
	/** 存储卡下的下载目录 */
	public static final String downloadPath = externalRootPath + "/ToastCorp" + "/download";

	/** data分区路径 */
	public static final String dataRootPath = Environment.getDataDirectory()
			.getAbsolutePath();
	/** data分区下的下载目录 */
	public static final String dataDownloadPath = dataRootPath + "/data/"+ "/ToastCorp"
			+ "/download";
	
}
