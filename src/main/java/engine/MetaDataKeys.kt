package engine

/** Manifest meta-data entries the app reads; each key is the entry's own name. */
enum class MetaDataKeys {
    CA, CA_FALLBACK, SALT, SALT_DART, KDF, KDF_DART;

    val key: String
        get() = name
}
