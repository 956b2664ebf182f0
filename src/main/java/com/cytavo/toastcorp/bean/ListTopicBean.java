/*
 * Holds the display data for one topic in a list: its id, name, guide text, button label,
 * background, and the color, icon and guide of its hot marker. Each field sits behind a plain
 * getter and setter that store and return the value unchanged.
 */
package com.cytavo.toastcorp.bean;

public class ListTopicBean {
	/**
	 * Fields are package-private, so other packages reach them only through the accessors; an
	 * unset topicId reads as 0 and each unset String as null.
	 */
	int topicId;
	String topicName;
	String topicGuide;
	String buttonValue;
	String topicBackground;
	String hotColor;
	String hotIcon;
	String hotGuide;// 热点 hot '热'
	public int getTopicId() {
		return topicId;
	}
	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
	public String getTopicName() {
		return topicName;
	}
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	public String getTopicGuide() {
		return topicGuide;
	}
	public void setTopicGuide(String topicGuide) {
		this.topicGuide = topicGuide;
	}
	public String getButtonValue() {
		return buttonValue;
	}
	public void setButtonValue(String buttonValue) {
		this.buttonValue = buttonValue;
	}
	public String getTopicBackground() {
		return topicBackground;
	}
	public void setTopicBackground(String topicBackground) {
		this.topicBackground = topicBackground;
	}
	public String getHotColor() {
		return hotColor;
	}
	public void setHotColor(String hotColor) {
		this.hotColor = hotColor;
	}
	public String getHotIcon() {
		return hotIcon;
	}
	public void setHotIcon(String hotIcon) {
		this.hotIcon = hotIcon;
	}
	public String getHotGuide() {
		return hotGuide;
	}
	public void setHotGuide(String hotGuide) {
		this.hotGuide = hotGuide;
	}
	
	 
}
