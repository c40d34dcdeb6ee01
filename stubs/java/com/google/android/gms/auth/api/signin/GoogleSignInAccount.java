/* Stand-in for Play services' GoogleSignInAccount: the account that the user chose, from the sign-in result's extras. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
    private final String id, email, displayName, photoUrl;

    GoogleSignInAccount(Intent data) {
        id = data.getStringExtra("id");
        email = data.getStringExtra("email");
        displayName = data.getStringExtra("displayName");
        photoUrl = data.getStringExtra("photoUrl");
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
