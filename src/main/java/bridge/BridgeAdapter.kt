/*
 * One class stands in for many unrelated interfaces at once: the integer kind, fixed at
 * construction, picks the role an instance plays, and delegate holds the object that role works
 * on. Constructors either set kind and build a matching delegate, such as a collection, a location
 * client or a thread pool, or take both from the caller. Each method then casts delegate to the
 * type its role expects, so calling a method outside the instance's role fails at that cast.
 * accept, onSuccess, onError and collect branch on kind, while the other methods rely only on the
 * delegate's type. The companion turns MapLibre location requests into Play services
 * LocationRequest objects for the location-engine methods.
 */
package bridge

import android.app.PendingIntent
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Parcel
import android.os.WorkSource
import android.util.Log

import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller

import api.ClientSettings
import api.Options

import apicall.ApiCalls
import com.google.android.gms.common.api.internal.RemoteCall as RemoteOperation
import apicall.StatusListener

import binder.BinderCodec

import blockstore.RestoreRequest

import callbacks.SuccessAction

import calls.IndexedCall

import collectors.ForwardingCollector

import com.google.android.gms.location.LocationRequest

import connectivity.ConnectivityHelper

import embedding.MessageDispatcher

import flow.ValueCollector
import flow.ValueStream

import flowsafety.CheckedCollector

import com.google.android.gms.location.FusedLocationProviderClient as LocationClient
import fusedlocation.PendingIntentCall

import gmsbase.Checks
import gmsbase.ReportData

import holders.ValueHolder

import http.Headers

import identity.IdentityClient
import identity.IdentityServiceClient
import identity.IdentityServiceProxy
import identity.ParcelWriter
import com.google.android.gms.location.internal.StatusResultCallback as ResultCallback

import io.flutter.plugin.common.BinaryMessageHandler
import io.flutter.plugin.common.BinaryReply
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodCallHandler
import io.flutter.view.b0_2

import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.coroutines.coroutineContext

import listeners.ResultListener

import locationapi.LocationServicesInfo
import updates.LocationUpdateCallback as LocationUpdateListener
import locationapi.Priorities

import locationbridge.LastLocationListener
import locationbridge.LocationConsumer
import locationbridge.LocationListenerAdapter

import logging.LoggingClient
import logging.LoggingService

import z5.o_2 as CallResult
import messaging.MessageTransport
import messaging.QueueOptions

import org.maplibre.android.location.engine.LocationEngineCallback
import org.maplibre.android.location.engine.LocationEngineImpl
import org.maplibre.android.location.engine.LocationEngineRequest
import org.maplibre.android.location.engine.LocationEngineResult

import parcels.ParcelCodec

import profile.InstallDiagnostics

import queue.SharedHandle

import requests.CredentialRequest

import scheduling.TaskScheduler

import store.ValueStore

import sync.ErrorSink
import sync.SyncRequest
import sync.SyncStore
import sync.SyncTask
import sync.TextSink

import tasks.SuccessListener
import com.google.android.gms.tasks.TaskCompletionSource as TaskSource

import threads.NamedThreadFactory

/**
 * Adapter serving several callback and service roles: [kind] selects the role
 * and [delegate] holds the object that role works on.
 */
