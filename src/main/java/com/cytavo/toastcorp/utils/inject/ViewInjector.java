/*
 * Fills annotated fields with views by reflection. A @From field gets one view and a @FromArray
 * field gets an array, each looked up by id in a source Activity, support Fragment, View or
 * Dialog. inject walks the target's class and its superclasses, and findView resolves each id.
 * reportError turns a missing or unassignable view into an InjectException.
 */
package com.cytavo.toastcorp.utils.inject;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.cytavo.toastcorp.app.TCApplication;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 对成员进行注入的辅助类
 */
public class ViewInjector {

	/** 遍历父类时遇到这些类型即停止 */
	private static final Class<?>[] supportedTypes = new Class<?>[] { Activity.class, Fragment.class, View.class,
			Object.class, Dialog.class };

	/**
	 * 从对象自身查找View并注入
	 */
	public static void inject(Object innerClazz) {
		// The object is both the target and the source, and missing views raise errors.
		inject(innerClazz, innerClazz, false);
	}

	/**
	 * 通用的View注入
	 * 
	 * @param target
	 *            从外围获取View的值，并向target注入
	 * @param source
	 *            Activity、Fragment、View或者Dialog
	 * @param throwExceptionWhileAnnotationViewIsNull
	 *            为true时，即使没有获取到View也不抛出异常
	 */
	public static void inject(Object target, Object source, boolean throwExceptionWhileAnnotationViewIsNull) {
		// Walks upward from the runtime class; for MyActivity extends BaseActivity extends
		// Activity, the fields of MyActivity and BaseActivity are injected and the walk stops at
		// Activity.
		Class<?> sourceClass = target.getClass();
		do {
			// The stop test uses class equality, and having Object in the list ends the walk for
			// classes outside the four view hosts.
			if (ArrayUtils.contains(supportedTypes, sourceClass)) {
				break;
			}
			Field[] fields = sourceClass.getDeclaredFields();
			sourceClass = sourceClass.getSuperclass();
			// 遍历类中所有的域成员
			for (Field field : fields) {

				/** 注入单个View */
				if (field.isAnnotationPresent(From.class)) {
					From annotationView = field.getAnnotation(From.class);
					int idView = annotationView.value();
					field.setAccessible(true);
					View viewFound = findView(source, idView);
					// With the flag false and canBeNull false, a null view throws here, so the
					// field is never set; otherwise a missing view leaves the field unchanged.
					if (!throwExceptionWhileAnnotationViewIsNull && !annotationView.canBeNull() && viewFound == null) {
						reportError(field, "view not found", idView);
					}
					try {
						if (viewFound != null) {
							field.set(target, viewFound);
						}
					} catch (Exception e) {
						// A view whose type does not fit the field makes set fail, which is
						// reported as eval error.
						reportError(field, "eval error", idView);
					}
				}
				/** 注入ViewArray */
				else if (field.isAnnotationPresent(FromArray.class)) {
					// @From wins when a field carries both annotations, since this is the else
					// branch.
					FromArray annotationView = field.getAnnotation(FromArray.class);
					int[] idViewArray = annotationView.value();
					field.setAccessible(true);
					Class<?> elementType = field.getType().getComponentType();
					// A non-array field has no component type and is skipped without error.
					if (elementType != null) {
						Object targetArray = Array.newInstance(elementType, idViewArray.length);
						ArrayList<View> viewFoundList = new ArrayList<View>(idViewArray.length);
						for (int idView : idViewArray) {
							View viewFound = findView(source, idView);
							if (!throwExceptionWhileAnnotationViewIsNull && !annotationView.canBeNull()
									&& viewFound == null) {
								reportError(field, "view not found", idView);
							}
							// Nulls are kept, so element positions match the order of the ids.
							viewFoundList.add(viewFound);
						}
						System.arraycopy(viewFoundList.toArray(), 0, targetArray, 0, idViewArray.length);
						try {
							field.set(target, targetArray);
						} catch (Exception e) {
							reportError(field, "eval error", idViewArray);
						}
					}
				}

			}
		} while (true);
	}

	private static void reportError(Field field, String message, int... ids) {
		StringBuilder buffer = new StringBuilder("field '");
		// Always throws. For example, id 255 adds its resource name followed by =0xff, and every
		// id is followed by a comma.
		if (field != null) {
			buffer.append(field.toGenericString());
			buffer.append("=");
		}

		if (!ObjectUtils.isEmpty2(ids)) {
			buffer.append("[");
			for (int id : ids) {
				buffer.append(TCApplication.getInstance().getResources().getResourceName(id));
				buffer.append("=0x");
				buffer.append(Integer.toHexString(id));
				buffer.append(",");
			}
			buffer.append("]");
		}

		buffer.append("' not injected! Check your field or layout xml id value!");
		if (!TextUtils.isEmpty(message)) {
			buffer.append("[").append(message).append("]");
		}
		throw new InjectException(buffer.toString());
	}

	/** 根据source的类型调用其findViewById方法 */
	private static View findView(Object source, int id) {

		View result = null;

		if (source instanceof Activity) {
			result = ((Activity) source).findViewById(id);
		} else if (source instanceof Fragment) {
			// For a Fragment, the lookup goes through the root view returned by getView().
			result = ((Fragment) source).getView().findViewById(id);
		} else if (source instanceof View) {
			result = ((View) source).findViewById(id);
		} else if (source instanceof Dialog) {
			result = ((Dialog) source).findViewById(id);
		}

		// A source of any other type yields null, which inject treats like a missing view.
		return result;
	}

}
