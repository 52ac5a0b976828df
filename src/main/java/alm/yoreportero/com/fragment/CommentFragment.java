/*
 * Shows a comment form with name, email and comment fields and posts it to a remote comments
 * endpoint through the Volley queue held by VolleySingleton. onCreateView binds the views and
 * attaches a focus check to each field that shows or clears its inline error. It also wires the
 * send button so that validateForm runs first and sendComment runs only after validation passes.
 * The send click creates the progress dialog that both the success listener in sendComment and the
 * shared errorListener field later dismiss, so those callbacks rely on a click having happened
 * first. A successful post clears all three fields.
 */
package alm.yoreportero.com.fragment;

import alm.yoreportero.com.R;
import alm.yoreportero.com.posts.VolleySingleton;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class CommentFragment extends Fragment {

    TextInputLayout nameLayout, emailLayout, commentLayout;
    TextInputEditText nameInput, emailInput, commentInput;

    TextView dayText;

    /**
     * Created anew on each valid send click and dismissed by whichever response callback runs; it
     * stays null until the first send.
     */
    ProgressDialog progressDialog;

    FloatingActionButton sendButton;

    RelativeLayout commentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_comentario, container, false);

        sendButton = (FloatingActionButton) rootView.findViewById(R.id.send);
        dayText = (TextView) rootView.findViewById(R.id.txt_dia);
        commentContainer = (RelativeLayout) rootView.findViewById(R.id.relative_comment);

        nameLayout = (TextInputLayout)rootView.findViewById(R.id.name_layout);
        emailLayout = (TextInputLayout)rootView.findViewById(R.id.email_layout);
        commentLayout = (TextInputLayout)rootView.findViewById(R.id.comment_layout);

        nameInput = (TextInputEditText)rootView.findViewById(R.id.name);
        emailInput = (TextInputEditText)rootView.findViewById(R.id.email);
        commentInput = (TextInputEditText)rootView.findViewById(R.id.comment);

        // Gaining focus clears the field's error, and losing it with blank text sets it; the text
        // is trimmed first, so a name of three spaces still counts as missing.
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    nameLayout.setErrorEnabled(false);
                } else {
                    if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                        nameLayout.setErrorEnabled(true);
                        nameLayout.setError("El nombre es obligatorio");
                    }
                }
            }
        });

        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The text is read on every focus change but only checked when focus leaves. An
                // empty string fails the email pattern, so leaving the field blank shows the
                // invalid-address message rather than a required-field one.
                String email = emailInput.getText().toString().trim();

                if (hasFocus) {
                    emailLayout.setErrorEnabled(false);
                } else {
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        emailLayout.setErrorEnabled(true);
                        emailLayout.setError("Deber introducir un correo válido");
                    }
                }
            }
        });

        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    commentLayout.setErrorEnabled(false);
                } else {
                    if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                        commentLayout.setErrorEnabled(true);
                        commentLayout.setError("El comentario es obligatorio");
                    }
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An invalid form keeps the field errors set by validateForm and adds a snackbar;
                // only a valid one shows the dialog and starts the request.
                if (!validateForm()) {
                    Snackbar.make(view, "Debe completar el formulario...", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    progressDialog = new ProgressDialog(view.getContext());
                    progressDialog.setMessage("Enviando comentario...");
                    progressDialog.show();
                    sendComment();
                }
            }
        });

        return rootView;
    }

    /**
     * Checks in the order name, email present, email format, comment, and stops at the first
     * failure, so one call shows at most one error. With an empty name and a bad email, only the
     * name layout gets an error. It returns true only when all four checks pass, and it never
     * clears earlier errors; the focus listeners do that.
     */
    private boolean validateForm() {
        boolean valid = true;

        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            nameLayout.setErrorEnabled(true);
            nameLayout.setError("El nombre es obligatorio");
            valid = false;
        } else if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError("El email es obligatorio");
            valid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError("Deber introducir un correo válido");
            valid = false;
        } else if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
            commentLayout.setErrorEnabled(true);
            commentLayout.setError("El comentario es obligatorio");
            valid = false;
        }
        return valid;
    }

    /**
     * Shared by every request built in sendComment. In Volley, NoConnectionError is a subclass of
     * NetworkError, so it has to be tested before NetworkError or it would get the generic network
     * message.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (error instanceof NoConnectionError) {
                Snackbar.make(commentContainer, "No se ha podido conectar...", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } else if (error instanceof ServerError) {
                Snackbar.make(commentContainer, "Ha ocurrido un error en el servidor...", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } else if (error instanceof AuthFailureError) {
                Snackbar.make(commentContainer, "AuthFailureError...", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } else if (error instanceof NetworkError) {
                Snackbar.make(commentContainer, "No está conectado a Internet...", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } else {
                nameInput.setText("");
                emailInput.setText("");
                commentInput.setText("");
            }

            // Runs after every branch, so it assumes the send click has already created
            // progressDialog.
            progressDialog.dismiss();
        }
    };

    private void sendComment() {
        // Raw listener type: the response body is ignored and only its arrival matters. Clearing
        // the fields afterwards means the same comment is not sent again by a second tap.
        Response.Listener responseListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();

                nameInput.setText("");
                emailInput.setText("");
                commentInput.setText("");
            }
        };

        // These two values go out as comment_post_ID and comment_parent in every request from this
        // form.
        int postId = 982;
        int parent = 0;
        String commentUrl = "https://www.news-portal.example/wp-comments-post.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, commentUrl, responseListener, errorListener) {
            @Override
            public Request.Priority getPriority() {
                return Request.Priority.HIGH;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("comment", commentInput.getText().toString());
                params.put("author", nameInput.getText().toString());
                params.put("email", emailInput.getText().toString());
                params.put("comment_post_ID", Integer.toString(postId));
                params.put("comment_parent", Integer.toString(parent));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                return headers;
            }
        };

        // Queuing is the last step; the responses arrive later through responseListener or
        // errorListener.
        VolleySingleton.getInstance(getContext())
                .getRequestQueue().add(stringRequest);
    }
}