class BridgeAdapter : RemoteOperation,
    MethodCallHandler,
    InstallDiagnostics,
    LocationEngineImpl<LocationUpdateListener>,
    LocationEngineCallback<Any>,
    ResultListener,
    ValueStream,
    SuccessListener,
    ErrorSink,
    MessageTransport,
    ValueStore
{
    // The same number is read by several methods: 16 selects the SyncTask branch in both onSuccess
    // and onError, and any kind a method does not list falls into that method's else branch.
    @JvmField
    val kind: Int

    // Its runtime type must match what the instance's methods cast it to. It is public and
    // mutable, so assigning it after construction changes what those methods act on.
    @JvmField
    var delegate: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 19, 26 and 29 start with an empty list, insertion-ordered set or deque; every
        // other kind gets a b0_2 built from the default scheduler.
        when (kind) {
            19 -> delegate = ArrayList<Any?>(20)
            26 -> delegate = LinkedHashSet<Any?>()
            // The deque is the scope stack that peekScope, checkScope and assertEmptyStack read.
            29 -> delegate = ArrayDeque<Any?>(16)
            else -> {
                val scheduler = TaskScheduler.DEFAULT
                delegate = b0_2(scheduler)
            }
        }
    }

    // The flag is ignored and delegate stays null, so every method that casts delegate fails until
    // it is assigned.
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

    // The client argument is not kept. Only the request is stored, and accept's else branch, which
    // kind 23 reaches, writes it into the call parcel.
    constructor(client: IdentityClient, request: CredentialRequest) {
        kind = 23
        delegate = request
    }

    // Builds a fused location client with default settings and no options. The location-engine
    // methods below cast delegate to this client.
    constructor(context: Context) {
        kind = 8
        val marker = LocationServicesInfo.marker
        val api = LocationClient.API
        val settings = ClientSettings.DEFAULT
        val options = Options.NONE
        delegate = LocationClient(context, null, api, options, settings)
    }

    // Takes kind and delegate as given, with no check that the two match.
    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    // collect runs this block for kind 12.
    constructor(block: suspend (ValueCollector) -> Unit) {
        kind = 12
        delegate = block
    }

    // Standard cached-pool setup: no core threads, no upper bound, and a SynchronousQueue that
    // hands each task straight to a thread. A new thread is started whenever none is idle, and
    // idle threads end after 60 seconds.
    constructor(threadFactory: NamedThreadFactory) {
        kind = 24
        val queue = SynchronousQueue<Runnable>()
        val unit = TimeUnit.SECONDS
        delegate = ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, unit, queue, threadFactory)
    }

    // Throws only when the head scope differs from expectedScope and is -1 or -2. For example,
    // with expected 3, a found 5 returns silently while a found -1 throws. An equal value also
    // returns.
    @Throws(IOException::class)
    fun checkScope(expectedScope: Long) {
        val foundScope = peekScope()
        if (foundScope != expectedScope) {
            // Check for special values
            val foundScope = when (foundScope) {
                -1L, -2L -> foundScope
                else -> return
            }
            throw IOException("expected non-string scope or scope $expectedScope but found $foundScope")
        }
    }

    // Gives 0 for an empty deque, otherwise the head element without removing it.
    fun peekScope(): Long {
        if ((delegate as ArrayDeque<Long>).isEmpty()) {
            return 0
        }
        return (delegate as ArrayDeque<Long>).peek()
    }

    // Passes only when no scopes remain. The message reports the remaining count and the head
    // scope.
    @Throws(IOException::class)
    fun assertEmptyStack() {
        if (!(delegate as ArrayDeque<Any?>).isEmpty()) {
            throw IOException("data item not completed, stackSize: ${(delegate as ArrayDeque<*>).size} scope: ${peekScope()}")
        }
    }

    // Copies the list into a new array, so later changes to delegate do not reach the returned
    // Headers.
    fun toArrayResult(): Headers {
        return Headers((delegate as java.util.ArrayList<String>).toTypedArray())
    }

    // Unknown codes map to an empty message. The three failure codes log at error level with
    // originalUrl as the throwable, so it must be null or a Throwable; all others log at debug.
    // The code is then handed to the ProfileInstallReceiver delegate.
    override fun reportResult(resultCode: Int, originalUrl: Any?) {
        val resultMessage: String = when (resultCode) {
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"

            else -> ""
        }
        if (resultCode == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND || resultCode == ProfileInstaller.RESULT_IO_EXCEPTION || resultCode == ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            Log.e("ProfileInstaller", resultMessage, originalUrl as Throwable?)
        } else {
            Log.d("ProfileInstaller", resultMessage)
        }
        (delegate as ProfileInstallReceiver).setResultCode(resultCode)
    }

    // Treats the list as alternating names and values. A matching name is removed together with
    // the value after it, and i steps back 2 so the pair that slides into that slot is checked
    // too. Example: [A,1,b,2,a,3] with key "a" becomes [b,2].
    fun removeIgnoreCase(key: String) {
        val namesAndValues = delegate as java.util.ArrayList<*>
        var i = 0
        while (i < namesAndValues.size) {
            // Only even indexes are compared, so a value equal to the key is never removed.
            if (key.equals(namesAndValues[i] as String?, true)) { // equalsIgnoreCase(key)
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    // Forwards unchanged to the MessageDispatcher delegate.
    override fun writeMessage(
        channel: String,
        message: ByteBuffer?,
        binaryResponseHandler: BinaryReply?,
    ) {
        (delegate as MessageDispatcher).writeMessage(channel, message, binaryResponseHandler)
    }

    // Same dispatch with no reply handler.
    override fun sendWithoutCallback(channelName: String, message: ByteBuffer?) {
        (delegate as MessageDispatcher).writeMessage(channelName, message, null)
    }

    // Kind 12 expects delegate to be a suspend block. Every other kind expects a ValueStream and
    // wraps the collector in a ForwardingCollector with argument 1.
    override suspend fun collect(collector: ValueCollector) {
        when (kind) {
            12 -> {
                // Runs the stored block against a checked collector that is always released afterwards
                val checked = CheckedCollector(collector, coroutineContext)
                try {
                    (delegate as suspend (ValueCollector) -> Unit).invoke(checked)
                } finally {
                    // Runs in finally, so the checked collector is released even when the block
                    // throws or is cancelled.
                    checked.release()
                }
            }
            else -> {
                (delegate as ValueStream).collect(ForwardingCollector(collector, 1))
            }
        }
    }

    // Wraps the caller's function in a new lambda before passing it to the ValueStore delegate.
    override suspend fun collectWith(flow: suspend (Any?) -> Any?): Any? {
        return (delegate as ValueStore).collectWith { flow(it) }
    }

    // client and completer arrive untyped; each branch casts them to the service client and
    // TaskSource its call needs, and delegate supplies the request data.
    override fun accept(
        client: Any?,
        completer: Any?,
    ) {
        when (kind) {
            0 -> {
                val request = delegate as RestoreRequest
                val credentialClient = client as RestoreCredentialClient
                val source = completer as TaskSource
                val callback = RestoreCredentialCallback(source)
                val service = credentialClient.service() as RestoreCredentialServiceProxy
                val parcel = Parcel.obtain()
                // The interface token is written first. The remote side checks it before reading
                // the rest of the parcel.
                parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService")
                val marker = BinderCodec.marker
                // Under the AIDL convention, 1 marks a present parcelable, and the request's
                // fields follow it.
                parcel.writeInt(1)
                request.writeToParcel(parcel, 0)
                parcel.writeStrongBinder(callback)
                val reply = Parcel.obtain()
                try {
                    // Transaction code 4 with flags 0 is a blocking call. readException rethrows
                    // any exception the remote side wrote into the reply.
                    service.remote.transact(4, parcel, reply, 0)
                    reply.readException()
                } finally {
                    // Both parcels go back to the pool whether the call succeeds or throws.
                    parcel.recycle()
                    reply.recycle()
                }
            }
            // The task is completed with null right after callDefault, without reading any reply.
            6 -> {
                val source = completer as TaskSource
                val service = (client as LoggingClient).service() as LoggingService
                val data = delegate as ReportData
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.descriptor)
                ParcelCodec.write(parcel, data)
                service.callDefault(parcel)
                source.setResult(null)
            }
            // The listener binder goes in before the client key and the call uses code 2. This
            // write order has to match the order the remote side reads.
            22 -> {
                val identity = delegate as IdentityClient
                val serviceClient = client as IdentityServiceClient
                val source = completer as TaskSource
                val listener = StatusListener(source)
                val proxy = serviceClient.service() as IdentityServiceProxy

                val message = identity.clientKey

                val parcel = proxy.newRequest()
                val marker = ParcelWriter.marker
                parcel.writeStrongBinder(listener)
                parcel.writeString(message)
                proxy.call(parcel, 2)
            }
            else -> {
                // The else branch writes a ResultCallback built with 2 and then the stored
                // CredentialRequest, and sends them with call code 3.
                val serviceClient = client as IdentityServiceClient
                val source = completer as TaskSource
                val callback = ResultCallback(2, source)
                val proxy = serviceClient.service() as IdentityServiceProxy
                val request = delegate as CredentialRequest

                val parcel = proxy.newRequest()
                val marker = ParcelWriter.marker
                parcel.writeStrongBinder(callback)
                ParcelWriter.writeParcelable(parcel, request)
                proxy.call(parcel, 3)
            }
        }
    }

    // Same as registerChannel, with null as the third argument.
    override fun registerWithoutListener(
        channel: String,
        binaryResponseHandler: BinaryMessageHandler?,
    ) {
        (delegate as MessageDispatcher).registerChannel(channel, binaryResponseHandler, null)
    }

    override fun registerChannel(
        channel: String,
        binaryResponseHandler: BinaryMessageHandler?,
        mockChannelName: SharedHandle?,
    ) {
        (delegate as MessageDispatcher).registerChannel(channel, binaryResponseHandler, mockChannelName)
    }

    // Channel creation is left entirely to the MessageDispatcher delegate.
    override fun createChannel(channel: QueueOptions): SharedHandle {
        return (delegate as MessageDispatcher).createChannel(channel)
    }

    // Returns the delegate store's inner stream.
    override fun getInner(): ValueStream {
        return (delegate as ValueStore).getInner()
    }

    override fun onFailure(exception: Exception) {}

    // Only the "check" method is answered here; every other method name goes to result.b().
    override fun onMethodCall(call: MethodCall, result: CallResult) {
        if ("check" == call.method) {
            val cm = (delegate as ConnectivityHelper).manager as ConnectivityManager
            // With no active network, capabilities can be null, and describe receives that null
            // unchanged.
            var capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork())

            val list = ConnectivityHelper.describe(capabilities)
            result.a(list)
            return
        }
        result.b()
    }

    // Kind 16 reports to the SyncTask's listener. Every other kind fails the SyncRequest held in
    // the ValueHolder delegate.
    override fun onError(exception: Exception) {
        when (kind) {
            16 -> {
                val task = delegate as SyncTask
                task.listener.onError(exception)
            }
            else -> {
                val holder = (delegate as ValueHolder)
                val request = holder.value
                (request as SyncRequest).fail(exception)
            }
        }
    }

    // Kind 9 passes on the engine result's last location, kind 13 forwards the raw result, and
    // kind 16 finishes the sync with true. All other kinds expect result to be a String for the
    // request's TextSink.
    override fun onSuccess(result: Any?) {
        when (kind) {
            9 -> {
                val engineResult = result as LocationEngineResult

                (delegate as LocationConsumer).deliverLocation(engineResult.getLastLocation())
            }
            13 -> (delegate as SuccessAction).invoke(result)
            16 -> {
                val task = delegate as SyncTask
                val store = task.store
                val listener = task.listener
                val charset = SyncStore.CHARSET
                // Finishes the task's store for its listener, with true marking success.
                store.finish(listener, true)
            }
            else -> {
                val text = result as String
                val holder = (delegate as ValueHolder)
                val request = holder.value
                val sink = (request as SyncRequest).sink
                (sink as TextSink).deliver(text)
            }
        }
    }

    // Runs the shared last-location handler through the client with call argument 0. Success and
    // failure each go to their own LastLocationListener around the same callback.
    override fun getLastLocation(callback: LocationEngineCallback<LocationEngineResult>) {
        val client = delegate as LocationClient
        val builder = ApiCalls.builder()
        builder.call = app.plugin.DeferredComponentPlugin.locationHandler
        // Method key reported with the last-location call
        builder.methodKey = 2414
        val task = client.doCall(0, builder.build())
        task.addSuccessListener(LastLocationListener(callback))
        task.addFailureListener(LastLocationListener(callback))
    }

    // A null listener is ignored.
    override fun removeLocationUpdates(engine: LocationUpdateListener?) {
        if (engine != null) {
            (delegate as LocationClient).removeLocationUpdates(engine)
        }
    }

    // The adapters built here are the listeners that the removeLocationUpdates overload above
    // later takes.
    override fun createListener(locationEngineCallback: LocationEngineCallback<LocationEngineResult>): LocationUpdateListener =
        LocationListenerAdapter(locationEngineCallback)

    // The converted request and the pending intent travel inside an IndexedCall built with 8, and
    // the call argument is 1.
    override fun requestLocationUpdates(
        engineRequest: LocationEngineRequest,
        pendingIntent: PendingIntent?,
    ) {
        val request = toLocationRequest(engineRequest)
        val client = delegate as LocationClient
        val builder = ApiCalls.builder()
        builder.call = IndexedCall(8, pendingIntent, request)
        // Method key reported with the pending-intent update request
        builder.methodKey = 2417
        client.doCall(1, builder.build())
    }

    // The listener variant goes straight to the client's own requestLocationUpdates, with no call
    // builder or method key.
    override fun requestLocationUpdates(
        engineRequest: LocationEngineRequest,
        listener: LocationUpdateListener?,
        looper: Looper?,
    ) {
        val request = toLocationRequest(engineRequest)
        (delegate as LocationClient).requestLocationUpdates(request, listener, looper)
    }

    // A null pending intent is ignored. Otherwise a PendingIntentCall built with 1 is run with
    // call argument 1.
    override fun removeLocationUpdates(pendingIntent: PendingIntent?) {
        if (pendingIntent != null) {
            val client = delegate as LocationClient
            val builder = ApiCalls.builder()
            builder.call = PendingIntentCall(pendingIntent, 1)
            // Method key reported with the pending-intent removal
            builder.methodKey = 2418
            client.doCall(1, builder.build())
        }
    }

    companion object {
        /**
         * Works on character codes: 48 to 57 are the digits 0 to 9, 35 is '#' and 42 is '*'.
         */
        @JvmStatic
        fun isDtmfChar(b: Int): Boolean {
            return (b in 48..57) || (b == 35) || (b == 42)
        }

        /**
         * Each request field is run through Checks.argument and then combined into the
         * fixed-layout LocationRequest constructor.
         */
        @JvmStatic
        fun toLocationRequest(
            engineRequest: LocationEngineRequest
        ): LocationRequest {
            // Unknown MapLibre priorities are logged and get 102, the same value as balanced
            // power.
            val priority = when (engineRequest.getPriority()) {
                LocationEngineRequest.PRIORITY_HIGH_ACCURACY -> 100
                LocationEngineRequest.PRIORITY_BALANCED_POWER_ACCURACY -> 102
                LocationEngineRequest.PRIORITY_LOW_POWER -> 104
                LocationEngineRequest.PRIORITY_NO_POWER -> 105
                else -> {
                    Log.w("GMSLocationEngine", "Unknown MapLibre priority: ${engineRequest.getPriority()}. Defaulting to BALANCED_POWER_ACCURACY.")
                    102
                }
            }
            val intervalMillis = (engineRequest.getInterval())
            Checks.argument("intervalMillis must be greater than or equal to 0", intervalMillis >= 0L)
            Priorities.check(priority)
            val fastestIntervalMillis = (engineRequest.getFastestInterval())
            // -1 is accepted as well as any non-negative fastest interval.
            val fastestValid = if (fastestIntervalMillis == -1L) true else fastestIntervalMillis >= 0L
            Checks.argument("minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL", fastestValid)
            val displacement: Float = (engineRequest.getDisplacement())
            Checks.argument("minUpdateDistanceMeters must be greater than or equal to 0", displacement >= 0.0F)
            var maxWaitTimeMillis = 0L
            // The wait time is read only when positive, so zero or negative values become 0.
            if (engineRequest.getMaxWaitTime() > 0L) {
                maxWaitTimeMillis = (engineRequest.getMaxWaitTime())
                Checks.argument("maxUpdateDelayMillis must be greater than or equal to 0", maxWaitTimeMillis >= 0L)
            }
            // For every priority except 105, the smaller of the two intervals is used. Example:
            // fastest 10000 and interval 5000 give 5000, and fastest -1 gives -1. With 105, the
            // fastest interval is used as is.
            val minUpdateIntervalMillis = if (priority != 105) Math.min(fastestIntervalMillis, intervalMillis) else fastestIntervalMillis
            // The max-wait argument is never below the interval. For example, interval 5000 with
            // no wait time gives 5000.
            return LocationRequest(
                priority,
                intervalMillis,
                minUpdateIntervalMillis,
                Math.max(maxWaitTimeMillis, intervalMillis),
                Long.MAX_VALUE,
                Long.MAX_VALUE,
                Integer.MAX_VALUE,
                displacement,
                true,
                -1L,
                0,
                0,
                false,
                WorkSource(null),
                null,
            )
        }
    }
}
