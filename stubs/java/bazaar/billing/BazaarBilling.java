package bazaar.billing;

import android.app.Activity;

/**
 * STAND-IN for the Cafe Bazaar in-app billing service, which can't be had here (no store, no
 * sign-in, no payment). It holds only what ActivityPurchas calls. Every purchase is answered
 * unpaid, unless a test has called answerNextPurchasePaid() just before.
 */
public class BazaarBilling {
    private static boolean nextPaid = false;

    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    /** For a test only: the next purchase (that one alone) is answered paid. */
    public static void answerNextPurchasePaid() {
        nextPaid = true;
    }

    public static void purchase(Activity activity, String productId, PurchaseListener listener) {
        boolean paid = nextPaid;
        nextPaid = false;
        listener.onPurchaseResult(paid);
    }
}
