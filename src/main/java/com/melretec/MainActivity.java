/*
 * Sets up a screen with a toolbar, an options menu and a floating button that shows a snackbar. It
 * then calls Qsu.Log and Qsu.Initialize with a key, and shows either the text from Qsu.CreateSisle
 * or a dialog chosen by the returned flag.
 */
package com.melretec;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.Qsu;

public class MainActivity extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        final TextView txtResult = findViewById(R.id.sample_text);
        Qsu.Log();
        // Only 0, 101002 and 101003 are handled below; any other flag leaves the text view
        // unchanged and shows no dialog.
        int flag = Qsu.Initialize("YOUR_APP_KEY");
        Log.e("SdkLibLog", "onSuccess IP: " + Qsu.GetUserIP());
        // 0 means success; 101002 and 101003 are network errors
        if (flag == 0) {
			// String concatenation adds the result to the literal prefix, so a null return would
			// display as "999+null".
			txtResult.setText("999+" + Qsu.CreateSisle("999999",80));
        } else if (flag == 101002) {
            // Tells the user that network permission is missing.
            new AlertDialog.Builder(MainActivity.this).setMessage("无网络相关权限").show();
        } else if (flag == 101003) {
            new AlertDialog.Builder(MainActivity.this).setMessage("无网络").show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no action; other items fall through to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
