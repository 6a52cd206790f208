/*
 * Runs purchases end to end: the game's calls go through the SDK to the local server and to a
 * BillingClient whose Store lets each test queue the next purchase result, add owned purchases and
 * inspect what is still owned. Each test turns off the consent step, logs in and keeps the account
 * id for coin and reward setups. Helpers return only the messages one call produced, advance the
 * main looper in one-second steps so retries run, and count the server requests to each path.
 */
package com.obbevo.gap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKGoogleRewardClaimMethod;
import com.mk.overseas.sdk.ui.MKGoogleRewardDialog;
import com.mk.overseas.sdk.ui.MKRecoverSuccessTipActivity;
import com.mk.overseas.sdk.ui.MKUserPayActivity;
import com.mk.overseas.sdk.ui.MKUserVirtualCoinActivity;
import com.mk.overseas.sdk.ui.MKUserVirtualCoinDescActivity;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.u8.sdk.IUser;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.platform.U8Platform;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import testsupport.AppTest;

/** Products, purchases, virtual coins, restores and Google Play rewards, from the game to the store and server stand-ins. */
public class PaymentJobsTest extends AppTest {
    /**
     * A one-off purchase request for gem_60 at PayPrice 99 for role r1; other tests derive
     * variants from it by string replacement.
     */
    private static final String GEM = "{\"OrderSerial\":\"o1\",\"ProductId\":\"gem_60\",\"PayPrice\":\"99\",\"Balance\":\"0\","
            + "\"RoleLevel\":\"1\",\"RoleId\":\"r1\",\"RoleName\":\"Knight\",\"ZoneId\":\"1\",\"ZoneName\":\"S1\",\"SkuType\":\"inapp\"}";
    /**
     * The same request for month_card with SkuType subs, so it goes down the subscription path.
     */
    private static final String CARD = GEM.replace("gem_60", "month_card").replace("\"inapp\"", "\"subs\"");
    private static final List<String> CANCEL = Collections.singletonList("didPurchaseCancel");
    private static final List<String> FINISHED = Collections.singletonList("didPurchaseFinished|0");
    /**
     * Account id from the login message, index 3, set by start().
     */
    private String uuid;

    @Before
    public void noPrivacyStep() {
        server.config("game_other_cfg.user_policy_open", 0);
    }

    private void start() throws Exception {
        launch();
        driver.call("InitalizeSdkInGameApp");
        driver.call("Login");
        uuid = lastMessageStartingWith("didLoginFinished|").split("\\|")[3];
    }

    /** What the game received from the call on: a purchase comes a second later (the SDK drops a double tap). */
    private List<String> call(String method, String... args) throws Exception {
        // Waiting a second of main-looper time first keeps back-to-back buys in one test from
        // being dropped as a double tap.
        if (method.equals("StartPurchase")) org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        int before = messages().size();
        driver.call(method, args);
        // Copied so later messages cannot change the result; anything arriving after driver.call
        // returns is not included, which is why pending purchases are checked with pass().
        return new ArrayList<>(messages().subList(before, messages().size()));
    }

    private List<String> buy(String json) throws Exception {
        return call("StartPurchase", json);
    }

