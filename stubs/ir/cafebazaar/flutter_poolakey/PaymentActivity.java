// Stand-in for flutter_poolakey's PaymentActivity (billing plugin, not served); it never reports a purchase as paid.
package ir.cafebazaar.flutter_poolakey;

import android.app.Activity;

public class PaymentActivity extends Activity {
    public static z5.o_2 G;
    public boolean C;
}
