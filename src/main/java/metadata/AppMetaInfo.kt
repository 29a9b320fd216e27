/*
 * A plain holder of three nullable strings, set at construction.
 */
package metadata

class AppMetaInfo(val ciphB64: String?, val kdfParamsHex: String?, val appPath: String?)
