// Stand-in for an R8-merged support class: credential base type, session argument and header-builder helper.
package android.support.v4.media.session;

import bridge.BridgeAdapter;
import java.util.List;
import kotlin.text.StringsKt;

public abstract class a_2 {
    protected a_2() {
    }

    // Lenient add to a header builder (BridgeAdapter kind 19): the name, then the trimmed value.
    @SuppressWarnings("unchecked")
    public static void f(BridgeAdapter builder, String name, String value) {
        List<String> namesAndValues = (List<String>) builder.delegate;
        namesAndValues.add(name);
        namesAndValues.add(StringsKt.trim(value).toString());
    }
}
