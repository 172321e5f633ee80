/*
 * Tests the subscribe, unsubscribe and result-query flows against the test gateway that
 * PaymentTestSupport provides, and checks the code and text each flow reports. A subscribe first
 * sends a channel query (request "LYCX"), shows a dialog of pay types, then places an order
 * ("CPDG"). Some channels then open FirstSubscriptionActivity, whose status on return sets the
 * result; others end at once. Tests point the static ServiceUrls fields at other addresses to
 * force errors. As the assertions show, awaitResult yields the next result in the form "sub
 * code|data", "unsub code|data" or "result code|data".
 */
package com.ralsadex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;

import com.ralsadex.payment.activity.FirstSubscriptionActivity;
import com.ralsadex.payment.checkout.Configurations;
import com.ralsadex.payment.checkout.PaymentManager;
import com.ralsadex.payment.checkout.ServiceUrls;
import com.ralsadex.payment.checkout.params.PayResultParams;
import com.ralsadex.payment.subscription.SubscriptionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SubscriptionTest extends PaymentTestSupport {

    /**
     * The dialog appears only after the channel query answers, so this waits for a dialog that
     * holds the pay-type radio group instead of reading one right after Subscribe.
     */
    private Dialog subscribeAndAwaitDialog(SubscriptionManager manager) {
        manager.Subscribe();
        return awaitDialog(R.id.rg_subscribtion_payment_type_layout);
    }

    /**
     * Checks the wanted pay type first, then presses the pay button, which sends the order request
     * with that type.
     */
    private void choose(Dialog dialog, int radioId) {
        dialog.findViewById(radioId).performClick();
        dialog.findViewById(R.id.btn_subscribtion_payment).performClick();
    }

    @Test
    public void subscribeThroughThePageReportsTheSubscriptionOnceActive() throws Exception {
        Dialog dialog = subscribeAndAwaitDialog(manager());
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.rg_subscribtion_payment_type_layout);
        // Four pay types are offered and the AMX button starts checked, so a test that wants any
        // other channel has to click it.
        assertEquals(4, group.getChildCount());
        assertEquals(R.id.rb_amx_payment, group.getCheckedRadioButtonId());
        assertEquals("USD", gateway.lastRequest("LYCX").optString("currencyType"));

        // Choosing PAYPAL sends PAYPAL as both channel and tool, then starts a page for result
        // that carries the gateway's order id "sub-1" as outOrderId.
        choose(dialog, R.id.rb_paypal_payment);
        ShadowActivity.IntentForResult started = awaitStartedForResult();
        assertEquals("PAYPAL", gateway.lastRequest("CPDG").optString("payChannel"));
        assertEquals("PAYPAL", gateway.lastRequest("CPDG").optString("payTool"));
        assertEquals("sub-1", started.intent.getStringExtra("outOrderId"));

        // Settling sub-1 with status 2 while the page is open makes its return report code 0 with
        // empty data.
        returnFromPage(started, FirstSubscriptionActivity.class, () -> gateway.settleSubscription(MERCHANT, "sub-1", 2));
        assertEquals("sub 0|", awaitResult());
    }

    @Test
    public void subscribeWithoutAPageReturnsTheSubscribeId() {
        // This channel opens no page: the flow ends at once and reports the subscribe id "SUB" +
        // MERCHANT + "sub-1" as data, with SMS as the order's pay tool.
        choose(subscribeAndAwaitDialog(manager()), R.id.rb_fortumo_payment);
        assertEquals("sub 0|SUB" + MERCHANT + "sub-1", awaitResult());
        assertEquals("SMS", gateway.lastRequest("CPDG").optString("payTool"));
    }

    @Test
    public void subscriptionPageReportsEachStatus() {
        // Each row gives a gateway status, then the result code the page must set: 0 gives 7, 3
        // gives 9 and 5 gives 8.
        int[][] statusToCode = {{0, 7}, {3, 9}, {5, 8}};
        int[] messages = {R.string.payment_subscribe_pending, R.string.payment_subscribe_unsubscribe, R.string.payment_subscribe_fail};
        manager();
        // The loop runs one step past the table; on that last pass (i = 3) no sub-3 is settled, so
        // the else branch sees how the page handles a missing subscription.
        for (int i = 0; i <= statusToCode.length; i++) {
            // The page is started directly with the extras a subscribe passes it: page address,
            // order id, merchant and public key.
            Intent intent = new Intent(activity, FirstSubscriptionActivity.class).putExtra("showUri", gateway.pageUrl("s"))
                    .putExtra("outOrderId", "sub-" + i).putExtra("merchantId", MERCHANT).putExtra("publicKey", gateway.publicKey());
            if (i < statusToCode.length) {
                gateway.settleSubscription(MERCHANT, "sub-" + i, statusToCode[i][0]);
            }
            FirstSubscriptionActivity page = Robolectric.buildActivity(FirstSubscriptionActivity.class, intent).setup().get();
            // Backing out finishes the page with a result that depends on the settled status, so
            // the test waits until it is finishing before reading the code and message.
            page.onBackPressed();
            waitFor(page::isFinishing);
            ShadowActivity shadow = shadowOf(page);
            if (i < statusToCode.length) {
                assertEquals(statusToCode[i][1], shadow.getResultCode());
                assertEquals(activity.getString(messages[i]), shadow.getResultIntent().getStringExtra("result_message"));
            } else {
                // A failure status gives 2 with the gateway's memo.
                assertEquals(2, shadow.getResultCode());
                assertEquals("no subscription sub-3", shadow.getResultIntent().getStringExtra("result_message"));
            }
        }
    }

    @Test
    public void nothingHappensWithoutAParamsProvider() {
        SubscriptionManager manager = manager();
        // Without a params provider, Subscribe shows no dialog, sends no channel query and reports
        // nothing.
        manager.setOnGetSubOrUnSubRequestParams(null);
        manager.Subscribe();
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(gateway.lastRequest("LYCX"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void channelQueryErrors() throws Exception {
        SubscriptionManager manager = manager();
        // An unreachable merchant address gives code 1 with the localized network error text.
        ServiceUrls.merchantApplyUrl = unreachableUrl();
        manager.Subscribe();
        assertEquals("sub 1|" + activity.getString(R.string.payment_network_error), awaitResult());

        // An address that answers with a page instead of the expected reply gives code 3 and no
        // message.
        ServiceUrls.merchantApplyUrl = gateway.pageUrl("notice");
        manager.Subscribe();
        assertEquals("sub 3|", awaitResult());

        // A public key that belongs to another gateway makes this gateway refuse the request with
        // 61007; its message is passed through as the data.
        Configurations wrongKey = configurations();
        wrongKey.setPublicKey(unreachableGateway().publicKey());
        manager(wrongKey).Subscribe();
        assertEquals("sub 61007|requestParam does not decrypt with the merchant's key", awaitResult());

        // No pay type that the SDK knows: the dialog opens with nothing to choose.
        gateway.setChannels("WALLET");
        Dialog dialog = subscribeAndAwaitDialog(manager());
        assertEquals(0, ((RadioGroup) dialog.findViewById(R.id.rg_subscribtion_payment_type_layout)).getChildCount());
    }

    @Test
    public void unsubscribe() throws Exception {
        SubscriptionManager manager = manager();
        // Unsubscribing before sub-1 is settled passes through the gateway's 61004 refusal; after
        // status 2 is settled, the same call reports 0.
        manager.UnSubscribe();
        assertEquals("unsub 61004|no subscription sub-1", awaitResult());

        gateway.settleSubscription(MERCHANT, "sub-1", 2);
        manager.UnSubscribe();
        assertEquals("unsub 0|", awaitResult());

        ServiceUrls.merchantApplyUrl = unreachableUrl();
        manager.UnSubscribe();
        assertEquals("unsub 1|" + activity.getString(R.string.payment_network_error), awaitResult());
    }

    /**
     * Queries one order with the gateway's key and passes this test as the listener; the second
     * argument is 0 for a payment and 1 for a subscription, as the rows below use them.
     */
    private String query(String outOrderId, int which) {
        PayResultParams params = new PayResultParams();
        params.merchantId = MERCHANT;
        params.outOrderId = outOrderId;
        params.publicKey = gateway.publicKey();
        PaymentManager.queryResult(activity, params, which, this);
        return awaitResult();
    }

    @Test
    public void queryResultMapsPaymentAndSubscriptionStatuses() throws Exception {
        // queryResult reads serviceApplyUrl, not merchantApplyUrl, so the test points that field
        // at the gateway.
        ServiceUrls.serviceApplyUrl = gateway.serviceApplyUrl();
        // Rows pair a settled status with the expected code: for a payment, 1→0, 0→5 and 2→6; for
        // a subscription, 2→0, 1→7, 3→9 and 4→8. Only the code prefix is checked.
        int[][] payment = {{1, 0}, {0, 5}, {2, 6}};
        int[][] subscription = {{2, 0}, {1, 7}, {3, 9}, {4, 8}};
        for (int[] row : payment) {
            gateway.settlePayment(MERCHANT, "p" + row[0], row[0]);
            assertTrue(query("p" + row[0], 0).startsWith("result " + row[1] + "|"));
        }
        for (int[] row : subscription) {
            gateway.settleSubscription(MERCHANT, "s" + row[0], row[0]);
            assertTrue(query("s" + row[0], 1).startsWith("result " + row[1] + "|"));
        }
        // The pending payment's code 5 also carries the localized pending text as its data.
        assertEquals("result 5|" + activity.getString(R.string.payment_result_pending), query("p0", 0));
    }

    @Test
    public void queryResultErrors() {
        ServiceUrls.serviceApplyUrl = gateway.serviceApplyUrl();
        // An unknown order gives 61004 with the gateway's message, and a page reply gives 3, as in
        // the subscribe flow.
        assertEquals("result 61004|no order unknown", query("unknown", 0));
        ServiceUrls.serviceApplyUrl = gateway.pageUrl("notice");
        assertEquals("result 3|", query("p1", 0));
    }
}
