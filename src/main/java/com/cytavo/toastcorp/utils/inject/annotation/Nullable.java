package com.cytavo.toastcorp.utils.inject.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 允许出现空指针
 * 注意使用的范围，不用到处滥用Nullable
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface Nullable {
}
