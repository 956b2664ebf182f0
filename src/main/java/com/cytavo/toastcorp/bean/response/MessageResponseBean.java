/*
 * One page of messages, with totals, page counters and the Message list.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.Message;

import java.util.List;

/**
 * 消息列表的响应Bean
 * 
 * 
 */
public class MessageResponseBean extends BaseResponseBean {

	/**
	 * 最大消息数
	 */
	public int maxSize;

	/**
	 * 最大页数
	 */
	public int maxPage;

	/**
	 * 当前页
	 */
	public int page;

	/**
	 * 当前条数
	 */
	public int size;

	public List<Message> messageList;

	/**
	 * Prints all fields; the list part uses List.toString, which calls each Message's toString.
	 */
	@Override
	public String toString() {
		return "MessageResponseBean [maxSize=" + maxSize + ", maxPage=" + maxPage + ", page=" + page + ", size=" + size + ", messageList=" + messageList + "]";
	}

}
