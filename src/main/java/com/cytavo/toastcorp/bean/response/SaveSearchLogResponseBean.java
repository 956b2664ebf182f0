/*
 * Response for saving search history; toString shows only the inherited code.
 */
package com.cytavo.toastcorp.bean.response;

/**
 * 保存搜索记录的响应Bean
 * 
 * 
 */
public class SaveSearchLogResponseBean extends BaseResponseBean {
	 @Override
		public String toString() {
			return "SaveSearchLogResponseBean [code=" + getCode() + "]";
		}

}
