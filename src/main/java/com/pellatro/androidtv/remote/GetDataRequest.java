package com.pellatro.androidtv.remote;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Posts a JSON body to one of the app's backend addresses with Volley. The answer, or null when the
 * request fails (an unreachable or empty address included), reaches the listener with the request
 * code given here.
 */
public class GetDataRequest {
    private final Context context;
    private final int requestCode;
    private OnGetResponseListener onGetResponseListener;

    public interface OnGetResponseListener {
        void OnGetResponseResult(JSONObject response, int requestCode);
    }

    public GetDataRequest(Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
    }

    public void setOnGetResponseListener(OnGetResponseListener onGetResponseListener) {
        this.onGetResponseListener = onGetResponseListener;
    }

    public void getResponse(JSONObject body, String url) {
        GetDataResponseListener listener = new GetDataResponseListener(this, requestCode);
        Volley.newRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST, url, body, listener, listener));
    }

    public static void handleResponse(GetDataRequest request, JSONObject response) {
        request.onGetResponseListener.OnGetResponseResult(response, request.requestCode);
    }

    public static void handleError(GetDataRequest request, VolleyError error) {
        request.onGetResponseListener.OnGetResponseResult(null, request.requestCode);
    }
}
