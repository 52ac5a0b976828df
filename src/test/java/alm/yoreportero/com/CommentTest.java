/*
 * Drives the comment form that MainActivity opens from its drawer. Each test fills the EditTexts,
 * clicks send, and reads the outcome from field errors, Snackbars, the progress dialog and the
 * requests left on the Volley queue. openForm stops the shared queue before the form opens, so
 * every request the form sends stays pending. sentRequests lists those requests, and a test
 * answers one by posting a response or error through its own ExecutorDelivery, which calls the
 * request's listeners on the main looper as a real reply would. restartQueue starts the queue
 * again afterwards.
 */
package alm.yoreportero.com;

import alm.yoreportero.com.app.MainActivity;
import alm.yoreportero.com.posts.VolleySingleton;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.ExecutorDelivery;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment form, opened from the drawer. Its requests stay on VolleySingleton's stopped queue,
 * and the test answers them through Volley's own delivery.
 */
public class CommentTest extends AppTest {

    MainActivity main;
    RequestQueue queue;
    /**
     * Because delivery goes through a main-looper Handler, listeners run only when the looper is
     * idled, which the tests do after each answer.
     */
    final ExecutorDelivery delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));

    @Before
    public void openForm() {
        main = startMain();
        // This is the same queue the app posts to, since getInstance always returns the one shared
        // instance.
        queue = VolleySingleton.getInstance(main).getRequestQueue();
        // The queue is stopped before the form exists, so nothing the form sends is dispatched.
        queue.stop();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.comentar, 0);
        // Runs whatever the drawer action posted, so the form's views can be found.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void restartQueue() {
        // The queue belongs to a static singleton, so it is restarted for whatever runs next in
        // the same process.
        queue.start();
    }

    @Test
    public void validFormPostsTheCommentAndSuccessClearsIt() throws Exception {
        fill("Ana", "ana@correo.com", "Buen artículo");
        main.findViewById(R.id.send).performClick();
        // The dialog must already be showing right after the click, before any answer arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        Request<?> request = sent();
        assertEquals(Request.Method.POST, request.getMethod());
        assertTrue(request.getUrl().endsWith("/wp-comments-post.php"));
        assertEquals(Request.Priority.HIGH, request.getPriority());
        // The body is form-encoded UTF-8: the accented í becomes %C3%AD, a space becomes + and @
        // becomes %40.
        String body = new String(request.getBody(), "UTF-8");
        for (String field : new String[]{"comment=Buen+art%C3%ADculo", "author=Ana", "email=ana%40correo.com",
                "comment_post_ID=982", "comment_parent=0"}) {
            assertTrue(body, body.contains(field));
        }
        // A success with an empty body and no cache entry; its listener clears the three fields
        // and dismisses the dialog.
        delivery.postResponse(request, Response.success("", null));
        shadowOf(Looper.getMainLooper()).idle();
        // The concatenation is empty only if all three fields are empty.
        assertEquals("", text(R.id.name) + text(R.id.email) + text(R.id.comment));
        assertFalse(progress.isShowing());
    }

    @Test
    public void sendShowsTheFirstFailingCheckOnly() {
        // With every field empty, only the name error is set and the email layout keeps no error,
        // because checks stop at the first failure.
        main.findViewById(R.id.send).performClick();
        assertEquals("Debe completar el formulario...", snackbar(main));
        assertEquals("El nombre es obligatorio", error(R.id.name_layout));
        assertNull(error(R.id.email_layout));

        // A lone space counts as blank, so the email is still reported as missing. Each fill keeps
        // the name valid so that the earlier check passes.
        fill("Ana", " ", "");
        assertEquals("El email es obligatorio", sendAndGetError(R.id.email_layout));
        // This address has no dot after the @ and fails the format check.
        fill("Ana", "ana@correo", "");
        assertEquals("Deber introducir un correo válido", sendAndGetError(R.id.email_layout));
        fill("Ana", "ana@correo.com", " ");
        assertEquals("El comentario es obligatorio", sendAndGetError(R.id.comment_layout));
        // No send passed every check, so nothing reached the queue.
        assertTrue(sentRequests().isEmpty());
    }

    @Test
    public void focusLossFlagsABlankOrBadFieldAndFocusClearsIt() {
        // Name is blank, the email is malformed and the comment is empty. Each focus move below
        // makes the field just left check itself.
        fill(" ", "ana@correo", "");
        main.findViewById(R.id.name).requestFocus();
        main.findViewById(R.id.email).requestFocus();
        assertEquals("El nombre es obligatorio", error(R.id.name_layout));
        main.findViewById(R.id.comment).requestFocus();
        assertEquals("Deber introducir un correo válido", error(R.id.email_layout));
        // Focusing name again clears its error, while leaving comment flags that empty field.
        main.findViewById(R.id.name).requestFocus();
        assertEquals("El comentario es obligatorio", error(R.id.comment_layout));
        assertNull(error(R.id.name_layout));
    }

    @Test
    public void eachListedVolleyErrorShowsItsSnackbarAndKeepsTheTextOthersClearIt() throws Exception {
        // Insertion order fixes the run order. Each error type maps to the Snackbar text it
        // produces.
        Map<VolleyError, String> errors = new LinkedHashMap<>();
        errors.put(new NoConnectionError(), "No se ha podido conectar...");
        errors.put(new ServerError(), "Ha ocurrido un error en el servidor...");
        errors.put(new AuthFailureError(), "AuthFailureError...");
        errors.put(new NetworkError(), "No está conectado a Internet...");
        for (Map.Entry<VolleyError, String> error : errors.entrySet()) {
            // Refilled each round; checking the name afterwards shows that these errors keep the
            // text.
            fill("Ana", "ana@correo.com", "Hola");
            main.findViewById(R.id.send).performClick();
            // sent demands exactly one pending request, so the previous round's request must have
            // left the queue once its error was delivered.
            delivery.postError(sent(), error.getKey());
            assertEquals(error.getValue(), snackbar(main));
            assertEquals("Ana", text(R.id.name));
            // The progress dialog shown on send is dismissed after every error.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        main.findViewById(R.id.send).performClick();
        // TimeoutError is not in the map, and it clears the form instead. The fields still hold
        // the last round's text, so this send passes every check without a refill.
        delivery.postError(sent(), new TimeoutError());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(R.id.name) + text(R.id.email) + text(R.id.comment));
    }

    void fill(String name, String email, String comment) {
        ((EditText) main.findViewById(R.id.name)).setText(name);
        ((EditText) main.findViewById(R.id.email)).setText(email);
        ((EditText) main.findViewById(R.id.comment)).setText(comment);
    }

    String text(int id) {
        return ((EditText) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the layout shows no error, so tests can use assertNull.
     */
    String error(int layout) {
        CharSequence error = ((TextInputLayout) main.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    String sendAndGetError(int layout) {
        main.findViewById(R.id.send).performClick();
        // Every failing check shows the same general Snackbar, and snackbar also waits it out so
        // the next send starts with none on screen.
        assertEquals("Debe completar el formulario...", snackbar(main));
        return error(layout);
    }

    /** The one request waiting on the queue. */
    Request<?> sent() {
        List<Request<?>> requests = sentRequests();
        assertEquals(1, requests.size());
        return requests.get(0);
    }

    List<Request<?>> sentRequests() {
        final List<Request<?>> requests = new ArrayList<>();
        // The filter only records each request: ArrayList.add returns true, so the filter returns
        // false for every request and none is cancelled.
        queue.cancelAll(request -> !requests.add(request));
        return requests;
    }
}
