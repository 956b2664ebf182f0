/*
 * Maps the login state to an ORMLite table kept as a single row with id 0: the ticket,
 * userSecretKey, expiry time and whether the user has filled in a company. Because the id is
 * assigned by the caller, writes that use the same id refer to the same row.
 */
package com.cytavo.toastcorp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 登录信息，保存在id为0的一行中
 */
@DatabaseTable(tableName = "gloabel_info")
public class GloabelInfo {

    /**
     * id = true makes this a caller-assigned primary key, unlike generatedId, so setId(0) has to
     * be called before the row is stored.
     */
    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String ticket;

    @DatabaseField
    private String userSecretKey;

    @DatabaseField
    private long expireTime;

    @DatabaseField
    private boolean fillCompany;

    public void setId(int id) {
        this.id = id;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getUserSecretKey() {
        return userSecretKey;
    }

    public void setUserSecretKey(String userSecretKey) {
        this.userSecretKey = userSecretKey;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isFillCompany() {
        return fillCompany;
    }

    public void setFillCompany(boolean fillCompany) {
        this.fillCompany = fillCompany;
    }
}
