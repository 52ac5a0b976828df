/*
 * Shows one post full-screen. The title, date and HTML body passed as intent extras are wrapped
 * with inline CSS and headings and loaded into a WebView. A separate Volley request turns the
 * media endpoint URL from the extras into the header image through Picasso. Links tapped inside
 * the page load in the same WebView, so back navigation first walks that page history and only
 * then closes the activity; the toolbar's back item goes through the same path.
 */
package alm.yoreportero.com.fragment;

import alm.yoreportero.com.R;
import alm.yoreportero.com.posts.VolleySingleton;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.nio.charset.Charset;
import java.util.Map;

public class Details extends AppCompatActivity {

    public WebView webView;
    ImageView imageView;
    String sourceUrl;
    Gson gson;
    Map<String, Object> mediaData;

    @Override
    public void onBackPressed() {
        // The history walked here is built by in-page links, which shouldOverrideUrlLoading keeps
        // inside this WebView.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();

        webView = (WebView) findViewById(R.id.webView);
        imageView = (ImageView) findViewById(R.id.media_photo);

        // The "image" extra holds the media endpoint URL, not an image file; the request below
        // resolves it to the file URL.
        String imageUrl = extras.getString("image");
        String titulo = extras.getString("title");
        String content = extras.getString("content");
        String fecha = extras.getString("fecha");

        // The CSS caps images, figures, divs and iframes to the screen width so post markup does
        // not overflow sideways; for example, content "<p>Hola</p>" with title T becomes the style
        // block, then "<h2>T</h2> <h4>Fecha: ...</h4>", then "<p>Hola</p>".
        String css = "<style>img{max-width:100%;height:auto;}p {text-align: justify;} figure{max-width:85%;height:auto;}div id{max-width:85%;height:auto;}div {max-width:85%;height:auto;}wp-caption-text{max-width:85%;height:auto;}iframe{width:100%;}</style> ";
        String getTitle = css + "<h2>" + titulo + "</h2> ";
        String getFecha = getTitle + "<h4>Fecha: " + fecha + "</h4>";
        content = getFecha + content;


        // Fetches the media JSON and loads its source_url into the header image
        StringRequest sr = new StringRequest(Request.Method.GET, imageUrl,
                new Response.Listener() {
                    @Override
                    public final void onResponse(Object mediaJson) {
                        gson = new Gson();
                        // Gson parses into a plain Map, so source_url comes back as a String when
                        // the field is present.
                        mediaData = gson.fromJson((String) mediaJson, Map.class);
                        sourceUrl = (String) mediaData.get("source_url");
                        Picasso.with(Details.this).load(sourceUrl).into(imageView, null);
                    }
                }, new Response.ErrorListener() {
            // On failure nothing is shown or retried, and the header image stays as the layout
            // leaves it.
            @Override
            public final void onErrorResponse(VolleyError error) {
            }
        });

        // add the request to the RequestQueue.
        VolleySingleton.getInstance(this).getRequestQueue().add(sr);

        //Habilitar el webview

        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();


        // Base64, so that a '#' or '%' in the post is not read as part of the data URL
        webView.loadData(Base64.encodeToString(content.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP),
                "text/html; charset=UTF-8", "base64");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap favicon) {
                super.onReceivedIcon(view, favicon);
            }

        });


        // This client replaces the plain one set earlier; loading the URL here and returning true
        // keeps tapped links inside this WebView instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });


        // JavaScript and automatic window opening let scripts and embeds in the post body run, and
        // the zoom controls allow pinching wide content.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(true);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The toolbar back item routes through onBackPressed, so it behaves exactly like the
        // hardware key.
        if (id == R.id.action_back) {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }
}
