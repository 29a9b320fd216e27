package l4

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method

class a_2 : a.a_2() {
    override fun D(type: Class<*>, arg: Field): Method {
        throw UnsupportedOperationException("Records are not supported on this JVM, this method should not be called")
    }

    override fun E(type: Class<*>): Constructor<*> {
        throw UnsupportedOperationException("Records are not supported on this JVM, this method should not be called")
    }

    override fun G(type: Class<*>): Array<String> {
        throw UnsupportedOperationException("Records are not supported on this JVM, this method should not be called")
    }

    /**
     * Returns false for every type; D, E and G above always throw, so they must not be reached
     * when this is false.
     */
    override fun K(type: Class<*>): Boolean = false
}
