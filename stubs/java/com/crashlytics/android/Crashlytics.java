/* Stand-in for Crashlytics (crash-report service, not available here): a kit that reports nothing. */
package com.crashlytics.android;

public class Crashlytics {
}
