/*
 * Shows the details of a newly assigned cab and lets the rider accept it or cancel the ride.
 * Details first come from the launching intent's extras and can later be refreshed from a JSON
 * reply by showDriverInfo; a status request is posted as soon as the views are bound. Accepting
 * forwards the ride extras to FollowOrderActivity and finishes this screen, while cancelling sends
 * a rideCancel request. Both buttons and onDestroy stop the static driverChangeTimer owned by
 * FollowOrderActivity.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;
import com.zenrozo.ntaxi.teprio.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.BaseActivity;
import unnamed.CabInfo;
import unnamed.DriverInfo;
import unnamed.ErrorInfo;

/**
 * Acept new cab
 * When cab is not accepeted it cancels ride
 * When cab is accepted call FollowOrderActivity
 */
public class AcceptNewCabActivity extends BaseActivity implements View.OnClickListener {

    // Views
    private Button confirmButton;
    private Button cancelButton;
    private RatingBar carRatingBar;
    private RatingBar driverRatingBar;
    ImageView carImage;
    ImageView driverImage;
    private TextView carNameText;
    private TextView carModelText;
    private TextView carYearText;
    private TextView driverNameText;
    Bitmap driverBitmap = null;
    Bitmap carBitmap = null;
    private DriverInfo driverInfo = null;
    /**
     * Receives the replies to the rideCancel request sent by sendCancelRequest from the cancel
     * button.
     */
    ServiceCallback declineCallback = new AcceptNewCabCallback(this);
    /**
     * Used by cancelRide(false), which also shows a progress indicator; cancelRideCallback serves
     * the quiet path instead.
     */
    private ServiceCallback cancelCallback = new AcceptNewCabCancelCallback(
            this);
    private ServiceCallback cancelRideCallback = new CabCanceledHandler(this);
    ServiceCallback statusCallback = new CabStatusCallback(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accept_new_cab);

