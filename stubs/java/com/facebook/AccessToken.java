/* Stand-in for Facebook SDK's AccessToken: carries the user fields that the login result brought. */
package com.facebook;

import android.os.Bundle;

public final class AccessToken {
    final Bundle user;

    public AccessToken(Bundle user) {
        this.user = new Bundle(user);
    }
}
