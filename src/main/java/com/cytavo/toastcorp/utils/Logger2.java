/*
 * Wraps android.util.Log so that output happens only while ApiUrls.DEBUG is true. The public
 * methods return Log's result, or 0 when logging is off. The private log method builds its tag
 * from the calling frame's class, line and method, and is reached through logThrowable.
 */
package com.cytavo.toastcorp.utils;

import android.content.Context;
import android.util.Log;

import com.cytavo.toastcorp.app.ApiUrls;

import java.util.Calendar;

public final class Logger2
{
    
    private static final Calendar baseCalendar;
    
    static
    {
        baseCalendar = Calendar.getInstance();
        
        baseCalendar.set(2012, 0, 0, 0, 0, 0);
    }
    
    /** verbose日志输出 */
    public static int verbose(String tag, String format, Object... args) {
        // String.format is skipped when there are no args, so a message containing '%' is passed
        // through unparsed rather than treated as a pattern.
        return ApiUrls.DEBUG ? (args == null || args.length == 0) ? Log.v(tag, format) : Log.v(tag,
                String.format(format, args)) : 0;
    }
    
    /** info日志输出 */
    public static int info(Context context, String message) {
        // The tag is the simple class name of context, which must be non-null.
        return ApiUrls.DEBUG ? Log.i(context.getClass().getSimpleName(), message) : 0;
    }
    
    public static int errorWithTrace(String tag, String msg, Throwable t) {
        return ApiUrls.DEBUG ? Log.e(tag, msg, t) : 0;
    }
    
    public static int error(String tag, String msg) {
        return ApiUrls.DEBUG ? Log.e(tag, msg) : 0;
    }
    
    /** 封装输出log */
    private static void log(int priority, Throwable t, String format, Object... args) {
        if (ApiUrls.DEBUG) {
            // A fixed stack depth of 4 is taken to reach the code that called the public wrapper.
            // Adding or removing a call layer between that code and here shifts which frame is
            // named.
            StackTraceElement traceElement = Thread.currentThread().getStackTrace()[4];
            String className = traceElement.getClassName();
            // This strips the package, so "a.b.Foo" becomes "Foo". A name without a dot stays
            // whole because lastIndexOf returns -1. A full tag looks like "Foo:42:bar(): ".
            className = className.substring(className.lastIndexOf('.') + 1);
            int num = traceElement.getLineNumber();
            String method = traceElement.getMethodName();
            StringBuilder tag = new StringBuilder();
            tag.append(className).append(":").append(num).append(":").append(method).append("(): ");
            StringBuilder message = new StringBuilder();
            // A null format leaves the message empty, which is what logThrowable relies on.
            if (format != null) {
                message.append((args == null || args.length == 0) ? format : String.format(format,
                        args));
            }
            
            // Priorities other than these five log nothing.
            switch (priority) {
            case Log.VERBOSE:
                if (t == null) {
                    Log.v(tag.toString(), message.toString());
                } else {
                    Log.v(tag.toString(), message.toString(), t);
                }
                break;
            case Log.DEBUG:
                if (t == null) {
                    Log.d(tag.toString(), message.toString());
                } else {
                    Log.d(tag.toString(), message.toString(), t);
                }
                break;
            case Log.INFO:
                if (t == null) {
                    Log.i(tag.toString(), message.toString());
                } else {
                    Log.i(tag.toString(), message.toString(), t);
                }
                break;
            case Log.WARN:
                if (t == null) {
                    Log.w(tag.toString(), message.toString());
                } else {
                    Log.w(tag.toString(), message.toString(), t);
                }
                break;
            case Log.ERROR:
                if (t == null) {
                    Log.e(tag.toString(), message.toString());
                } else {
                    Log.e(tag.toString(), message.toString(), t);
                }
                break;
            }
        }
    }
    
    public static void logThrowable(Throwable t) {
        // Logs at ERROR priority with an empty message, so only the throwable and its stack trace
        // carry information.
        log(Log.ERROR, t, null);
    }
}
