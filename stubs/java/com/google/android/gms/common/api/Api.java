/* Stand-in for Play services' Api (Google sign-in needs the Play services app): an API that a GoogleApiClient uses. */
package com.google.android.gms.common.api;

public final class Api {
}
