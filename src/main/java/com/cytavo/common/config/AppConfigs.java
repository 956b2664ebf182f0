/*
 * Loads one shared set of settings from a classpath properties file and answers key lookups, with
 * same-named JVM system properties taking precedence.
 */
package com.cytavo.common.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

/**
 * 应用配置：读取类路径下的 app-configs.properties，同名的 JVM 系统属性优先
 */
public class AppConfigs {
	private static AppConfigs instance;

	private final Properties properties = new Properties();

	private AppConfigs() {
		// The leading slash resolves from the classpath root; a missing file leaves the settings
		// empty instead of failing.
		InputStream is = AppConfigs.class.getResourceAsStream("/app-configs.properties");
		if (is != null) {
			try {
				properties.load(is);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static synchronized AppConfigs getInstance() {
		if (instance == null) {
			instance = new AppConfigs();
		}
		return instance;
	}

	/**
	 * @return the value, or null when the key is not configured
	 */
	public String get(String key) {
		// A system property wins even when the file lacks the key.
		return System.getProperty(key, properties.getProperty(key));
	}

	/**
	 * 配置文件中的所有键
	 */
	Set<String> names() {
		return properties.stringPropertyNames();
	}
}
