/*
 * Builds the fragment's whole view as a WebView and loads the URL found under "url" in the
 * fragment's arguments.
 */
package alm.yoreportero.com.fragment;

import alm.yoreportero.com.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page named by the "url" argument, keeping its links inside the WebView.
 */
public class WebFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of fragment_web must be a WebView, because the inflated view is cast to one and
        // returned as the fragment's view.
        final WebView webView = (WebView) inflater.inflate(R.layout.fragment_web, container, false);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
