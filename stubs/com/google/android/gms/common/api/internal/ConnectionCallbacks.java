// Stand-in for Play services' connection callbacks (no members are called).
package com.google.android.gms.common.api.internal;

public class ConnectionCallbacks {
}
