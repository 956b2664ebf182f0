/*
 * Generic emptiness test. Null is empty, and collections, maps, character sequences and arrays of
 * any element type are empty when their size or length is zero. Emptiable objects decide for
 * themselves, and anything else counts as non-empty.
 */
package com.cytavo.toastcorp.utils.inject;

/***
 * 对象操作帮助类
 */
public class ObjectUtils {
	/***
	 * 判空, 判空的对象包含:<br>
	 * 字符串<br>
	 * 数组<br>
	 * 可迭代的集合(Collection, Map)<br>
	 * Emptiable<br>
	 */
	public static boolean isEmpty2(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof java.util.Collection<?>) {
			java.util.Collection<?> collection = (java.util.Collection<?>) value;
			return collection.isEmpty();
		}

		if (value instanceof java.util.Map<?, ?>) {
			java.util.Map<?, ?> map = (java.util.Map<?, ?>) value;
			return map.isEmpty();
		}

		if (value instanceof CharSequence) {
			CharSequence charSequence = (CharSequence) value;
			return charSequence.length() == 0;
		}

		// Object[] covers every array of references, including nested arrays; the remaining checks
		// cover the eight primitive array types.
		if (value.getClass().isArray()) {
			if (value instanceof Object[]) {
				return (((Object[]) value).length == 0);
			}

			if (value instanceof int[]) {
				return ((int[]) value).length == 0;
			}

			if (value instanceof long[]) {
				return ((long[]) value).length == 0;
			}

			if (value instanceof short[]) {
				return ((short[]) value).length == 0;
			}

			if (value instanceof double[]) {
				return ((double[]) value).length == 0;
			}
			if (value instanceof float[]) {
				return ((float[]) value).length == 0;
			}

			if (value instanceof boolean[]) {
				return ((boolean[]) value).length == 0;
			}

			if (value instanceof char[]) {
				return ((char[]) value).length == 0;
			}

			if (value instanceof byte[]) {
				return ((byte[]) value).length == 0;
			}
		}

		// Checked last, so an Emptiable that is also a Collection, Map or CharSequence is judged
		// by those earlier rules.
		if (value instanceof Emptiable) {
			Emptiable emptiable = (Emptiable) value;
			return emptiable.isEmpty();
		}
		// Values of any other type, such as an Integer 0, count as not empty.
		return false;
	}
}
