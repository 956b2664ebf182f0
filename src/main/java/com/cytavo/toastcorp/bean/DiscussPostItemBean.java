package com.cytavo.toastcorp.bean;

/**
 * 评论接口返回的帖子（PubDiscussResponseBean.postItem），只作类型使用
 */
public class DiscussPostItemBean {
}
