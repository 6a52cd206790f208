/*
 * Singleton front for Google Play billing. initPay stores the listener and creates the
 * GoogleBillingManager that the product, restore, pay and replenishment methods all call, so it
 * must run first. The product query, restore and pay methods connect the manager and act only once
 * onBillingClientSetupFinished fires, then report product lists, recovered receipts, cancellation
 * or failure through the MKOverseasPayListener. googlePay records the product type in shared
 * preferences under PaySkuType, and MKConsumePuchase reads it back to choose between consuming and
 * acknowledging the Purchase in the purchase field. setPurchase or consumeByReceipt fills that
 * field.
 */
package com.mk.overseas.sdk.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

import org.json.JSONArray;

public class MKOverseasPay {
    /**
     * Created by getInstance on its first call and never reset here.
     */
    private static MKOverseasPay instance;
    /**
     * Static and shared by all calls; each entry method replaces it with the latest Context passed
     * in, and MKConsumePuchase reads it for the preferences lookup.
     */
    private static Context context;
    private static  String TAG = "MKOverseasSDK";
    /**
     * Created by the first initPay; the billing methods call it directly, so initPay must come
     * before them.
     */
    private GoogleBillingManager googlePay = null;
    private MKOverseasPayListener mkOverseasPayListener;

    /**
     * 一次性标记，由 takeSkipNextConsume 读取后自动清除。
     */
    private boolean skipNextConsume = false;

    /**
     * 补单查询完成后触发的一次性回调，跑完后清空。
     */
    private Runnable onBudanQueryDone;

    public static MKOverseasPay getInstance() {
        if(instance == null){
            instance = new MKOverseasPay();
        }
        return instance;
    }

    private MKOverseasPay() {
    }

    /**
     * A later call replaces the listener and context but keeps the manager built on the first
     * call.
     */
    public void initPay(Activity activity, MKOverseasPayListener payListener) {
        mkOverseasPayListener = payListener;
        context = activity;
        if (googlePay == null)
            googlePay = new GoogleBillingManager(activity);
    }

    /**
     * 初始化所有商品--先内购，再订阅
     */
    public void initGoogleProductList(Context mactivity, ArrayList<String> product_list, ArrayList<String> product_subs){
        context = mactivity;

        // Shared accumulator: in-app results are added first and subscription results appended
        // after them, so the JSON array keeps that order.
        ArrayList jsonObjectArrayList = new ArrayList<>();

        initGoogleProduct(mactivity, "inapp", product_list, new OnGoogleProductListListener() {
            @Override
            public void OnProductListCallback(ArrayList productArrayList) {
                jsonObjectArrayList.addAll(productArrayList);
                // With no subscription IDs the list is emitted right after the in-app query;
                // otherwise one emission follows the subs query, e.g. if the queries return 3
                // in-app and 2 subs products, one callback carries 5 entries.
                if (product_subs == null || product_subs.size() == 0) {
                    JSONArray productjsonList = new JSONArray(jsonObjectArrayList);
                    if (mkOverseasPayListener != null) {
                        mkOverseasPayListener.productCallback(productjsonList.toString());
                    }
                } else {
                    initGoogleProduct(mactivity, "subs", product_subs, new OnGoogleProductListListener() {
                        @Override
                        public void OnProductListCallback(ArrayList productArrayList) {
                            jsonObjectArrayList.addAll(productArrayList);
                            JSONArray productjsonList = new JSONArray(jsonObjectArrayList);
                            if (mkOverseasPayListener != null) {
                                mkOverseasPayListener.productCallback(productjsonList.toString());
                            }
                        }
                    });
                }
            }
        });
    }


    public void onApplicationCreate(Application application) {
    }

    /**
     * 初始化商品--内购或订阅
     */
    public void initGoogleProduct(final Context activity, final String SkuType, final ArrayList productList,OnGoogleProductListListener listenter) {
        Log.i(TAG,"==initGoogleProduct==");
        context = activity;
        // The Context is cast to Activity, so callers must pass an Activity; only setup completion
        // is handled, and the other callbacks do nothing here.
        googlePay.Connect((Activity) activity, SkuType, new GoogleBillingManager.OnGooglePurchaseFinishListener() {
            @Override
            public void onGooglePurchaseFinish(int resultcode, String purchase, String OrderId, String purchaseData, String Signature, long purchaseTimen) {

            }

            @Override
            public void onBillingPurchaseCanel() {

            }

            @Override
            public void onBillingClientSetupFinished() {
                Log.i(TAG,"==onBillingClientSetupFinished==");
                // The product query runs only after setup has finished, and its result list goes
                // unchanged to the caller's listener.
                googlePay.queryProductDetailsAsync(SkuType, productList, new GoogleBillingManager.onGoogleProductsListener() {
                    @Override
                    public void onProductList(ArrayList productArrayList) {
                        listenter.OnProductListCallback(productArrayList);
                    }
                });
            }

            @Override
            public void onBillingPurchaseFailed() {

            }
        }, 1);
    }

    public void openMeMenuItem(int itemCode) {}

    public void loginSDK(Activity activity, OnSDKLoginStateListener listener) {

    }

    public void initLoginSDK(Activity activity, final OnSDKInitListener listener) {

    }

