package com.google.gson.internal.reflect

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method

class RecordNotSupportedHelper : RecordHelper() {
    override fun getAccessor(type: Class<*>, arg: Field): Method {
        throw UnsupportedOperationException("Records are not supported on this JVM, this method should not be called")
    }

    override fun getCanonicalRecordConstructor(type: Class<*>): Constructor<*> {
        throw UnsupportedOperationException("Records are not supported on this JVM, this method should not be called")
    }

    override fun getRecordComponentNames(type: Class<*>): Array<String> {
        throw UnsupportedOperationException("Records are not supported on this JVM, this method should not be called")
    }

    /**
     * Returns false for every type; the three methods above always throw, so they must not be reached
     * when this is false.
     */
    override fun isRecord(type: Class<*>): Boolean = false
}
