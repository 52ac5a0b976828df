/*
 * Exercises the news list MainActivity shows: loading posts online and storing them in the RSSRow
 * table, falling back to stored rows offline, refreshing after a failed load, searching titles,
 * and deleting one or all rows after a Si/No dialog. database opens the same table the app writes,
 * so store can seed rows before MainActivity starts and rowCount can compare the table with the
 * rows on screen. goOffline clears the active network, which the app then treats as having no
 * connection.
 */
package alm.yoreportero.com;

import alm.yoreportero.com.app.MainActivity;
import alm.yoreportero.com.database.DatabaseHelper;
import alm.yoreportero.com.fragment.Details;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTest {

    static final String NEWEST_OF_4 = "El ayuntamiento aprueba el presupuesto de 2027";

    @Test
    public void onlineListShowsEachCategorysNewestPostAndStoresIt() throws Exception {
        MainActivity main = startMain();
        final RecyclerView list = loadedList(main);
        List<String> titles = titles(list);
        assertTrue(titles.contains(NEWEST_OF_4));
        // An older post from the same category, left out because only each category's newest post
        // is listed.
        assertFalse(titles.contains("Vecinos piden más alumbrado en el barrio norte"));
        int row = titles.indexOf(NEWEST_OF_4);
        // Online rows show the date exactly as fetched, T included. The description is shown as
        // plain text, trimmed here, while the table keeps the <p> markup and trailing newline.
        assertEquals("2026-12-10T09:15:00", text(list, row, R.id.fechaID));
        assertEquals("Los concejales votaron el plan de gastos tras una larga sesión.", text(list, row, R.id.descriptionID).trim());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.refrescarold)).isRefreshing());
        // IMG holds the image file's URL, not the media endpoint, so the table is checked only
        // after every row's image has loaded.
        waitFor(() -> {
            for (int i = 0; i < 6; i++) {
                if (((ImageView) list.getChildAt(i).findViewById(R.id.imgrow)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(6, rowCount());
        assertEquals("<p>Los concejales votaron el plan de gastos tras una larga sesión.</p>\n",
                DatabaseUtils.stringForQuery(database(), "SELECT DESCRIPTION FROM RSSRow WHERE TITULO=?", new String[]{NEWEST_OF_4}));
        assertEquals(stub.baseUrl() + "/wp-content/uploads/media.png",
                DatabaseUtils.stringForQuery(database(), "SELECT IMG FROM RSSRow WHERE TITULO=?", new String[]{NEWEST_OF_4}));
    }

    @Test
    public void failedRequestOnlyStopsTheSpinnerAndPullToRefreshLoadsAgain() throws Exception {
        // A port taken from a socket that is then closed has no listener, so connecting to it
        // fails quickly.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        setBaseUrl("http://127.0.0.1:" + closedPort);
        MainActivity main = startMain();
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.refrescarold);
        // After the failure the spinner must stop, and no adapter is attached.
        waitFor(() -> !refresh.isRefreshing());
        RecyclerView list = (RecyclerView) refresh.findViewById(R.id.recyclerprograma);
        assertNull(list.getAdapter());
        // Typing a search before any list is attached filters nothing
        searchView(main).setQuery("ayuntamiento", false);

        setBaseUrl(stub.baseUrl());
        // The listener that a pull-down gesture calls when the spinner settles
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The field is private, so it must be made accessible first. Calling onRefresh directly
        // skips the touch gesture.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The same activity now loads the six posts, because url_rss points back at the stub
        // server.
        assertEquals(6, titles(loadedList(main)).size());
    }

    @Test
    public void offlineListShowsStoredRowsWithTheirListeners() throws Exception {
        // Two rows with different PUBDATE values; the later one must be listed first.
        store("Noticia antigua", "http://sitio/antigua", "2026-11-01T08:00:00");
        store("Noticia reciente", "http://sitio/reciente", "2026-12-01T08:00:00");
        goOffline();
        MainActivity main = startMain();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.flContent).findViewById(R.id.recyclerprograma);
        // A single idle is enough here, unlike the online cases, because the rows come from the
        // table.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Noticia reciente", title(list, 0));
        // Stored rows show PUBDATE with its T separator replaced by a space.
        assertEquals("2026-12-01 08:00:00", text(list, 0, R.id.fechaID));
        assertEquals("Resumen de Noticia reciente", text(list, 0, R.id.descriptionID));
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.refrescarold)).isRefreshing());

        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("Noticia reciente", intent.getStringExtra("title"));
        // The stored image is a file, not the media endpoint that Details reads as JSON
        Robolectric.buildActivity(Details.class, intent).setup();
        // The sleep and idle let whatever Details started in the background finish before the
        // delete below.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Row 1 is the older stored row; after Si, both the list and the table drop to one row.
        list.getChildAt(1).findViewById(R.id.deleterow).performClick();
        answer("Si");
        assertEquals(1, list.getChildCount());
        assertEquals(1, rowCount());
    }

    @Test
    public void emptyTableGoesToTheNetworkEvenOffline() throws Exception {
        // With an empty table the list still fetches while offline, so all six posts arrive.
        goOffline();
        assertEquals(6, titles(loadedList(startMain())).size());
    }

    @Test
    public void searchFiltersByTitleIgnoringCaseAndEmptyTextBringsAllBack() throws Exception {
        MainActivity main = startMain();
        RecyclerView list = loadedList(main);
        SearchView search = searchView(main);
        // An upper-case query matches the mixed-case title, so matching ignores case; only one of
        // the six titles contains the word.
        search.setQuery("AYUNTAMIENTO", false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals(NEWEST_OF_4, title(list, 0));
        // An empty query restores all six rows.
        search.setQuery("", false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(6, list.getChildCount());
    }

    @Test
    public void deleteOneAsksFirstAndStaysDeletedAfterSearch() throws Exception {
        MainActivity main = startMain();
        RecyclerView list = loadedList(main);
        String first = title(list, 0);
        list.getChildAt(0).findViewById(R.id.deleterow).performClick();
        // No keeps all six rows.
        answer("No");
        assertEquals(6, list.getChildCount());

        list.getChildAt(0).findViewById(R.id.deleterow).performClick();
        answer("Si");
        assertEquals(5, list.getChildCount());
        assertFalse(titles(list).contains(first));
        assertEquals(5, rowCount());

        // An empty search rebuilds the list from its full set. The deleted post must stay gone,
        // which shows the deletion reached that set and not only the rows on screen.
        searchView(main).setQuery("", false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(5, list.getChildCount());
        assertFalse(titles(list).contains(first));
    }

    @Test
    public void deleteAllAsksFirstThenEmptiesTableAndList() throws Exception {
        MainActivity main = startMain();
        RecyclerView list = loadedList(main);
        // The menu item only opens the confirmation; No leaves both the list and the table
        // untouched.
        shadowOf(main).clickMenuItem(R.id.borrar_todo);
        answer("No");
        assertEquals(6, list.getChildCount());
        assertEquals(6, rowCount());

        shadowOf(main).clickMenuItem(R.id.borrar_todo);
        answer("Si");
        assertEquals(0, list.getChildCount());
        assertEquals(0, rowCount());
    }

    static void answer(String button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Si maps to the positive button and anything else to the negative. The label is checked
        // before the click, so swapped buttons fail here.
        int which = button.equals("Si") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
        assertEquals(button, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static SearchView searchView(MainActivity main) {
        // The SearchView is the action view of the toolbar's srch item.
        return (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.srch).getActionView();
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(title(list, i));
        }
        return titles;
    }

    static SQLiteDatabase database() {
        // A new helper on the same RSS.db file on every call, so each query sees what the app has
        // written.
        return new DatabaseHelper(RuntimeEnvironment.getApplication(), "RSS.db").getReadableDatabase();
    }

    static long rowCount() {
        return DatabaseUtils.queryNumEntries(database(), "RSSRow");
    }

    static void store(String title, String link, String date) {
        ContentValues values = new ContentValues();
        values.put("TITULO", title);
        values.put("ENLACE", link);
        values.put("DESCRIPTION", "Resumen de " + title);
        values.put("PUBDATE", date);
        values.put("CONTENT", "<p>" + title + "</p>");
        // IMG points at an image file on the stub server, not at a media endpoint.
        values.put("IMG", stub.baseUrl() + "/wp-content/uploads/media.png");
        database().insert("RSSRow", null, values);
    }

    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
