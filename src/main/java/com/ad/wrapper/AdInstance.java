/*
 * Holds the single library instance, built on the first getInstance call, which reads
 * am_project.txt, makes one wrapper and starts AdManager on the shared events bus. After that the
 * host forwards onCreate, onResume and onActivityResult, and each is passed to every wrapper in
 * list order. The ads-disabled flag lives in the ad_instance shared preferences, so it outlives
 * the process. disableAd sets it and announces disable_ad on the bus. Cross-promo queries and
 * shows go straight to CrossPromo's static fields and methods.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ad.innerinapp.InnerInapp;
import com.ssd.utils.AssetsUtils;
import com.ssd.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * The library's entry point: one instance for the app, to which the host activity hands its
 * lifecycle. It makes the wrappers and wires AdManager onto the event bus.
 */
public class AdInstance {
    private static final String TAG = "AdInstance";
    static final String PREFERENCES = "ad_instance";
    static final String AD_DISABLED = "ad_disabled";

    /**
     * Every publish and subscribe in the library goes through this bus. The serialized wrapper
     * lets several threads call onNext without breaking the subject's one-at-a-time delivery.
     */
    public static final SerializedSubject<Map<String, Object>, Map<String, Object>> events = new SerializedSubject<>(PublishSubject.create());
    /**
     * The activity the instance was made for.
     */
    public static Activity activity;
    /**
     * Set by the host: only then does a cross-promo or hard promo count as ready to show.
     */
    public static volatile boolean isCrossPromoVideoNeeded;
    /**
     * Set once and never cleared, so the activity passed on any later getInstance call is not used
     * to build anything.
     */
    private static AdInstance instance;

    private final List<Wrapper> wrappers = new ArrayList<>();

    private AdInstance(Activity activity) {
        JSONObject keysJson;
        // A missing or malformed am_project.txt is logged and replaced by an empty object, so the
        // wrappers see no keys instead of construction failing.
        try {
            keysJson = new JSONObject(AssetsUtils.getAllFileData(activity, "am_project.txt"));
        } catch (IOException | JSONException e) {
            Logger.e(TAG, e);
            keysJson = new JSONObject();
        }
        // The wrapper takes no constructor arguments, so activity and keysJson must be assigned
        // here, before any lifecycle call is forwarded to it.
        Wrapper innerInapp = new InnerInapp();
        innerInapp.activity = activity;
        innerInapp.keysJson = keysJson;
        wrappers.add(innerInapp);
    }

    /**
     * Synchronized so that two first calls cannot each build an instance and start AdManager
     * twice.
     */
    public static synchronized AdInstance getInstance(Activity activity) {
        if (instance == null) {
            AdInstance.activity = activity;
            instance = new AdInstance(activity);
            AdManager.init(events);
        }
        return instance;
    }

    public void onCreate(Bundle savedInstanceState) {
        // The bus hears activity_on_create, with the activity under value, before any wrapper's
        // onCreate runs.
        Rx.publish(events, "activity_on_create", TAG, "value", activity);
        for (Wrapper wrapper : wrappers) {
            wrapper.onCreate(savedInstanceState);
        }
    }

    public void onResume() {
        for (Wrapper wrapper : wrappers) {
            wrapper.onResume();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Wrapper wrapper : wrappers) {
            wrapper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isAdDisabled() {
        // Read fresh on each call; false until disableAd has run on this install.
        return activity.getSharedPreferences(PREFERENCES, Activity.MODE_PRIVATE).getBoolean(AD_DISABLED, false);
    }

    public void disableAd() {
        // apply writes to disk in the background, but the in-memory preferences already hold true,
        // so an isAdDisabled call right after returns true.
        activity.getSharedPreferences(PREFERENCES, Activity.MODE_PRIVATE).edit().putBoolean(AD_DISABLED, true).apply();
        Rx.publish(events, "disable_ad", TAG);
    }

    public boolean hasCrossPromoVideoCached() {
        return CrossPromo.videoCached;
    }

    public boolean hasCrossPromoInterstitialCached() {
        return CrossPromo.interstitialCached;
    }

    public void ShowCrossPromoVideoBanner() {
        CrossPromo.showVideo();
    }

    public void ShowCrossPromoInterstitial() {
        CrossPromo.showInterstitial();
    }
}
