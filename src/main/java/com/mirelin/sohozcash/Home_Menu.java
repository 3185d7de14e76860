package com.mirelin.sohozcash;

import android.os.Bundle;

import b.b.k.l_2;

public class Home_Menu extends l_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home__menu);

    }
}
