/*
 * Holds three ApiFeature constants created once when the class loads. Two are exposed as their own
 * fields, and all three are listed in types.
 */
package app.telemetry;

import common.ApiFeature;

public abstract class TelemetryType {
    public static final ApiFeature clientTelemetry;
    public static final ApiFeature clientNotificationTelemetry;
    public static final ApiFeature[] types;

    static {
        clientTelemetry = new ApiFeature("CLIENT_TELEMETRY", -1, 1L, true);
        clientNotificationTelemetry = new ApiFeature("CLIENT_NOTIFICATION_TELEMETRY", -1, 1L, true);
        ApiFeature clientThrottlingTelemetry = new ApiFeature("CLIENT_THROTTLING_TELEMETRY", -1, 1L, true);
        // The array keeps the order telemetry, notification, throttling, and the throttling
        // feature can be reached only through it.
        ApiFeature[] clientTelemeties = {clientTelemetry, clientNotificationTelemetry, clientThrottlingTelemetry};
        types = clientTelemeties;
    }

}
