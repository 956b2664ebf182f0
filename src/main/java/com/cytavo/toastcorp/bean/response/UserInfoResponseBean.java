/*
 * Response holding the user's name, company id and short name, and the remaining salary-search
 * count.
 */
package com.cytavo.toastcorp.bean.response;

public class UserInfoResponseBean extends BaseResponseBean
{
    /** 企业简称 */
    public String companyShortName;
    
    /** 企业ID */
    public int companyId;
    
    /** 用户名 */
    public String name;

    /** 剩余工资查询次数 */
    public int availableSalarySearchCnt;
}
