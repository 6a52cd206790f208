/*
 * Keeps one static stack of activities behind a lazily created singleton, so every caller shares
 * the same list. Removal is by identity and affects only the first matching entry. Each finish
 * method removes activities from the stack before finishing them, so a later removeActivity from
 * onDestroy finds nothing left to do. Activities already finishing are not finished a second time.
 */
package com.mk.overseas.sdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of the SDK's live activities (MKBaseActivity adds each one in onCreate and removes it in
 * onDestroy), so screens can be closed by class or all at once.
 */
public class MKActivityManager {
    /**
     * Static, so it is shared by every caller, whether or not it goes through the singleton.
     */
    private static final Stack<Activity> activityStack = new Stack<Activity>();
    private static MKActivityManager instance;

    private MKActivityManager() {
    }

    public static synchronized MKActivityManager getAppManager() {
        if (instance == null) {
            instance = new MKActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null) {
            // Duplicates are not rejected. An activity added twice needs two removals, because
            // Stack.remove takes out only the first occurrence.
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * Finishes the most recently added activity.
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            finishOne(activityStack.lastElement());
        }
    }

    /**
     * Finishes every activity of exactly this class.
     */
    public void finishActivity(Class<?> cls) {
        // The loop runs over a copy because finishOne removes entries from activityStack, which
        // would otherwise break the iteration.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // The match is on the exact class only.
            // finishActivity(MKUserCenterLandscapeActivity.class), for example, does not close an
            // MKUserCenterActivity.
            if (activity.getClass().equals(cls)) {
                finishOne(activity);
            }
        }
    }

    public void finishAllActivity() {
        List<Activity> all = new ArrayList<Activity>(activityStack);
        // The stack is emptied before any finish() call, so removals triggered from onDestroy find
        // nothing and all entries are handled from the copy.
        activityStack.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private void finishOne(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
