// Stand-in for the Facebook SDK's GraphRequest (com.facebook.GraphRequest). There is no Graph API
// here: the "me" request answers, on the main thread, with the user that this machine's settings
// name (system properties signin.account.id, signin.account.email, signin.account.name; see
// FacebookActivity), giving "id" and the asked "fields" among name and email that are set. For a
// token of another user, or when none is set, the user object is null.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject user = null;
        String id = System.getProperty("signin.account.id");
        if (id != null && !id.isEmpty() && accessToken != null && id.equals(accessToken.getUserId())) {
            try {
                user = new JSONObject().put("id", id);
                String fields = parameters.getString("fields", "");
                for (String field : fields.split(",")) {
                    String value = "name".equals(field.trim()) ? System.getProperty("signin.account.name")
                            : "email".equals(field.trim()) ? System.getProperty("signin.account.email") : null;
                    if (value != null) {
                        user.put(field.trim(), value);
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        JSONObject result = user;
        // The GraphResponse is empty here, so a null object comes with no error to read, unlike
        // the SDK's GraphResponse, whose getError() tells why the request failed.
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(result, new GraphResponse()));
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
