/*
 * Each lifecycle override calls the platform's super method first, then hands the same arguments
 * to the shared AdInstance.
 */
package com.ad.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ad.wrapper.AdInstance;

/**
 * The host's part: an app's activity hands its lifecycle on to the library.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first getInstance call, made here, builds the instance with this activity; later
        // calls, even after recreation, return that same instance.
        AdInstance.getInstance(this).onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdInstance.getInstance(this).onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results, purchases included, reach the library's wrappers only through this
        // call.
        AdInstance.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }
}
