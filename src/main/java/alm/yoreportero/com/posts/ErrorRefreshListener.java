/*
 * Stops the pull-to-refresh spinner when the posts request fails, leaving the current list and the
 * database untouched.
 */
package alm.yoreportero.com.posts;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorRefreshListener implements Response.ErrorListener {

    final PostListController controller;

    public ErrorRefreshListener(PostListController controller) {

        this.controller = controller;
    }

    // This method gets called if an error occurs.
    @Override
    public final void onErrorResponse(VolleyError error) {

        // Without this, the indicator would keep spinning after a failed fetch.
        controller.swipeRefresh.setRefreshing(false);
    }
}
