/*
 * Holds process-wide static text values and counters that any caller can read or overwrite.
 */
package com.cytavo.toastcorp.utils;

/**
 * 全局状态类
 * 
 */
public class GlobalState {
    static GlobalState instance = null;
    
    public static String textValue;
    public static String altTextValue;
    
    public static int firstCount = 0;
    public static int secondCount = 0;
    
}
