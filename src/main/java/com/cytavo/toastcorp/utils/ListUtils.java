/*
 * Clears a list in place when it is not null, so every holder of that list sees it emptied.
 */
package com.cytavo.toastcorp.utils;

import java.util.List;

/**
 * com.cytavo.toastcorp.utils
 *
 * @Description 集合工具类
 */
public class ListUtils {

	/**
	 * @param item
	 * @Description 清除集合(可能为null)
	 */
	public static void clearList(List item) {
		if (item != null) {
			item.clear();
		}
	}

}
