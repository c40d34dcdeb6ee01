/* Stand-in for Play services' Auth (Google sign-in needs the Play services app): the sign-in API. */
package com.google.android.gms.auth.api;

import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api GOOGLE_SIGN_IN_API = new Api();
}
