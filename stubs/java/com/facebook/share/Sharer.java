// Stand-in for the Facebook SDK's com.facebook.share.Sharer (see widget/ShareDialog.java).
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
