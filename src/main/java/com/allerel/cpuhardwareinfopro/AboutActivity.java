package com.allerel.cpuhardwareinfopro;

import android.os.Bundle;

import e.h_2;

/**
 * Static screen that only inflates the about layout and keeps no state.
 */
public class AboutActivity extends h_2 {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
    }
}
