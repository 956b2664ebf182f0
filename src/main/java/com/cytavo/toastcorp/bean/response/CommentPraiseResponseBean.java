package com.cytavo.toastcorp.bean.response;

/**
 * 动态评论点赞/踩的响应Bean
 * 
 * 
 */
public class CommentPraiseResponseBean extends BaseResponseBean {

}
