package app.viewmodel

import java.util.LinkedHashMap

public abstract class CreationExtras {
    /**
     * Map of keys that act as unique identifiers
     * for the elements (values) stored within this collection.
     */
    @JvmField
    public val extras: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    /**
     * Equality and hash depend only on the extras map, so instances holding equal entries compare
     * equal.
     */
    final override fun equals(other: Any?): Boolean = if (other is CreationExtras) {
        extras == other.extras
    } else false

    final override fun hashCode(): Int {
        var result = extras.hashCode()
        return result
    }

    final override fun toString(): String = "CreationExtras(extras=$extras)"
}
