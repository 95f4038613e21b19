/*
 * Callback for a Google profile fetch: gives the profile JSON, or reports failure.
 */
package com.cybevan.main.app.Login.Interface;

import org.json.JSONObject;

public interface OnClientConnectedListener {
    void onGoogleProfileFetchComplete(JSONObject jsonObject);

    void onClientFailed();
}
