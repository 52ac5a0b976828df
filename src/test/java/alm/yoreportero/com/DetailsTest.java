/*
 * Opens the Details activity in two ways: from a tapped row of the loaded list, or from an Intent
 * built by hand. It then checks the HTML the activity loads into its webView, the header image,
 * and how its back menu item and the back key behave.
 */
package alm.yoreportero.com;

import alm.yoreportero.com.app.MainActivity;
import alm.yoreportero.com.fragment.Details;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsTest extends AppTest {

    @Test
    public void tappedRowShowsThePostWithItsHeaderImageAndBackCloses() throws Exception {
        MainActivity main = startMain();
        RecyclerView list = loadedList(main);
        String title = title(list, 0);
        String date = text(list, 0, R.id.fechaID);
        list.getChildAt(0).performClick();
        // The tap only records the started Intent; Details is then built from that Intent
        // explicitly.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Details.class.getName(), intent.getComponent().getClassName());

        final Details details = Robolectric.buildActivity(Details.class, intent).setup().get();
        // The page arrives through loadData with base64 encoding, so it is decoded before the
        // title and date are searched for.
        ShadowWebView.LoadData data = shadowOf(details.webView).getLastLoadData();
        assertEquals("base64", data.encoding);
        String html = new String(Base64.decode(data.data, Base64.DEFAULT), "UTF-8");
        assertTrue(html.contains("<h2>" + title + "</h2> <h4>Fecha: " + date + "</h4><p>"));
        // The header image arrives from background work, so the test waits until the ImageView has
        // a drawable.
        waitFor(() -> ((ImageView) details.findViewById(R.id.media_photo)).getDrawable() != null);

        shadowOf(details).clickMenuItem(R.id.action_back);
        assertTrue(details.isFinishing());
    }

    @Test
    public void backGoesBackInTheWebViewWhenItCan() {
        // The image extra is a media endpoint URL on the WordPressStub server, not an image file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Details.class)
                .putExtra("title", "Titular").putExtra("content", "<p>Texto</p>").putExtra("fecha", "2026-12-01")
                .putExtra("image", stub.baseUrl() + "/wp-json/wp/v2/media/999");
        Details details = Robolectric.buildActivity(Details.class, intent).setup().get();
        ShadowWebView web = shadowOf(details.webView);
        // Tells the shadow that history exists, so back must call goBack exactly once and keep the
        // activity open.
        web.setCanGoBack(true);
        details.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(details.isFinishing());
    }
}
