/*
 * Shows a splash screen that fills a progress bar from a background thread, then opens
 * MainActivity and closes itself. Meanwhile it hides the action bar and the controls view and puts
 * the content view into immersive fullscreen. onPostCreate schedules hideRunnable almost at once,
 * and hideRunnable cancels any pending show and then posts the system-UI flags 30 ms later. All
 * these runnables go through one Handler, so delayedHide can cancel a pending hide before it posts
 * a new one.
 */
package alm.yoreportero.com.app;

import alm.yoreportero.com.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

/**
* SplashScreen de yoreportero
 */
public class FullscreenActivity extends AppCompatActivity {

    final Handler hideHandler = new Handler();
    final Runnable hideSystemUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public final void run() {
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };
    /**
     * Undoes the visible part of hideRunnable by showing the action bar and the controls again.
     */
    final Runnable showPartTwoRunnable = new Runnable() {
        @Override
        public final void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            controlsView.setVisibility(View.VISIBLE);
        }
    };
    ProgressBar progressBar;
    View contentView;
    View controlsView;
    /**
     * True from onCreate, and set to false once hideRunnable has run.
     */
    boolean visible;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            controlsView.setVisibility(View.GONE);
            visible = false;
            // Dropping a queued show first keeps it from undoing this hide.
            hideHandler.removeCallbacks(showPartTwoRunnable);
            // The fullscreen flags are posted on their own, so they land 30 ms after the bar and
            // the controls are hidden.
            hideHandler.postDelayed(hideSystemUiRunnable, 30L);
        }
    };
    /**
     * A touch on the dummy button schedules a hide 300 ms later. Returning false lets the
     * touch reach other handlers.
     */
    private final View.OnTouchListener delayedHideTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            delayedHide(300);
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splashs_screen);
        visible = true;
        controlsView = findViewById(R.id.fullscreen_content_controls);
        contentView = findViewById(R.id.fullscreen_content);
        // Touching the dummy button only schedules a new hide through the listener above.
        findViewById(R.id.dummy_button).setOnTouchListener(delayedHideTouchListener);

        progressBar = (ProgressBar) findViewById(R.id.splash_screen_progress_bar);
        new Thread(new Runnable() {
            public void run() {
                // i takes the values 0, 20, 40, 60 and 80, giving five sleeps of 400 ms, about 2 s
                // in all; the last progress set is 80.
                for (int i = 0; i < 100; i += 20) {
                    // If a sleep is interrupted, the exception is swallowed, that step's progress
                    // update is skipped, and the loop goes on.
                    try {
                        Thread.sleep(400);
                        progressBar.setProgress(i);
                    } catch (Exception e) {
                    }
                }
                // Not after back has closed the splash, nor from the one that a rotation replaced
                if (!isFinishing() && !isChangingConfigurations()) {
                    startActivity(new Intent(FullscreenActivity.this, MainActivity.class));
                    finish();// "finish" means shutdown its current activity.
                }
            }
        }).start();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // A 1 ms hide right after creation starts the splash in fullscreen without waiting for a
        // touch.
        delayedHide(1);
    }

    /**
     * Cancels any pending hide before posting, so only the latest delay counts.
     */
    final void delayedHide(int delayMillis) {
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, delayMillis);
    }


}
