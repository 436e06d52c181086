/*
 * Runs the rider's wait for a taxi: a waiting screen with a running chronometer and rotating
 * phrases, then an accept screen with driver and car details once one is found. onCreate prepares
 * the phrases, callbacks and an interstitial ad, then posts a RideInfoRunnable. onDriverFound
 * swaps layouts and starts a two-minute countdown once; it and updateDriverInfo each post a
 * RideInfoPollRunnable five seconds out. The cancelled flag, set by cancelRide and onDestroy,
 * stops further posts. Phrases live in the PhraseManager singleton and the chronometer base may
 * come from AppState, so both outlast this activity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;
import com.zenrozo.ntaxi.teprio.util.ToastUtils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.ActivityHelper;
import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.CabInfo;
import unnamed.DriverInfo;
import unnamed.ErrorInfo;
import unnamed.PhraseManager;
import unnamed.RandomPhrase;
import unnamed.PlaceInfo;
import unnamed.RideOrder;

/**
 * Implements the interstitial listener so that ad clicks and views can be logged to Analytics.
 */
public class AcceptRideActivity extends BaseActivity implements MoPubInterstitial.InterstitialAdListener {

    /**
     * Created at most once, by startCountdown, and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;

    // Random Phrases
    private RandomPhrase phrases;
    private TextView phraseTitleText;
    private TextView phraseText;

    // Views
    private Typeface digitalTypeface;
    Chronometer chronometer;
    private RatingBar driverRatingBar;
    private RatingBar carRatingBar;
    private Button cancelButton;
    private Button confirmButton;
    private ImageView driverImage;
    private ImageView carImage;
    private TextView carNameText;
    private TextView carModelText;
    private TextView driverNameText;
    private TextView carYearText;
    private Button cancelCallButton;

    // Rider Requests
    PlaceInfo rideRequest;
    /**
     * Static, so the order built on a dispatch launch stays reachable from later instances until a
     * new dispatch launch replaces it.
     */
    protected static RideOrder rideDetails = null;
    MoPubInterstitial interstitialAd;

    /**
     * dataLoaded lets only the first driver result start the countdown; timerStarted guards inside
     * startCountdown as well.
     */
    boolean dataLoaded;
    boolean timerStarted = false;
    boolean driverLoaded;
    boolean retrieveDispatch = false;
    boolean methodAdded = false;
    /**
     * cancelled is only ever set to true; once set, neither schedule method posts again.
     */
    boolean cancelled;
    boolean cancelPending, adShown;
    private CabInfo carData;
    DriverInfo driverInfo = null;
    private int lastTick = -1;
    ActionDialog confirmDialog = null;

