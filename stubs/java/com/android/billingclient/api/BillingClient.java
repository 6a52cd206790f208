// Stand-in for Google Play Billing 8.0.0 (com.android.billingclient.api.BillingClient). No Play
// store is reachable here, so this client serves a small local store: product details come from
// the catalogue stubs/resources/standin/store-catalog.json (class-path resource
// standin/store-catalog.json), every listener is answered on the main thread, and a purchase flow
// is answered with USER_CANCELED (nothing is paid) unless a test has queued a result through
// BillingClient.Store. Only a test's own call can make anything paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final String CATALOG = "standin/store-catalog.json";
    /**
     * Every purchase carries this fixed text as its signature, so checking it against the app's
     * Play licence key cannot succeed.
     */
    private static final String SIGNATURE = "stub-signature";

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds, and ready turns true before the listener runs; Play Billing is ready
     * only once connected, and this client never calls onBillingServiceDisconnected.
     */
    public void startConnection(BillingClientStateListener listener) {
        log("startConnection");
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        log("endConnection");
        // This only clears ready: later calls still answer normally, where Play Billing would
        // answer SERVICE_DISCONNECTED.
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        List<UnfetchedProduct> unfetched = new ArrayList<>();
        // The catalogue is read again on every query; a missing or unreadable catalogue puts every
        // requested product in the unfetched list while the response code stays OK.
        JSONArray catalog = loadCatalog();
        for (QueryProductDetailsParams.Product product : params.productList) {
            JSONObject entry = null;
            for (int i = 0; i < catalog.length(); i++) {
                JSONObject candidate = catalog.optJSONObject(i);
                if (candidate != null && candidate.optString("productId").equals(product.productId)
                        && candidate.optString("type").equals(product.productType)) {
                    entry = candidate;
                    break;
                }
            }
            if (entry != null) {
                found.add(new ProductDetails(entry));
            } else {
                unfetched.add(new UnfetchedProduct(product.productId));
            }
        }
        log("queryProductDetailsAsync found=" + found + " unfetched=" + unfetched.size());
        QueryProductDetailsResult queryResult = new QueryProductDetailsResult(found, unfetched);
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), queryResult));
    }

    /**
     * Answers the PurchasesUpdatedListener with the next result a test queued through
     * Store.queuePurchaseResult, or with USER_CANCELED when none is queued. A queued OK makes the
     * first product of the flow an owned, unacknowledged, purchased Purchase (a queued pending
     * one: OK with that Purchase still pending).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails product = params.productDetailsParamsList.isEmpty()
                ? null : params.productDetailsParamsList.get(0).productDetails;
        Integer queued = Store.nextQueuedResult();
        boolean pending = queued != null && queued == Store.PENDING;
        int code = queued == null ? BillingResponseCode.USER_CANCELED : pending ? BillingResponseCode.OK : queued;
        log("launchBillingFlow product=" + product + " obfuscatedAccountId=" + params.obfuscatedAccountId
                + " -> " + (queued == null ? "USER_CANCELED (no queued test result)" : "queued code " + code));
        List<Purchase> purchases = null;
        if (code == BillingResponseCode.OK && product != null) {
            purchases = new ArrayList<>();
            purchases.add(Store.addOwnedPurchase(context.getPackageName(), product.getProductId(),
                    product.getProductType(), params.obfuscatedAccountId, pending ? 4 : 0));
        }
        final List<Purchase> delivered = purchases;
        mainHandler.post(() -> {
            // With no listener the outcome is dropped, yet a queued OK has already added the
            // purchase to the store.
            if (purchasesUpdatedListener != null) {
                purchasesUpdatedListener.onPurchasesUpdated(result(code, code == BillingResponseCode.OK ? "" : "stand-in result " + code), delivered);
            }
        });
        // No purchase screen appears, and the launch is always reported as OK, even with no
        // product; the outcome comes only through the posted listener call.
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean removed = Store.remove(params.purchaseToken);
        log("consumeAsync token=" + params.purchaseToken + (removed ? " consumed" : " not owned"));
        int code = removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.onConsumeResponse(result(code, removed ? "" : "Item not owned"), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean acknowledged = Store.acknowledge(params.purchaseToken);
        log("acknowledgePurchase token=" + params.purchaseToken + (acknowledged ? " acknowledged" : " not owned"));
        int code = acknowledged ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(code, acknowledged ? "" : "Item not owned")));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = Store.owned(params.productType);
        log("queryPurchasesAsync type=" + params.productType + " -> " + owned.size() + " owned");
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static JSONArray loadCatalog() {
        try (InputStream in = BillingClient.class.getClassLoader().getResourceAsStream(CATALOG)) {
            if (in == null) {
                log("catalogue " + CATALOG + " not found on the class path");
                return new JSONArray();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("products");
        } catch (IOException | JSONException e) {
            log("catalogue " + CATALOG + " unreadable: " + e);
            return new JSONArray();
        }
    }

    private static void log(String message) {
        System.out.println("[stand-in Billing] " + message);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This is ignored: pending purchases come only from Store.queuePendingPurchase, and
         * reconnection never matters because the connection never drops.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        /**
         * There are no checks: Play Billing's build throws when no purchases-updated listener is
         * set or pending purchases are not enabled, while here a null listener is accepted.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /**
     * The stand-in store's state, shared by every client of the process, and its test hooks.
     * Owned purchases stay until consumed; acknowledging only sets their acknowledged flag.
     */
    public static final class Store {
        private static final Deque<Integer> QUEUED_RESULTS = new ArrayDeque<>();
        static final int PENDING = -1;
        private static final List<Owned> OWNED = new ArrayList<>();
        private static int orderCounter;

        /** Test hook: the next launchBillingFlow answers with this code (OK makes a paid purchase). */
        public static synchronized void queuePurchaseResult(int responseCode) {
            QUEUED_RESULTS.addLast(responseCode);
        }

        /** Test hook: the next launchBillingFlow answers OK with a pending purchase (paid later, at a shop). */
        public static synchronized void queuePendingPurchase() {
            QUEUED_RESULTS.addLast(PENDING);
        }

        /**
         * Test hook: adds an owned, purchased, unacknowledged purchase of the given product, as if
         * it had been paid earlier and not yet delivered (packageName "com.obbevo.gap").
         */
        public static Purchase addOwnedPurchase(String productId, String productType, String obfuscatedAccountId) {
            return addOwnedPurchase("com.obbevo.gap", productId, productType, obfuscatedAccountId, 0);
        }

        /** Test hook: every owned (not consumed) purchase of either type, oldest first. */
        public static synchronized List<Purchase> ownedPurchases() {
            List<Purchase> all = new ArrayList<>();
            for (Owned owned : OWNED) {
                all.add(owned.purchase);
            }
            return all;
        }

        static synchronized Integer nextQueuedResult() {
            return QUEUED_RESULTS.pollFirst();
        }

        static synchronized Purchase addOwnedPurchase(String packageName, String productId, String productType,
                                                      String obfuscatedAccountId, int purchaseState) {
            orderCounter++;
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", String.format("GPA.0000-0000-0000-%05d", orderCounter));
                json.put("packageName", packageName);
                json.put("productId", productId);
                json.put("purchaseTime", System.currentTimeMillis());
                json.put("purchaseState", purchaseState);
                json.put("purchaseToken", "stub-token-" + UUID.randomUUID());
                if (obfuscatedAccountId != null) {
                    json.put("obfuscatedAccountId", obfuscatedAccountId);
                }
                json.put("acknowledged", false);
                Purchase purchase = new Purchase(json.toString(), SIGNATURE);
                OWNED.add(new Owned(purchase, productType));
                log("owned purchase added: " + purchase.getOriginalJson());
                return purchase;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        static synchronized List<Purchase> owned(String productType) {
            List<Purchase> list = new ArrayList<>();
            for (Owned owned : OWNED) {
                if (owned.productType.equals(productType)) {
                    list.add(owned.purchase);
                }
            }
            return list;
        }

        static synchronized boolean remove(String purchaseToken) {
            for (Iterator<Owned> it = OWNED.iterator(); it.hasNext(); ) {
                if (it.next().purchase.getPurchaseToken().equals(purchaseToken)) {
                    it.remove();
                    return true;
                }
            }
            return false;
        }

        static synchronized boolean acknowledge(String purchaseToken) {
            for (Owned owned : OWNED) {
                if (owned.purchase.getPurchaseToken().equals(purchaseToken)) {
                    try {
                        JSONObject json = new JSONObject(owned.purchase.getOriginalJson());
                        json.put("acknowledged", true);
                        owned.purchase = new Purchase(json.toString(), owned.purchase.getSignature());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    return true;
                }
            }
            return false;
        }

        private static final class Owned {
            Purchase purchase;
            final String productType;

            Owned(Purchase purchase, String productType) {
                this.purchase = purchase;
                this.productType = productType;
            }
        }
    }
}