    private void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // One second at a time with idle() between, so timers scheduled during a step still
            // fire within the span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idle();
        }
    }

    private int count(String path) {
        // Counts requests to exactly this path made so far in the test.
        return Collections.frequency(server.requests(), path);
    }

    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.contains(text)) return true;
        return false;
    }

    private String text(String idName) {
        TextView v = front().findViewById(front().getResources().getIdentifier(idName, "id", front().getPackageName()));
        return v.getText().toString();
    }

    @Test
    public void productListHasTheStoresDetailsForInAppAndSubscriptionAndLeavesOutUnknownProducts() throws Exception {
        server.config("game_product", List.of(Map.of("product_id", "gem_60", "product_type", "1"),
                Map.of("product_id", "no_such_gem", "product_type", "1"), Map.of("product_id", "month_card", "product_type", "3")));
        start();
        JSONArray list = new JSONArray(lastMessageStartingWith("onRevProductList|").substring("onRevProductList|".length()));
        // no_such_gem is configured on the server but unknown to the store, so only two products
        // come back, in configured order.
        assertEquals(2, list.length());
        JSONObject gem = list.getJSONObject(0);
        JSONObject card = list.getJSONObject(1);
        // priceAmountMicros is the price times one million: $0.99 gives 990000 and $9.99 gives
        // 9990000.
        assertEquals("gem_60|$0.99|USD|60 Gems|990000", gem.getString("product_id") + "|" + gem.getString("price") + "|"
                + gem.getString("priceCurrencyCode") + "|" + gem.getString("title") + "|" + gem.getLong("priceAmountMicros"));
        // The subscription's currency code is read from its symbol field, not priceCurrencyCode.
        assertEquals("month_card|$9.99|USD|Monthly Card|9990000", card.getString("product_id") + "|" + card.getString("price") + "|"
                + card.getString("symbol") + "|" + card.getString("title") + "|" + card.getLong("priceAmountMicros"));
    }

    @Test
    public void purchaseMakesAnOrderAndTheStoresUnpaidAnswerCancels() throws Exception {
        start();
        // No result queued: the store does not report it paid, so the order is made but never sent
        // for verification.
        assertEquals(CANCEL, buy(GEM));
        assertEquals(1, count("/v1.4.1/order/hw/add"));
        assertEquals(0, count("/order/google/pay"));
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndFinished() throws Exception {
        start();
        BillingClient.Store.queuePurchaseResult(BillingClient.BillingResponseCode.OK);
        assertEquals(FINISHED, buy(GEM));
        assertEquals(1, count("/order/google/pay"));
        // A verified one-off purchase is consumed, leaving the store owning nothing.
        assertTrue(BillingClient.Store.ownedPurchases().isEmpty());
    }

    @Test
    public void storeFailureCancelsAndAPendingPurchaseCancelsWhenTheOrderCheckGivesUp() throws Exception {
        start();
        BillingClient.Store.queuePurchaseResult(BillingClient.BillingResponseCode.ERROR);
        assertEquals(CANCEL, buy(GEM));

        BillingClient.Store.queuePendingPurchase();
        // A pending purchase gives the game nothing at once; over 15 seconds the order is checked
        // five times before the SDK gives up and cancels.
        assertEquals(Collections.emptyList(), buy(GEM));
        pass(15);
        assertEquals("didPurchaseCancel", messages().get(messages().size() - 1));
        assertEquals(5, count("/v1.4.1/order/hw/check"));
        assertEquals(0, count("/order/google/pay"));
        // The pending purchase is neither verified nor consumed, so the store still owns it.
        assertEquals(1, BillingClient.Store.ownedPurchases().size());

        BillingClient.Store.queuePendingPurchase();
        buy(GEM);
        pass(15);
        // The check count starts over for each pending purchase: five more checks make ten.
        assertEquals("a second pending purchase is checked as often", 10, count("/v1.4.1/order/hw/check"));
    }

    @Test
    public void anUpperCaseProductIdIsBoughtOnATurkishDevice() throws Exception {
        server.config("game_product", List.of(Map.of("product_id", "gift_pack", "product_type", "1")));
        start();
        Locale before = Locale.getDefault();
        // Under tr-TR, locale-sensitive lowercasing turns "I" into a dotless i, so this checks
        // that GIFT_PACK still matches the configured gift_pack.
        Locale.setDefault(Locale.forLanguageTag("tr-TR"));
        try {
            BillingClient.Store.queuePurchaseResult(BillingClient.BillingResponseCode.OK);
            assertEquals(FINISHED, buy(GEM.replace("gem_60", "GIFT_PACK")));
        } finally {
            // Restored in finally so the default locale cannot leak into other tests.
            Locale.setDefault(before);
        }
    }

    @Test
    public void subscriptionIsBoughtWithItsOfferAndAcknowledgedNotConsumed() throws Exception {
        start();
        BillingClient.Store.queuePurchaseResult(BillingClient.BillingResponseCode.OK);
        assertEquals(FINISHED, buy(CARD));
        List<Purchase> owned = BillingClient.Store.ownedPurchases();
        assertEquals(1, owned.size());
        // Subscriptions stay owned and are acknowledged rather than consumed.
        assertTrue(owned.get(0).isAcknowledged());
    }

    @Test
    public void serverRefusalsCancel() throws Exception {
        // A purchase paid for an order the server does not know is refused at the next start (and consumed all the same).
        server.config("game_product", List.of(Map.of("product_id", "gem_300", "product_type", "1")));
        // Added before start() so the SDK finds it among owned purchases while starting.
        BillingClient.Store.addOwnedPurchase("gem_60", "inapp", "MKO-unknown");
        start();
        assertEquals("didPurchaseCancel", messages().get(messages().size() - 1));
        assertEquals(1, count("/order/google/pay"));
        assertTrue(BillingClient.Store.ownedPurchases().isEmpty());
        // An order for a product the server does not sell is refused before the store is asked.
        BillingClient.Store.queuePurchaseResult(BillingClient.BillingResponseCode.OK);
        assertEquals(CANCEL, buy(GEM));
        // The add request is still made once; its refusal stops the purchase, so the queued OK is
        // never used.
        assertEquals(1, count("/v1.4.1/order/hw/add"));
        assertTrue(BillingClient.Store.ownedPurchases().isEmpty());
    }

    @Test
    public void purchaseJsonWithoutPriceOrWithANonNumericBalanceSendsNothing() throws Exception {
        start();
        int requests = server.requestCount();
        assertEquals(Collections.emptyList(), buy(GEM.replace("\"PayPrice\":\"99\",", "")));
        assertEquals(Collections.emptyList(), buy(GEM.replace("\"Balance\":\"0\"", "\"Balance\":\"lots\"")));
        // Both malformed requests are dropped before anything reaches the server and send the game
        // nothing.
        assertEquals(requests, server.requestCount());
    }

    @Test
    public void enoughCoinsOpenTheCoinPaymentWhichPaysWithCoinsOrJustCloses() throws Exception {
        start();
        // Balance set on the server for this account; 100 covers the 60-coin price shown for
        // gem_60.
        server.setCoins(uuid, 100);
        assertEquals(Collections.emptyList(), buy(GEM));
        assertTrue(front() instanceof MKUserPayActivity);
        assertEquals("(100)", text("mk_user_pay_virtual_coin_num_tv"));
        assertEquals("60", text("mk_user_pay_virtual_coin_price_tv"));
        driver.tap("mk_close_img");
        // Closing the coin payment sends the game nothing and makes no order.
        assertFalse(front() instanceof MKUserPayActivity);

        assertEquals(Collections.emptyList(), buy(GEM));
        driver.tap("btn_confirm");
        assertEquals("didPurchaseFinished|0", messages().get(messages().size() - 1));
        assertEquals(1, count("/virtualcoin/exchange"));
        // Paying with coins goes through /virtualcoin/exchange only; no store order is made.
        assertEquals(0, count("/v1.4.1/order/hw/add"));

        // 40 coins left are not enough: the store is asked.
        assertEquals(CANCEL, buy(GEM));
        assertEquals(1, count("/v1.4.1/order/hw/add"));
    }

    @Test
    public void withNoPayListenerARefusedOrderOrCoinExchangeEndsQuietly() throws Exception {
        start();
        // With no pay-done listener, outcomes that would be messages produce none.
        MKOverseasSDK.getInstance().setGooglePayDoneListener(null);
        server.failNext("/v1.4.1/order/hw/add", 5);
        // Error 5 on the order add ends the purchase with no message to the game.
        assertEquals(Collections.emptyList(), buy(GEM));

        server.setCoins(uuid, 100);
        buy(GEM);
        server.failNext("/virtualcoin/exchange", 5);
        driver.tap("btn_confirm");
        // A failed coin exchange only prints a toast.
        assertTrue(printed(), printed().contains("toast: Payment failed."));
    }

    @Test
    public void coinScreenFromTheUserCentreShowsTheBalancePagedHistoryAndHelp() throws Exception {
        start();
        // Thirteen balance updates; the last one, 130, is the balance the screen shows.
        for (int i = 1; i <= 13; i++) server.setCoins(uuid, i * 10);
        driver.call("GotoUserCenter", "1");
        driver.tap("mk_user_center_coin_rl");
        assertTrue(front() instanceof MKUserVirtualCoinActivity);
        assertEquals("130", text("mk_user_center_virtual_coin_num_tv"));
        RecyclerView list = front().findViewById(front().getResources().getIdentifier("mk_recyclerView", "id", front().getPackageName()));
        // The first page holds 12 rows; scrolling to the last of them requests the next page, the
        // second /virtualcoin/list call.
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(11);
        idle();
        assertEquals(2, count("/virtualcoin/list"));
        assertEquals(14, list.getAdapter().getItemCount());
        driver.tap("mk_user_center_virtual_coin_explain_img");
        assertTrue(front() instanceof MKUserVirtualCoinDescActivity);
    }

    @Test
    public void unconsumedPurchasesAreReportedAfterTheProductListAndThroughRecoverySub() throws Exception {
        start();
        buy(GEM);
        restart();
        // Paid after the app ended (restart() also forgets the store's state, so this comes after it).
        BillingClient.Store.addOwnedPurchase("gem_60", "inapp", "MKO10000001");
        // A subscription with no order id, to be reported later through recoverySub.
        BillingClient.Store.addOwnedPurchase("month_card", "subs", null);
        driver.call("InitalizeSdkInGameApp");
        // On login the owned gem purchase is verified once, finished for the game and consumed,
        // leaving only the subscription owned.
        assertTrue(call("Login").contains("didPurchaseFinished|0"));
        assertEquals(1, count("/order/google/pay"));
        assertEquals(1, BillingClient.Store.ownedPurchases().size());

        Field plugin = U8Platform.class.getDeclaredField("userPlugin");
        plugin.setAccessible(true);
        // Written by the listener: -1 means no callback, 0 success, 1 failure.
        final int[] result = {-1};
        ((IUser) plugin.get(U8Platform.getInstance())).recoverySub("1", "extra", new RecoverySubListener() {
            @Override
            public void onRecoverySubSuccess() {
                result[0] = 0;
            }

            @Override
            public void onRecoverySubFail() {
                result[0] = 1;
            }
        });
        idle();
        assertEquals(0, result[0]);
        // recoverySub reports the subscription's receipt once, shows the success tip and
        // acknowledges the purchase.
        assertEquals(1, count("/order/google/reportReceipt"));
        assertTrue(front() instanceof MKRecoverSuccessTipActivity);
        assertTrue(BillingClient.Store.ownedPurchases().get(0).isAcknowledged());
    }

    @Test
    public void rewardCheckWithNoRewardPurchaseGivesZero() throws Exception {
        start();
        driver.call("InitUserSurver", "r1", "1", "http://127.0.0.1/cb");
        // The reward check logs its count; with nothing owned the count is 0 and no dialog opens.
        assertTrue(logged("Google Play奖励检查完毕: count=0"));
        assertNull(driver.showingDialog());
    }

    @Test
    public void rewardPurchaseIsShownClaimedAndConsumedAndAnAlreadyClaimedOneCountsAsDone() throws Exception {
        server.config("game_other_cfg.google_reward_config", List.of(Map.of("product_id", "gem_300", "reward_content", "300 Gems x2")));
        start();
        BillingClient.Store.addOwnedPurchase("gem_300", "inapp", null);
        // gem_300 is the configured reward product; the gem_60 purchase carries an order id and
        // goes through normal verification instead.
        BillingClient.Store.addOwnedPurchase("gem_60", "inapp", "MKO-unknown");
        driver.call("InitUserSurver", "r1", "1", "http://127.0.0.1/cb");
        assertTrue(logged("Google Play奖励检查完毕: count=1"));
        assertTrue(driver.showingDialog() instanceof MKGoogleRewardDialog);
        assertEquals("only the other purchase is verified", 1, count("/order/google/pay"));
        driver.tap("mk_google_reward_confirm");
        assertEquals(1, count("/order/google/reward/receive"));
        assertNull(driver.showingDialog());
        // After the claim the store owns nothing: the reward purchase and the refused gem_60 one
        // are both consumed.
        assertTrue(BillingClient.Store.ownedPurchases().isEmpty());

        Purchase again = BillingClient.Store.addOwnedPurchase("gem_300", "inapp", null);
        // Claims the new reward purchase directly, with the account's uuid and stored token,
        // before the check runs.
        MKGoogleRewardClaimMethod elsewhere = new MKGoogleRewardClaimMethod();
        elsewhere.uuid = uuid;
        elsewhere.token = (String) MKSharedPreferencesUtil.getParam(front(), "token", "");
        elsewhere.purchase_token = again.getPurchaseToken();
        elsewhere.postOrder(new MKAsyncHttpResponseHandler());
        idle();
        driver.call("InitUserSurver", "r1", "1", "http://127.0.0.1/cb");
        // The check still shows the dialog; confirming a purchase already claimed counts as done,
        // closing it and consuming the purchase.
        driver.tap("mk_google_reward_confirm");
        assertNull(driver.showingDialog());
        assertTrue(BillingClient.Store.ownedPurchases().isEmpty());
    }
}
