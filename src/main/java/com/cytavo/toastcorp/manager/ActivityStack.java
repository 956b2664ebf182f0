/*
 * Keeps a process-wide list of open activities in the order they were opened, reached through the
 * singleton created on the first getInstance call. Screens add themselves with push and leave with
 * remove, and getActivity searches from the newest entry. The finish methods take an entry off the
 * list before finishing it, and the bulk versions loop over a copy so that removal during the loop
 * is allowed.
 */
package com.cytavo.toastcorp.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的界面栈，由BaseActivity和BaseFragmentActivity维护
 */
public class ActivityStack {

    private static ActivityStack instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack() {
    }

    /**
     * Synchronized so two first calls at once cannot create two instances; the list methods
     * themselves are not synchronized.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 取栈中最近打开的该类界面，没有时返回null
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T getActivity(Class<T> clazz) {
        // Walking from the end returns the most recently pushed match. The exact class comparison
        // means subclasses of clazz never match.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == clazz) {
                return (T) activity;
            }
        }
        return null;
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removing before finish means a later remove call for the same activity finds nothing
            // and leaves the list unchanged.
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 关闭栈中所有该类的界面
     */
    public void finishActivityByClass(Class<?> clazz) {
        // Looping over a copy avoids ConcurrentModificationException, since finishActivity removes
        // entries from activities.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass() == clazz) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 关闭所有界面
     */
    public void finishAll() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            finishActivity(activity);
        }
    }
}
