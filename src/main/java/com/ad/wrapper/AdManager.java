/*
 * Decides when an interstitial ad may be shown, driven only by string-keyed events on a shared
 * map-based event stream. init links static BehaviorSubjects that track which commercial and promo
 * ads are cached, a per-second counter restarted after each close, and whether an ad is on screen.
 * These combine into a readiness flag, which is republished as interstitial_ready. A
 * show_interstitial request checks that flag and shows the first available source in a fixed
 * order: commercial video, commercial static, promo video, promo static, hard promo. Each call to
 * init adds another full set of subscriptions over the same static subjects.
 */
package com.ad.wrapper;

import android.app.Activity;

import com.ssd.utils.AssetsUtils;
import com.ssd.utils.Logger;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.SerializedSubject;

class AdManager {

    public static final String RX = "Rx";
    private static final String TAG = "AdManager";
    private static final long REGLAMENT_DELAY = 60;
    /**
     * Starts at 60 and is compared against counter ticks, which come once a second. It is replaced
     * by the value read for the first activity, and each later tick uses the new value.
     */
    private static long DELAY = REGLAMENT_DELAY;
    /**
     * Set true on interstitial_loaded and false on interstitial_shown, chosen by the event's type.
     * Any type other than "video" drives the static subject.
     */
    private static BehaviorSubject<Boolean> commercialVideoLoaded = BehaviorSubject.create(false);
    private static BehaviorSubject<Boolean> commercialStaticLoaded = BehaviorSubject.create(false);
    /**
     * The three promo subjects are polled once a second from the first activity. Polling stops as
     * soon as any of them is true, so after that they keep their last value.
     */
    private static BehaviorSubject<Boolean> promoVideoLoadedSubject = BehaviorSubject.create(false);
    private static BehaviorSubject<Boolean> promoStaticLoadedSubject = BehaviorSubject.create(false);
    private static BehaviorSubject<Boolean> isHardPromoSubject = BehaviorSubject.create(false);
    private static BehaviorSubject<Boolean> isReady = BehaviorSubject.create(false);
    /**
     * Seeds with 0, which every consumer drops with skip(1). Real values arrive only from the
     * restart_timer counter.
     */
    private static BehaviorSubject<Long> timer = BehaviorSubject.create(0L);
    /**
     * Starts true and the timer does not tick before the first restart_timer, so the first ad can
     * be shown as soon as something is cached, with no wait.
     */
    private static BehaviorSubject<Boolean> timerPassed = BehaviorSubject.create(true);
    private static BehaviorSubject<Boolean> isShow = BehaviorSubject.create(false);

