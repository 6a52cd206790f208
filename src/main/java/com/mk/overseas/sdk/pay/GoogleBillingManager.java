/*
 * Wraps a Play Billing client so the pay SDK can connect, look up products, launch a purchase and
 * replay owned purchases. The three Connect variants store the activity, product type and finish
 * listener, rebuild the client if needed and start a connection. Only the Connect1 path goes on to
 * queryAndConsumePurchase once setup succeeds. Purchase results arrive in onPurchasesUpdated and
 * are handed to the MKOverseasPay pay listener through mkGooglePay. Consuming or acknowledging
 * happens only in queryAndConsumePurchase and queryPurchaseHistoryAsync. The client, the connected
 * flag, SkuType and the activity are shared by all of these methods.
 */
package com.mk.overseas.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;
import com.mk.overseas.sdk.util.MKGooglePlayRewards;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoogleBillingManager implements PurchasesUpdatedListener {

    /**
     * Receives the untyped list of HashMaps built in queryProductDetailsAsync, one map per product
     * returned.
     */
    public interface onGoogleProductsListener{
        void onProductList(ArrayList productsList);
    }
    /**
     * Called once per owned subscription found by queryPurchaseHistoryAsync, with that purchase's
     * original JSON and signature.
     */
    public interface OnGooglePayOrderRecoverListener {
        void onRecoverFinished(String purchaseData, String signature);
    }

    /**
     * The shown code calls onBillingClientSetupFinished from the connection callbacks and the
     * cancel and failure methods from onPurchasesUpdated.
     */
    public interface OnGooglePurchaseFinishListener {
        void onBillingClientSetupFinished();
        void onGooglePurchaseFinish(int resultCode, String orderId, String signature, String OriginalJson, String signdata, long purchaseTime);
        void onBillingPurchaseCanel();
        void onBillingPurchaseFailed();
    }

    private static final String TAG = "GoogleBillingManager";
    private Activity mActivity;
    /**
     * Product type used by pay's product query and by queryAndConsumePurchase; pay treats "inapp"
     * as a one-time product and any other value as a subscription.
     */
    public String SkuType;
    /**
     * May be null; Connect1 does not set it, so an earlier value stays in place, and every call
     * site checks it for null.
     */
    public OnGooglePurchaseFinishListener mOnGooglePurchaseFinishListener;
    private Boolean isFirst = false;
    /**
     * Set true only by a successful setup and false on disconnect; pay and
     * queryProductDetailsAsync read it to decide whether to start a connection.
     */
    private boolean mIsServiceConnected = false;
    private BillingClient mBillingClient;

    /**
     * Builds the client with this object as the purchase listener and pending one-time purchases
     * enabled, but does not connect it; one of the Connect methods must run first.
     */
    public GoogleBillingManager(Activity activity) {
        this.mActivity = activity;
        if (null == mBillingClient) {
            mBillingClient = BillingClient.newBuilder(mActivity)
                    .setListener(this)
                    .enablePendingPurchases(
                            PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                    )
                    .enableAutoServiceReconnection()
                    .build();
            // Reports init to the pay listener with the code 5, only when a listener is
            // registered.
            if (MKOverseasPay.getInstance().getMkOverseasPayListener()!=null){
                MKOverseasPay.getInstance().getMkOverseasPayListener().initSuccess( 5);
            }
        }
    }

    /**
     * The client is ended and dropped only while it is ready; a client that is not ready is kept,
     * so a later Connect reuses it instead of rebuilding.
     */
    public void destroy() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }

    }

    /**
     * Stores the caller's state and connects; setup success is reported through
     * onBillingClientSetupFinished on the given listener.
     */
    public void Connect(Activity activity, String SkuType, OnGooglePurchaseFinishListener OnGooglePurchaseFinishListener, int tag)  {
        this.mActivity = activity;
        this.SkuType = SkuType;
        this.mOnGooglePurchaseFinishListener = OnGooglePurchaseFinishListener;
        // The client is null only after destroy, so this rebuilds it with the same settings as the
        // constructor.
        if (null == mBillingClient) {
            mBillingClient = BillingClient.newBuilder(mActivity)
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .enableAutoServiceReconnection()
                    .build();
        }
        Log.d(TAG, "Connect==");
        startServiceConnection1();
    }

    /**
     * Connects without a finish listener; a successful setup replays owned purchases of SkuType
     * through queryAndConsumePurchase.
     */
    public void Connect1(Activity activity, String SkuType)  {
        this.mActivity = activity;
        this.SkuType = SkuType;
        if (null == mBillingClient) {
            mBillingClient = BillingClient.newBuilder(mActivity)
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .enableAutoServiceReconnection()
                    .build();
        }
        Log.d(TAG, "Connect1==");
        startServiceConnection2();
    }

    /**
     * Same as Connect but uses startServiceConnection, which reports setup to the listener and
     * runs no purchase query.
     */
    public void Connect2(Activity activity, String SkuType, OnGooglePurchaseFinishListener OnGooglePurchaseFinishListener)  {
        this.mActivity = activity;
        this.SkuType = SkuType;
        this.mOnGooglePurchaseFinishListener = OnGooglePurchaseFinishListener;
        if (null == mBillingClient) {
            mBillingClient = BillingClient.newBuilder(mActivity)
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .enableAutoServiceReconnection()
                    .build();
        }
        startServiceConnection();
    }

    /**
     * 不带回调
     * @param sku
     * @param obfuscatedProfileId
     */
    public void pay(String sku, String obfuscatedProfileId) {
        Log.d(TAG, "支付开始");
        // startConnection is asynchronous, so the product query below is sent at once and does not
        // wait for this setup to finish.
        if (!mIsServiceConnected) {
            startServiceConnection();
        }
            //参数为new一个List<QueryProductDetailsParams.Product>
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(sku)
                            .setProductType(SkuType)
                            .build());
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK){
                        List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                        // On an OK response with no products, no billing flow starts and no pay
                        // callback is made; only a log line records it.
                        if (productDetailsList!= null && !productDetailsList.isEmpty()){
                            // Only the first returned product is bought.
                            ProductDetails productDetails = productDetailsList.get(0);

                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                            // One-time products need only the details, while subscriptions also
                            // need an offer token.
                            if("inapp".equals(SkuType)){
                                productDetailsParamsList.add(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                .setProductDetails(productDetails)
                                                .build()
                                );
                            }else {
                                // Subscriptions take the offer token of the first offer.
                                List<ProductDetails.SubscriptionOfferDetails> subDetails =
                                        productDetails.getSubscriptionOfferDetails();
                                if (subDetails != null && !subDetails.isEmpty()) {
                                    // Subscriptions use the first offer.
                                    String offerToken = subDetails.get(0).getOfferToken();
                                    productDetailsParamsList.add(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                    .setProductDetails(productDetails)
                                                    .setOfferToken(offerToken)
                                                    .build()
                                    );
                                }else {
                                    Log.i(TAG, "No subscription offer details found.");
                                    // Returning here also skips the unfetched-product logging
                                    // below.
                                    return;
                                }
                            }

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .setObfuscatedAccountId(obfuscatedProfileId)
                                    .build();
// Launch the billing flow
                            mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
                        }else {
                            Log.i(TAG, "productDetailsList is empty.");
                        }
                        // Product ids that Play could not fetch are only logged.
                        List<UnfetchedProduct> unfetchedProductList = productDetailsResult.getUnfetchedProductList();
                        for (UnfetchedProduct unfetchedProduct : unfetchedProductList) {
                            Log.i(TAG, "Unfetched product: " + unfetchedProduct.getProductId());
                        }
                    }else {
                        Log.i(TAG, "Get ProductDetails Failed, Msg=" + billingResult.getDebugMessage());
                    }
                }
            });

    }



    /**
     * Stores the purchase on MKOverseasPay, then forwards the values to paySuccessCallback with an
     * empty string in the sixth slot. With no pay listener registered, nothing is stored or
     * reported.
     */
    public void mkGooglePay(int resultCode, String orderId, String signature, String OriginalJson, String signdata, long purchaseTime, Purchase purchase) {
        if (MKOverseasPay.getInstance().getMkOverseasPayListener() != null) {
            MKOverseasPay.getInstance().setPurchase(purchase);
            MKOverseasPay.getInstance().getMkOverseasPayListener().paySuccessCallback(resultCode, orderId, signature, OriginalJson, signdata, "", purchaseTime);
        }
    }


    /**
     * Like mkGooglePay, but forwards only the signature, sign data and time to
     * payBudanSuccessCallback.
     */
    public void mkGooglePayCheck( String signature, String signdata, long purchaseTime , Purchase purchase) {
        if (MKOverseasPay.getInstance().getMkOverseasPayListener() != null) {
            MKOverseasPay.getInstance().setPurchase(purchase);
            MKOverseasPay.getInstance().getMkOverseasPayListener().payBudanSuccessCallback( signature, signdata, purchaseTime);
        }
    }
    /**
     * Consumes the purchase by its token. Consuming a one-time product lets it be bought again.
     */
    public void consumePuchase(Purchase purchase) {
        ConsumeParams.Builder consumeParams =
                ConsumeParams.newBuilder();
        consumeParams.setPurchaseToken(purchase.getPurchaseToken());
        Log.d(TAG, "消费状态" + purchase.isAcknowledged());
        // The consume result is only logged; no caller is told whether it succeeded.
        mBillingClient.consumeAsync(consumeParams.build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.i(TAG, "onConsumeResponse, code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "onConsumeResponse,code=BillingResponseCode.OK");
                } else {
                    Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage());
                }

            }
        });

    }

    /**
     * Only PURCHASED items that are not yet acknowledged are forwarded; this method neither
     * acknowledges nor consumes them. A PENDING item starts the pay listener's order check, which
     * asks the server whether the order got paid; it can also be picked up by a later purchase
     * query once it turns PURCHASED.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK response with a null list does not match here or the cancel branch, so it ends in
        // the failure branch.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.d(TAG, "用户购买成功");
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        // Hand the purchase to the pay listener
                        mkGooglePay(billingResult.getResponseCode(),purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseTime(),purchase);
                    }
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Log.i(TAG, "Purchase pending,need to check");
                    // Pending purchases call payOrderCheck once per pending item in the list.
                    MKOverseasPay.getInstance().getMkOverseasPayListener().payOrderCheck();

                }

            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "用户取消");
            if (mOnGooglePurchaseFinishListener != null) {
                mOnGooglePurchaseFinishListener.onBillingPurchaseCanel();
            }
        } else {
            // Every other code, plus OK with a null list, lands here and reports
            // onBillingPurchaseFailed.
            Log.d(TAG, "支付有误：" + billingResult.getResponseCode()+billingResult.getDebugMessage());
            if (mOnGooglePurchaseFinishListener != null) {
                mOnGooglePurchaseFinishListener.onBillingPurchaseFailed();
            }
            Log.d(TAG, "支付错误");
        }
    }

    /**
     * Acknowledges the purchase by its token. The result is only logged, so a failed
     * acknowledgement is not retried here.
     */
    public void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Acknowledge purchase success");
                } else {
                    Log.i(TAG, "Acknowledge purchase failed,code=" + billingResult.getResponseCode() + ",\nerrorMsg=" + billingResult.getDebugMessage());
                }
            }
        };


        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    /**
     * Looks up the given product ids, all with the same type, and passes the listener one map per
     * product returned.
     */
    public void queryProductDetailsAsync(String type,ArrayList<String> skuList, onGoogleProductsListener listener) {
        // The client is null after destroy, and this method then throws before any query starts.
        if (mBillingClient == null)
            throw new IllegalArgumentException("queryProductDetailsAsync(); error . Please call init(); first!");
        // As in pay, the connection is started without waiting, and the query below goes out right
        // away.
        if (!mIsServiceConnected) {
            startServiceConnection();
        }
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        for (String sku : skuList) {
            list.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(sku)
                            .setProductType(type)
                            .build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(list).build();
        mBillingClient.queryProductDetailsAsync(params,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         QueryProductDetailsResult productDetailsResult) {
                        // Left empty when no product comes back, so the listener still gets an
                        // empty list on an OK response.
                        ArrayList itemList = new ArrayList();
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK){
                            List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                            if (!productDetailsList.isEmpty()){
                                for (ProductDetails productDetails : productDetailsList) {
                                    Log.i(TAG, "productDetailsList"+ productDetails.getProductId());
                                    HashMap<String, Object> item = new HashMap<>();
                                    String sku =  productDetails.getProductId();
                                    String price = null;
                                    String priceCurrencyCode = null;
                                    long priceAmountMicros = 0;
                                    // A product with no offer details keeps a null price and
                                    // currency and 0 micros.
                                    if(productDetails.getProductType().equals("inapp")){
                                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
                                        if(oneTimePurchaseOfferDetails != null){
                                            price = oneTimePurchaseOfferDetails.getFormattedPrice();
                                            priceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                                            priceAmountMicros = oneTimePurchaseOfferDetails.getPriceAmountMicros();
                                        }

                                    }else {
                                        // Subscriptions take the first pricing phase of the first offer.
                                        List<ProductDetails.SubscriptionOfferDetails> subsDetails = productDetails.getSubscriptionOfferDetails();
                                        if (subsDetails != null && !subsDetails.isEmpty()) {
                                            ProductDetails.PricingPhases pricingPhases = subsDetails.get(0).getPricingPhases();
                                            // Only the first phase is read. In an offer whose
                                            // first phase is a free trial, this gives the trial's
                                            // price with 0 micros.
                                            if (pricingPhases != null && !pricingPhases.getPricingPhaseList().isEmpty()) {
                                                ProductDetails.PricingPhase phase = pricingPhases.getPricingPhaseList().get(0);
                                                price = phase.getFormattedPrice();
                                                priceCurrencyCode = phase.getPriceCurrencyCode();
                                                priceAmountMicros = phase.getPriceAmountMicros();
                                            }
                                        }
                                    }
                                    Log.i(TAG, "Sku=" + sku + ",price=" + price );
                                    // "symbol" and "priceCurrencyCode" both hold the currency
                                    // code. Micros are millionths of the currency unit, so 1990000
                                    // means 1.99.
                                    item.put("price", price);
                                    item.put("product_id",sku);
                                    item.put("symbol", priceCurrencyCode);
                                    item.put("title", productDetails.getTitle());
                                    item.put("priceAmountMicros", priceAmountMicros);
                                    item.put("priceCurrencyCode", priceCurrencyCode);
                                    itemList.add(item);
                                }
                            }else {
                                Log.i(TAG, "productDetailsList is empty.");
                            }
                            // The listener is called only on an OK response; on failure it is
                            // never called and only a log line records the error.
                            listener.onProductList(itemList);
                            List<UnfetchedProduct> unfetchedProductList = productDetailsResult.getUnfetchedProductList();
                            for (UnfetchedProduct unfetchedProduct : unfetchedProductList) {
                                Log.i(TAG, "Unfetched product: " + unfetchedProduct.getProductId());
                            }
                        }else {
                            Log.i(TAG, "Get ProductDetails Failed, Msg=" + billingResult.getDebugMessage());
                        }
                    }
                });
    }

    /**
     * 查询历史记录
     *
     * @param type
     */
    public void queryPurchaseHistoryAsync(String type, OnGooglePayOrderRecoverListener recoverListener) {
        // Throws when destroy has dropped the client.
        if (mBillingClient == null) {
            throw new IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!");
        }
        // The query is fixed to subscriptions; the type argument is not read.
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        mBillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null){
                    for (Purchase purchase : list) {
                        Log.d(TAG, "历史订单消费状态:" + purchase.isAcknowledged()+"=="+purchase.getOrderId());
                        // Every owned subscription is reported to the recover listener, whether or
                        // not it is acknowledged, and before any acknowledgement is sent.
                        recoverListener.onRecoverFinished(purchase.getOriginalJson(),purchase.getSignature());
                        if (!purchase.isAcknowledged()) {
                            // Only unacknowledged purchases that are fully PURCHASED are
                            // acknowledged; pending ones are reported but left alone.
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                acknowledgePurchase(purchase);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * A failed setup is only logged: the flag keeps its previous value and the finish listener is
     * not called.
     */
    public void startServiceConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    Log.i(TAG, "Init success,The BillingClient is ready");
                    if (mOnGooglePurchaseFinishListener != null) {
                        mOnGooglePurchaseFinishListener.onBillingClientSetupFinished();
                    }
                } else {
                    Log.i(TAG, "Init failed,The BillingClient is not ready,code="
                            + billingResult.getResponseCode() + "\nMsg="
                            + billingResult.getDebugMessage());
                }
            }
        });

    }

    /**
     * Behaves the same as startServiceConnection and is the variant Connect uses.
     */
    public void startServiceConnection1() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    Log.i(TAG, "Init success,The BillingClient is ready");
                    if (mOnGooglePurchaseFinishListener != null) {
                        mOnGooglePurchaseFinishListener.onBillingClientSetupFinished();
                    }
                } else {
                    Log.i(TAG, "Init failed,The BillingClient is not ready,code="
                            + billingResult.getResponseCode() + "\nMsg="
                            + billingResult.getDebugMessage());
                }
            }
        });

    }

    /**
     * Used by Connect1; on success it replays purchases instead of calling the finish listener.
     */
    public void startServiceConnection2() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    Log.i(TAG, "Init success,The BillingClient is ready");
                    // Runs from inside the setup callback so the purchase query has a ready
                    // client.
                    queryAndConsumePurchase();
                } else {
                    Log.i(TAG, "Init failed,The BillingClient is not ready,code="
                            + billingResult.getResponseCode() + "\nMsg="
                            + billingResult.getDebugMessage());
                }
            }
        });

    }


    /**
     * Replays owned purchases of SkuType, then runs the task waiting for this query
     * (MKOverseasPay.setOnBudanQueryDone). It needs a ready client, so it runs from a successful
     * setup.
     */
    private void queryAndConsumePurchase() {
        Log.i(TAG, "queryAndConsumePurchase"+SkuType);
        // The type comes from SkuType, but the choice between consume and acknowledge below reads
        // the stored PaySkuType.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(SkuType).build();
        mBillingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // A null or empty list skips the loop, but the waiting task is still
                        // released below.
                        if (purchases != null && !purchases.isEmpty()) {
                            for (Purchase purchase : purchases) {
                                try {
                                    Log.d(TAG, "初始化确认：" + purchase.isAcknowledged()+"=="+purchase.getOrderId());
                                    // A purchase with a Play reward waits for its claim: it is
                                    // neither verified as an order nor consumed here.
                                    MKGooglePlayRewards.interceptBudan(purchase.getOriginalJson(), purchase.getSignature());
                                    // When the flag taken here is set, this purchase goes no
                                    // further in the loop.
                                    if (MKOverseasPay.getInstance().takeSkipNextConsume()) {
                                        continue;
                                    }

                                    // A purchase with an empty order id is forwarded and consumed
                                    // whatever its state and acknowledgement.
                                    if (TextUtils.isEmpty(purchase.getOrderId())){
                                        mkGooglePay(billingResult.getResponseCode(),purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseTime(),purchase);
                                        consumePuchase(purchase);
                                    }
                                    // 判断是否是未经确认的付款
                                    if (!purchase.isAcknowledged()) {
                                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                            Log.d(TAG, "test4：" + purchase.getOrderId());
                                            mkGooglePay(billingResult.getResponseCode(),purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseTime(),purchase);
                                            // The stored type defaults to INAPP. INAPP purchases
                                            // are consumed so they can be bought again, and any
                                            // other type is acknowledged.
                                            String  paytype = (String) MKPaySharedPreferencesUtil.getParam(mActivity, "PaySkuType", BillingClient.ProductType.INAPP);
                                            if (paytype.equals(BillingClient.ProductType.INAPP)) {
                                                consumePuchase(purchase);
                                            } else {
                                                acknowledgePurchase(purchase);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // An exception affects only the current purchase; the loop
                                    // goes on to the next one.
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Runs after every response, including a failed or empty one, so the
                        // waiting task always runs.
                        MKOverseasPay.getInstance().notifyBudanQueryDone();
                    }
                }
        );
    }

}
