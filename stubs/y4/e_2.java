// Stand-in for sqflite's Database (Flutter plugin, not served).
package y4;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public final List<Object> f = new ArrayList<>();
    public Integer l;
}
