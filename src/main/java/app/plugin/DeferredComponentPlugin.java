/*
 * Finds native libraries inside the app's installed APKs, makes binder calls for SMS retrieval and
 * last-known location, and connects Flutter channels to location events. The fixed integer `type`
 * picks the behaviour: `accept` treats 17 as the SMS request and every other value as the location
 * request, and `onMethodCall` checks 5, 26 and 27. The static APK helpers both get their file list
 * from `getSourceDirs`, base APK first. `onListen` and `onCancel` set and clear the sink held by
 * `LocationTracker`, so location events reach a listener only between those two calls.
 */
package app.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Path;
import android.location.Location;
import android.os.Parcel;

import app.location.LocationTracker;

import com.getkeepsafe.relinker.Logger;
import com.google.android.gms.auth.api.phone.internal.SmsCodec;
import com.google.android.gms.auth.api.phone.internal.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.internal.SmsRetrieverServiceProxy;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.internal.LocationClientImpl;
import com.google.android.gms.location.internal.LocationManagerServiceProxy;
import com.google.android.gms.location.internal.LocationReceiver;
import com.google.android.gms.location.internal.ParcelableCodec;
import com.google.android.gms.location.internal.StatusResultCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugin.common.BinaryMessageHandler;
import io.flutter.plugin.common.BinaryReply;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.EventSink;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.common.StreamHandler;
import io.flutter.plugin.common.StringCodec;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import z5.o_2;

public final class DeferredComponentPlugin implements MethodCallHandler, BinaryMessageHandler, RemoteCall, StreamHandler {
    /**
     * The four shared instances have types 22 to 25. None of them is 17, so `accept` sends each of
     * them down its location branch, and `onMethodCall` sends each to its default case.
     */
    public static final DeferredComponentPlugin installHandler = new DeferredComponentPlugin(22);
    public static final DeferredComponentPlugin splitInstallHandler = new DeferredComponentPlugin(23);
    public static final DeferredComponentPlugin moduleHandler = new DeferredComponentPlugin(24);
    public static final DeferredComponentPlugin locationHandler = new DeferredComponentPlugin(25);
    public static volatile DeferredComponentPlugin sharedInstance;
    /**
     * Chosen once at construction and never reassigned; every switch in this class branches on it.
     */
    public final int type;

    public DeferredComponentPlugin(int i) {
        this.type = i;
    }

