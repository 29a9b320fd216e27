/*
 * Provides abstract typeface factories that subclasses implement for each font source, plus
 * stateless companion helpers. The helpers close resources, pick a font by style bits, build a
 * LocationConfig from a map, resolve theme attributes, box primitive classes, align a value to a
 * step, read manifest metadata, register generated plugins by reflection and check arrays for
 * nulls. The companion functions keep no shared state and can be called in any order. The one
 * concrete instance path copies a font resource into a temporary cache file, loads a Typeface from
 * that file and then deletes it.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import androidx.lifecycle.ThrowHelpers
import app.callback.BooleanSupplier
import app.location.LocationConfig
import engine.MetaDataKeys
import engine.PluginBinding
import fontfiles.FontFileCache
import fontresources.FontFamily
import fonts.FontInfo
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.math.abs
import logging.Logger
import metadata.AppMetaInfo

abstract class PluginSupport {

    init {
        ConcurrentHashMap<Any, Any>()
    }

    abstract fun createFromFontInfos(
        context: Context,
        fonts: Array<FontInfo>,
        style: Int
    ): Typeface?

    open fun createTypefaceWithFallback(
        context: Context,
        fonts: MutableList<FontInfo>,
        style: Int
    ): Typeface? {
        // This default throws IllegalStateException through error(), so only a subclass that
        // overrides it can build a typeface with fallback.
        error("createFromFontInfoWithFallback must only be called on API 29+")
    }

    abstract fun createFromFontFamily(
        context: Context?,
        family: FontFamily?,
        res: Resources,
        style: Int,
    ): Typeface?

    open fun createFromResourcesFontFile(
        context: Context,
        resources: Resources,
        id: Int,
        path: String,
        style: Int,
    ): Typeface? {
        // If no cache file can be obtained, the let block is skipped and the whole call yields
        // null.
        return FontFileCache.cacheFile(context)?.let { tempFile ->
            try {
                val success = FontFileCache.copyResourceTo(tempFile, resources, id);
                // A failed copy returns null without trying to read a partial file; the finally
                // block still deletes it.
                if (!success) {
                    return null
                }
                // The Typeface is built before the finally block runs, so the file is deleted only
                // after it has been read.
                return Typeface.createFromFile(tempFile.path)
            } catch (e: RuntimeException) {
                return null
            } finally {
                tempFile.delete()
            }
        }
    }

    companion object {

        /** Closes the receiver; a failure on close is added as suppressed to [primaryException]. */
        @JvmStatic
        fun Closeable?.closeSuppressed(primaryException: Throwable?) {
            // When there is no primary exception, the elvis branch closes directly, so a close
            // failure propagates instead of being attached to anything.
            primaryException?.let { exception ->
                try {
                    this?.close()
                } catch (closeException: Throwable) {
                    exception.addSuppressed(closeException)
                }
            } ?: this?.close()
        }

        @JvmStatic
        fun selectClosestFont(fonts: Array<FontInfo>, style: Int): FontInfo? {
            // Bit 1 of style selects bold (weight 700), otherwise normal (400); bit 2 selects
            // italic.
            val targetWeight = if ((style and 1) == 0) 400 else 700
            val isItalic = (style and 2) != 0
            var best: FontInfo? = null
            var bestScore = Int.Companion.MAX_VALUE
            for (font in fonts) {
                // Weight distance is doubled so it outweighs an italic mismatch worth 1. For
                // example, with a target of bold italic, a 600 italic font scores 200 and a 700
                // upright font scores 1, so the upright bold wins.
                val score = abs(font.weight - targetWeight) * 2 + if (font.isItalic == isItalic) 0 else 1
                // Strict comparison keeps the first font among equal scores; an empty array
                // returns null.
                if (best == null || bestScore > score) {
                    best = font
                    bestScore = score
                }
            }
            return best
        }

        @JvmStatic
        fun Map<String, Any?>.locationConfigFromMap(): LocationConfig {
            // These required keys throw if they are absent or of the wrong type. Casting to Number
            // accepts either integer or floating values.
            val intervalMs = (this["intervalMs"] as Number).toLong()
            val minDistanceMeters = (this["minDistanceMeters"] as Number).toFloat()
            val highAccuracy = this["highAccuracy"] as Boolean
            // Optional keys fall back to false or an empty string when they are missing or not of
            // the expected type.
            val forcePlatform = this["forcePlatform"] as? Boolean ?: false
            val foreground = this["foreground"] as Boolean
            val notificationTitle = this["notificationTitle"] as? String ?: ""
            val notificationText = this["notificationText"] as? String ?: ""
            val notificationChannelName = this["notificationChannelName"] as? String ?: ""

            return LocationConfig(
                intervalMs,
                minDistanceMeters,
                highAccuracy,
                forcePlatform,
                foreground,
                notificationTitle,
                notificationText,
                notificationChannelName,
            )
        }

        @JvmStatic
        fun Context.resolveAttrOrDefault(attr: Int, default: Int): Int {
            val typedValue = TypedValue()
            theme.resolveAttribute(attr, typedValue, true)
            // A resourceId of 0 means the attribute resolved to no resource, so the caller's
            // default is returned; otherwise the attr argument itself comes back.
            return when (typedValue.resourceId) {
                0 -> default
                else -> attr
            }
        }

        @JvmStatic
        fun ClassBasedDeclarationContainer.toObjectClass(): Class<*> {
            return jClass.let {
                // A primitive class is swapped for its boxed wrapper, for example int becomes
                // java.lang.Integer; non-primitive classes are returned unchanged.
                if (it.isPrimitive) {
                    when (it.name) {
                        "int" -> java.lang.Integer::class.java
                        "long" -> java.lang.Long::class.java
                        "short" -> java.lang.Short::class.java
                        "byte" -> java.lang.Byte::class.java
                        "float" -> java.lang.Float::class.java
                        "double" -> java.lang.Double::class.java
                        "char" -> java.lang.Character::class.java
                        "boolean" -> java.lang.Boolean::class.java
                        "void" -> java.lang.Void::class.java
                        else -> it
                    }
                } else it
            }
        }

        @JvmStatic
        fun alignToStep(from: Int, to: Int, step: Int): Int {
            when {
                // Returns the largest value not above to that is congruent to from modulo step.
                // For example, from 0, to 10 and step 3 give toRem 1, fromRem 0 and distance 1, so
                // the result is 9.
                step > 0 && from < to -> {
                    val toRem =
                        (to % step).let { if (it < 0) it + step else it } // Positive mod of step
                    val fromRem =
                        (from % step).let { if (it < 0) it + step else it } // Positive mod of step
                    val distanceToLower =
                        ((toRem - fromRem) % step).let { if (it < 0) it + step else it }
                    return to - distanceToLower
                }
                // This is the mirror case: it returns the smallest value not below to that is
                // congruent to from modulo the absolute step. For example, from 10, to 0 and step
                // -3 give fromRem 1, toRem 0 and distance 1, so the result is 1.
                step < 0 && from > to -> {
                    val absStep = -step
                    val fromRem = (from % absStep).let { if (it < 0) it + absStep else it }
                    val toRem = (to % absStep).let { if (it < 0) it + absStep else it }
                    val distanceToLower =
                        ((fromRem - toRem) % absStep).let { if (it < 0) it + absStep else it }
                    return to + distanceToLower
                }
                step == 0 -> {
                    ThrowHelpers.illegalArgument("Step is zero.")
                    return 0
                }
            }
            // When from equals to, or the step points away from to, the value of to is returned
            // unaligned.
            return to
        }

        @JvmStatic
        fun readAppMetadata(context: Context): AppMetaInfo? {
            val appInfo = try {
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                // A missing package is logged and reported as null rather than thrown.
                Logger.handleException(e)
                return null
            }
            // Each value prefers its primary key and falls back to the alternate key; a bundle
            // with no metaData leaves both values null.
            val ciphB64 = appInfo.metaData?.getString(MetaDataKeys.CA.key, null)
                ?: appInfo.metaData?.getString(MetaDataKeys.CA_FALLBACK.key)

            appInfo.metaData?.getString(MetaDataKeys.SALT.key, null)

            appInfo.metaData?.getString(MetaDataKeys.SALT_DART.key, null)

            val kdfParamsHex = appInfo.metaData?.getString(MetaDataKeys.KDF.key, null)
                ?: appInfo.metaData?.getString(MetaDataKeys.KDF_DART.key)

            val appPath = appInfo.nativeLibraryDir

            return AppMetaInfo(ciphB64, kdfParamsHex, appPath)
        }

        @JvmStatic
        fun registerGeneratedPlugins(binding: PluginBinding) {
            try {
                val generatedPluginRegistrant =
                    GeneratedPluginRegistrant::class.java
                val registerWithMethod =
                    generatedPluginRegistrant.getDeclaredMethod("registerWith", PluginBinding::class.java)
                // The method is invoked with a null receiver because registerWith is called as a
                // static method.
                registerWithMethod.invoke(null, binding)
            } catch (e: Exception) {
                Log.e(
                    "GeneratedPluginsRegister",
                    "Tried to automatically register plugins with FlutterEngine ($binding) but " + "could not find or invoke the GeneratedPluginRegistrant.",
                )
                Log.e("GeneratedPluginsRegister", "Received exception while registering", e)
                return
            }

        }

        @JvmStatic
        fun guardReflection(message: String, check: BooleanSupplier): Boolean {
            try {
                // The supplier's result is cast to Boolean; a false result is logged with the
                // message before it is returned.
                return (check.invoke() as Boolean).also {
                    if (!it) {
                        Log.e("ReflectionGuard", message)
                    }
                    return it
                }
            } catch (e: ClassNotFoundException) {
                Log.e("ReflectionGuard", "ClassNotFound: $message")
                return false
            } catch (e: NoSuchMethodException) {
                Log.e("ReflectionGuard", "NoSuchMethod: $message")
                return false
            }
        }

        @JvmStatic
        fun checkNotNullElements(length: Int, array: Array<out Any?>) {
            // Only the first length entries are checked. If length exceeds the array size, the
            // loop fails with an index error before reaching the end.
            for (i in 0 until length) {
                if (array[i] == null) {
                    throw NullPointerException("at index $i")
                }
            }
        }
    }
}
