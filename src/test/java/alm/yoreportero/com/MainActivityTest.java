/*
 * Checks MainActivity's navigation apart from the news list itself. It covers drawer items that
 * open site sections in a WebFragment, items that start an email chooser, the about bottom sheet,
 * the double back press to exit, the preferences screen, and DatabaseHelper's upgrade of the
 * RSSRow table. select runs a drawer item's action directly, without opening the drawer, then
 * idles the main looper so that any fragment transaction it started has run before the test
 * inspects flContent.
 */
package alm.yoreportero.com;

import alm.yoreportero.com.app.MainActivity;
import alm.yoreportero.com.app.PreferenciasActivity;
import alm.yoreportero.com.database.DatabaseHelper;
import alm.yoreportero.com.fragment.NewsFragment;
import alm.yoreportero.com.fragment.WebFragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void webSectionsLoadTheirUrlInWebFragment() {
        MainActivity main = startMain();
        // items and urls are parallel arrays: the item at index i must load the site root followed
        // by urls[i]. home maps to the empty suffix, which is the root itself.
        int[] items = {R.id.autenticarse, R.id.economia, R.id.international, R.id.medicina, R.id.gente,
                R.id.deportes, R.id.yoreportero, R.id.home};
        String[] urls = {"publica-un-articulo/", "economia-finanzas", "internacionales", "salud-bienestar",
                "gente-farandula", "deportes", "publicar-articulos", ""};
        for (int i = 0; i < items.length; i++) {
            select(main, items[i]);
            Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.flContent);
            assertTrue(fragment instanceof WebFragment);
            // getLastLoadedUrl reports what loadUrl received, so no page has to be fetched.
            assertEquals("https://news-portal.example/" + urls[i],
                    shadowOf((WebView) fragment.getView()).getLastLoadedUrl());
        }
    }

    @Test
    public void contactItemsOpenAnEmailChooser() {
        MainActivity main = startMain();
        int[] items = {R.id.info, R.id.publicidad, R.id.publicaciones};
        String[] names = {"Info", "Publicidad", "Publicaciones"};
        // names[i] supplies the chooser title and the subject, and its lowercased form is the
        // local part of the address.
        for (int i = 0; i < items.length; i++) {
            String to = names[i];
            select(main, items[i]);
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Enviar un email a " + to, chooser.getStringExtra(Intent.EXTRA_TITLE));
            // The chooser wraps the actual ACTION_SEND Intent as its EXTRA_INTENT.
            Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, email.getAction());
            assertArrayEquals(new String[]{to.toLowerCase() + "@news-portal.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals(to, email.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("Los contacto para...", email.getStringExtra(Intent.EXTRA_TEXT));
        }
        // The email items start an activity but leave the news fragment in place.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof NewsFragment);
    }

    @Test
    public void aboutShowsInABottomSheet() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.acerca);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BottomSheetDialog && dialog.isShowing());
        // The bottom sheet's first child is the about text, which shows the app name.
        TextView about = (TextView) ((ViewGroup) dialog.findViewById(R.id.design_bottom_sheet)).getChildAt(0);
        assertEquals(main.getString(R.string.app_name), about.getText().toString());
    }

    @Test
    public void secondBackExitsAndABackWithTheDrawerOpenOnlyClosesIt() {
        MainActivity main = startMain();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it: no Snackbar appears and the activity does not
        // finish.
        main.onBackPressed();
        assertNull(snackbar(main));
        assertFalse(main.isFinishing());
        // Robolectric draws no frames, so the drawer's closing slide is ended here
        drawer.closeDrawer(GravityCompat.START, false);

        // With the drawer shut, the first back only warns. snackbar advances the looper clock by 1
        // + 4 = 5 seconds, and the next back still finishes the activity.
        main.onBackPressed();
        assertEquals("Presione atrás otra vez para salir", snackbar(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void preferencesShowItsLayout() {
        PreferenciasActivity preferences = Robolectric.buildActivity(PreferenciasActivity.class).setup().get();
        ViewGroup content = (ViewGroup) preferences.findViewById(android.R.id.content);
        // The first child of the content view is the layout's title text.
        assertEquals("Preferencias", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void upgradeRecreatesAnEmptyRssTable() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "RSS.db");
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ENLACE", "http://sitio/uno");
        database.insert("RSSRow", null, values);
        // onUpgrade is called by hand from version 1 to 2 on an open database, instead of through
        // a version change in the helper.
        helper.onUpgrade(database, 1, 2);
        assertEquals(0, DatabaseUtils.queryNumEntries(database, "RSSRow"));
        // After the upgrade, one row is accepted but a second with the same ENLACE makes insert
        // return -1, so the recreated table keeps a uniqueness rule on that column.
        database.insert("RSSRow", null, values);
        assertEquals(-1, database.insert("RSSRow", null, values));
    }

    static void select(MainActivity main, int item) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // The assertion needs the item to exist and its selection to be handled, so a wrong id
        // fails here.
        assertTrue(menu.performIdentifierAction(item, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
