/* Stand-in for Play services' GooglePlayServicesRepairableException: a checked "Play services need repair" error. */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