    ServiceCallback infoCallback, otherTaxiCallback, retryCallback;
    private ServiceCallback dispatchCallback, cancelRideCallback;
    /**
     * RideCanceledCallback serves the quiet cancel path; cancelRideCallback, built in
     * initCallbacks, serves the path that shows progress.
     */
    private ServiceCallback rideCancelCallback = new RideCanceledCallback(this);
    String pendingRideId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as the rider waits on this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.taxi_call_screen);
        Intent pendingIntent = getIntent();
        String carsNear = null;

        if (pendingIntent != null) {
            carsNear = pendingIntent.getStringExtra("carsNear");
            if (carsNear == null) {
                carsNear = "";
            }

            // retrieveDispatch stays false when the extra is missing or there is no intent.
            retrieveDispatch = pendingIntent.getBooleanExtra("retrieveDispatch", false);
        }
        if (retrieveDispatch) {

            // The address extra is URL-encoded JSON, decoded as UTF-8, parsed and wrapped in a
            // PlaceInfo; on a decode or parse failure the trace is printed and rideRequest stays
            // unset, yet rideDetails is still built from it.
            String encodedPlace = getIntent().getExtras().getString(
                    "address");
            try {
                JSONObject placeObj = new JSONObject(
                        URLDecoder.decode(encodedPlace, "UTF-8"));
                rideRequest = new PlaceInfo(placeObj);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            rideDetails = new RideOrder(rideRequest, getIntent().getExtras()
                    .getString("observations"));
        }
        // Phrases two to five are added to the shared PhraseManager only for dispatch launches;
        // the phrase taken from nextPhrase here is replaced by the first phrase further down.
        if (retrieveDispatch) {
            PhraseManager.getInstance().addPhrase(getString(R.string.random_phrase2_title),
                    getString(R.string.random_phrase2));
            PhraseManager.getInstance().addPhrase(getString(R.string.random_phrase3_title),
                    getString(R.string.random_phrase3));
            PhraseManager.getInstance().addPhrase(getString(R.string.random_phrase4_title),
                    getString(R.string.random_phrase4));
            PhraseManager.getInstance().addPhrase(getString(R.string.random_phrase5_title),
                    getString(R.string.random_phrase5));
            phrases = PhraseManager.getInstance().nextPhrase();
        }
        // A count of "1", or an empty count (which a missing extra becomes), selects the singular
        // first phrase; any other value takes the plural text.
        if (carsNear != null && carsNear.equals("1") || carsNear.equals("")) {
            PhraseManager.getInstance().setFirstPhrase(getString(R.string.random_phrase1_title),
                    getString(R.string.random_phrase1));
        } else {
            int cars;

            // Counts above 20 are capped for display, so "35" becomes "20" while "7" stays "7"; a
            // non-numeric value sets cars to 0, so no cap applies and the raw text is still
            // formatted into the plural phrase.
            try {
                cars = Integer.parseInt(carsNear);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                cars = 0;
            }

            if (cars > 20) {
                carsNear = "20";
            }

            if (carsNear != null) {
                PhraseManager.getInstance().setFirstPhrase(getString(R.string.random_phrase1_title),
                        String.format(getString(R.string.random_phrase1_plural), carsNear));
            }

        }
        phrases = new RandomPhrase();
        // At start the displayed phrase is always the first phrase set just above.
        phrases = PhraseManager.getInstance().getFirstPhrase();
        phraseText = (TextView) findViewById(R.id.txtRandomPhrases);
        phraseText.setText(phrases.getText());
        phraseTitleText = (TextView) findViewById(R.id.txtTitleRanPhr);
        phraseTitleText.setText(phrases.getTitle());
        // initCallbacks runs before the first runnable is posted at the end, so the callbacks
        // exist by the time it runs.
        setupChronometer();
        initCallbacks();
        // The ad is loaded here and destroyed in onDestroy; its events come back to this
        // activity's listener methods.
        interstitialAd = new MoPubInterstitial(this, "fail");
        interstitialAd.setInterstitialAdListener(this);
        interstitialAd.load();

        scheduleDelayedWait(0);
    }

    private void setupChronometer() {
    	// Re-run by startChronometer after each setContentView, because the chronometer field must
    	// point at the view in the current layout. A nonzero base stored in AppState is reused so
    	// elapsed time carries over; otherwise the view keeps its own base.
    	digitalTypeface = Typeface.createFromAsset(getAssets(), "dsdigi.TTF");
        chronometer = (Chronometer) findViewById(R.id.chronometer1);
        if (AppState.getInstance().chronometerBase != 0)
         chronometer.setBase(AppState.getInstance().chronometerBase);
        chronometer.setTypeface(digitalTypeface);
    }

    /**
     * Schedules the delayed runnable unless the ride was cancelled
     */
    void scheduleDelayedWait(int delay) {
        // cancelled is read only when posting, so a runnable queued before markCancelled still
        // runs.
        if (!cancelled) {
            Handler handler = new Handler();
            handler.postDelayed(new RideInfoRunnable(this), delay);
        }
    }

    /**
     * Schedules the polling runnable unless the ride was cancelled
     *
     * @param delay Delay in milliseconds to wait before the operation is performed
     */
    void scheduleDriverPoll(int delay) {
        // Follows the same rule as scheduleDelayedWait; the log line records the flag on each
        // attempt.
        Log.i("STATUS CANCELL ALL", "STATUS - " + cancelled);
        if (!cancelled) {
            Handler handler = new Handler();
            handler.postDelayed(new RideInfoPollRunnable(this), delay);
        }
    }

    /**
     * Mark ride as canceled
     */
    final void markCancelled() {
        cancelled = true;
    }

    /**
     * Shows a confirmation dialog to cancel the ride request
     */
    final void showCancelDialog() {
        // Yes goes to ConfirmCancelListener and No to DismissCancelListener, each given this
        // activity; the dialog is stored in confirmDialog.
        confirmDialog = new ActionDialog(this, R.drawable.ic_refresh, -1, R.string.confirm_cancel_ride,
                R.string.dialog_yes_button, R.string.dialog_no_button, R.layout.choice_dialog_red_green);
        confirmDialog.setConfirmListener(new ConfirmCancelListener(this));
        confirmDialog.setCancelListener(new DismissCancelListener(this));
        confirmDialog.show();
    }

    protected void bindAcceptViews() {
        // Replacing the whole layout rebinds every view field to the accept screen, so bindButtons
        // has to run afterwards to attach listeners to the new buttons.
        setContentView(R.layout.accept_ride_screen);
        cancelButton = (Button) findViewById(R.id.btn_cancel_c_all);
        confirmButton = (Button) findViewById(R.id.btn_confirm_call_taxi);
        driverImage = (ImageView) findViewById(R.id.driver_image);
        driverNameText = (TextView) findViewById(R.id.driver_name);
        carImage = (ImageView) findViewById(R.id.car_image);
        carNameText = (TextView) findViewById(R.id.car_name);
        carModelText = (TextView) findViewById(R.id.car_model);
        carYearText = (TextView) findViewById(R.id.car_year);
        cancelCallButton = (Button) findViewById(R.id.btn_cancel_call);
        driverRatingBar = (RatingBar) findViewById(R.id.driver_rating);
        carRatingBar = (RatingBar) findViewById(R.id.car_rating);
    }

    /**
     * Plays a sound and vibrates the phone
     */
    final void playHornAndVibrate() {
        // The 1000 ms vibration starts before the sound; AcceptRideMediaCompletionListener is
        // called when playback ends.
        MediaPlayer mp = MediaPlayer.create(this, R.raw.horn);
        mp.setOnCompletionListener(new AcceptRideMediaCompletionListener(this));

        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(1000);

        mp.start();
    }

    /**
     * Cancel ride request to server
     */
    void cancelRide(boolean quiet) {
        // The flag is set before the request so polling stops even if building or sending fails;
        // the launching intent must carry extras, and only JSONException is caught.
        markCancelled();
        try {
            ActivityHelper.hideKeyboard(this);
            JSONObject obj = new JSONObject();
            String orderId = getIntent().getExtras().getString("rideId");
            obj.put("ride_id", orderId);
            obj.put("message", "");

            // Quiet cancels report to rideCancelCallback without a progress indicator; otherwise
            // progress is shown and cancelRideCallback receives the reply.
            if (quiet) {
                ServiceRequest request = new ServiceRequest(this, "rideCancel",
                        obj, rideCancelCallback);
                request.send(true);
            } else {
                ActivityHelper.showProgress(this);
                ServiceRequest request = new ServiceRequest(this, "rideCancel",
                        obj, cancelRideCallback);
                request.send(true);
            }
        } catch (JSONException e) {
            Toast.makeText(AcceptRideActivity.this, R.string.error_order_taxi,
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Binds click listeners to the buttons
     */
    protected void bindButtons() {
        // Each button gets its own listener object holding this activity; bindAcceptViews must run
        // first or these fields are null.
        cancelCallButton.setOnClickListener(new ButtonClickListener(this));

        cancelButton.setOnClickListener(new CancelOrderClickListener(this));

        confirmButton.setOnClickListener(new FollowOrderClickListener(this));
    }

    /**
     * Create the callback instances used in this activity
     */
    private void initCallbacks() {
        // driverLoaded is reset and each callback is built fresh, holding a reference to this
        // activity.
        driverLoaded = false;
        infoCallback = new RideStatusCallback(this);
        otherTaxiCallback = new RequestAckCallback(this);
        dispatchCallback = new DispatchCallback(this);
        retryCallback = new OrderFailCallback(this);
        cancelRideCallback = new CancelRideCallback(this);
    }

    void handleRideError(Exception ex) {
        // An ErrorInfo whose code equals "11" shows the taxi-not-found toast; every other
        // exception falls back to the shared communication-error display.
        if (ex instanceof ErrorInfo
                && ((ErrorInfo) ex).code.equals("11")) {
            ToastUtils.showToast(this, R.string.error_notfound_taxi);
        } else {
            ServiceRequest.showCommunicationError(this, null);
        }
    }

    /**
     * Apply animations and text for the ride request state
     */
    void switchScreen(boolean waitingState) {
        if (waitingState) {
            // Returning to waiting re-inflates the call layout, so the phrase views are rebound
            // and refilled from the current phrase.
            setContentView(R.layout.taxi_call_screen);
            phraseText = (TextView) findViewById(R.id.txtRandomPhrases);
            phraseText.setText(phrases.getText());

            phraseTitleText = (TextView) findViewById(R.id.txtTitleRanPhr);
            phraseTitleText.setText(phrases.getTitle());

            ImageView intermittentImage = (ImageView) findViewById(R.id.cab_image);

            // This is a local button from the waiting layout, not the cancelCallButton field used
            // on the accept screen.
            Button cancelCallButton = (Button) findViewById(R.id.cancel_load);
            cancelCallButton.setVisibility(View.VISIBLE);
            cancelCallButton.setOnClickListener(new CancelClickListener(this));

            // The cab image fades from opaque to transparent over 3000 ms and repeats without end.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(3000);
            startChronometer();
            intermittentImage.startAnimation(animation);
        } else {
            bindAcceptViews();
            bindButtons();
        }
    }

    /**
     * Starts timers for UI update
     */
    private void startCountdown() {
        if (!timerStarted) {
            // Two minutes in total with a tick every ten seconds, about twelve ticks; timerStarted
            // stops a second call from starting another timer.
            countDownTimer = new RefreshCountDownTimer(this, 120000, 10000).start();
            timerStarted = true;
        }
    }

    /**
     * Starts chronometer to track time since the request
     */
    private void startChronometer() {
        setupChronometer();
        chronometer.start();
        // ChronometerTickListener receives each tick of the freshly bound chronometer.
        chronometer.setOnChronometerTickListener(new ChronometerTickListener(this)
        );

    }

    /**
     * Rotates displayed random phrases every <delta> seconds
     *
     * @param delta interval in seconds
     */
    final void rotatePhrases(int delta) {
        // Whole seconds elapsed since the chronometer base drive the rotation, and the current
        // phrase is redrawn on every call. At second zero nothing advances. With delta 10, 20.4 s
        // gives 20, 20 % 10 is 0 and the next phrase is shown, while 25 s keeps the current one;
        // delta must be nonzero.
        long time = SystemClock.elapsedRealtime() - chronometer.getBase();
        phraseText.setText(phrases.getText());
        phraseTitleText.setText(phrases.getTitle());
        time /= 1000;
        if (time == 0) {
            return;
        }
        try {
            if (time % delta == 0) {
                phrases = PhraseManager.getInstance().nextPhrase();
                phraseText.setText(phrases.getText());
                phraseTitleText.setText(phrases.getTitle());
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates UI data to display driver and car details
     */
    void onDriverFound(JSONObject obj) throws JSONException {
        // The accept layout is bound first so the view fields exist before they are filled; a
        // missing "driverinfo" or "cardata" object throws JSONException to the caller after this
        // switch.
        switchScreen(false);

        driverInfo = new DriverInfo(obj.getJSONObject("driverinfo"));
        carData = new CabInfo(obj.getJSONObject("cardata"));
        try {
            driverNameText.setText(driverInfo.getName());
            driverRatingBar.setRating(driverInfo.getRating());

            carNameText.setText(carData.getBrand());
            carModelText.setText(carData.getModel());
            carYearText.setText(carData.getYear());
            carRatingBar.setRating(carData.getRating());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Images load through the shared AppState image loader, and only for non-null URLs.
        if (driverInfo.getImageUrl() != null)
            AppState.getInstance().imageLoader.displayImage(driverInfo.getImageUrl(), driverImage);

        if (carData.getImageUrl() != null)
            AppState.getInstance().imageLoader.displayImage(carData.getImageUrl(), carImage);

        driverLoaded = true;
        // Only the first driver result starts the countdown; every result schedules the next poll
        // five seconds out.
        if (!dataLoaded) {
            dataLoaded = true;
            startCountdown();
        }
        scheduleDriverPoll(5000);
    }

    void updateDriverInfo(JSONObject obj) throws JSONException {
        // Does the same refresh as onDriverFound without switching layouts, so the accept views
        // must already be bound; exceptions while filling the texts are dropped, and those from
        // image loading are printed.
        driverInfo = new DriverInfo(obj.getJSONObject("driverinfo"));
        carData = new CabInfo(obj.getJSONObject("cardata"));
        try {
            driverNameText.setText(driverInfo.getName());
            driverRatingBar.setRating(driverInfo.getRating());

            carNameText.setText(carData.getBrand());
            carModelText.setText(carData.getModel());
            carYearText.setText(carData.getYear());
            carRatingBar.setRating(carData.getRating());
        } catch (Exception e) {
        }
        try {
            if (driverInfo.getImageUrl() != null)
                AppState.getInstance().imageLoader.displayImage(driverInfo.getImageUrl(), driverImage);
            if (carData.getImageUrl() != null)
                AppState.getInstance().imageLoader.displayImage(carData.getImageUrl(), carImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        driverLoaded = true;
        if (!dataLoaded) {
            dataLoaded = true;
            startCountdown();
        }
        scheduleDriverPoll(5000);
    }

    /**
     * Called when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag stops later reschedules, though runnables already posted still run.
        markCancelled();
        if (countDownTimer != null)
            countDownTimer.cancel();

        interstitialAd.destroy();
    }

    /**
     * Ignores the back button
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        // Ad clicks log an analytics event carrying the user's first and last name and the mobile
        // number prefixed with a space, all read from AppState's userProfile.
        Analytics
                .getInstance().logEvent(
                new AnalyticsEvent("Clicou no ADS")
                        .putAttribute("name", AppState.getInstance().userProfile.getFirstName() + " "
                                + AppState.getInstance().userProfile.getLastName())
                        .putAttribute("phone", " " + AppState.getInstance().userProfile.getMobile()));

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial,
                                     MoPubErrorCode code) {
        // A failed load is only logged with its error code and is not retried.
        Log.e("UP ADS", code.toString());
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        // Logs the same user attributes as a click, under the view event.
        Analytics
                .getInstance().logEvent(
                new AnalyticsEvent("viu o ADS")
                        .putAttribute("name", AppState.getInstance().userProfile.getFirstName() + " "
                                + AppState.getInstance().userProfile.getLastName())
                        .putAttribute("phone", " " + AppState.getInstance().userProfile.getMobile()));

    }
    
    

}