    /**
     * 按支付类型消耗（内购）或确认（订阅）当前订单
     * @param type 未使用
     */
    public void MKConsumePuchase(Boolean type) {
        // Needs a Purchase already set by setPurchase or consumeByReceipt; a pending or other
        // state leaves the order untouched.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            // 只有「已购买」才允许 consume/acknowledge。
            return;
        }
        // Falls back to inapp when googlePay never stored a type, so an order of unknown type is
        // consumed rather than acknowledged.
        String paySkuType = (String) MKPaySharedPreferencesUtil.getParam(context, "PaySkuType", "inapp");
        if (paySkuType.equals("inapp")) {
            googlePay.consumePuchase(purchase);
        } else {
            googlePay.acknowledgePurchase(purchase);
        }
    }

    /*
     **初始补单信息，内购
     */
    public void initGoogleBudanList(Context activity, String SkuType) {
        context = activity;
        // Unlike the other entry points, no listener is passed to Connect1 here.
        googlePay.Connect1((Activity) activity,
                SkuType);
    }

    /**
     * 订阅恢复，初始化订阅恢复库
     * 查询非consumable商品--订阅
     */
    public void initGoogleRecover(Activity activity, final String SkuType) {
        context = activity;
        googlePay.Connect2(activity, SkuType, new GoogleBillingManager.OnGooglePurchaseFinishListener() {
            @Override
            public void onGooglePurchaseFinish(int resultcode, String purchase, String OrderId, String purchaseData, String Signature, long purchaseTimen) {
            }

            @Override
            public void onBillingClientSetupFinished() {
                Log.i(TAG,"订阅恢复");
                // History is queried only after setup; each receipt and signature it reports is
                // forwarded as is to recoverCallback.
                googlePay.queryPurchaseHistoryAsync(SkuType, new GoogleBillingManager.OnGooglePayOrderRecoverListener() {
                    @Override
                    public void onRecoverFinished(String purchaseData, String signature) {
                        if (mkOverseasPayListener != null) {
                            mkOverseasPayListener.recoverCallback(purchaseData, signature);
                        }
                    }
                });
            }

            @Override
            public void onBillingPurchaseCanel() {

            }

            @Override
            public void onBillingPurchaseFailed() {

            }
        });
    }

    public void googlePay(Activity activity,String skuType,String product_id,String pay_channel_order_id,String extraStr) {
        context = activity;
        // Stored before connecting so that a later MKConsumePuchase knows to consume (inapp) or
        // acknowledge (any other type) this order.
        MKPaySharedPreferencesUtil.setParam(activity, "PaySkuType", skuType);
        googlePay.Connect2(activity, skuType, new GoogleBillingManager.OnGooglePurchaseFinishListener() {
            @Override
            public void onGooglePurchaseFinish(int resultcode, String purchase, String OrderId, String purchaseData, String Signature, long purchaseTimen) {
            }

            @Override
            public void onBillingClientSetupFinished() {
                // The purchase flow starts only once the billing client is ready; cancel and
                // failure are mapped to payCancelCallback and payFailCallback below.
                googlePay.pay(product_id, pay_channel_order_id);
            }

            @Override
            public void onBillingPurchaseCanel() {
                if (mkOverseasPayListener != null) {
                    mkOverseasPayListener.payCancelCallback();
                }
            }

            @Override
            public void onBillingPurchaseFailed() {
                if (mkOverseasPayListener != null) {
                    mkOverseasPayListener.payFailCallback();
                }
            }
        });
    }

    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {

    }

    public MKOverseasPayListener getMkOverseasPayListener() {
        return mkOverseasPayListener;
    }

    public void setMkOverseasPayListener(MKOverseasPayListener mkOverseasPayListener) {
        this.mkOverseasPayListener = mkOverseasPayListener;
    }

    private Purchase purchase;

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    /**
     * 设置一次性标记，由 takeSkipNextConsume 读取后清除。
     */
    public void skipNextConsume() {
        this.skipNextConsume = true;
    }

    /**
     * Returns true at most once per skipNextConsume: the flag clears as it is read, and several
     * skipNextConsume calls before a read still yield a single true.
     */
    boolean takeSkipNextConsume() {
        if (!skipNextConsume) return false;
        skipNextConsume = false;
        return true;
    }

    /**
     * 把原始 receipt 重建为 {@link Purchase} 并驱动 consume/acknowledge 流程。
     *
     * @param purchaseData 原始订单数据
     * @param signature    对应的签名
     */
    public void consumeByReceipt(String purchaseData, String signature) {
        try {
            // Replaces any Purchase set earlier, then runs the same state check and type-based
            // consume or acknowledge as a direct MKConsumePuchase call.
            purchase = new Purchase(purchaseData, signature);
            MKConsumePuchase(true);
        } catch (Exception e) {
            Log.e(TAG, "consumeByReceipt failed", e);
        }
    }

    /**
     * 设置补单查询完成后要执行的回调（一次性，跑完后清空）。
     */
    public void setOnBudanQueryDone(Runnable runnable) {
        this.onBudanQueryDone = runnable;
    }

    /**
     * 触发通过 {@link #setOnBudanQueryDone} 注册的待跑任务，并清空。
     */
    public void notifyBudanQueryDone() {
        // The field is cleared before run, so a second notify does nothing, and a task that
        // registers a new one while running keeps it for the next notify.
        Runnable task = onBudanQueryDone;
        if (task == null) return;
        onBudanQueryDone = null;
        task.run();
    }
}
