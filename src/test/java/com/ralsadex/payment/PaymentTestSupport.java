/*
 * Provides the caller's side for the payment tests. Before each test it starts GatewayStandIn and
 * builds a fresh CallerActivity, and after each test it stops the gateway. The class itself
 * implements every SDK listener, and each callback appends one string to results. The helpers
 * build agencies and subscription managers wired to this gateway through the static ServiceUrls
 * fields. They also poll the main looper until a condition holds or 15 seconds pass, and they play
 * back a web page calling returnToApplication on a bridge thread and handing its result back to
 * the caller.
 */
package com.ralsadex.payment;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralsadex.gateway.GatewayStandIn;
import com.ralsadex.payment.checkout.Configurations;
import com.ralsadex.payment.checkout.OnGetParameterListener;
import com.ralsadex.payment.checkout.OnPaymentProgressListener;
import com.ralsadex.payment.checkout.PaymentAgency;
import com.ralsadex.payment.checkout.ServiceUrls;
import com.ralsadex.payment.checkout.params.AmxParams;
import com.ralsadex.payment.checkout.params.CommonParams;
import com.ralsadex.payment.checkout.params.FortumoParams;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.listener.OnPayResultListener;
import com.ralsadex.payment.subscription.OnGetSubOrUnSubRequestParams;
import com.ralsadex.payment.subscription.OnSubOrUnSubProgressListener;
import com.ralsadex.payment.subscription.SubscribtionParams;
import com.ralsadex.payment.subscription.SubscriptionManager;
import com.ralsadex.payment.subscription.UnSubscribeParams;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

