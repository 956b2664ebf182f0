/*
 * Builds, once, a map of upload rules for each entrance by splitting every configured key that
 * starts with the upload prefix into an entrance name and an item. Values come through
 * AppConfigs.get, so a system property with the same key replaces the file value. Keys that exist
 * only as system properties are never seen, because the scan walks names().
 */
package com.cytavo.common.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 各子系统（entrance）的上传类型，取自 AppConfigs 的键：
 * upload.&lt;entrance&gt;.size（KB）、upload.&lt;entrance&gt;.suffix（逗号分隔的扩展名）、
 * upload.&lt;entrance&gt;.thumbs.&lt;后缀&gt;（缩略图尺寸，如 100x100）
 */
public class FileUploadConfig {
	private static final String PREFIX = "upload.";

	private static FileUploadConfig instance;

	private final Map<String, Object> uploadTypes = new HashMap<String, Object>();

	@SuppressWarnings("unchecked")
	private FileUploadConfig() {
		AppConfigs configs = AppConfigs.getInstance();
		for (String key : configs.names()) {
			if (!key.startsWith(PREFIX)) {
				continue;
			}
			String rest = key.substring(PREFIX.length());
			int dot = rest.indexOf('.');
			// Skips keys with no entrance part: for upload.size the rest has no dot (-1), and for
			// upload..x the dot is at 0.
			if (dot <= 0) {
				continue;
			}
			String entrance = rest.substring(0, dot);
			String item = rest.substring(dot + 1);
			Map<String, Object> upload = (Map<String, Object>) uploadTypes.get(entrance);
			if (upload == null) {
				upload = new HashMap<String, Object>();
				uploadTypes.put(entrance, upload);
			}
			String value = configs.get(key).trim();
			if (item.equals("size")) {
				upload.put("size", Integer.valueOf(value));
			} else if (item.equals("suffix")) {
				upload.put("suffix", value);
			} else if (item.startsWith("thumbs.")) {
				Map<String, String> thumbs = (Map<String, String>) upload.get("thumbs");
				if (thumbs == null) {
					thumbs = new HashMap<String, String>();
					upload.put("thumbs", thumbs);
				}
				// For upload.avatar.thumbs.s with the value 100x100, the thumbs map of avatar gets
				// s -> 100x100.
				thumbs.put(item.substring("thumbs.".length()), value);
			}
		}
	}

	public static synchronized FileUploadConfig getInstance() {
		if (instance == null) {
			instance = new FileUploadConfig();
		}
		return instance;
	}

	/**
	 * entrance -&gt; Map with "size" (Integer, KB), "suffix" (String) and optionally "thumbs"
	 * (Map of thumbnail suffix to ImageMagick size)
	 */
	public Map<String, Object> getUploadTypes() {
		return uploadTypes;
	}
}
