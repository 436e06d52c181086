/*
 * Follows a booked taxi ride on a map. It reads the ordered place from the launching intent, waits
 * for the ride to be accepted, then shows driver, car, share and address panels under the map.
 * Control runs through delayed polls posted on Handlers, whose callback objects call back into
 * handleRideAccepted, handleRideStatus and handleDriverUpdate. A new driver name hands off to
 * AcceptNewCabActivity, and some status errors send the user to other screens. Listener objects
 * built with this activity read and write its package-visible fields, such as the dialogs, ratings
 * and active flag, and finishRide saves the ratings to the local order table before closing.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.map.TaxiItemOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.ActivityHelper;
import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import unnamed.AppState;
import unnamed.BaseMapActivity;
import unnamed.CabInfo;
import unnamed.DriverInfo;
import unnamed.ErrorInfo;
import unnamed.FacebookSession;
import unnamed.FacebookShareDialog;
import unnamed.ImageLoader;
import unnamed.LocalDatabase;
import unnamed.PinOverlay;
import unnamed.PlaceInfo;
import unnamed.RatingDialog;

/**
 * Also receives the interstitial ad's callbacks: clicks and shows are logged as analytics events,
 * and failures go to the log.
 */
public class FollowOrderActivity extends BaseMapActivity implements
		InterstitialAdListener {
	MapView mapView;
	MapController mapController;
	PlaceInfo place;

	private ToggleButton driverToggle, addressToggle, carToggle, shareToggle;
	private Button callDriverButton, messageDriverButton, cancelCallButton,
			endRideButton;
	private Button shareTwitterButton, shareFacebookButton, shareEmailButton,
			shareSmsButton;
	private TextView driverName, carName, addressText;
	private RatingBar driverRatingBar, carRatingBar;
	private RelativeLayout detailContainer, bottomBar;
	RelativeLayout connectionLayout;
	private LinearLayout loadingLayout;
	private ImageView driverImage, carImage;
	private TextView carModel, carYear;
	/**
	 * Panel ids passed to showDetail; each selects one of the four inflated detail views.
	 */
	private static final int DRIVER_PANEL = 0, CAR_PANEL = 1, SHARE_PANEL = 2,
			ADDRESS_PANEL = 3;
	/**
	 * Both are shown by the address panel; observation becomes null when the intent has no
	 * "observation" extra, which showDetail checks.
	 */
	private String observation = "", addressSummary = "";
	/**
	 * active gates every dialog show: onResume sets it to true and onDestroy to false.
	 * handleRideStatus clears isRideAccepted.
	 */
	boolean isSearching, isAwaitingDriver, isRideAccepted = false,
			active = true, isRideConfirmed, isMapReady = false;
	/**
	 * Time the end-ride dialog was last shown, read by isRideExpired; while it is still 0 that
	 * check passes at once.
	 */
	private long lastDialogTime;
	/**
	 * While negative, scheduleStatusPoll waits 3 s before the next status poll; otherwise it waits
	 * 30 s.
	 */
	int lastStatusCode = -1;
	String rideId, activationCode;
	private MoPubInterstitial interstitialAd;

	private View driverDetailView, carDetailView, shareDetailView,
			addressDetailView;
	ActionDialog confirmDialog = null;
	private RatingDialog ratingDialog = null;
	List<Overlay> overlays;
	PinOverlay userOverlay;
	TaxiItemOverlay ghostOverlay;
	/**
	 * finishRide writes these into driverInfo and carInfo; both start at 5, the same values the
	 * rating dialog opens with.
	 */
	float driverRatingValue = 5, carRatingValue = 5;
	/**
	 * Together with lastDriverName, remembers the first non-empty driver name; handleDriverUpdate
	 * compares later responses against it.
	 */
	private boolean hasDriverName = false;
	private String lastDriverName = "";
	List pendingList;
	DriverInfo driverInfo;
	CabInfo carInfo;
	/**
	 * Never filled here; it is passed as the empty bringWithMe list to AcceptRideActivity.
	 */
	private ArrayList bringWithMe = new ArrayList();
	/**
	 * Static, so the references outlive one instance; startCountdown overwrites them and onDestroy
	 * cancels only rideTimer.
	 */
	public static CountDownTimer rideTimer;
	public static CountDownTimer driverChangeTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView. finish only marks the activity as finishing, so the rest of
		// onCreate still runs after a bad intent.
		readIntentExtras();
		setContentView(R.layout.follow_screen);
		// Keeps the screen on while the ride is followed.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		LayoutInflater inflater = (LayoutInflater) FollowOrderActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mapView = (MapView) findViewById(R.id.map_view);
		mapController = mapView.getController();
		detailContainer = (RelativeLayout) findViewById(R.id.wrapper_follow_detail);
		driverToggle = (ToggleButton) findViewById(R.id.btn_follow_driver);
		carToggle = (ToggleButton) findViewById(R.id.btn_follow_car);
		shareToggle = (ToggleButton) findViewById(R.id.btn_follow_share);
		addressToggle = (ToggleButton) findViewById(R.id.btn_follow_address);
		loadingLayout = (LinearLayout) findViewById(R.id.wrapper_loading_ride);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		cancelCallButton = (Button) findViewById(R.id.btn_cancel_call);
		endRideButton = (Button) findViewById(R.id.btn_end_ride);

		// The detail panels are inflated once without a parent and swapped into detailContainer by
		// showDetail; their child views are looked up now so later updates reach them.
		driverDetailView = inflater.inflate(R.layout.follow_driver_detail,
				null, false);
		driverImage = (ImageView) driverDetailView
				.findViewById(R.id.driver_image);
		driverName = (TextView) driverDetailView
				.findViewById(R.id.driver_name);
		driverRatingBar = (RatingBar) driverDetailView
				.findViewById(R.id.driver_rating);
		callDriverButton = (Button) driverDetailView
				.findViewById(R.id.btn_call_driver);
		messageDriverButton = (Button) driverDetailView
				.findViewById(R.id.btn_message_driver);
		carDetailView = inflater
				.inflate(R.layout.follow_car_detail, null, false);
		carImage = (ImageView) carDetailView.findViewById(R.id.car_image);
		carName = (TextView) carDetailView.findViewById(R.id.car_name);
		carRatingBar = (RatingBar) carDetailView.findViewById(R.id.car_rating);
		carModel = (TextView) carDetailView.findViewById(R.id.car_model);
		carYear = (TextView) carDetailView.findViewById(R.id.car_year);
		addressDetailView = inflater.inflate(R.layout.follow_address_detail,
				null, false);
		addressText = (TextView) addressDetailView
				.findViewById(R.id.address_detail);
		connectionLayout = (RelativeLayout) findViewById(R.id.layout_connection);
		shareDetailView = inflater.inflate(R.layout.follow_share_detail, null,
				false);
		shareTwitterButton = (Button) shareDetailView
				.findViewById(R.id.share_on_twitter);
		shareFacebookButton = (Button) shareDetailView
				.findViewById(R.id.share_on_facebook);
		shareEmailButton = (Button) shareDetailView
				.findViewById(R.id.share_on_email);
		shareSmsButton = (Button) shareDetailView
				.findViewById(R.id.share_on_sms);

		// The listener fields are set by their initializers when the activity is constructed, so
		// they are already non-null here.
		driverToggle.setOnCheckedChangeListener(driverToggleListener);
		carToggle.setOnCheckedChangeListener(carToggleListener);
		shareToggle.setOnCheckedChangeListener(shareToggleListener);
		addressToggle.setOnCheckedChangeListener(addressToggleListener);
		callDriverButton.setOnClickListener(callDriverClickListener);
		messageDriverButton.setOnClickListener(messageDriverClickListener);
		cancelCallButton.setOnClickListener(cancelClickListener);
		endRideButton.setOnClickListener(endRideClickListener);
		shareTwitterButton.setOnClickListener(shareClickListener);
		shareFacebookButton.setOnClickListener(shareClickListener);
		shareEmailButton.setOnClickListener(shareClickListener);
		shareSmsButton.setOnClickListener(shareClickListener);

		mapView.setDrawingCacheEnabled(true);
		mapView.setSatellite(false);
		mapView.setBuiltInZoomControls(false);
		mapView.displayZoomControls(false);

		// ghostOverlay carries the cab marker and userOverlay the user's pin. isNearDestination
		// reads item 0 of each, and onAttachedToWindow adds both to the map.
		ghostOverlay = new TaxiItemOverlay(getResources().getDrawable(
				R.drawable.ghost_markup), mapView);
		userOverlay = new PinOverlay(FollowOrderActivity.this, getResources()
				.getDrawable(R.drawable.pin_user));

		// Loaded now so that finishRide can show it at the end if it is ready by then.
		interstitialAd = new MoPubInterstitial(FollowOrderActivity.this,
				"fail");
		interstitialAd.setInterstitialAdListener(this);
		interstitialAd.load();
	}

	private CompoundButton.OnCheckedChangeListener driverToggleListener = new OptionZeroCheckListener(
			this);

	private CompoundButton.OnCheckedChangeListener addressToggleListener = new OptionThreeCheckListener(
			this);

	private CompoundButton.OnCheckedChangeListener carToggleListener = new OptionOneCheckListener(
			this);

	private CompoundButton.OnCheckedChangeListener shareToggleListener = new OptionTwoCheckListener(
			this);

	private View.OnClickListener cancelClickListener = new ActionClickListener(this);

	private View.OnClickListener endRideClickListener = new EndRideClickListener(this);

	private View.OnClickListener callDriverClickListener = new MenuClickListener(
			this);

	private View.OnClickListener messageDriverClickListener = new FollowOrderMessageClickListener(
			this);

	private View.OnClickListener shareClickListener = new FollowOrderShareClickListener(
			this);

	/**
	 * Starts a one-second vibration and the horn sound together; the completion listener gets this
	 * activity for handling the end of playback.
	 */
	final void playHornAndVibrate() {
		MediaPlayer mediaPlayer = MediaPlayer.create(FollowOrderActivity.this,
				R.raw.horn);
		mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));

		Vibrator vr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vr.vibrate(1000);

		mediaPlayer.start();
	}

	/**
	 * type 1 starts the ride timer and type 2 the driver-change timer; any other value starts
	 * nothing. Each started timer replaces the static reference.
	 */
	final void startCountdown(long mills, long Interval, int type) {
		switch (type) {
		case 1:
			rideTimer = new FollowOrderCountdownTimer(this, mills, Interval)
					.start();
			break;
		case 2:
			driverChangeTimer = new OrderCountdownTimer(this, mills, Interval)
					.start();
			break;
		}
	}

	/**
	 * True once more than 300000 ms (five minutes) have passed since the end dialog was last
	 * shown.
	 */
	private boolean isRideExpired() {
		return System.currentTimeMillis() - lastDialogTime > 300000;
	}

	/**
	 * Builds place either from a JSON "place" extra or from a URL-encoded JSON "address" extra,
	 * and sets addressSummary to "street,number". An activity launched without extras, or any
	 * JSONException, ends in finish.
	 */
	private void readIntentExtras() {
		boolean invalid = false;
		if (getIntent().getExtras() != null) {
			// Replaces the shared image loader on every launch that has extras; showDetail uses it
			// for the driver and car pictures.
			AppState.getInstance().imageLoader = new ImageLoader(this, "uptaxi");
			try {
				activationCode = getIntent().getExtras().getString(
						"activationCode");
				rideId = getIntent().getExtras().getString("rideId");
				// Manual path: the address extra is kept raw on the place and is also decoded and
				// parsed for street, addressnumber, lat and lng.
				if (getIntent().getExtras().getString("place") == null) {
					place = new PlaceInfo();
					place.setManual(true);
					place.setRawAddress(
							(getIntent().getExtras().getString("address")));
					JSONObject jsonPlace = null;
					try {
						jsonPlace = new JSONObject(
								URLDecoder.decode(
										getIntent().getExtras().getString("address"),
										"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					place.setStreet((String) jsonPlace.get("street"));
					try {
						// The number may come as a number or as text; one that is no whole
						// number leaves the place without a number.
						place.setNumber(Integer.parseInt(jsonPlace.getString("addressnumber")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					place.setLatitude(jsonPlace.getDouble("lat"));
					place.setLongitude(jsonPlace.getDouble("lng"));
					// For example, street "Rua A" with addressnumber 12 gives "Rua A,12"; the raw
					// value is used, so a number that failed to parse still appears here.
					addressSummary = (String) jsonPlace.get("street") + ","
							+ jsonPlace.get("addressnumber");
					observation = getIntent().getExtras().getString("observation");
				} else {
					// The place extra is plain JSON parsed by PlaceInfo, and the summary uses the
					// parsed number.
					place = new PlaceInfo(new JSONObject(getIntent().getExtras()
							.getString("place")));
					addressSummary = place.getStreet() + ","
							+ String.valueOf(place.getNumber());
					observation = getIntent().getExtras().getString("observation");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				invalid = true;
			}
		} else {
			invalid = true;
		}
		if (invalid)
			finish();
	}

	/**
	 * Posts a single PollRideInfoTask on a Handler bound to the calling thread's looper; nothing
	 * here repeats it.
	 */
	final void scheduleStatusPoll() {
		new Handler().postDelayed(new PollRideInfoTask(this),
				lastStatusCode < 0 ? 3000 : 30000);
	}

	/**
	 * Posts one ActiveRidePoller after 15 s. onResume and handleRideAccepted both call this, and
	 * each call adds its own pending run.
	 */
	final void schedulePoll() {
		new Handler().postDelayed(new ActiveRidePoller(this), 15000);
	}

	ServiceCallback driverPollListener = new FollowOrderPollCallback(this);

	/**
	 * Empty responses are ignored. The first call stores the current name, so it compares equal
	 * and changes nothing. If a later response names driver B where A was stored, the
	 * driver-change timer starts (120 s, ticking every 10 s), AcceptNewCabActivity opens with the
	 * new driver and car details, the place and the observation, and this screen finishes.
	 */
	void handleDriverUpdate(JSONObject resp) {
		if (resp.length() != 0) {

			if (!hasDriverName) {
				try {
					lastDriverName = resp.getJSONObject("driverinfo").getString(
							"drivername");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// An empty name leaves hasDriverName false, so the next response is read again as
				// the first.
				if (!"".equals(lastDriverName))
					hasDriverName = true;
			}

			try {
				if (!lastDriverName.equals(resp.getJSONObject("driverinfo")
						.getString("drivername"))) {
					lastDriverName = resp.getJSONObject("driverinfo").getString(
							"drivername");
					startCountdown(120000, 10000, 2);
					Intent intent = new Intent(FollowOrderActivity.this,
							AcceptNewCabActivity.class);

					intent.putExtra("rideId", resp.getString("ride_id"));
					intent.putExtra("driverName", resp.getJSONObject(
							"driverinfo").getString("drivername"));
					intent.putExtra("imgDriver", resp.getJSONObject(
							"driverinfo").getString("driverpictureurl"));
					intent.putExtra("brand", resp.getJSONObject("cardata")
							.getString("brand"));
					intent.putExtra("carModel", resp.getJSONObject("cardata")
							.getString("model"));
					intent.putExtra("carYear", resp.getJSONObject("cardata")
							.getString("year"));
					intent.putExtra("imgCar", resp.getJSONObject("cardata")
							.getString("carpictureurl"));
					intent.putExtra("activationCode", getIntent().getExtras().getString(
							"activationCode"));
					intent.putExtra("place", place.toJson().toString());
					intent.putExtra("observation", observation);
					intent.putExtra("carRating", resp.getJSONObject("cardata")
							.getString("rating"));
					intent.putExtra("driverRating", resp
							.getJSONObject("driverinfo").getString("rating"));
					startActivity(intent);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Null or empty text shows nothing; the toast is posted to the UI thread, so callers on worker
	 * threads can use this.
	 */
	void showToast(final String str) {
		if (str != null && str.length() > 0) {
			runOnUiThread(new ShowToastTask(this, str));
		}
	}

	private void showCancelAndEndButtons() {
		cancelCallButton.setVisibility(View.VISIBLE);
		endRideButton.setVisibility(View.VISIBLE);
	}

	ServiceCallback statusListener = new RideStatusResponseHandler(this);
	
	/**
	 * Builds DriverInfo and CabInfo from the response, swaps the loading view for the bottom bar
	 * with its cancel and end buttons, starts the map refresh thread and the active-ride poll,
	 * then opens the driver panel. A response without driverinfo or cardata throws before any view
	 * changes.
	 */
	void handleRideAccepted(JSONObject resp) {
		try {
			driverInfo = new DriverInfo(resp.getJSONObject("driverinfo"));
			carInfo = new CabInfo(resp.getJSONObject("cardata"));

			loadingLayout.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			showCancelAndEndButtons();
			startUpdateThread();
			schedulePoll();
			// performClick toggles the button, so its listener runs as if tapped and shows the
			// driver panel.
			driverToggle.performClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First closes any open confirm or rating dialog, then routes by error. Code 11 clears the
	 * stored pending ride and shows the ride_not_found message. No error reopens
	 * AcceptRideActivity to retrieve the dispatch. Any other code except 88 resets the app state
	 * and returns to MainActivity, while code 88 does nothing more.
	 */
	void handleRideStatus(ErrorInfo error) {
		isRideAccepted = false;
		if (confirmDialog != null && confirmDialog.isShowing())
			confirmDialog.dismiss();
		if (ratingDialog != null && ratingDialog.isShowing())
			ratingDialog.dismiss();

		if ((error != null && error.code.equals("11"))) {
			ActivityHelper.clearPendingRide(FollowOrderActivity.this);
			showCallTaxiDialog(R.string.ride_not_found, false);

		} else if (error == null) {
			Intent intent = new Intent(this, AcceptRideActivity.class);
			intent.putExtra("retrieveDispatch", true);
			intent.putExtra("lat", getIntent().getExtras().getDouble("lat"));
			intent.putExtra("lng", getIntent().getExtras().getDouble("lng"));
			// Opened from the accept screen this screen has "place" and no "address", so the
			// place the waiting screen reads from "address" (URL-encoded JSON) is made from place.
			try {
				intent.putExtra("address", URLEncoder.encode(place.toJson().toString(), "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("observations",getIntent().getExtras().getString(
					"observation"));

			intent.putExtra("rideId", rideId);

			// The payment extra is sent as method; carType and destiny go out empty.
			Bundle clienteAceita = new Bundle();
			clienteAceita
					.putString("method", getIntent().getExtras()
							.getString("payment"));
			clienteAceita.putString("carType", "");
			clienteAceita.putStringArrayList("bringWithMe", bringWithMe);
			clienteAceita.putString("destiny", "");

			intent.putExtra("bundle", clienteAceita);
			startActivity(intent);
			finish();
		} else if (error != null && !error.code.equals("88")) {
			ActivityHelper.reset(FollowOrderActivity.this);
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}

	}

	/**
	 * isRefresh is handed to ConfirmDismissListener; the dialog is built even when inactive but
	 * shown only while active.
	 */
	void showCallTaxiDialog(int message, boolean isRefresh) {
		ActionDialog dialog = new ActionDialog(this, R.drawable.ic_cab,
				R.string.button_call_taxi, message, R.string.dialog_ok_button);
		dialog.setConfirmListener(new ConfirmDismissListener(this, dialog, isRefresh));
		if (active)
			dialog.show();
	}

	ServiceCallback concludeListener = new FollowOrderConcludeCallback(this);

	ServiceCallback rideListener = new FollowOrderCarCancelCallback(this);

	ServiceCallback driverRatingListener = new FollowOrderCarRatingCallback(this);

	ServiceCallback carRatingListener = new FollowOrderStatusCallback(this);

	private static final String FACEBOOK_API_KEY = "YOUR_FACEBOOK_APP_ID";

	/**
	 * With no token in the facebook preferences it starts authorization instead of sharing.
	 * Otherwise the token is set on a new session and the share dialog opens with the default
	 * text, and FeedPostResultCallback handles the result.
	 */
	final void shareOnFacebook() {
		String key;
		FacebookSession facebook = new FacebookSession(FACEBOOK_API_KEY);
		if ((key = getFacebookKey()) == null)
			startFacebookAuth();
		else {
			facebook.setAccessToken(key);
			new FacebookShareDialog(this, getString(R.string.facebook_text),
					new FeedPostResultCallback(this, facebook)).show();
		}
	}

	/**
	 * Runs FeedPostTask on a new thread, so the caller is not blocked.
	 */
	void postToFacebook(FacebookSession facebook, String message) {
		new Thread(new FeedPostTask(this, message, facebook)).start();
	}

	/**
	 * Only an error object carrying the code shown below restarts authorization; unparsable text
	 * and other codes are silently ignored.
	 */
	void handleFacebookError(String error) {
		try {
			JSONObject errorObj = new JSONObject(error).getJSONObject("error");
			// code 190 means the stored token is no longer valid
			if (errorObj.has("code")
					&& errorObj.getInt("code") == 190)
				startFacebookAuth();
		} catch (JSONException e) {
		}
	}

	/**
	 * Uses request code 665; onActivityResult does not check it.
	 */
	private void startFacebookAuth() {
		startActivityForResult(new Intent(this, FacebookAuthorize.class), 665);
	}

	/**
	 * Ignores the request and result codes: any returned intent with an "oath" extra has that
	 * token stored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String key = data.getStringExtra("oath");
			if (key != null) {
				saveFacebookKey(key);
			}
		}
	}

	/**
	 * commit writes at once; getFacebookKey reads the same preferences file and key.
	 */
	private void saveFacebookKey(String key) {
		SharedPreferences.Editor prefs = getSharedPreferences("facebook",
				MODE_PRIVATE).edit();
		prefs.putString("keySet", key);
		prefs.commit();
	}

	private String getFacebookKey() {
		return getSharedPreferences("facebook", MODE_PRIVATE).getString(
				"keySet", null);
	}

	/**
	 * Measures the distance between the cab marker and the user pin. For example, with meters 100,
	 * a distance of 150 gives |150-100| = 50 <= 100, which is near, while 250 gives 150, which is
	 * not.
	 */
	boolean isNearDestination(int meters) {
		boolean isNear = true;
		try {
			// Any failure, such as an empty overlay, leaves isNear at true. E6
			// values are microdegrees, e.g. -23550000 / 1e6 = -23.55.
			GeoPoint userPos = userOverlay.getItem(0).getPoint();
			GeoPoint cabPos = ghostOverlay.getItem(0).getPoint();
			Location userLocation = new Location("start");
			userLocation.setLatitude(userPos.getLatitudeE6() / 1e6);
			userLocation.setLongitude(userPos.getLongitudeE6() / 1e6);
			Location cabLocation = new Location("end");
			cabLocation.setLatitude(cabPos.getLatitudeE6() / 1e6);
			cabLocation.setLongitude(cabPos.getLongitudeE6() / 1e6);

			// near while the distance lies between zero and twice the given meters
			float distance = cabLocation.distanceTo(userLocation);
			isNear = Math.abs(distance - meters) <= meters;
		} catch (Exception e) {
		}
		return isNear;
	}

	/**
	 * Kept in confirmDialog so handleRideStatus can dismiss it; the answers go to
	 * CancelRideConfirmListener and DialogCancelListener.
	 */
	final void showCancelRideDialog() {
		confirmDialog = new ActionDialog(this, R.drawable.ic_refresh, -1,
				R.string.confirm_cancel_ride, R.string.dialog_yes_button,
				R.string.dialog_no_button, R.layout.choice_dialog_red_green);
		confirmDialog.setConfirmListener(new CancelRideConfirmListener(this));
		confirmDialog.setCancelListener(new DialogCancelListener(this));
		if (active)
			confirmDialog.show();
	}

	/**
	 * Because && binds tighter than ||, the dialog is built when isError is false, or when no
	 * confirm dialog is showing and isRideExpired holds. For example, with isError true and the
	 * dialog last shown two minutes ago, nothing happens; after five minutes it shows again.
	 */
	void confirmEnd(boolean isError) {
		Log.e(getClass().getName(), "confirmEnd?");
		if ((confirmDialog != null ? !confirmDialog.isShowing() : true)
				&& isRideExpired() || !isError) {
			confirmDialog = new ActionDialog(this, R.drawable.ic_refresh,
					R.string.dialog_cab_reached, R.string.confirm_end_ride,
					R.string.dialog_yes_button, R.string.dialog_no_button,
					R.layout.choice_dialog_red_green);
			confirmDialog.setConfirmListener(new ConcludeRideConfirmListener(this));
			confirmDialog.setCancelListener(new DelayedFinishListener(this, isError));
			if (active) {
				// Stamped only when the dialog is actually shown, which is the moment
				// isRideExpired measures from.
				lastDialogTime = System.currentTimeMillis();
				confirmDialog.show();
			}
		}
	}

	/**
	 * Replaces confirmDialog; the confirm answer goes to ClearRideConfirmListener and the
	 * later-choice answer to CancelAndRefreshListener.
	 */
	final void showRatePrompt() {
		confirmDialog = new ActionDialog(this, R.drawable.ic_cab, -1,
				R.string.want_to_rate, R.string.evaluate_now,
				R.string.evaluate_after, R.layout.choice_dialog_red_green);
		confirmDialog.setConfirmListener(new ClearRideConfirmListener(this));
		confirmDialog.setCancelListener(new CancelAndRefreshListener(this));
		if (active)
			confirmDialog.show();
	}

	/**
	 * Required by the map base class; this screen draws no route.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Clears the container, adds one panel filled from driverInfo, carInfo or the address fields,
	 * then unchecks the other three toggles so only one stays checked. setChecked fires a toggle's
	 * listener when its state changes. An unknown id leaves the container empty but visible.
	 */
	void showDetail(int which) {
		detailContainer.removeAllViews();
		switch (which) {
		case DRIVER_PANEL:
			detailContainer.addView(driverDetailView);
			if (driverInfo != null) {
				driverName.setText(driverInfo.getName());
				driverRatingBar.setRating(driverInfo.getRating());
				// With no image URL the placeholder is shown; loader errors are only printed.
				if (driverInfo.getImageUrl() != null) {
					try {
						AppState.getInstance().imageLoader.displayImage(driverInfo.getImageUrl(), driverImage);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					driverImage.setImageResource(R.drawable.ic_driver_placeholder);
				}
			}
			carToggle.setChecked(false);
			shareToggle.setChecked(false);
			addressToggle.setChecked(false);
			break;
		case CAR_PANEL:
			detailContainer.addView(carDetailView);
			if (carInfo != null) {
				carName.setText(carInfo.getName());
				carRatingBar.setRating(carInfo.getRating());
				carModel.setText(carInfo.getModel());
				carYear.setText(carInfo.getYear());
				if (carInfo.getImageUrl() != null) {
					try {
						AppState.getInstance().imageLoader.displayImage(carInfo.getImageUrl(), carImage);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					carImage.setImageResource(R.drawable.ic_car_placeholder);
				}
			}
			driverToggle.setChecked(false);
			shareToggle.setChecked(false);
			addressToggle.setChecked(false);
			break;
		case SHARE_PANEL:
			detailContainer.addView(shareDetailView);
			driverToggle.setChecked(false);
			carToggle.setChecked(false);
			addressToggle.setChecked(false);
			break;
		case ADDRESS_PANEL:
			detailContainer.addView(addressDetailView);
			StringBuffer pattern = new StringBuffer();
			pattern.append(addressSummary);
			// The observation is appended after " - " only when non-empty, for example "Rua A,12 -
			// gate 2".
			if (!"".equals(observation) && observation != null) {
				pattern.append(" - ");
				pattern.append(observation);
			}
			addressText.setText(pattern.toString());
			driverToggle.setChecked(false);
			carToggle.setChecked(false);
			shareToggle.setChecked(false);
			break;
		}
		detailContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * The back key does nothing, so this screen can only be left through its own flows.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Opens with both ratings at 5; RatingSubmitListener receives the answer.
	 */
	final void showRatingDialog() {
		ratingDialog = new RatingDialog(this, new RatingSubmitListener(this),
				5f, 5f);
		if (active)
			ratingDialog.show();
	}

	/**
	 * With updateCache, the ratings are set on the driver and car objects, each is stored
	 * URL-encoded in this ride's myorder row, and the pending ride is cleared; an object that is
	 * absent is stored as an empty string. After that, the interstitial shows if loaded, and the
	 * activity finishes either way.
	 */
	void finishRide(boolean updateCache) {
		if (updateCache) {
			try {
				String driverStr = "";
				if (driverInfo != null) {
					driverInfo.setRating(driverRatingValue);
					driverStr = URLEncoder.encode(driverInfo.toJson().toString(),
							"UTF-8");
				}
				String carStr = "";
				if (carInfo != null) {
					carInfo.setRating(carRatingValue);
					carStr = URLEncoder.encode(carInfo.toJson().toString(), "UTF-8");
				}
				// URL-encoding turns the JSON quotes into %22, so the values stay inside the
				// double-quoted literals. A null rideId yields "= NULL", which in SQL matches no
				// row.
				LocalDatabase.getInstance(this).execute(
						"UPDATE myorder SET driver = \"" + driverStr
								+ "\", car = \"" + carStr + "\" WHERE ride_id = "
								+ (rideId == null ? "NULL"
										: DatabaseUtils.sqlEscapeString(rideId)));
				ActivityHelper.clearPendingRide(FollowOrderActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (interstitialAd.isReady()) {
			interstitialAd.show();
		}
		finish();
	}

	final void hideDetail() {
		detailContainer.setVisibility(View.GONE);
	}

	/**
	 * Passes a Handler bound to the calling thread's looper to a MapRefreshTask that runs on a new
	 * thread.
	 */
	final void startUpdateThread() {
		final Handler handler = new Handler();

		new Thread(new MapRefreshTask(this, handler)).start();
	}

	// the distance arrives in kilometres, the limit is in metres
	final boolean isWithinDistance(String distance) {
		// For example, "0,25" becomes 0.25, which is 250 m and within a 300 m limit; an unreadable
		// value counts as 1000 km, far past any limit.
		float dist = 1000;
		int maxDist = 300;
		try {
			// The limit comes from a string resource; text that is not a whole number falls back
			// to 300.
			maxDist = Integer.parseInt(getString(R.string.min_distance_blink_overlay));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			maxDist = 300;
		}

		try {
			// A null distance throws here and is replaced by "1000".
			distance = distance.replace(",", ".");
		} catch (NullPointerException e) {
			distance = "1000";
		}

		try {
			dist = Float.parseFloat(distance);
		} catch (NumberFormatException e) {
			dist = 1000;
		}
		return dist * 1000 <= maxDist;
	}

	/**
	 * Re-enables dialogs and adds another active-ride poll on each resume, including the first one
	 * after onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		active = true;
		schedulePoll();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Overlays are drawn in list order, so the user pin sits over the cab marker. The map centres
	 * on the ordered place, and the first status poll is scheduled from here, 3 s later while
	 * lastStatusCode is still negative.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		overlays = mapView.getOverlays();
		overlays.add(ghostOverlay);
		overlays.add(userOverlay);
		mapController.setCenter(place.getLocation());
		mapView.postInvalidate();
		scheduleStatusPoll();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Clearing active stops callbacks that arrive later from showing dialogs; only rideTimer is
	 * cancelled.
	 */
	@Override
	protected void onDestroy() {
		interstitialAd.destroy();
		active = false;
		if (rideTimer != null)
			rideTimer.cancel();
		super.onDestroy();
	}
	
	
	/**
	 * Logs a click event with the user profile's full name and phone as attributes.
	 */
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
			Analytics.getInstance().logEvent(new AnalyticsEvent("Clicou no ADS")
					.putAttribute("name", AppState.getInstance().userProfile.getFirstName() + " " + AppState.getInstance().userProfile.getLastName()).putAttribute(
							"phone", " " + AppState.getInstance().userProfile.getPhone()));
		
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
	}

	/**
	 * Failures are only written to the log with their error code.
	 */
	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		Log.e("UP ADS", errorCode.toString());
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
	}

	/**
	 * Logs a shown event with the same name and phone attributes as a click.
	 */
	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		
			Analytics.getInstance().logEvent(new AnalyticsEvent("viu o ADS")
					.putAttribute("name", AppState.getInstance().userProfile.getFirstName() + " " + AppState.getInstance().userProfile.getLastName()).putAttribute(
							"phone", " " + AppState.getInstance().userProfile.getPhone()));
		
	}
}
