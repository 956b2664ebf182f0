/*
 * Linear membership test using equals; a null array contains nothing, and a null element matches
 * only a null target.
 */
package com.cytavo.toastcorp.utils.inject;

/***
 * 针对数组的操作类
 */
public class ArrayUtils {
	/***
	 * 检查数组中是否有该对象
	 */
	public static boolean contains(Object[] array, Object target) {
		if (array == null) {
			return false;
		}

		for (Object object : array) {
			if (object == null) {
				if (target == null) {
					return true;
				}
			} else {
				if (object.equals(target)) {
					return true;
				}
			}
		}
		return false;
	}
}
