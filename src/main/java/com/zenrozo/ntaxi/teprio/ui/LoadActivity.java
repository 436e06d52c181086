/*
 * Shows a waiting screen while a taxi order is dispatched. onCreate registers four phrases with
 * the shared PhraseManager, builds the layout with a running chronometer and a fading cab image,
 * and reads the order options from the intent extras. It then sends the order to the "dispatch"
 * service with LoadRideResponseHandler as the callback. showErrorDialog, showOrderError and
 * openAcceptRide are the package-visible ways this screen can end after dispatch: a dialog whose
 * confirm action is FinishActivityListener or RetryLoadListener, or a move to AcceptRideActivity
 * carrying the place, the order options and the response text.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.ErrorMessages;
import unnamed.PhraseManager;
import unnamed.PlaceInfo;
import unnamed.RandomPhrase;
import unnamed.RideOrder;

public class LoadActivity extends BaseActivity {

  private Chronometer timer;
  private Typeface digitalFont;
  private TextView phraseView;
  private TextView titleView;
  private RandomPhrase currentPhrase = new RandomPhrase();

  /**
   * method starts as "001", and only a non-null "method" extra replaces it.
   */
  String method = "001";
  String observations = "";
  String carType = "";
  String destiny = "";
  private ArrayList bringWithMe = new ArrayList();
  PlaceInfo place;
  RideOrder rideRequest;
  boolean canCall = true;
  int failReason;
  double latitude, longitude;

  /**
   * Built during field initialization, before onCreate runs, and holds a reference to this
   * activity for the dispatch response.
   */
  ServiceCallback dispatchCallback = new LoadRideResponseHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    PhraseManager.getInstance().addPhrase(getString(R.string.random_phrase2_title), getString(R.string.random_phrase2));
    PhraseManager.getInstance().addPhrase(getString(R.string.random_phrase3_title), getString(R.string.random_phrase3));
    PhraseManager.getInstance().addPhrase(getString(R.string.random_phrase4_title), getString(R.string.random_phrase4));
    PhraseManager.getInstance().addPhrase(getString(R.string.random_phrase5_title), getString(R.string.random_phrase5));

    // The phrase picked here stays on screen until rotatePhrases reaches its first interval
    // boundary.
    currentPhrase = PhraseManager.getInstance().nextPhrase();

    setupLayout();

    // Read after the extras, so a "place" extra (a favourite ordered again) is the place ordered.
    readIntentExtras();
    place = AppState.getInstance().currentPlace;
    if (method != null) {
      sendRideRequest(dispatchCallback);
    } else {
      showInvalidCabDialog();
    }
  }

  private void showInvalidCabDialog() {
    ActionDialog dialog = new ActionDialog(this, R.drawable.ic_refresh,
        R.string.dialog_title_invalid, R.string.dialog_text_invalid_cab, R.string.dialog_ok_button);
    dialog.show();
  }

  /**
   * error is turned into a string resource by ErrorMessages, and confirming the dialog goes to
   * FinishActivityListener.
   */
  void showErrorDialog(int error) {
    ActionDialog dialog = new ActionDialog(this, R.drawable.ic_refresh, R.string.dialog_title_sorry,
        ErrorMessages.getMessageId(error), R.string.dialog_ok_button);
    dialog.setConfirmListener(new FinishActivityListener(this, dialog));
    dialog.show();
  }

  /**
   * Unlike showErrorDialog, the message is fixed to the order error text and confirming goes to
   * RetryLoadListener.
   */
  final void showOrderError() {
    ActionDialog dialog = new ActionDialog(this, R.drawable.ic_refresh, R.string.dialog_title_sorry,
        R.string.error_order_taxi, R.string.dialog_ok_button);
    dialog.setConfirmListener(new RetryLoadListener(this, dialog));
    dialog.show();
  }

  /**
   * Each field keeps its default when its extra is absent. A "place" value that fails to parse as
   * JSON is ignored and AppState.currentPlace is left unchanged. Missing coordinates default to 1.
   */
  private void readIntentExtras() {
    Bundle extras = getIntent().getExtras();

    if (extras != null) {
      // The place is written into AppState rather than into a field, because onCreate reads
      // AppState.currentPlace right after this method returns.
      String s = extras.getString("place");
      if (s != null) {
        try {
          AppState.getInstance().currentPlace = new PlaceInfo(new JSONObject(s));
        } catch (JSONException e1) {
        }
      }

      if (extras.getString("method") != null) {
        method = extras.getString("method");
      }

      if (extras.getString("observations") != null) {
        observations = extras.getString("observations");
      }

      if (extras.getString("cartype") != null) {
        carType = extras.getString("cartype");
      }

      if (extras.getString("destiny") != null) {
        destiny = extras.getString("destiny");
      }

      if (extras.getStringArrayList("bring") != null) {
        bringWithMe = extras.getStringArrayList("bring");
      }

      latitude = extras.getDouble("latitude", 1);
      longitude = extras.getDouble("longitude", 1);
      // cancall defaults to true when absent, the same as the field's initial value.
      canCall = extras.getBoolean("cancall", true);
    }
  }

  /**
   * r is the dispatch response text. Extras are filled in order, and a JSONException stops the
   * filling at that point, so every later extra is missing. If r is empty, the request extra is
   * skipped and parsing the empty string fails, so carsNear is absent as well. The order options
   * travel in a nested Bundle under "bundle". Calling finish() after startActivity takes this
   * waiting screen off the back stack.
   */
  void openAcceptRide(String r) {
    Intent acceptRideIntent = new Intent(this, AcceptRideActivity.class);

    try {
      acceptRideIntent.putExtra("activationCode", AppState.getInstance().userProfile.getActivationCode());
      acceptRideIntent.putExtra("rideId", AppState.getInstance().rideId);
      acceptRideIntent.putExtra("place", AppState.getInstance().currentPlace.toJson().toString());
      acceptRideIntent.putExtra("number", place.getNumber());
      acceptRideIntent.putExtra("complement", place.getComplement());
      acceptRideIntent.putExtra("observation", observations);

      if (r.length() > 0) {
        acceptRideIntent.putExtra("request", r);
      }

      final Bundle b = new Bundle();
      b.putString("method", method);
      b.putString("carType", carType);
      b.putStringArrayList("bringWithMe", bringWithMe);
      b.putString("destiny", destiny);

      acceptRideIntent.putExtra("bundle", b);
      acceptRideIntent.putExtra("carsNear", new JSONObject(r).getString("cars_near"));
    } catch (JSONException e) {
    }

    timer.postInvalidate();
    startActivity(acceptRideIntent);
    finish();
  }

  /**
   * Builds the RideOrder from the place and observations, then appends the method, the car type,
   * every brought item and the destiny, in that order. The order is published as
   * AcceptRideActivity.rideDetails before the user profile is added. Any exception while building
   * or sending, such as a null profile or a JSON failure, goes to res.onError, so local failures
   * also reach the callback instead of escaping onCreate.
   */
  void sendRideRequest(ServiceCallback res) {
    final JSONObject request = new JSONObject();

    place.setNumber(place.getNumber());
    place.setComplement(place.getComplement());
    rideRequest = new RideOrder(place, observations);
    rideRequest.add(method);
    rideRequest.add(carType);
    rideRequest.addAll(bringWithMe);
    rideRequest.add(destiny);

    try {
      request.put("request", rideRequest.toJson());
      AcceptRideActivity.rideDetails = rideRequest;
      request.put("customeruser", AppState.getInstance().userProfile.toJson());

      new ServiceRequest(this, "dispatch", request, res).send(false);
    } catch (Exception e) {
      res.onError(e);
    }
  }

  private void setupLayout() {
    setContentView(R.layout.taxi_call_screen);
    setupTimer();

    final ImageView cabImage = (ImageView) findViewById(R.id.cab_image);
    // Alpha runs linearly from opaque to transparent over 3000 ms and repeats without end. The cab
    // image therefore fades out every three seconds and then jumps back to full opacity.
    final AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
    a.setInterpolator(new LinearInterpolator());
    a.setRepeatCount(Animation.INFINITE);
    a.setDuration(3000);
    startTimer();
    cabImage.startAnimation(a);

  }

  private void setupTimer() {
    digitalFont = Typeface.createFromAsset(getAssets(), "dsdigi.TTF");
    timer = (Chronometer) findViewById(R.id.chronometer1);
    timer.setTypeface(digitalFont);
  }

  private void startTimer() {
    setupTimer();
    timer.start();
    timer.setOnChronometerTickListener(new LoadTickListener(this));
  }

  /** Shows the current phrase and picks a new one every intervalSeconds seconds */
  final void rotatePhrases(int intervalSeconds) {
    final int mills = 1000;
    // Counts whole seconds since the chronometer base; for example, a base set 12 500 ms ago gives
    // 12.
    final long passed = (SystemClock.elapsedRealtime() - timer.getBase()) / mills;

    phraseView = (TextView) findViewById(R.id.txtRandomPhrases);
    phraseView.setText(currentPhrase.getText());

    titleView = (TextView) findViewById(R.id.txtTitleRanPhr);
    titleView.setText(currentPhrase.getTitle());

    // At 0 s nothing rotates. With intervalSeconds 5, the phrase changes at seconds 5, 10, 15 and
    // so on. intervalSeconds must not be zero, because a modulo by zero throws ArithmeticException
    // and the catch does not cover it.
    if (passed != 0) {
      try {
        if ((passed % intervalSeconds) == 0) {
          currentPhrase = PhraseManager.getInstance().nextPhrase();
          phraseView.setText(currentPhrase.getText());
          titleView.setText(currentPhrase.getTitle());
        }
      } catch (ArrayIndexOutOfBoundsException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * v is positional: 0 address, 1 number (Integer), 2 complement, 3 payment, 4 observation, 5
   * drivercall (Integer), 6 car type, 7 destiny, 8 bring, 9 ride id, 10 inserted, 11 and 12
   * latitude and longitude (Double), 13 street. A wrong type at any index throws
   * ClassCastException, and fewer than 14 entries throws ArrayIndexOutOfBoundsException. favorite
   * and completed are always 1, which are the values MainActivity and MyOrdersActivity filter on.
   */
  ContentValues buildRideValues(Object[] v) {
    final ContentValues values = new ContentValues();
    values.put("address", (String) v[0]);
    values.put("car", "");
    values.put("driver", "");
    values.put("number", (Integer) v[1]);
    values.put("complement", (String) v[2]);
    values.put("payment", (String) v[3]);
    values.put("observation", (String) v[4]);
    values.put("drivercall", (Integer) v[5]);
    values.put("cartype", (String) v[6]);
    values.put("destiny", (String) v[7]);
    values.put("bring", (String) v[8]);
    values.put("favorite", 1);
    values.put("completed", 1);
    values.put("ride_id", (String) v[9]);
    values.put("inserted", (String) v[10]);
    values.put("latitude", (Double) v[11]);
    values.put("longitude", (Double) v[12]);
    values.put("street", (String) v[13]);

    return values;
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

}
