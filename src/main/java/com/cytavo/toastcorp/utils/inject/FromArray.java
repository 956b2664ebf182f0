/*
 * Field annotation listing view ids. ViewInjector looks up each id in order and stores the views
 * in an array of the field's component type; canBeNull suppresses missing-view errors.
 */
package com.cytavo.toastcorp.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记类的成员应该从布局文件中获取值（注意哦 是值）</br>
 * 将根据资源标识自动findViewById，封装成数组给目标类使用.<br>
 */
@Inherited
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FromArray {
	int[] value();
	boolean canBeNull() default false;
}
