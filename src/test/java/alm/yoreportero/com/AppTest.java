/*
 * Base class for the Robolectric tests. Before each test it makes sure a WordPressStub server is
 * running and writes that server's base URL under url_rss in the app's default shared preferences,
 * where the app reads its feed address. Its helpers start MainActivity, drive the main looper
 * until a condition holds, wait for the news list to bind its rows, and read row texts and
 * Snackbar messages. Because stub is static, every test class in the run talks to the same server.
 */
package alm.yoreportero.com;

import alm.yoreportero.com.app.MainActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import wordpress.WordPressStub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app's url_rss setting at the WordPress stand-in in stubs/, which starts once, on a
 * screen tall enough for all six rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public abstract class AppTest {

    protected static WordPressStub stub;

    @Before
    public void pointAtStub() throws IOException {
        if (stub == null) {
            stub = WordPressStub.start(0);
        }
        // The URL is rewritten before every test because some tests point url_rss at another
        // address.
        setBaseUrl(stub.baseUrl());
    }

    protected static void setBaseUrl(String url) {
        // commit writes synchronously rather than in the background like apply, so an activity
        // started right after already reads the new URL.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("alm.yoreportero.com_preferences", Context.MODE_PRIVATE)
                .edit().putString("url_rss", url).commit();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of a 50 ms sleep come to 10,000 ms. Each round first runs whatever background
        // work has posted to the main thread, then checks the condition.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep lets background threads make progress, since idle only runs what is
            // already queued on the looper.
            Thread.sleep(50);
        }
        // One last check after the final sleep, which fails with "timed out" if the condition is
        // still false.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The news list of a MainActivity, once its six rows are bound. */
    protected static RecyclerView loadedList(MainActivity main) throws InterruptedException {
        // The list sits inside whatever fragment fills flContent. getChildCount counts bound rows
        // on screen, and the h1600dp qualifier is what lets all six fit.
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.flContent).findViewById(R.id.recyclerprograma);
        waitFor(() -> list.getChildCount() == 6);
        return list;
    }

    protected static MainActivity startMain() {
        // setup takes the activity through create, start, resume and visible, so its views and
        // first fragment exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static String title(RecyclerView list, int row) {
        return text(list, row, R.id.tituloID);
    }

    protected static String text(RecyclerView list, int row, int id) {
        // row is a child index on screen, not an adapter position; the two agree only while every
        // row fits on screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * The text of the Snackbar on screen, or null; then the Snackbar times out and leaves. A
     * Snackbar shown while another is up waits in the support library's manager behind a weak
     * reference, which a garbage collection may clear, so none is left up for the next one.
     */
    protected static String snackbar(Activity activity) {
        // The first second of looper time lets a just-requested Snackbar actually be added to the
        // view tree, so it can be found.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String text = snackbar((ViewGroup) activity.findViewById(android.R.id.content));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return text;
    }

    /**
     * Walks the tree depth first. When several snackbar_text views exist, the last one found wins,
     * and a match inside a later child replaces an earlier one.
     */
    static String snackbar(ViewGroup group) {
        String text = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == R.id.snackbar_text) {
                text = ((TextView) child).getText().toString();
            } else if (child instanceof ViewGroup) {
                String inner = snackbar((ViewGroup) child);
                // Keeps the earlier match when this subtree has none.
                text = inner != null ? inner : text;
            }
        }
        return text;
    }
}
