/*
 * Starts the app from FullscreenActivity. One test waits, in real time, for the splash to finish
 * and start MainActivity, then builds that activity from the started Intent and prints and checks
 * its loaded list. The other test measures the splash hiding its controls after a touch on
 * dummy_button, moving only the main looper's clock.
 */
package alm.yoreportero.com;

import alm.yoreportero.com.app.FullscreenActivity;
import alm.yoreportero.com.app.MainActivity;
import alm.yoreportero.com.fragment.NewsFragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the splash opens MainActivity, which lists the stand-in's posts. Run alone, it prints
 * what the screen shows (README).
 */
public class StartTest extends AppTest {

    @Test
    public void splashOpensMainActivityWhichListsThePosts() throws Exception {
        final FullscreenActivity splash = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(80, ((ProgressBar) splash.findViewById(R.id.splash_screen_progress_bar)).getProgress());

        // Built from the splash's own Intent, so MainActivity starts with whatever extras the
        // splash set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof NewsFragment);
        RecyclerView list = loadedList(main);

        // Printed before the assertion, so the output appears even when the check fails.
        System.out.println(main.getSupportActionBar().getSubtitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + title(list, i) + "  (" + text(list, i, R.id.fechaID) + ")");
        }
        assertEquals("Noticias Ciudadanas", main.getSupportActionBar().getSubtitle());
    }

    @Test
    public void touchOnDummyButtonHidesControls300msLater() {
        FullscreenActivity splash = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        View controls = splash.findViewById(R.id.fullscreen_content_controls);
        // One millisecond of looper time is enough for the controls to be hidden after creation.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, controls.getVisibility());
        // Shown again by hand, so the hide that the touch schedules can be observed.
        controls.setVisibility(View.VISIBLE);
        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN at the current uptime, at point (1, 1), with no meta state.
        splash.findViewById(R.id.dummy_button)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));

        // After 299 ms the controls still show; one more millisecond, 300 in all, hides them,
        // which pins the delay at exactly 300 ms.
        ShadowLooper.idleMainLooper(299, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, controls.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, controls.getVisibility());
    }
}
