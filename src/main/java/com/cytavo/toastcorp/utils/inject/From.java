package com.cytavo.toastcorp.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记类的成员应该从布局文件中获取值（注意哦 是值）</br>
 * 将会对View类型的成员，从布局文件中根据资源标识自动findViewById</br>
 * 若View的findViewById为空，并且未声明为可为空，则throw new RuntimeException();</br>
 */
@Inherited
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface From {
	/** R.id.xxxx */
	int value();
	/** 为true时，若findViewById为空，此值仍然可以使用而不抛出异常 */
	boolean canBeNull() default false;
}
