/*
 * Holds one Volley RequestQueue for the app and adds or cancels requests by tag.
 */
package com.zalratec.finding.common.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zalratec.finding.App;

public class RequestManager {

    /**
     * Built when the class is first loaded, using the application context.
     */
    public static RequestQueue requestQueue = Volley.newRequestQueue(App.getAppContext());

    public static void addRequest(Request<?> request, Object tag) {
        if (tag != null)
            request.setTag(tag);
        requestQueue.add(request);
    }

    public static void cancelRequests(Object tag) {
        // Volley rejects a null tag here with IllegalArgumentException, so pass the same non-null
        // tag that was given to addRequest.
        requestQueue.cancelAll(tag);
    }


}
