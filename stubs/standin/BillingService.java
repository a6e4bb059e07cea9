package standin;

import android.util.Log;

/**
 * Stand-in for the billing service behind ChannelSDK.wdPay. No payment can be made here, so every
 * charge answers unpaid; only a test's own call to setPaid makes charges answer paid.
 */
public class BillingService {
    private static boolean paid;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static boolean charge(String orderId, String amount) {
        Log.i("BillingService", "charge " + orderId + " amount " + amount + ": " + (paid ? "paid" : "unpaid"));
        return paid;
    }
}
