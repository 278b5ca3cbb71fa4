/*
 * Billing stand-in: no payment SDK is named by the app, so payments go through this plain
 * gateway. It answers "unpaid" for every plan. Only test code may answer "paid", by putting its
 * own Processor (written among the tests) in the processor field. Not a real payment service.
 */
package billing;

import android.content.Context;

public final class PaymentGateway {

    public interface Callback {
        void onResult(boolean paid);
    }

    public interface Processor {
        void pay(Context context, String eventCode, String plan, Callback callback);
    }

    public static final Processor UNPAID = new Processor() {
        @Override
        public void pay(Context context, String eventCode, String plan, Callback callback) {
            callback.onResult(false);
        }
    };

    public static Processor processor = UNPAID;

    private PaymentGateway() {
    }

    public static void pay(Context context, String eventCode, String plan, Callback callback) {
        processor.pay(context, eventCode, plan, callback);
    }
}
