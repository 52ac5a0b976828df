/*
 * Main screen with a toolbar, a navigation drawer and a content frame that holds one fragment at a
 * time. NewsFragment is placed on creation. Drawer items either swap in NewsFragment,
 * CommentFragment or a WebFragment given a page URL through its arguments, or open a chooser to
 * send a prefilled email. Back must be pressed twice to exit: the first press arms backPressedOnce
 * and shows a Snackbar, and onResume clears it. The options menu opens an about sheet, and the
 * RecyclerView is configured but kept hidden.
 */
package alm.yoreportero.com.app;

import alm.yoreportero.com.R;
import alm.yoreportero.com.model.Article;
import alm.yoreportero.com.fragment.CommentFragment;
import alm.yoreportero.com.fragment.NewsFragment;
import alm.yoreportero.com.fragment.WebFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    ArrayList<Article> articles = new ArrayList<>();
    RecyclerView recyclerView;
    RecyclerView programRecyclerView;
    String postsUrl = "https://www.news-portal.example/wp-json/wp/v2/posts";
    String mediaUrl = "https://www.news-portal.example/wp-json/wp/v2/media/";
    TextView titleView;
    TextView imageTextView;
    /**
     * Armed by the first back press and cleared only in onResume, so the exit press can come at
     * any time before the activity next resumes.
     */
    boolean backPressedOnce = false;
    /**
     * Kept across drawer selections and replaced only by web items, so NewsFragment and
     * CommentFragment get whatever Bundle the last web item built, or null if none was chosen yet.
     */
    Bundle arguments;


    @Override
    public void onBackPressed() {
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A press made with the drawer open only closes it and does not count toward the
        // double press.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // A second press while armed exits; the first one only warns.
        if (backPressedOnce) {
            super.onBackPressed();
            finish();
        } else {
            backPressedOnce = true;
            Snackbar.make(drawerLayout, "Presione atrás otra vez para salir",
                    Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Cannot be null here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setSubtitle("Noticias Ciudadanas");
        titleView = (TextView) findViewById(R.id.textView);
        imageTextView = (TextView) findViewById(R.id.txtimage);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        programRecyclerView = (RecyclerView) findViewById(R.id.recyclerprograma);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip relayout of itself when item contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //add fragment
        final Fragment fragment = new NewsFragment();
        // Runs on every creation, including after recreation, so a fresh NewsFragment replaces
        // whatever the fragment manager restored.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContent, fragment);
        transaction.commit();
        //fin add fragment
        recyclerView.setVisibility(View.GONE);
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer, and syncState matches the icon
        // to the drawer's current open or closed state.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Class<?> fragmentClass = null;
        // Each branch below either picks a fragment class to show or sends an email and returns.
        final int id = item.getItemId();
        if (id == R.id.loultimo) {
            fragmentClass = NewsFragment.class;
            recyclerView.setVisibility(View.GONE);
        } else if (id == R.id.comentar) {
            fragmentClass = CommentFragment.class;
            recyclerView.setVisibility(View.GONE);
        } else if (id == R.id.autenticarse) {
            fragmentClass = WebFragment.class;
            recyclerView.setVisibility(View.GONE);
            // Each web item builds a fresh Bundle whose single "url" key tells WebFragment which
            // page to load.
            arguments = new Bundle();
            arguments.putString("url", "https://news-portal.example/publica-un-articulo/");
        } else if (id == R.id.economia) {
            fragmentClass = WebFragment.class;
            recyclerView.setVisibility(View.GONE);
            arguments = new Bundle();
            arguments.putString("url", "https://news-portal.example/economia-finanzas");
        } else if (id == R.id.international) {
            fragmentClass = WebFragment.class;
            recyclerView.setVisibility(View.GONE);
            arguments = new Bundle();
            arguments.putString("url", "https://news-portal.example/internacionales");
        } else if (id == R.id.medicina) {
            fragmentClass = WebFragment.class;
            recyclerView.setVisibility(View.GONE);
            arguments = new Bundle();
            arguments.putString("url", "https://news-portal.example/salud-bienestar");
        } else if (id == R.id.gente) {
            fragmentClass = WebFragment.class;
            recyclerView.setVisibility(View.GONE);
            arguments = new Bundle();
            arguments.putString("url", "https://news-portal.example/gente-farandula");
        } else if (id == R.id.deportes) {
            fragmentClass = WebFragment.class;
            recyclerView.setVisibility(View.GONE);
            arguments = new Bundle();
            arguments.putString("url", "https://news-portal.example/deportes");
        } else if (id == R.id.yoreportero) {
            fragmentClass = WebFragment.class;
            recyclerView.setVisibility(View.GONE);
            arguments = new Bundle();
            arguments.putString("url", "https://news-portal.example/publicar-articulos");
        } else if (id == R.id.home) {
            fragmentClass = WebFragment.class;
            recyclerView.setVisibility(View.GONE);
            arguments = new Bundle();
            arguments.putString("url", "https://news-portal.example/");
        } else if (id == R.id.info) {
            // ACTION_SEND with text/plain prefills the recipient array, subject and body, and
            // createChooser lets the user pick a mail app. The early return leaves the current
            // fragment in place and the drawer open.
            Intent emailInfoIntent = new Intent(Intent.ACTION_SEND);
            emailInfoIntent.setType("text/plain");
            emailInfoIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@news-portal.example"});
            emailInfoIntent.putExtra(Intent.EXTRA_SUBJECT, "Info");
            emailInfoIntent.putExtra(Intent.EXTRA_TEXT, "Los contacto para...");
            startActivity(Intent.createChooser(emailInfoIntent, "Enviar un email a Info"));
            return true;
        } else if (id == R.id.publicidad) {
            Intent emailPublicidadIntent = new Intent(Intent.ACTION_SEND);
            emailPublicidadIntent.setType("text/plain");
            emailPublicidadIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"publicidad@news-portal.example"});
            emailPublicidadIntent.putExtra(Intent.EXTRA_SUBJECT, "Publicidad");
            emailPublicidadIntent.putExtra(Intent.EXTRA_TEXT, "Los contacto para...");
            startActivity(Intent.createChooser(emailPublicidadIntent, "Enviar un email a Publicidad"));
            return true;
        } else if (id == R.id.publicaciones) {
            Intent emailPublicacionesIntent = new Intent(Intent.ACTION_SEND);
            emailPublicacionesIntent.setType("text/plain");
            emailPublicacionesIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"publicaciones@news-portal.example"});
            emailPublicacionesIntent.putExtra(Intent.EXTRA_SUBJECT, "Publicaciones");
            emailPublicacionesIntent.putExtra(Intent.EXTRA_TEXT, "Los contacto para...");
            startActivity(Intent.createChooser(emailPublicacionesIntent, "Enviar un email a Publicaciones"));
            return true;
        }
        // newInstance needs a public no-argument constructor; any reflection error is caught and
        // printed, and fragment then stays null.
        Fragment fragment = null;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
            fragment.setArguments(arguments);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // replace removes whatever fragment is in flContent, so only the new one shows; the drawer
        // closes after the swap.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.acerca) {
            // Inflated with no parent because the bottom sheet dialog becomes the view's
            // container.
            final View view = getLayoutInflater().inflate(R.layout.about, null);
            final BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(view);
            dialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen disarms a pending exit, so the next back press warns again.
        backPressedOnce = false;
    }


}
