/*
 * Shows a caller paying through the SDK. It starts GatewayStandIn and builds a sandbox
 * configuration with its public key. It then builds a GameActivity and a PaymentAgency, points the
 * static ServiceUrls.serviceApplyUrl at the gateway and registers both listeners.
 * initPaymentEnviroment brings up the chooser dialog, the test clicks the FORTUMO radio and then
 * the confirm button, and it polls until onPaymentReturn sets done. The gateway is stopped in
 * finally whatever happens.
 */
package com.ralsadex.payment.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ralsadex.gateway.GatewayStandIn;
import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.Configurations;
import com.ralsadex.payment.checkout.OnGetParameterListener;
import com.ralsadex.payment.checkout.OnPaymentProgressListener;
import com.ralsadex.payment.checkout.PaymentAgency;
import com.ralsadex.payment.checkout.ServiceUrls;
import com.ralsadex.payment.checkout.params.AmxParams;
import com.ralsadex.payment.checkout.params.CommonParams;
import com.ralsadex.payment.checkout.params.FortumoParams;
import com.ralsadex.payment.factory.PaymentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The payment SDK's example: a game activity pays for 500 gold by Fortumo against the gateway
 * stand-in, and prints what its listener got. Run: mvn -q test -Dtest=CheckoutExample
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutExample {

    /** The caller's activity hands its results to the SDK. */
    public static class GameActivity extends Activity {
        /**
         * Assigned by the test only after the activity is built, and it must be set before any
         * result comes back, since onActivityResult forwards to it unguarded.
         */
        PaymentAgency agency;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Every result is forwarded whatever its request code, so the agency sorts out which
            // ones belong to it.
            agency.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Set only by onPaymentReturn; the loop near the end polls it.
     */
    private boolean done = false;

    @Test
    public void payByFortumo() throws Exception {
        GatewayStandIn gateway = GatewayStandIn.start();
        try {
            Configurations configurations = Configurations.newConfigurations(Configurations.ENVIROMENT_SANDBOX);
            configurations.setMerchantId("M0012345");
            configurations.setPublicKey(gateway.publicKey());

            GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
            // The agency's type decides which radio starts out checked; the click on the FORTUMO
            // radio further down overrides that PAYPAL default.
            activity.agency = new PaymentAgency(activity, PaymentType.PAYPAL, configurations);
            // A static shared by every agency, so it must point at this gateway before
            // initPaymentEnviroment sends its first request.
            ServiceUrls.serviceApplyUrl = gateway.serviceApplyUrl();
            activity.agency.setOnGetParameterListener(new OnGetParameterListener() {
                // msisdn is unused here, so the order carries no payer.
                public CommonParams onGetCommonParams(String msisdn) {
                    CommonParams params = new CommonParams();
                    params.currencyType = "USD";
                    params.outOrderId = "order-1";
                    params.amount = "4.99";
                    params.productInfo = "gold-500";
                    return params;
                }

                public AmxParams onGetAmxParams() {
                    // Null because only FORTUMO is paid in this example.
                    return null;
                }

                public FortumoParams onGetFortumoParams() {
                    FortumoParams params = new FortumoParams();
                    params.productName = "gold-500";
                    params.displayStr = "500 gold";
                    return params;
                }
            });
            activity.agency.setOnPaymentProgressListener(new OnPaymentProgressListener() {
                public boolean onPaymentStart(PaymentType paymentType) {
                    System.out.println("onPaymentStart " + paymentType);
                    // Returning true lets the chosen channel go ahead; returning false keeps the
                    // chooser open and sends no order.
                    return true;
                }

                public void onPaymentReturn(String resultCode, String resultMessage, PaymentType paymentType) {
                    System.out.println("onPaymentReturn " + resultCode + " \"" + resultMessage + "\" " + paymentType);
                    done = true;
                }
            });

            activity.agency.initPaymentEnviroment();
            // The latest dialog may be the progress dialog, so the loop also waits for the
            // chooser's radio group to be present.
            while (ShadowDialog.getLatestDialog() == null
                    || ShadowDialog.getLatestDialog().findViewById(R.id.rg_payment_layout) == null) {
                waitAMoment();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The radio is picked first and the confirm button pressed after it; that button has
            // this id whatever channel is chosen.
            dialog.findViewById(R.id.rb_fortumo_payment).performClick();
            dialog.findViewById(R.id.btn_paypal_payment).performClick();
            // There is no deadline here; the loop runs until the listener reports.
            while (!done) {
                waitAMoment();
            }
        } finally {
            gateway.stop();
        }
    }

    private static void waitAMoment() throws InterruptedException {
        // Runs the main looper's queued tasks, so callbacks posted from background work get
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives background threads time to post their results between idles.
        Thread.sleep(20);
    }
}
