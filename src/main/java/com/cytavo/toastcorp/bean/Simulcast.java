/*
 * Holds the detail of one simulcast as package-private fields with getters and setters: its id,
 * batch and display date, the operator's icon, name, introduction and background, the subject,
 * share link and text blocks, and the top button's name, type, value and URL. Nothing is computed
 * or validated; each getter returns what its setter last stored.
 */
package com.cytavo.toastcorp.bean;

import java.io.Serializable;

/**
 * 早报详情
 */
public class Simulcast implements Serializable{

	/**
	 * 早报ID
	 */
	int simulcastId;
	/**
	 * 早报batch
	 */
	String simulcastBatch;
	/**
	 * 早报日期 09/08
	 */
	String showDate;
	/**
	 * 日期类型1今天 2明天
	 */
	String showType;
	String showImg;
	/**
	 * 运营人的头像
	 */
	String opIcon;
	/**
	 * 运营人的名字
	 */
	String opName;
	/**
	 * 运营人的简介
	 */
	String opIntroduce;
	String opBackground;
	/**
	 * 详情的标题标签
	 */
	String detailSubject;
	/**
	 * 分享链接
	 */
	String shareUrl;
	/**
	 * 正文的上方的文字
	 */
	String opWords;
	/**
	 * 今日提示框，显示详情提示
	 */
	String todayTips;
	/**
	 * 预发早报最上面的展示文字
	 */
	String preSimulcastDesc;
	/**
	 *  顶部按钮文字
	 */
	String buttonName;
	/**
	 *  按钮类型1去认证 2看摇到的人
	 */
	int buttonType;
	/**
	 * 今日提示文字，无则显示预览，若存在，优先显示今日提示文字，并点亮【今日】
	 */
	String buttonValue;
	/**
	 * 顶部按钮跳转URL
	 */
	String buttonUrl;
	/**
	 * Fields are package-private, so code in this package can also reach them without these
	 * accessors.
	 */
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
	public String getOpWords() {
		return opWords;
	}
	public void setOpWords(String opWords) {
		this.opWords = opWords;
	}
	public String getDetailSubject() {
		return detailSubject;
	}
	public void setDetailSubject(String detailSubject) {
		this.detailSubject = detailSubject;
	}
	public int getSimulcastId() {
		return simulcastId;
	}
	public void setSimulcastId(int simulcastId) {
		this.simulcastId = simulcastId;
	}
	public String getSimulcastBatch() {
		return simulcastBatch;
	}
	public void setSimulcastBatch(String simulcastBatch) {
		this.simulcastBatch = simulcastBatch;
	}
	/**
	 * showDate is kept as display text such as 09/08 and is never parsed here, so no date
	 * arithmetic can be done on it.
	 */
	public String getShowDate() {
		return showDate;
	}
	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}
	/**
	 * showType is a String although its codes are numeric, so compare it as text, "1", not as the
	 * int 1.
	 */
	public String getShowType() {
		return showType;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}
	public String getShowImg() {
		return showImg;
	}
	public void setShowImg(String showImg) {
		this.showImg = showImg;
	}
	public String getOpIcon() {
		return opIcon;
	}
	public void setOpIcon(String opIcon) {
		this.opIcon = opIcon;
	}
	public String getOpName() {
		return opName;
	}
	public void setOpName(String opName) {
		this.opName = opName;
	}
	public String getOpIntroduce() {
		return opIntroduce;
	}
	public void setOpIntroduce(String opIntroduce) {
		this.opIntroduce = opIntroduce;
	}
	public String getOpBackground() {
		return opBackground;
	}
	public void setOpBackground(String opBackground) {
		this.opBackground = opBackground;
	}
	public String getButtonValue() {
		return buttonValue;
	}
	public void setButtonValue(String buttonValue) {
		this.buttonValue = buttonValue;
	}
	public String getButtonUrl() {
		return buttonUrl;
	}
	public void setButtonUrl(String buttonUrl) {
		this.buttonUrl = buttonUrl;
	}
	/**
	 * SimulcastDetailBean keeps its own preSimulcastDesc; the two fields are separate and setting
	 * one does not update the other.
	 */
	public String getPreSimulcastDesc() {
		return preSimulcastDesc;
	}
	public void setPreSimulcastDesc(String preSimulcastDesc) {
		this.preSimulcastDesc = preSimulcastDesc;
	}
	public String getTodayTips() {
		return todayTips;
	}
	public void setTodayTips(String todayTips) {
		this.todayTips = todayTips;
	}
	/**
	 * Unlike showType, buttonType is an int, so codes 1 and 2 compare numerically; an unset value
	 * reads 0 and matches neither.
	 */
	public int getButtonType() {
		return buttonType;
	}
	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}
	public String getButtonName() {
		return buttonName;
	}
	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}
	
}
