/*
 * Runs whole checkouts through PaymentTestSupport against GatewayStandIn. Each test builds an
 * agency, calls initPaymentEnviroment to query channels and bring up the chooser, confirms a
 * channel, and reads each listener report as a "code|message|type" string in arrival order. The
 * tests cover channel order and the default radio, the PAYPAL and CYBS web-page flows with their
 * request codes, FORTUMO answers primed through PaymentManager, AMX number caching, a caller
 * refusing the start, and the error codes for each failure.
 */
package com.ralsadex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralsadex.android.payment.PaymentManager;
import com.ralsadex.payment.activity.CybsPaymentActivity;
import com.ralsadex.payment.activity.PaypalPaymentActivity;
import com.ralsadex.payment.checkout.Configurations;
import com.ralsadex.payment.checkout.PaymentAgency;
import com.ralsadex.payment.checkout.ServiceUrls;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.http.HttpResponse;
import com.ralsadex.payment.http.PaymentCallback;
import com.ralsadex.payment.http.ResponseParser;
import com.ralsadex.payment.views.PaymentProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckoutTest extends PaymentTestSupport {

    /**
     * Returns only once the chooser with its radio group is showing, so callers can click it
     * straight away.
     */
    private Dialog initAndAwaitDialog(PaymentAgency agency) {
        agency.initPaymentEnviroment();
        return awaitDialog(R.id.rg_payment_layout);
    }

    /**
     * A radioId of 0 keeps the radio checked by default, the agency's own type, and
     * btn_paypal_payment confirms for every channel.
     */
    private void confirm(Dialog dialog, int radioId) {
        if (radioId != 0) {
            dialog.findViewById(radioId).performClick();
        }
        dialog.findViewById(R.id.btn_paypal_payment).performClick();
    }

    @Test
    public void channelQueryShowsOneRadioPerChannelWithTheAgencysTypeChecked() {
        // The radios follow this order, as the id list below shows.
        gateway.setChannels("PAYPAL", "FORTUMO", "CYBS");
        Dialog dialog = initAndAwaitDialog(agency(PaymentType.CYBS));
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.rg_payment_layout);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            ids.add(group.getChildAt(i).getId());
        }
        assertEquals(Arrays.asList(R.id.rb_paypal_payment, R.id.rb_fortumo_payment, R.id.rb_cybs_payment), ids);
        // CYBS is checked because the agency was built with that type, even though PAYPAL is
        // listed first.
        assertEquals(R.id.rb_cybs_payment, group.getCheckedRadioButtonId());
        // The channel query "QDCX" carries the currency from onGetCommonParams.
        assertEquals("USD", gateway.lastRequest("QDCX").optString("currencyType"));
    }

    @Test
    public void paypalCheckoutOpensThePageAndReportsPendingWhileUnpaid() throws Exception {
        Dialog dialog = initAndAwaitDialog(agency(PaymentType.PAYPAL));
        confirm(dialog, 0);
        ShadowActivity.IntentForResult started = awaitStartedForResult();
        // The PAYPAL page is started with request code 1, the CYBS page with 2.
        assertEquals(1, started.requestCode);
        assertEquals(ORDER, started.intent.getStringExtra("outOrderId"));
        assertEquals(MERCHANT, started.intent.getStringExtra("merchantId"));
        // The chooser is dismissed once the order starts.
        assertFalse(dialog.isShowing());
        assertEquals("PAYPAL", gateway.lastRequest("ZDSQ").optString("payChannel"));

        // Nothing is settled before returning, so the result query finds the order unpaid and
        // reports code 5 with the pending text.
        returnFromPage(started, PaypalPaymentActivity.class, () -> { });
        assertEquals("5|" + activity.getString(R.string.payment_result_pending) + "|PAYPAL", awaitResult());
    }

    @Test
    public void cybsCheckoutProfilesTheDeviceAndReportsPaidOnceSettled() throws Exception {
        confirm(initAndAwaitDialog(agency(PaymentType.CYBS)), 0);
        ShadowActivity.IntentForResult started = awaitStartedForResult();
        assertEquals(2, started.requestCode);
        // The profiling session is the CYBS merchant id and the last 12 characters of payOrderId.
        String payOrderId = MERCHANT + ORDER;
        // With payOrderId "M0012345order-1" (15 characters), the last 12 are "12345order-1",
        // giving the deviceId "cybs0112345order-1".
        assertEquals("cybs01" + payOrderId.substring(payOrderId.length() - 12),
                gateway.lastRequest("ZFQQ").optString("deviceId"));

        returnFromPage(started, CybsPaymentActivity.class, () -> {
            try {
                // Settling before the page returns makes the result query find the order paid,
                // which is reported as code 0 with an empty message.
                gateway.settlePayment(MERCHANT, ORDER, 1);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("0||CYBS", awaitResult());
    }

    @Test
    public void fortumoCheckoutHandsTheOrderToTheBillingLibraryWhichAnswersUnpaid() {
        confirm(initAndAwaitDialog(agency(PaymentType.FORTUMO)), 0);
        // PaymentManager answers unpaid unless primed otherwise, which becomes -1 with the
        // unknown-error text.
        assertEquals("-1|" + activity.getString(R.string.payment_unknown_error) + "|FORTUMO", awaitResult());
        assertEquals("FORTUMO", gateway.lastRequest("ZDSQ").optString("payChannel"));
        // The gateway's payOrderId is the merchant id followed by outOrderId.
        assertEquals(MERCHANT + ORDER, gateway.lastRequest("ZFQQ").optString("payOrderId"));
    }

    @Test
    public void checkOutStartsTheChannelWithoutTheDialog() {
        PaymentAgency agency = agency(PaymentType.FORTUMO);
        initAndAwaitDialog(agency);
        // Primes only the next answer: CANCELED gives 4 with the canceled text, and PAID gives 0
        // with a null message.
        PaymentManager.getInstance().answerNextPayment(PaymentManager.CANCELED);
        // checkOut needs the channel query done beforehand, hence initAndAwaitDialog above; it
        // then skips the chooser.
        agency.checkOut(PaymentType.FORTUMO);
        assertEquals("4|" + activity.getString(R.string.payment_result_canceled) + "|FORTUMO", awaitResult());
        PaymentManager.getInstance().answerNextPayment(PaymentManager.PAID);
        agency.checkOut(PaymentType.FORTUMO);
        assertEquals("0|null|FORTUMO", awaitResult());
    }

    @Test
    public void amxLooksUpTheMsisdnCachesItAndPaysOnceTheCarrierAccepts() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The line number is used as the MSISDN, and the device id becomes the deviceId of the
        // "ZFQQ" request.
        shadowOf(tm).setLine1Number("5550100");
        shadowOf(tm).setDeviceId("356938035643809");
        PaymentAgency agency = agency(PaymentType.AMX);
        confirm(initAndAwaitDialog(agency), 0);
        // The gateway declines carrier charges until acceptCarrierCharge(true), yet the number is
        // stored in the "paysdk" preferences even on this failure.
        assertEquals("61002|the carrier declined the charge|AMX", awaitResult());
        assertEquals("5550100", activity.getSharedPreferences("paysdk", 0).getString("paysdk_pref_msisdn", ""));

        // From the cache now: the lookup would fail, and the order carries the same fields.
        shadowOf(tm).setLine1Number(null);
        gateway.acceptCarrierCharge(true);
        agency.checkOut(PaymentType.AMX);
        assertEquals("0|null|AMX", awaitResult());
        assertEquals("AMX", gateway.lastRequest("ZDSQ").optString("payChannel"));
        assertEquals("5550100", gateway.lastRequest("ZDSQ").optString("payer"));
        assertEquals("356938035643809", gateway.lastRequest("ZFQQ").optString("deviceId"));
    }

    @Test
    public void eachAgencyChecksOutFromItsOwnActivity() {
        agency(PaymentType.PAYPAL);
        // The first agency's activity is finished and replaced, so the progress dialog and the
        // page start must come from the new activity.
        activity.finish();
        activity = Robolectric.buildActivity(CallerActivity.class).setup().get();
        PaymentAgency agency = agency(PaymentType.FORTUMO);
        initAndAwaitDialog(agency);
        // The type passed to checkOut overrides the agency's FORTUMO, so the PAYPAL page opens
        // with request code 1.
        agency.checkOut(PaymentType.PAYPAL);
        // The order's progress shows on this activity, not on the earlier one that is gone.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaymentProgressDialog);
        assertEquals(1, awaitStartedForResult().requestCode);
    }

    @Test
    public void checkOutOrdersGoesOnWithTheGivenNumber() {
        PaymentAgency agency = agency(PaymentType.FORTUMO);
        initAndAwaitDialog(agency);
        // FORTUMO gives the same unpaid answer as usual, whatever number is given.
        agency.checkOutOrders("5550199", "gold-500");
        assertEquals("-1|" + activity.getString(R.string.payment_unknown_error) + "|FORTUMO", awaitResult());

        agency = agency(PaymentType.AMX);
        initAndAwaitDialog(agency);
        gateway.acceptCarrierCharge(true);
        agency.checkOutOrders("5550199", "gold-500");
        assertEquals("0|null|AMX", awaitResult());
        // For AMX the given number becomes the order's payer instead of a lookup.
        assertEquals("5550199", gateway.lastRequest("ZDSQ").optString("payer"));
    }

    @Test
    public void startRefusedByTheCallerStopsTheCheckout() {
        // Makes onPaymentStart refuse, so the chooser stays open with AMX still checked.
        allowStart = false;
        Dialog dialog = initAndAwaitDialog(agency(PaymentType.PAYPAL));
        confirm(dialog, R.id.rb_amx_payment);
        assertTrue(dialog.isShowing());
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_amx_payment)).isChecked());
        // A condition that is already true still runs the looper once, so any posted work would
        // have run before the checks.
        waitFor(() -> true);
        assertNull(gateway.lastRequest("ZDSQ"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void errorsTheSdkChecksFor() throws Exception {
        // A failed MSISDN lookup.
        confirm(initAndAwaitDialog(agency(PaymentType.AMX)), 0);
        // No line number is set in this test, so the lookup fails with -1 and an empty message.
        assertEquals("-1||AMX", awaitResult());

        // The gateway unreachable, a failure status, a reply that is not JSON.
        PaymentAgency agency = agency(PaymentType.PAYPAL);
        ServiceUrls.serviceApplyUrl = unreachableUrl();
        agency.initPaymentEnviroment();
        // The type is null because no channel has been chosen when the query fails.
        assertEquals("1|" + activity.getString(R.string.payment_network_error) + "|null", awaitResult());

        Configurations wrongKey = configurations();
        // Another gateway's key, so this gateway cannot decrypt the request.
        wrongKey.setPublicKey(unreachableGateway().publicKey());
        agency(PaymentType.PAYPAL, wrongKey).initPaymentEnviroment();
        assertEquals("61007|requestParam does not decrypt with the merchant's key|null", awaitResult());

        agency = agency(PaymentType.PAYPAL);
        // This page's reply is not JSON, which gives code 3.
        ServiceUrls.serviceApplyUrl = gateway.pageUrl("notice");
        agency.initPaymentEnviroment();
        assertEquals("3||null", awaitResult());

        // No parameter listener: the query goes without a currency, and the gateway refuses it.
        agency = new PaymentAgency(activity, configurations());
        ServiceUrls.serviceApplyUrl = gateway.serviceApplyUrl();
        agency.setOnPaymentProgressListener(this);
        agency.initPaymentEnviroment();
        assertEquals("61006|the request lacks currencyType|null", awaitResult());

        // A reply other than 200 is one failure, whatever its body.
        List<String> calls = new ArrayList<>();
        // A status of 202 goes to onFailure with code "1" before the body's resultStatus is read.
        ResponseParser.parse(new HttpResponse(202, "{\"resultStatus\":\"61000\",\"result\":\"\"}"), new PaymentCallback() {
            @Override
            public void onSuccess(String result) {
                calls.add("success");
            }

            @Override
            public void onFailure(String code, String message) {
                calls.add(code);
            }
        });
        assertEquals(Arrays.asList("1"), calls);
    }
}
