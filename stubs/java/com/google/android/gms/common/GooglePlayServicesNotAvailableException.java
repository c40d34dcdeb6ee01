/* Stand-in for Play services' GooglePlayServicesNotAvailableException: a checked "Play services missing" error. */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