    /**
     * activityObservable is shared, so one activity_on_create event feeds the disabled check, the
     * delay read and the promo polling.
     */
    static void init(SerializedSubject<Map<String, Object>, Map<String, Object>> events) {

        // commercialVideoLoaded/commercialStaticLoaded
        Rx.subscribe(events, "interstitial_loaded")
            .groupBy(e -> e.get("type"))
            .flatMap(go -> go.getKey().equals("video")
                    ? go.doOnNext(x -> commercialVideoLoaded.onNext(true))
                    : go.doOnNext(x -> commercialStaticLoaded.onNext(true)))
            .subscribe();
        // interstitial_shown -> commercialVideoLoaded=false / commercialStaticLoaded=false
        Rx.subscribe(events, "interstitial_shown")
            .groupBy(e -> e.get("type"))
            .flatMap(go -> go.getKey().equals("video")
                    ? go.doOnNext(x -> commercialVideoLoaded.onNext(false))
                    : go.doOnNext(x -> commercialStaticLoaded.onNext(false)))
            .subscribe();

        // activity
        Observable<Activity> activityObservable = Rx.subscribe(events, "activity_on_create")
            .map(m -> m.get("value"))
            .cast(Activity.class)
            .share();

        // is_ad_disabled/disable_ad
        Observable<Boolean> adDisabled = activityObservable
            .concatMap(AdManager::isAdDisabled)
            .doOnNext(b -> Logger.i(RX, "AdDisabled: " + b))
            .mergeWith(Rx.subscribe(events, "disable_ad").map(x -> true))
            .filter(b -> b)
            .share();
        // Once any true arrives, the timer completes. Every timer-derived stream then stops, and
        // timerPassed keeps its last value.
        adDisabled
            .subscribe(b -> timer.onCompleted());
        // DELAY
        activityObservable.take(1)
            .concatMap(AdManager::getDelayFromAmProject)
            .doOnNext(c -> Logger.i(RX, "Interstitial delay: " + c))
            .subscribe(c -> DELAY = c);

        // isHardPromoSubject, promoVideoLoadedSubject, promoStaticLoadedSubject
        activityObservable
            .take(1)
            .concatMap(activity -> Observable.interval(1, TimeUnit.SECONDS)
                .takeUntil(x -> promoVideoLoadedSubject.getValue()
                        || promoStaticLoadedSubject.getValue()
                        || isHardPromoSubject.getValue())
                .doOnNext(x -> promoVideoLoadedSubject.onNext(AdInstance.getInstance(activity).hasCrossPromoVideoCached()))
                .doOnNext(x -> promoStaticLoadedSubject.onNext(AdInstance.getInstance(activity).hasCrossPromoInterstitialCached()))
                .doOnNext(x -> isHardPromoSubject.onNext(HardPromo.hasListener())))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(x -> {
            }, e -> {
            }, () -> Logger.d(RX, "AdManager: promo loaded"));

        // timerPassed
        timer
            .skip(1)
            .map(t -> t >= DELAY)
            .distinctUntilChanged()
            .subscribe(b -> timerPassed.onNext(b));

        // interstitial_after_time
        timer
            .skip(1)
            .subscribe(t -> Rx.publish(events, "interstitial_after_time", TAG, "value", t));

        // log timer
        timer
            .skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(t -> Logger.v(RX, "timer: " + t), e -> Logger.e(TAG, e));

        // is show
        Observable
            .merge(Rx.subscribe(events, "interstitial_closed"), Rx.subscribe(events, "promo_closed"))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(x -> isShow.onNext(false))
            .subscribe(x -> Rx.publish(events, "restart_timer", TAG));
        // Fires on both interstitial_shown and promo_shown. It clears timerPassed and also ends
        // the running counter through takeUntil.
        Observable<Void> shown = Observable
            .merge(Rx.subscribe(events, "interstitial_shown"), Rx.subscribe(events, "promo_shown"))
            .map(x -> null);
        // The counter started by restart_timer emits 0, 1, 2… (startWith -1, then +1) once per
        // second. switchMap drops any older counter when another restart arrives.
        shown
            .subscribe(x -> timerPassed.onNext(false), e -> Logger.e(TAG, e));

        // restart timer
        Rx.subscribe(events, "restart_timer")
            .switchMap(x -> Observable.interval(1, TimeUnit.SECONDS)
                    .startWith(-1L)
                    .map(t -> t + 1)
                    .takeUntil(shown)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(t -> timer.onNext(t));

        // log is_show changes
        isShow
            .skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(b -> Logger.i(RX, "is_show: " + b));

        // interstitial_ready
        Observable
            .combineLatest(timerPassed, isShow
                , Observable.combineLatest(commercialVideoLoaded, commercialStaticLoaded, (v, s) -> v || s).distinctUntilChanged()
                , Observable.combineLatest(promoVideoLoadedSubject, promoStaticLoadedSubject, isHardPromoSubject, (v, s, h) -> v || s || h).distinctUntilChanged()
                , (t, i, commercial, promo) -> {
                    // && binds tighter than ||, so promo counts only when isCrossPromoVideoNeeded
                    // is set. Example: timer passed, not showing, no commercial ad, promo loaded,
                    // flag false → false.
                    isReady.onNext(t && !i && (commercial || promo && AdInstance.isCrossPromoVideoNeeded));
                    // Alternating key/value pairs for Rx.publish. skip(1) drops the first combined
                    // emission, and distinctUntilChanged keys on isReady, so interstitial_ready is
                    // published only when readiness flips.
                    return new Object[]{
                        "value", isReady.getValue(),
                        "timer_passed", t,
                        "is_show", i,
                        "commercial", commercial,
                        "promo", promo};
                }
            )
            .skip(1)
            .distinctUntilChanged((x) -> isReady.getValue())
            .subscribe(a -> Rx.publish(events, "interstitial_ready", TAG, a));

        // show_interstitial
        Observable<Boolean> showObservable = Rx.subscribe(events, "show_interstitial")
            .onBackpressureDrop()
            .takeUntil(adDisabled)
            .map(x -> isReady.getValue())
            .share();
        // Requests made while not ready only log the remaining seconds, DELAY minus the current
        // timer value. Example: DELAY 60 and timer 45 log "remain: 15".
        showObservable
            .filter(b -> !b)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(b -> Logger.w(RX, "remain: " + (DELAY - timer.getValue())));

        // isShow is set true before anything is displayed, which drops readiness so a second
        // request finds it false. Cache flags are read when the request reaches the main thread.
        // concat with first() shows only the first source whose flag is true. If none is true,
        // first() fails: the error is logged, isShow is reset to false, and the error is swallowed
        // so later requests still run. Promo branches publish promo_shown here themselves.
        showObservable
            .filter(b -> b)
            .doOnNext(b -> isShow.onNext(true))
            .observeOn(AndroidSchedulers.mainThread())
            .concatMap(x -> Observable.concat(
                        Observable.just(commercialVideoLoaded.getValue())
                            .filter(b -> b)
                            .doOnNext(xx -> Video.show()),
                        Observable.just(commercialStaticLoaded.getValue())
                            .filter(b -> b)
                            .doOnNext(xx -> Interstitial.show()),
                        Observable.just(promoVideoLoadedSubject.getValue())
                            .filter(b -> b)
                            .doOnNext(xx -> AdInstance.getInstance(AdInstance.activity).ShowCrossPromoVideoBanner())
                            .doOnNext(xx -> Rx.publish(events, "promo_shown", TAG, "type", "loaded")),
                        Observable.just(promoStaticLoadedSubject.getValue())
                            .filter(b -> b)
                            .doOnNext(xx -> AdInstance.getInstance(AdInstance.activity).ShowCrossPromoInterstitial())
                            .doOnNext(xx -> Rx.publish(events, "promo_shown", TAG, "type", "loaded")),
                        Observable.just(isHardPromoSubject.getValue())
                            .filter(b -> b)
                            .doOnNext(xx -> HardPromo.show())
                            .doOnNext(xx -> Rx.publish(events, "promo_shown", TAG, "type", "hard"))
                    )
                        .first()
                        .doOnError(e -> Logger.w(RX, "no Interstitial/Video"))
                        .doOnError(e -> isShow.onNext(false))
                        .onErrorResumeNext(Observable.empty())
            )
            .subscribe(x -> {
            }, e -> Logger.e(RX, e));
    }

    /**
     * Called only for the first activity, via take(1) in init. The file is read and parsed again
     * on each subscription.
     */
    static Observable<Long> getDelayFromAmProject(Activity context) {
        // Reads interstitial_delay from the asset on the io scheduler, falling back to REGLAMENT_DELAY
        // when the key is absent.
        return Observable.fromCallable(() -> AssetsUtils.getAllFileData(context, "am_project.txt")).concatMap(s ->
                Observable.fromCallable(() -> new JSONObject(s))).map(jo -> jo.optLong("interstitial_delay", REGLAMENT_DELAY)).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the instance's current flag once. init keeps only true results, so a false here never
     * completes the timer.
     */
    static Observable<Boolean> isAdDisabled(Activity context) {
        return Observable.fromCallable(() -> AdInstance.getInstance(context).isAdDisabled()).subscribeOn(Schedulers.io());
    }
}
