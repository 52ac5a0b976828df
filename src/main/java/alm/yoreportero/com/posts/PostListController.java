/*
 * Holds the state shared by the post list's listeners: the SQLite helper and open database, the
 * reusable delete dialog builder, the list views, the article list, and WordPress endpoints built
 * from a stored base URL. PostsResponseListener fills posts and writes its per-post parse results
 * into the scratch fields. The delete and open listeners read posts, dbHelper and dialogBuilder by
 * position. The endpoints are computed once at construction, so a changed base URL only takes
 * effect in a new controller.
 */
package alm.yoreportero.com.posts;

import alm.yoreportero.com.R;
import alm.yoreportero.com.model.Article;
import alm.yoreportero.com.database.DatabaseHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PostListController {

    // Connects to the DB
    DatabaseHelper dbHelper;

    // To write on the DB
    public SQLiteDatabase database;

    // A dialog to confirm a delete action
    android.support.v7.app.AlertDialog.Builder dialogBuilder;

    // The RecyclerView that shows the posts
    public RecyclerView recyclerView;

    // To refresh the recycler view
    public SwipeRefreshLayout swipeRefresh;

    // The app's context
    public Context context;
    /**
     * Not assigned here; it must hold a list before the posts response is handled, since items are
     * appended to it and looked up in it by position.
     */
    public ArrayList<Article> posts;

    /**
     * WordPress REST endpoint from which the app retrieves the posts.
     */
    public String postsUrl;

    /**
     * WordPress REST endpoint used to retrieve a post's featured media.
     * The media id is appended to it.
     */
    String mediaUrl;

    /**
     * Scratch fields overwritten for each post while parsing, so afterwards they hold only the
     * last post's values.
     */
    Gson gson;
    List<Object> rawPosts;

    Map<String, Object> postMap;
    Map<String, Object> contentMap;

    Map<String, Object> titleMap;
    Map<String, Object> excerptMap;

    String dateText;
    String linkText;
    int featuredMediaId;

    public PostListController(Context context, RecyclerView recyclerView,
                              SwipeRefreshLayout swipeRefresh) {

        this.recyclerView = recyclerView;
        this.context = context;
        this.swipeRefresh = swipeRefresh;

        // "RSS.db" is the database file name; the first getWritableDatabase call creates the table
        // through onCreate.
        dbHelper = new DatabaseHelper(context, "RSS.db");
        database = dbHelper.getWritableDatabase();

        dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);

        // Being cancelable lets back or a tap outside dismiss the dialog without deleting
        // anything.
        dialogBuilder.setCancelable(true);
        dialogBuilder.setTitle("Eliminar");
        dialogBuilder.setMessage("Está seguro de eliminarlo?");
        dialogBuilder.setIcon(R.mipmap.deletegreen);

        // build URLs
        postsUrl = getBaseUrl() + "/wp-json/wp/v2/posts?categories=";
        mediaUrl = getBaseUrl() + "/wp-json/wp/v2/media/";
    }

    private String getBaseUrl() {

        SharedPreferences prefFeed = context.
                getSharedPreferences("alm.yoreportero.com_preferences", Context.MODE_PRIVATE);
        // Reads "url_rss" from the app's default-named preferences file; when it is unset, the
        // built-in default base is used.
        return prefFeed.getString("url_rss", "https://www.newsfeed.example");

    }
}
