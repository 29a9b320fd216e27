// Stand-in for share_plus's Share (Flutter plugin, not served).
package dev.fluttercommunity.plus.share;

import android.app.Activity;
import android.content.Context;

public class Share {
    public Context context;
    public Activity activity;
}
