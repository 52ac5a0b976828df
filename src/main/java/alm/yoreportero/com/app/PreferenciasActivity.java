/*
 * Activity that only shows the fragment_detail layout, with no state or behavior of its own.
 */
package alm.yoreportero.com.app;

import alm.yoreportero.com.R;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PreferenciasActivity extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_detail);
    }

}
