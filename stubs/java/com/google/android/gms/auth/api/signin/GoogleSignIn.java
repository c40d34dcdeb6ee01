/* Stand-in for Play services' GoogleSignIn (sign-in needs the Play services app): reads the chosen account from the chooser's result. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null)
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled"));
        return new Task<>(new GoogleSignInAccount(data), null);
    }
}
