// Stand-in for Google Play services' advertising id (com.google.android.gms.ads.identifier
// .AdvertisingIdClient; play-services-ads-identifier is not used here). It answers a fake id in the
// real format (a lower-case UUID), derived from the package name so it is the same on every run.
// As the real one, it must be called off the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {

    /**
     * Declares none of the checked exceptions that the Play services method declares.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        String id = UUID.nameUUIDFromBytes(("standin-adid:" + context.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString();
        System.out.println("[stand-in Advertising ID] getAdvertisingIdInfo -> " + id);
        return new Info(id);
    }

    /**
     * Lacks isLimitAdTrackingEnabled(), which the Play services Info has.
     */
    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
