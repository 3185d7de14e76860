/*
 * Shows the activity_home__menu layout with no further behavior; Home_Activity's drawer opens it.
 */
package com.mirelin.sohozcash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Home_Menu extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home__menu);

    }
}
