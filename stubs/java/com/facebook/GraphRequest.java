/* Stand-in for Facebook SDK's GraphRequest (the Graph API needs Facebook's servers): answers /me from the user fields of the access token. */
package com.facebook;

import android.os.Bundle;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * No network call is made: the answer is built from the token's user bundle, keeping only the
     * top-level names listed in fields.
     */
    public GraphResponse executeAndWait() {
        String fields = parameters.getString("fields");
        Set<String> wanted = new HashSet<>();
        if (fields != null) for (String field : fields.split(",")) wanted.add(field.trim().split("\\.")[0]);
        JSONObject object = new JSONObject();
        try {
            for (String key : token.user.keySet())
                if (wanted.isEmpty() || wanted.contains(key)) object.put(key, JSONObject.wrap(token.user.get(key)));
        } catch (org.json.JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        GraphResponse response = new GraphResponse(object);
        if (callback != null) callback.onCompleted(object, response);
        return response;
    }
}
