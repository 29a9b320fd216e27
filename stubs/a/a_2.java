// Stand-in for Gson's ReflectionHelper.RecordHelper (package-private in the gson jar, so not served).
package a;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class a_2 {
    public abstract Method D(Class<?> type, Field field);

    public abstract Constructor<?> E(Class<?> type);

    public abstract String[] G(Class<?> type);

    public abstract boolean K(Class<?> type);
}
