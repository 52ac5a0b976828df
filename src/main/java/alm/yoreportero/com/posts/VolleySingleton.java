/*
 * Creates one Volley RequestQueue on the first getInstance call and hands that same queue to every
 * later caller.
 */
package alm.yoreportero.com.posts;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one request queue that the whole app shares.
 */
public final class VolleySingleton {

    static VolleySingleton instance;
    final RequestQueue requestQueue;

    VolleySingleton(Context context) {

        // The application context is kept instead of the caller's, so the long-lived queue holds
        // no activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two first calls cannot build two queues; the context passed on later calls
     * is ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {

        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {

        return requestQueue;
    }
}
