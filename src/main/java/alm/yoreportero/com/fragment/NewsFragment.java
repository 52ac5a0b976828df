/*
 * Shows a list of articles in a RecyclerView with pull-to-refresh, search filtering and a
 * delete-all menu action. loadFeeds runs at view creation and on each swipe. When the local RSSRow
 * table has rows and no network is connected, it builds the list from the table. Otherwise it
 * queues one GET per fixed id and hands the responses to PostsResponseListener and
 * ErrorRefreshListener. Search text goes to the adapter's filter, and the delete action empties
 * both the table, through the fragment's own database handle, and the adapter.
 */
package alm.yoreportero.com.fragment;

import alm.yoreportero.com.R;
import alm.yoreportero.com.adapter.ArticleAdapter;
import alm.yoreportero.com.database.DatabaseHelper;
import alm.yoreportero.com.model.Article;
import alm.yoreportero.com.posts.DeleteItemHandler;
import alm.yoreportero.com.posts.DetailsOpenListener;
import alm.yoreportero.com.posts.ErrorRefreshListener;
import alm.yoreportero.com.posts.PostListController;
import alm.yoreportero.com.posts.PostsResponseListener;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class NewsFragment extends Fragment {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    SQLiteDatabase database;
    DatabaseHelper dbHelper;

    AlertDialog.Builder confirmDialogBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps dbHelper and database across configuration changes, because
        // onCreate, and with it the database opening, is not run again for a retained fragment.
        setRetainInstance(true);
        // Without this call onCreateOptionsMenu is never invoked and the search and delete items
        // would not appear.
        setHasOptionsMenu(true);
        dbHelper = new DatabaseHelper(getContext(), "RSS.db");
        database = dbHelper.getWritableDatabase();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_delete, menu);
        // The action view of the srch item must be a SearchView or this cast throws.
        SearchView searchView = (SearchView) menu.findItem(R.id.srch).getActionView();
        searchView.setQueryHint("Buscar Noticia...");

        // Both callbacks cast the current adapter; before the first load attaches one there is
        // nothing to filter. The list is filtered on every keystroke as well as on submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                ArticleAdapter adapter = (ArticleAdapter)recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.filter(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                ArticleAdapter adapter = (ArticleAdapter)recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.filter(query);
                }
                return true;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.content_modal, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerprograma);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refrescarold);
        refreshLayout.setColorSchemeResources(R.color.colorBlueDark);
        // The spinner is shown up front. The offline branch of loadFeeds turns it off, while the
        // network branch does not touch it in this class.
        refreshLayout.setRefreshing(true);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFeeds();
            }
        });
        loadFeeds();

        return view;
    }

    /**
     * Builds a fresh controller and a new Volley queue on every call, so each refresh starts from
     * an empty posts list.
     */
    public final void loadFeeds() {
        PostListController controller = new PostListController(getContext(), recyclerView, refreshLayout);
        RequestQueue requestQueue = Volley.newRequestQueue(controller.context);
        // SQLite resolves PUBDATE in ORDER BY to the datetime() alias, so rows sort by the
        // normalized timestamp text, newest first. The column indexes 0 to 5 read below follow
        // this select order.
        Cursor cursor = controller.database.rawQuery("SELECT TITULO,ENLACE,DESCRIPTION,datetime(PUBDATE)AS PUBDATE,CONTENT,IMG FROM RSSRow ORDER BY PUBDATE DESC",
                null);
        controller.posts = new ArrayList<>();
        // An empty table skips the connectivity check and goes to the network even when the device
        // is offline.
        if (cursor.getCount() > 0) {
            ConnectivityManager connectivityManager = (ConnectivityManager) controller.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo;
            // A missing ConnectivityManager is treated the same as having no active network, which
            // selects the stored-articles path.
            if (connectivityManager != null) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } else {
                activeNetworkInfo = null;
            }
            // Without a connection, show the stored articles
            if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected())) {
                while (cursor.moveToNext()) {
                    Article article = new Article();
                    article.title = cursor.getString(0);
                    article.link = cursor.getString(1);
                    article.description = cursor.getString(2);
                    article.date = cursor.getString(3);
                    article.content = cursor.getString(4);
                    article.imageUrl = cursor.getString(5);
                    controller.posts.add(article);
                }
                // The click handlers are set after the adapter is attached, and both of them share
                // this controller.
                ArticleAdapter adapter = new ArticleAdapter(controller.posts, controller.context);
                controller.recyclerView.setLayoutManager(new LinearLayoutManager(controller.context));
                controller.recyclerView.setAdapter(adapter);
                adapter.rowClickListener = new DetailsOpenListener(controller);
                adapter.deleteClickListener = new DeleteItemHandler(controller, adapter);
                controller.swipeRefresh.setRefreshing(false);
                cursor.close();
                // Returning here means no network requests are made when stored articles are
                // shown.
                return;
            }
        }
        cursor.close();
        // Request one post for each id from the server
        int[] ids = {4, 6, 9, 7, 8, 84};
        // Each id gets its own request, so the responses arrive independently.
        for (int i = 0; i < ids.length; i++) {
            String id = Integer.toString(ids[i]);
            // Each URL is postsUrl followed by the id and a per_page of 1, e.g. id 4 appends
            // "4&per_page=1".
            Request request = new StringRequest(Request.Method.GET, controller.postsUrl + id + "&per_page=1",
                    new PostsResponseListener(controller, requestQueue),
                    new ErrorRefreshListener(controller));
            // With caching off, each refresh reaches the server instead of replaying a stored
            // response.
            request.setShouldCache(false);
            requestQueue.add(request);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Opens a cancelable Yes/No confirmation; nothing is deleted unless the positive
            // button is pressed.
            case R.id.borrar_todo:
                confirmDialogBuilder = new AlertDialog.Builder(getContext());
                confirmDialogBuilder.setCancelable(true);
                confirmDialogBuilder.setTitle("Eliminar Todo");
                confirmDialogBuilder.setMessage("Está seguro de eliminar toda la base de datos?");
                confirmDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                confirmDialogBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes only when the table has rows, and then empties the adapter so
                        // the list matches the table.
                        Cursor feedsCursor = database.rawQuery("SELECT * FROM RSSRow", null);
                        if (feedsCursor.getCount() > 0) {
                            database.execSQL("delete from RSSRow");
                            ArticleAdapter adapter = (ArticleAdapter) recyclerView.getAdapter();
                            // The size is read once because each removeItem(0) shrinks the
                            // adapter; with 3 items, index 0 is removed three times.
                            int size = adapter.getItemCount();
                            for (int i=0; i<size; i++) {
                                adapter.removeItem(0);
                            }
                        }
                        feedsCursor.close();
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = confirmDialogBuilder.create();
                // The window is taken from the created dialog and centered before show is called.
                alertDialog.getWindow().setGravity(Gravity.CENTER);
                alertDialog.show();
                result = true;
                break;
            default:
                // Any other menu item falls through to the default handling, whose result is
                // returned.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
