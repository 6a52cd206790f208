/*
 * Base class for lifecycle hooks; U8SDK keeps the registered instances and calls each one in the
 * order they were registered.
 */
package com.u8.sdk;

import android.content.Intent;

/**
 * Activity lifecycle hooks that U8SDK forwards. Every method is an empty default, so a subclass
 * overrides only what it needs.
 */
public class ActivityCallbackAdapter {

    public void onCreate() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
