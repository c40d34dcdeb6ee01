/* Stand-in for Facebook SDK's LoginManager (login needs Facebook's app): starts the login activity and turns its result (the chosen account's extras) into a LoginResult. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import java.util.ArrayList;

public class LoginManager {
    private static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 0xFB1;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logIn(Activity activity, ArrayList<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", permissions), REQUEST_CODE);
    }

    public void deliver(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) callback.onCancel();
        else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("id") == null)
            callback.onError(new FacebookException("Login failed"));
        else callback.onSuccess(new LoginResult(new AccessToken(data.getExtras())));
    }

    /**
     * This does nothing in this stub, unlike the SDK, which clears the current access token and
     * profile.
     */
    public void logOut() {
    }
}
