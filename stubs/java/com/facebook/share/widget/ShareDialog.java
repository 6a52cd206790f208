// Stand-in for Facebook Share (com.facebook.share.widget.ShareDialog). No Facebook service is
// reachable here: show prints what would be shared and, on the main thread, tells the registered
// callback onSuccess, unless the Java system property standin.facebook.share is "cancel"
// (onCancel) or "fail" (onError).
package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;


public class ShareDialog {

    public static final String SHARE_PROPERTY = "standin.facebook.share";

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback manager is ignored: show() posts the outcome straight to the main looper
     * instead of going through onActivityResult as in the Facebook SDK.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(SharePhotoContent content) {
        StringBuilder photos = new StringBuilder();
        for (SharePhoto photo : content.getPhotos()) {
            Bitmap bitmap = photo.getBitmap();
            photos.append(bitmap == null ? "[no bitmap]" : "[" + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
        }
        String outcome = System.getProperty(SHARE_PROPERTY, "success");
        System.out.println("[stand-in Facebook] share " + content.getPhotos().size() + " photo(s) " + photos
                + " from " + activity + " -> " + outcome);
        final FacebookCallback<Sharer.Result> target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("cancel".equals(outcome)) {
                target.onCancel();
            } else if ("fail".equals(outcome)) {
                target.onError(new FacebookException("Share failed (stand-in, " + SHARE_PROPERTY + "=fail)"));
            } else {
                target.onSuccess(new Sharer.Result());
            }
        });
    }
}
