// Stand-in for the Facebook SDK's com.facebook.CallbackManager. As in the real SDK, an activity
// forwards its onActivityResult here and the manager (internal/CallbackManagerImpl.java) hands a
// result of a known request code to the callback registered for it.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