    /**
     * Swallowing the `IOException` lets a scan go on to the next APK when one archive fails to
     * close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * APKs are searched in `getSourceDirs` order, and within each APK the ABIs in the given order,
     * so the earliest APK holding the earliest-listed ABI wins. For example, with abis
     * `{"arm64-v8a", "armeabi-v7a"}` and `"libfoo.so"`, `lib/arm64-v8a/libfoo.so` is checked
     * before `lib/armeabi-v7a/libfoo.so`. On a hit the `ZipFile` stays open and goes into the
     * returned object with its entry, so the caller must close it. Null is returned when no APK
     * holds any candidate.
     */
    public static s1.a_2 findLibraryInApk(Context context, String[] abis, String libraryName, Logger logger) {
        for (String sourceDir : getSourceDirs(context)) {
            ZipFile zipFile = null;
            // Opening the APK is retried a few times before it is skipped.
            for (int attempt = 0; attempt < 5; attempt++) {
                try {
                    zipFile = new ZipFile(new File(sourceDir), ZipFile.OPEN_READ);
                    break;
                } catch (IOException e) {
                }
            }
            // If all five opens failed, `zipFile` is still null and this APK is passed over.
            if (zipFile != null) {
                for (int attempt = 0; attempt < 5; attempt++) {
                    for (String abi : abis) {
                        char separatorChar = File.separatorChar;
                        String entryName = "lib" + separatorChar + abi + separatorChar + libraryName;
                        logger.log("Looking for %s in APK %s...", new Object[]{entryName, sourceDir});
                        ZipEntry entry = zipFile.getEntry(entryName);
                        if (entry != null) {
                            s1.a_2 result = new s1.a_2(3);
                            result.k = zipFile;
                            result.l = entry;
                            return result;
                        }
                    }
                }
                // The archive is closed only when none of its entries matched; a matched archive
                // must stay open because the result refers to it.
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    public static Path createLinePath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /**
     * Collects every ABI folder name under which `libraryName` appears, across the base and split
     * APKs. The capture group takes exactly one path segment between `lib` and the name; the
     * escaped separator keeps the character class literal on any platform. The set merges an ABI
     * that occurs in several splits into one entry, so the returned array has no duplicates and no
     * set order. APKs that fail to open are skipped, and the result is an empty array when nothing
     * matches.
     */
    public static String[] getSupportedAbis(Context context, String libraryName) {
        char separatorChar = File.separatorChar;
        Pattern pattern = Pattern.compile("lib" + separatorChar + "([^\\" + separatorChar + "]*)" + separatorChar + libraryName);
        HashSet<String> abis = new HashSet<>();
        for (String sourceDir : getSourceDirs(context)) {
            ZipFile zipFile;
            try {
                zipFile = new ZipFile(new File(sourceDir), ZipFile.OPEN_READ);
            } catch (IOException e) {
                continue;
            }
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                Matcher matcher = pattern.matcher(entries.nextElement().getName());
                if (matcher.matches()) {
                    abis.add(matcher.group(1));
                }
            }
            // Closed after the full scan, because the entry enumeration reads from the open
            // archive.
            closeQuietly(zipFile);
        }
        return abis.toArray(new String[abis.size()]);
    }

    /**
     * The base APK always comes first, followed by the split APKs in `ApplicationInfo` order. For
     * example, two splits give a three-element array with `sourceDir` at index 0. A null or empty
     * split list gives only the base path.
     */
    public static String[] getSourceDirs(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs != null && splitSourceDirs.length != 0) {
            String[] sourceDirs = new String[splitSourceDirs.length + 1];
            sourceDirs[0] = applicationInfo.sourceDir;
            System.arraycopy(splitSourceDirs, 0, sourceDirs, 1, splitSourceDirs.length);
            return sourceDirs;
        }
        return new String[]{applicationInfo.sourceDir};
    }

    /**
     * A null argument throws `NullPointerException`. A `CharSequence` is returned as the same
     * object, and anything else is converted through `toString`.
     */
    public static final CharSequence toCharSequence(Object value) {
        Objects.requireNonNull(value);
        if (value instanceof CharSequence) {
            return (CharSequence) value;
        }
        return value.toString();
    }

    /**
     * `o` is the service client and `o1` is the `TaskCompletionSource` that ends up holding the
     * outcome. For location, up to three routes are tried in order: callback updates, last
     * location with a request, then a plain synchronous query. Each route runs only when the one
     * before it is unavailable.
     */
    @Override
    public void accept(Object o, Object o1) {
        try {
            common.ApiFeature updatesFeature;
            common.ApiFeature lastLocationFeature;

            switch (this.type) {
                case 17:
                    SmsRetrieverClient smsClient = (SmsRetrieverClient) o;
                    TaskCompletionSource smsTask = (TaskCompletionSource) o1;
                    SmsRetrieverServiceProxy smsService = (SmsRetrieverServiceProxy) smsClient.service();
                    // The callback travels as a binder, so `smsTask` is completed later from the
                    // service side; this branch never sets a result itself.
                    apicall.StatusListener smsCallback = new apicall.StatusListener(smsTask);
                    Parcel smsData = Parcel.obtain();
                    smsData.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
                    // Reading this field makes sure its class is initialized.
                    int ignored = SmsCodec.marker;
                    smsData.writeStrongBinder(smsCallback);
                    smsService.transactAndReadExceptionReturnVoid(smsData, 1);
                    return;

                default:
                    TaskCompletionSource locationTask = (TaskCompletionSource) o1;
                    LocationClientImpl locationClient = (LocationClientImpl) o;
                    // One request object serves both feature-gated routes below.
                    LastLocationRequest request = new LastLocationRequest(Long.MAX_VALUE, 0, false, null);
                    int featureIndex = 0;
                    // A linear search by name, where the first matching feature wins. A null array
                    // skips this route entirely, and no match leaves `updatesFeature` null.
                    common.ApiFeature[] features = locationClient.getAvailableFeatures();
                    if (features != null) {
                        int length = features.length;
                        int index = 0;
                        while (true) {
                            if (index >= length) {
                                updatesFeature = null;
                                break;
                            }
                            updatesFeature = features[index];
                            if ("location_updates_with_callback".equals(updatesFeature.name)) {
                                break;
                            }
                            index++;
                        }
                        // The callback registration is used only when the matching feature reports
                        // a version of at least 1. Otherwise the code falls through to the next
                        // option.
                        if (updatesFeature != null && updatesFeature.getVersion() >= 1) {
                            LocationManagerServiceProxy service = (LocationManagerServiceProxy) locationClient.service();
                            // This listener completes `locationTask` asynchronously, so this route
                            // returns without setting a result.
                            StatusResultCallback listener = new StatusResultCallback(1, locationTask);
                            LocationReceiver registration = new LocationReceiver(4, null, listener, null, null);
                            Parcel data = service.obtainAndWriteInterfaceToken();
                            // The request is written before the receiver that holds the listener;
                            // both go into the same parcel for transaction 90.
                            ParcelableCodec.writeParcelable(data, request);
                            ParcelableCodec.writeParcelable(data, registration);
                            service.transactAndReadExceptionReturnVoid(data, 90);
                            return;
                        }
                    }
                    // The feature list is fetched again for the second lookup, and `featureIndex`
                    // starts from the 0 it was given above.
                    common.ApiFeature[] featuresAgain = locationClient.getAvailableFeatures();
                    if (featuresAgain != null) {
                        int length2 = featuresAgain.length;
                        while (true) {
                            if (featureIndex >= length2) {
                                lastLocationFeature = null;
                                break;
                            }
                            lastLocationFeature = featuresAgain[featureIndex];
                            if ("get_last_location_with_request".equals(lastLocationFeature.name)) {
                                break;
                            }
                            featureIndex++;
                        }
                        if (lastLocationFeature != null) {
                            // The same version gate as the first route: a version below 1 falls
                            // through to the plain query.
                            if (lastLocationFeature.getVersion() >= 1) {
                                LocationManagerServiceProxy service2 = (LocationManagerServiceProxy) locationClient.service();
                                StatusResultCallback listener2 = new StatusResultCallback(1, locationTask);
                                Parcel data2 = service2.obtainAndWriteInterfaceToken();
                                ParcelableCodec.writeParcelable(data2, request);
                                data2.writeStrongBinder(listener2);
                                service2.transactAndReadExceptionReturnVoid(data2, 82);
                                return;
                            }
                        }
                    }
                    // Fallback when neither feature is usable. Unlike the other routes, this one
                    // waits for the reply and completes `locationTask` here.
                    LocationManagerServiceProxy service3 = (LocationManagerServiceProxy) locationClient.service();
                    Parcel data3 = service3.obtainAndWriteInterfaceToken();
                    Parcel reply = Parcel.obtain();
                    try {
                        service3.remote.transact(7, data3, reply, 0);
                        reply.readException();
                    } catch (RuntimeException e4) {
                        reply.recycle();
                        throw e4;
                    } finally {
                        data3.recycle();
                    }
                    // The `Location` must be read out before `reply` is recycled on the next line.
                    Location location = (Location) ParcelableCodec.createParcelable(reply, Location.CREATOR);
                    reply.recycle();
                    locationTask.setResult(location);
                    return;
            }
        } catch (Throwable thrown) {
            // Lets checked binder exceptions pass through unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onMessage(ByteBuffer message, BinaryReply reply) {
        StringCodec.decodeMessage(message);
    }

    @Override
    public void onCancel() {
        // Clears the sink that onListen set, so later location events go nowhere.
        LocationTracker.setCallback(null);
    }

    @Override
    public void onListen(Object obj, EventSink eventSink) {
        // The first argument is ignored; from now until `onCancel`, `LocationTracker` pushes its
        // events into this sink.
        LocationTracker.setCallback(eventSink);
    }

    /**
     * This instance gets type 28, but the handler registered on `"flutter/deferredcomponent"` is a
     * separate type-27 instance. Method calls on that channel therefore reach the case 27 branch
     * of `onMethodCall`.
     */
    public DeferredComponentPlugin(messaging.MessageTransport binary) {
        this.type = 28;
        DeferredComponentPlugin handler = new DeferredComponentPlugin(27, this);
        MethodChannel channel = new MethodChannel(binary, "flutter/deferredcomponent", StandardMethodCodec.INSTANCE, null);
        channel.setMethodCallHandler(handler);
        EventChannel.E();
        new HashMap<>();
    }

    /**
     * Only the type is kept; `obj` is not stored.
     */
    public DeferredComponentPlugin(int i, Object obj) {
        this.type = i;
    }

    @Override
    public void onMethodCall(MethodCall call, o_2 result) {
        switch (this.type) {
            case 5:
                try {
                    // A failed native load throws `UnsatisfiedLinkError`, which is an `Error`
                    // rather than an `Exception`, so `Throwable` must be caught. The throwable's
                    // `toString` text is then passed to `result.c`.
                    System.loadLibrary("sqlite3");
                    result.a(null);
                } catch (Throwable e) {
                    String message = e.toString();
                    result.c(message, null, null);
                }
                return;

            case 26:
                result.a(null);
                return;

            case 27:
                break;

            default:
                result.a(null);
                break;
        }
    }

    private void disposeResources() {
    }

    private void handleRequest(MethodCall call, o_2 result) {
    }

    private void initResources() {
    }

    /**
     * The unchecked cast to `T` is erased at runtime, so the original throwable is rethrown
     * without wrapping, even when it is a checked exception. The `RuntimeException` return type is
     * never produced; it lets callers write `throw sneakyThrow(...)`, so the compiler sees the
     * path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
