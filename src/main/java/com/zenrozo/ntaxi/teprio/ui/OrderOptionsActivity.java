/*
 * Lets the user choose a car type, a destination and items to bring for an order. onCreate presets
 * the widgets from string codes in the launching intent's extras "cartype", "destiny" and "bring",
 * and the code helpers turn the chosen widgets back into codes. DestinyCheckListener and
 * SaveOptionsListener receive this activity and can use its package-visible fields and helpers.
 * selectedDestinyId holds the view id of the checked destination box.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.zenrozo.ntaxi.teprio.R;

import java.util.ArrayList;

import unnamed.BaseActivity;

public class OrderOptionsActivity extends BaseActivity {

	RadioGroup carTypeGroup;

	CheckBox destinyNeighborhoodBox;

	CheckBox destinyAroundBox;

	CheckBox destinyAirportBox;

	CheckBox destinyTripBox;

	private ToggleButton bringBagToggle;

	private ToggleButton bringShopToggle;

	private ToggleButton bringAnimalToggle;

	private Button backButton;

	/**
	 * View id of the checked destination box; it stays 0 when the incoming destiny code is empty.
	 */
	int selectedDestinyId;

	private CompoundButton.OnCheckedChangeListener checkChangeListener =
			new DestinyCheckListener(this);

	private View.OnClickListener clickListener =
			new SaveOptionsListener(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_option_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		carTypeGroup = (RadioGroup) findViewById(R.id.car_type);
		destinyNeighborhoodBox = (CheckBox) findViewById(R.id.destiny_neighborhood);
		destinyAroundBox = (CheckBox) findViewById(R.id.destiny_around);
		destinyAirportBox = (CheckBox) findViewById(R.id.destiny_airport);
		destinyTripBox = (CheckBox) findViewById(R.id.destiny_trip);
		bringBagToggle = (ToggleButton) findViewById(R.id.bring_bag);
		bringAnimalToggle = (ToggleButton) findViewById(R.id.bring_animal);
		bringShopToggle = (ToggleButton) findViewById(R.id.bring_shop);

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(clickListener);
		Bundle data = getIntent().getExtras();
		// All three extras must be present: a null cartype or destiny string fails on equals, and
		// a null bring list fails on isEmpty.
		checkCarType(data.getString("cartype"));
		checkDestiny(data.getString("destiny"));
		checkBringOptions(data.getStringArrayList("bring"));

		// The listeners are attached only after the presets above, so the setChecked calls made
		// during setup never reach DestinyCheckListener.
		destinyAroundBox.setOnCheckedChangeListener(checkChangeListener);
		destinyAirportBox.setOnCheckedChangeListener(checkChangeListener);
		destinyNeighborhoodBox.setOnCheckedChangeListener(checkChangeListener);
		destinyTripBox.setOnCheckedChangeListener(checkChangeListener);
	}

	/**
	 * Maps a car-type radio id to its code, e.g. car_big gives 302. Any other id gives an empty
	 * string, including -1 when nothing is checked.
	 */
	String carTypeCodeFromId(int carTypeId) {
		String carTypeCode = "";
		switch (carTypeId) {
			case R.id.car_better:
				carTypeCode = "301";
				break;
			case R.id.car_big:
				carTypeCode = "302";
				break;
			case R.id.car_all:
				carTypeCode = "303";
				break;
			default:
				break;
		}
		return carTypeCode;
	}

	/**
	 * Reverses carTypeCodeFromId, except that any code other than 303 or 301, even an empty
	 * string, selects car_big.
	 */
	private void checkCarType(final String carType) {
		if (carType.equals("303")) {
			carTypeGroup.check(R.id.car_all);
		} else if (carType.equals("301")) {
			carTypeGroup.check(R.id.car_better);
		} else {
			carTypeGroup.check(R.id.car_big);
		}
	}

	String destinyCodeFromId(int destinyId) {
		String destinyCode = "";
		switch (destinyId) {
			case R.id.destiny_around:
				destinyCode = "501";
				break;
			case R.id.destiny_airport:
				destinyCode = "502";
				break;
			case R.id.destiny_neighborhood:
				destinyCode = "503";
				break;
			case R.id.destiny_trip:
				destinyCode = "504";
				break;
			default:
				break;
		}
		return destinyCode;
	}

	/**
	 * An empty code leaves every box unchecked and selectedDestinyId untouched; any non-empty code
	 * outside 501 to 503 falls through to the trip box.
	 */
	private void checkDestiny(final String destiny) {
		if (!destiny.equals("")) {
			if (destiny.equals("501")) {
				destinyAroundBox.setChecked(true);
				selectedDestinyId = R.id.destiny_around;
			} else if (destiny.equals("502")) {
				destinyAirportBox.setChecked(true);
				selectedDestinyId = R.id.destiny_airport;
			} else if (destiny.equals("503")) {
				destinyNeighborhoodBox.setChecked(true);
				selectedDestinyId = R.id.destiny_neighborhood;
			} else {
				destinyTripBox.setChecked(true);
				selectedDestinyId = R.id.destiny_trip;
			}
		}
	}

	/**
	 * Codes are added in bag, animal, shop order, so with all three toggles on the list is 401,
	 * 403, 402.
	 */
	final ArrayList getBringOptions() {
		ArrayList bringOptions = new ArrayList();
		if (bringBagToggle.isChecked()) {
			bringOptions.add("401");
		}
		if (bringAnimalToggle.isChecked()) {
			bringOptions.add("403");
		}
		if (bringShopToggle.isChecked()) {
			bringOptions.add("402");
		}
		return bringOptions;
	}

	/**
	 * Each known code turns its toggle on; unknown codes are ignored, and no toggle is ever turned
	 * off here.
	 */
	private void checkBringOptions(final ArrayList bringOptions) {
		if (!bringOptions.isEmpty()) {
			if (bringOptions.contains("401")) {
				bringBagToggle.setChecked(true);
			}
			if (bringOptions.contains("402")) {
				bringShopToggle.setChecked(true);
			}
			if (bringOptions.contains("403")) {
				bringAnimalToggle.setChecked(true);
			}
		}
	}

}