        confirmButton = (Button) findViewById(R.id.btn_confirm_call_taxi);
        confirmButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.btn_cancel_c_all);
        cancelButton.setOnClickListener(this);

        carRatingBar = (RatingBar) findViewById(R.id.car_rating);
        driverRatingBar = (RatingBar) findViewById(R.id.driver_rating);

        carImage = (ImageView) findViewById(R.id.car_image);
        driverImage = (ImageView) findViewById(R.id.driver_image);

        carNameText = (TextView) findViewById(R.id.car_name);
        carModelText = (TextView) findViewById(R.id.car_model);
        carYearText = (TextView) findViewById(R.id.car_year);
        driverNameText = (TextView) findViewById(R.id.driver_name);

        // Intent extras fill the views before the first status request is posted, so values from
        // the server can later overwrite them.
        loadCabDetails();
        // Even a zero delay goes through the Handler, so the RideInfoRequestRunnable runs after
        // onCreate returns rather than inside it.
        scheduleStatusRequest(0);
    }

    /**
     * Loads cab details from intent
     */
    private void loadCabDetails() {
        Intent intent = getIntent();
        // Each extra is applied only when present; an absent one leaves the layout's own text or
        // rating in place.
        if (intent != null) {
            String driver = intent.getStringExtra("driverName");
            if (driver != null) {
                driverNameText.setText(driver);
            }

            String brand = intent.getStringExtra("brand");
            if (brand != null) {
                carNameText.setText(brand);
            }

            String model = intent.getStringExtra("carModel");
            if (model != null) {
                carModelText.setText(model);
            }

            String year = intent.getStringExtra("carYear");
            if (year != null) {
                carYearText.setText(year);
            }

            String driverRating = intent.getStringExtra("driverRating");
            if (driverRating != null) {
                // A rating that parses is shown as is, for example "4.5" gives 4.5, while one that
                // fails to parse, such as "four", shows a full 5.0.
                try {
                    float rating = Float.parseFloat(driverRating);
                    driverRatingBar.setRating(rating);
                } catch (NumberFormatException e) {
                    driverRatingBar.setRating(5.0f);
                }
            }

            String carRating = intent.getStringExtra("carRating");
            if (carRating != null) {
                try {
                    float rating = Float.parseFloat(carRating);
                    carRatingBar.setRating(rating);
                } catch (NumberFormatException e) {
                    carRatingBar.setRating(5.0f);
                }
            }

            String imgDriver = intent.getStringExtra("imgDriver");
            String imgCar = intent.getStringExtra("imgCar");
            // Both image URLs are passed even when null, driver first and car second, the same
            // order showDriverInfo uses.
            new BitmapLoadTask(this).execute(imgDriver, imgCar);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_call_taxi: {
                // The activationCode, rideId, place and observation extras are copied unchanged;
                // any extra this activity never received is forwarded as null.
                Intent mIntent = new Intent(v.getContext(),
                        FollowOrderActivity.class);

                String activationCode = getIntent().getStringExtra("activationCode");
                mIntent.putExtra("activationCode", activationCode);


                String rideId = getIntent().getStringExtra("rideId");
                mIntent.putExtra("rideId", rideId);

                String place = getIntent().getStringExtra("place");
                mIntent.putExtra("place", place);

                String observation = getIntent().getStringExtra("observation");
                mIntent.putExtra("observation", observation);

                startActivity(mIntent);
                // finish removes this screen so it is not left behind the follow screen; the timer
                // is cancelled after both calls while the activity is finishing.
                finish();

                // driverChangeTimer is a static field of FollowOrderActivity and may be null when
                // no timer was created, which the check allows for.
                if (FollowOrderActivity.driverChangeTimer != null) {
                    FollowOrderActivity.driverChangeTimer.cancel();
                }

                break;
            }
            case R.id.btn_cancel_c_all: {
                if (FollowOrderActivity.driverChangeTimer != null) {
                    FollowOrderActivity.driverChangeTimer.cancel();
                }

                sendCancelRequest();

                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends cancel request
     */
    private void sendCancelRequest() {
        JSONObject object = new JSONObject();
        try {
            Intent i = getIntent();
            // A launch without an intent sends an empty ride_id instead of failing here.
            String orderId = "";
            if (i != null)
                orderId = i.getStringExtra("rideId");

            object.put("ride_id", orderId);
            object.put("message", "");
            ServiceRequest request = new ServiceRequest(this, "rideCancel",
                    object, declineCallback);
            // Replies go to declineCallback, not to cancelCallback.
            request.send(true);
        } catch (Exception e) {
            // Failures while building or sending are reported through the same callback that
            // handles the server reply, so the screen has one error path.
            declineCallback.onError(e);
        }
    }

    /**
     * Cancel ride request to server
     */
    void cancelRide(boolean quiet) {
        try {
            ActivityHelper.hideKeyboard(this);
            JSONObject obj = new JSONObject();
            // The launching intent must carry extras; only JSONException is caught in this method.
            String orderId = getIntent().getExtras().getString("rideId");
            obj.put("ride_id", orderId);
            obj.put("message", "");

            // The quiet path shows no progress and reports to cancelRideCallback; the other path
            // shows progress and reports to cancelCallback.
            if (quiet) {
                ServiceRequest request = new ServiceRequest(this, "rideCancel",
                        obj, cancelRideCallback);
                request.send(true);
            } else {
                ActivityHelper.showProgress(this);
                ServiceRequest request = new ServiceRequest(this, "rideCancel",
                        obj, cancelCallback);
                request.send(true);
            }
        } catch (JSONException e) {
            Toast.makeText(AcceptNewCabActivity.this, R.string.error_order_taxi,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelled again here so the shared timer stops even when the screen closes without
        // either button being pressed.
        if (FollowOrderActivity.driverChangeTimer != null) {
            FollowOrderActivity.driverChangeTimer.cancel();
        }

    }

    /**
     * Posts the delayed action
     *
     * @param delay Delay in milliseconds before the action runs
     */
    void scheduleStatusRequest(int delay) {
        // new Handler() binds to the calling thread's looper, the main thread here, so the
        // runnable may touch views; no reference is kept, so the post cannot be removed later.
        Handler handler = new Handler();
        handler.postDelayed(new RideInfoRequestRunnable(this), delay);
    }

    void handleError(Exception ex) {
        // An ErrorInfo whose code equals "11" shows the taxi-not-found message; any other
        // exception, including an ErrorInfo with another code, shows the generic order error.
        ToastUtils.showToast(this, ex instanceof ErrorInfo
                && ((ErrorInfo) ex).code.equals("11") ? R.string.error_notfound_taxi
                : R.string.error_order_taxi);
    }

    void showDriverInfo(JSONObject obj) throws JSONException {
        // A missing "driverinfo" or "cardata" object throws JSONException to the caller before any
        // view changes; the driver data is kept in a field, the car data only locally.
        driverInfo = new DriverInfo(obj.getJSONObject("driverinfo"));
        CabInfo car = new CabInfo(obj.getJSONObject("cardata"));

        // Any exception while filling the views or starting the image load is caught and dropped,
        // so fields set before it keep their new values.
        try {
            driverNameText.setText(driverInfo.getName());
            driverRatingBar.setRating(driverInfo.getRating());
            carNameText.setText(car.getBrand());
            carModelText.setText(car.getModel());
            carYearText.setText(car.getYear());
            carRatingBar.setRating(car.getRating());

            new BitmapLoadTask(this).execute(driverInfo.getImageUrl(), car.getImageUrl());
        } catch (Exception e) {
        }

    }

}
