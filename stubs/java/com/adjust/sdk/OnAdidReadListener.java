// Stand-in for Adjust's com.adjust.sdk.OnAdidReadListener (see Adjust.java).
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
