package com.ad.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Base of the wrappers that AdInstance makes and hands the activity's lifecycle to.
 */
public abstract class Wrapper {
    /**
     * The activity the wrapper serves, and the settings read from am_project.txt.
     */
    protected Activity activity;
    protected JSONObject keysJson;

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onResume();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