/** The caller's part for the payment tests: the gateway stand-in, a game activity and its listeners. */
@RunWith(RobolectricTestRunner.class)
public abstract class PaymentTestSupport implements OnPaymentProgressListener, OnGetParameterListener,
        OnSubOrUnSubProgressListener, OnGetSubOrUnSubRequestParams, OnPayResultListener {
    /**
     * Together with ORDER it forms the gateway's payOrderId, "M0012345order-1".
     */
    protected static final String MERCHANT = "M0012345";
    protected static final String ORDER = "order-1";

    /** A game activity that hands its results to the SDK, as the SDK asks its caller to. */
    public static class CallerActivity extends Activity {
        /**
         * Set by agency(), which replaces any earlier one, so only the latest agency hears
         * results.
         */
        PaymentAgency agency;
        SubscriptionManager manager;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Both get every result when both are set, each deciding by request code.
            if (agency != null) {
                agency.onActivityResult(requestCode, resultCode, data);
            }
            if (manager != null) {
                manager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    protected GatewayStandIn gateway;
    protected CallerActivity activity;
    /** Each report as "code|message|type" (payments), "sub code|message", "unsub code|message" or "result code|message". */
    protected final List<String> results = new ArrayList<>();
    /**
     * A test sets this to false to make onPaymentStart refuse the checkout.
     */
    protected boolean allowStart = true;

    @Before
    public void startGateway() throws Exception {
        gateway = GatewayStandIn.start();
        activity = Robolectric.buildActivity(CallerActivity.class).setup().get();
    }

    @After
    public void stopGateway() {
        // Runs even when a test fails, so the next test starts a gateway of its own.
        gateway.stop();
    }

    protected Configurations configurations() {
        Configurations conf = Configurations.newConfigurations(Configurations.ENVIROMENT_SANDBOX);
        conf.setMerchantId(MERCHANT);
        conf.setPublicKey(gateway.publicKey());
        // Prefixes the CYBS device profiling session.
        conf.setCybsMerchantId("cybs01");
        return conf;
    }

    protected PaymentAgency agency(PaymentType type) {
        return agency(type, configurations());
    }

    protected PaymentAgency agency(PaymentType type, Configurations conf) {
        PaymentAgency agency = new PaymentAgency(activity, type, conf);
        // Static, so the last agency built decides the URL for all of them.
        ServiceUrls.serviceApplyUrl = gateway.serviceApplyUrl();
        agency.setOnGetParameterListener(this);
        agency.setOnPaymentProgressListener(this);
        activity.agency = agency;
        return agency;
    }

    protected SubscriptionManager manager() {
        return manager(configurations());
    }

    protected SubscriptionManager manager(Configurations conf) {
        SubscriptionManager manager = new SubscriptionManager(activity, conf);
        // SubscriptionManager uses merchantApplyUrl instead of serviceApplyUrl.
        ServiceUrls.merchantApplyUrl = gateway.merchantApplyUrl();
        manager.setOnGetSubOrUnSubRequestParams(this);
        manager.setOnSubOrUnSubProgressListener(this);
        activity.manager = manager;
        return manager;
    }

    /** A stopped gateway: nothing listens at its URLs, and its key is not this gateway's. */
    protected static GatewayStandIn unreachableGateway() throws Exception {
        // Started and then stopped, so nothing answers at its URLs and its key differs from the
        // running gateway's.
        GatewayStandIn closed = GatewayStandIn.start();
        closed.stop();
        return closed;
    }

    protected static String unreachableUrl() throws Exception {
        return unreachableGateway().serviceApplyUrl();
    }

    protected static void waitFor(BooleanSupplier done) {
        // The condition is checked before each idle, and fail throws an AssertionError once 15
        // seconds have passed.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle after the condition holds, so work posted alongside it also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String awaitResult() {
        waitFor(() -> !results.isEmpty());
        // Reports are taken oldest first and removed, so the next call waits for a new one.
        return results.remove(0);
    }

    protected Dialog awaitDialog(int groupId) {
        // Requires the dialog to be showing and to hold groupId, so neither the progress dialog
        // nor a dismissed chooser matches.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(groupId) != null);
        return ShadowDialog.getLatestDialog();
    }

    protected ShadowActivity.IntentForResult awaitStartedForResult() {
        // Peek does not consume but get does, so each call returns a different start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Opens the SDK's web page activity as Android would, presses the page's button, and hands its result back. */
    protected <T extends Activity> T returnFromPage(ShadowActivity.IntentForResult started, Class<T> type, Runnable beforeReturn)
            throws Exception {
        // Built from the intent the SDK started, so the page sees the same extras.
        ActivityController<T> page = Robolectric.buildActivity(type, started.intent).setup();
        WebView webView = (WebView) page.get().findViewById(R.id.wv_address);
        // The page must have been loaded from the local gateway.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://127.0.0.1:"));
        beforeReturn.run();
        // "android" is the name the page's interface is registered under.
        Object js = shadowOf(webView).getJavascriptInterface("android");
        Method back = js.getClass().getMethod("returnToApplication", String.class);
        // The interface classes are package-private, so reflection needs access to call the public
        // method.
        back.setAccessible(true);
        // The page calls in on the WebView's bridge thread, not on the UI thread.
        FutureTask<Object> call = new FutureTask<>(() -> back.invoke(js, "done"));
        new Thread(call, "JavaBridge").start();
        // Waits for the call to finish and rethrows any failure from it, wrapped in an
        // ExecutionException.
        call.get();
        // The page finishes itself only after its result query completes.
        waitFor(() -> page.get().isFinishing());
        // Delivers the page's result to the caller's onActivityResult, which forwards it to the
        // agency or manager.
        shadowOf(activity).receiveResult(started.intent, shadowOf(page.get()).getResultCode(),
                shadowOf(page.get()).getResultIntent());
        return page.get();
    }

    @Override
    public void onPaymentReturn(String resultCode, String resultMessage, PaymentType paymentType) {
        // A null message or type is printed as "null", which is what the tests compare against.
        results.add(resultCode + "|" + resultMessage + "|" + paymentType);
    }

    @Override
    public boolean onPaymentStart(PaymentType paymentType) {
        return allowStart;
    }

    @Override
    public CommonParams onGetCommonParams(String msisdn) {
        CommonParams params = new CommonParams();
        params.currencyType = "USD";
        params.outOrderId = ORDER;
        params.amount = "4.99";
        params.productInfo = "gold-500";
        // Passing msisdn through makes the AMX order's payer the number that was looked up or
        // given.
        params.payer = msisdn;
        return params;
    }

    @Override
    public AmxParams onGetAmxParams() {
        return null;
    }

    @Override
    public FortumoParams onGetFortumoParams() {
        FortumoParams params = new FortumoParams();
        params.productName = "gold-500";
        params.displayStr = "500 gold";
        // The icon is a resource from the game's own R class.
        params.iconDrawable = com.belberio.defendempire.R.drawable.push;
        return params;
    }

    @Override
    public SubscribtionParams getSubscribtionParams() {
        SubscribtionParams params = new SubscribtionParams();
        params.outOrderId = "sub-1";
        params.currencyType = "USD";
        params.versionId = "1.4";
        params.amount = "1.99";
        params.cycleType = "MONTH";
        return params;
    }

    @Override
    public UnSubscribeParams getUnSubscribtionParams() {
        UnSubscribeParams params = new UnSubscribeParams();
        params.outOrderId = "sub-1";
        return params;
    }

    @Override
    public void onSubscribtionReturn(String code, String errorMessage) {
        // The prefixes keep subscription reports apart from payment reports in the shared list.
        results.add("sub " + code + "|" + errorMessage);
    }

    @Override
    public void onUnSubscribtionReturn(String code, String errorMessage) {
        results.add("unsub " + code + "|" + errorMessage);
    }

    @Override
    public void onPayResultReturn(String code, String errorMessage) {
        results.add("result " + code + "|" + errorMessage);
    }
}
