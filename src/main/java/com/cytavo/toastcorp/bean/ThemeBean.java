/*
 * Identifies a post background theme by number 1 to 30 and name bg01 to bg30, e.g. theme 5 goes
 * with bg05; the name can be set but not read here.
 */
package com.cytavo.toastcorp.bean;

/**
 * 发帖页的背景主题：编号 1-30，名称 bg01-bg30
 */
public class ThemeBean {
	int themeId;
	String themeName;

	public int getThemeId() {
		return themeId;
	}

	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}
}
