package com.cytavo.toastcorp.bean;

/**
 * @description: 黑光圈热门公司对象
 *
 */
public class BgzHotCompanyBean extends BgzBasicInfoBean {

}
