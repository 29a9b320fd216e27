// Stand-in for Gson's ReflectionHelper.RecordHelper (package-private in the gson jar, so not served).
package com.google.gson.internal.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class RecordHelper {
    public abstract Method getAccessor(Class<?> type, Field field);

    public abstract Constructor<?> getCanonicalRecordConstructor(Class<?> type);

    public abstract String[] getRecordComponentNames(Class<?> type);

    public abstract boolean isRecord(Class<?> type);
}
