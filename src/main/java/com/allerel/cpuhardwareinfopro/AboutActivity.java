/*
 * Shows the about screen by inflating its layout; it keeps no state and handles no input.
 */
package com.allerel.cpuhardwareinfopro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
    }
}
