/*
 * Stores, through ORMLite, a private message written while offline so it can be sent later. It
 * mirrors the fields of PrivateLetterBean, with the ticket in force at writing time in _t and the
 * emoticon id in picId. status marks the row as pending: true until the message is sent, then
 * false. The generated id keys each row and is separate from privateLetterId, the conversation the
 * message belongs to.
 */
package com.cytavo.toastcorp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的私信（无网络时发送的私信），status为true表示待发送
 */
@DatabaseTable(tableName = "private_letter")
public class PrivateLetter {

    /**
     * generatedId lets the database assign the id on insert, so several pending messages to the
     * same conversation get separate rows.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /** 发送时的票据 */
    @DatabaseField
    private String _t;

    @DatabaseField
    private int privateLetterId;

    @DatabaseField
    private int postId;

    @DatabaseField
    private int commentId;

    @DatabaseField
    private int sendUid;

    @DatabaseField
    private int receiveUid;

    @DatabaseField
    private String sendAvatarUrl;

    @DatabaseField
    private String receiveAvatarUrl;

    /** 消息类型 1文字 2表情 4图片 */
    @DatabaseField
    private int type;

    @DatabaseField
    private String content;

    /** 表情ID（表情消息） */
    @DatabaseField
    private String picId;

    @DatabaseField
    private long createDate;

    @DatabaseField
    private boolean me;

    @DatabaseField
    private boolean sendSuccess;

    @DatabaseField
    private String updateUrl;

    /** true待发送，发送成功后置为false */
    @DatabaseField
    private boolean status;

    /**
     * _t can only be set here; it records the ticket in use when the message was saved.
     */
    public void set_t(String _t) {
        this._t = _t;
    }

    public int getPrivateLetterId() {
        return privateLetterId;
    }

    /**
     * The server creates the conversation id on first send, so this value may be filled in after
     * the row is written.
     */
    public void setPrivateLetterId(int privateLetterId) {
        this.privateLetterId = privateLetterId;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getSendUid() {
        return sendUid;
    }

    public int getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(int receiveUid) {
        this.receiveUid = receiveUid;
    }

    public String getSendAvatarUrl() {
        return sendAvatarUrl;
    }

    public String getReceiveAvatarUrl() {
        return receiveAvatarUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * Only 1 (text), 2 (emoticon) and 4 (image) are listed for stored messages.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Holds the emoticon id for a type 2 message, the same kind of value as
     * PrivateLetterBean.emotionId; there is no getter here.
     */
    public void setPicId(String picId) {
        this.picId = picId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    public boolean isSendSuccess() {
        return sendSuccess;
    }

    /**
     * sendSuccess records how the last attempt went, while status says whether the row still waits
     * to be sent; the two are set separately.
     */
    public void setSendSuccess(boolean sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    /**
     * Set to false after a successful send, so the row no longer counts as pending.
     */
    public void setStatus(boolean status) {
        this.status = status;
    }
}
