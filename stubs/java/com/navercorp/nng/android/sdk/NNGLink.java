// Stand-in for Naver's game community SDK (com.navercorp.nng.android.sdk.NNGLink), which is not
// served. There is no community page to open here: each call prints which page would open.
package com.navercorp.nng.android.sdk;

import android.content.Context;

public final class NNGLink {

    private static String cafeId;

    public static void initModule(Context context, String cafeOrLoungeId, String clientId, String clientSecret) {
        cafeId = cafeOrLoungeId;
        System.out.println("[stand-in Naver NNG] initModule cafe/lounge=" + cafeOrLoungeId + " clientId=" + clientId);
    }

    public static void startHome(Context context) {
        System.out.println("[stand-in Naver NNG] would open the community home page of " + cafeId);
    }

    public static void startSorry(Context context) {
        System.out.println("[stand-in Naver NNG] would open the community 'sorry' (apology) page of " + cafeId);
    }

    public static void startBoard(Context context, int boardId) {
        System.out.println("[stand-in Naver NNG] would open board " + boardId + " of the community " + cafeId);
    }
}
