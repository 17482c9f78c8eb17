/*
 * Adapts Volley's success and error callbacks to GetDataRequest's static handlers, always passing
 * the request given at construction.
 */
package com.pellatro.androidtv.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class GetDataResponseListener implements Response.Listener, Response.ErrorListener {
    public GetDataResponseListener(GetDataRequest request, int i) {
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        GetDataRequest.handleError(this.request, volleyError);
    }

    @Override
    public void onResponse(Object obj) {
        // The cast throws ClassCastException if the payload is not a JSONObject.
        GetDataRequest.handleResponse(this.request, (JSONObject) obj);
    }

    public final GetDataRequest request;
}
