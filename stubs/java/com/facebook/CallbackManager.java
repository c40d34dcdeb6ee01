/* Stand-in for Facebook SDK's CallbackManager: hands the login activity's result to the registered login callbacks. */
package com.facebook;

import android.content.Intent;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import java.util.ArrayList;
import java.util.List;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory implements CallbackManager {
        private final List<FacebookCallback<LoginResult>> callbacks = new ArrayList<>();

        /**
         * create returns a Factory that is itself the manager, unlike the SDK, whose Factory only
         * builds a separate implementation.
         */
        public static CallbackManager create() {
            return new Factory();
        }

        public void register(FacebookCallback<LoginResult> callback) {
            callbacks.add(callback);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LoginManager.REQUEST_CODE) return false;
            for (FacebookCallback<LoginResult> callback : callbacks) LoginManager.getInstance().deliver(resultCode, data, callback);
            return true;
        }
    }
}
