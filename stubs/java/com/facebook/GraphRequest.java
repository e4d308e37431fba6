// Stand-in for the Facebook SDK's GraphRequest: answers "me" from the logged-in Profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the requested fields it knows (id, name, email) are returned; a token that is not the current user's gets no object.
 */
public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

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
        final JSONObject me = answerMe();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The response passed here is empty even when the object is null, whereas the
                // SDK's GraphResponse carries the request's error.
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    private JSONObject answerMe() {
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null || profile == null || !accessToken.getUserId().equals(profile.id)) {
            return null;
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String value = "id".equals(field) ? profile.id : "name".equals(field) ? profile.name
                        : "email".equals(field) ? profile.email : null;
                if (value != null) {
                    me.put(field, value);
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }
}
