// Stand-in for androidx ArrayMap (a LinkedHashMap here).
package o;

import java.util.LinkedHashMap;

public class e_2<K, V> extends LinkedHashMap<K, V> {
    public e_2(int capacity) {
        super(capacity);
    }
}
