package com.cytavo.toastcorp.bean;

/**
 * @description: 黑光圈热门职位对象
 *
 */
public class BgzHotPositionBean extends BgzPositionBean{

}
