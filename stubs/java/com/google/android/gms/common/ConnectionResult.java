/* Stand-in for Play services' ConnectionResult: why a GoogleApiClient failed to connect (only a type here). */
package com.google.android.gms.common;

public class ConnectionResult {
}
