/*
 * The order's state lives in package fields that the small listener classes and onActivityResult
 * write. selectedCode is what gets sent and selectedId is which button is marked; markPayment only
 * redraws from an id, so both must change together. Card and voucher choices round-trip through
 * CardChoiceActivity under request codes 2 and 3, and results with request code 1 carry the taxi
 * options. Nothing is sent from here: onClick packs the fields into extras for LoadActivity and
 * closes the screen.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity;

/**
 * Last step before a taxi is called. It is opened by PreOrderActivity ("observations", "latitude"
 * and "longitude" extras) or by a stored favourite ("place", "payment", "observations",
 * "cartype", "destiny" and "bring"). The rider picks how to pay, may clear the observations or
 * change the taxi options, and the call button hands everything to LoadActivity.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {

	private Button cashButton;

	private Button cardButton;

	private Button voucherButton;

	private Button clearButton;

	private Button optionsButton;

	private Button closeButton;

	private Button backButton;

	private Button confirmButton;

	private TextView observationsText;

	/**
	 * Payment code sent to LoadActivity as "method": "001" is cash, any other code is the card
	 * code that CardChoiceActivity returned.
	 */
	String selectedCode = "001";

	/**
	 * View id of the payment button that selectedCode belongs to.
	 */
	int selectedId = R.id.order_pay_cash;

	/**
	 * The observations sent to LoadActivity as "observations". After onCreate they are set through
	 * setObservations, so the view shows what will be sent.
	 */
	String observations = "";

	/**
	 * Car type, destination and bring codes, as OrderOptionsActivity reads and returns them. They
	 * start empty, which OrderOptionsActivity shows as its defaults.
	 */
	String carType = "";

	String destiny = "";

	/**
	 * Holds whichever list object the extra or the options result supplied, and that same list is
	 * what goes on to LoadActivity.
	 */
	ArrayList<String> bring = new ArrayList<String>();

	/**
	 * Each listener is built with this activity and acts on it when its button is tapped.
	 */
	private View.OnClickListener cashListener =
			new CashPaymentClickListener(this);

	private View.OnClickListener cardListener =
			new CardPaymentClickListener(this);

	private View.OnClickListener voucherListener =
			new VoucherPaymentClickListener(this);

	private View.OnClickListener clearListener =
			new ClearClickListener(this);

	private View.OnClickListener optionsListener =
			new OpenOptionsListener(this);

	private View.OnClickListener closeListener =
			new CloseClickListener(this);

	private View.OnClickListener backListener =
			new BackClickListener(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_screen);
		// The flag lasts while this window is shown, so the screen stays on while the rider
		// chooses.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		cashButton = (Button) findViewById(R.id.order_pay_cash);
		cardButton = (Button) findViewById(R.id.order_pay_card);
		voucherButton = (Button) findViewById(R.id.order_pay_voucher);
		observationsText = (TextView) findViewById(R.id.order_observations);
		clearButton = (Button) findViewById(R.id.order_clear);
		optionsButton = (Button) findViewById(R.id.order_options);
		closeButton = (Button) findViewById(R.id.order_close);
		backButton = (Button) findViewById(R.id.btn_back);
		confirmButton = (Button) findViewById(R.id.btn_confirm_call_taxi);

		cashButton.setOnClickListener(cashListener);
		cardButton.setOnClickListener(cardListener);
		voucherButton.setOnClickListener(voucherListener);
		clearButton.setOnClickListener(clearListener);
		optionsButton.setOnClickListener(optionsListener);
		closeButton.setOnClickListener(closeListener);
		backButton.setOnClickListener(backListener);
		// The call button uses this class's own onClick rather than a separate listener.
		confirmButton.setOnClickListener(this);

		// Each field keeps its default when its extra is absent.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A favourite's payment code also picks the marked button through paymentButtonId,
			// e.g. "104" marks the voucher button and "001" the cash one.
			if (extras.getString("payment") != null) {
				selectedCode = extras.getString("payment");
				selectedId = paymentButtonId(selectedCode);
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
				bring = extras.getStringArrayList("bring");
			}
		}
		// Runs with or without extras, so the view always shows the fields, and cash is marked
		// when no payment came in.
		setObservations(observations);
		markPayment(selectedId);

		// Posted so the animation starts once the button is attached to the window. The left
		// compound drawable is the animation-list from the layout.
		confirmButton.post(new StartAnimationRunnable(this, confirmButton.getCompoundDrawables()));
	}

	/**
	 * Selects the payment button with the given view id. The card and voucher buttons first open
	 * CardChoiceActivity with method 2 or 3, and are marked only when a card comes back in
	 * onActivityResult. Any other id is marked at once; CashPaymentClickListener then stores it with
	 * the cash code.
	 */
	final void selectPayment(int id) {
		if (id == R.id.order_pay_card || id == R.id.order_pay_voucher) {
			// The method doubles as the request code, so the result tells which button asked.
			int method = id == R.id.order_pay_card ? 2 : 3;
			Intent intent = new Intent(this, CardChoiceActivity.class);
			intent.putExtra("method", method);
			startActivityForResult(intent, method);
		} else {
			markPayment(id);
		}
	}

	/**
	 * Keeps the field and the text view in step; assigning observations directly would leave the
	 * view showing the old text.
	 */
	final void setObservations(String text) {
		observations = text;
		observationsText.setText(text);
	}

	/**
	 * Only the button with the given id shows as selected.
	 */
	private void markPayment(int id) {
		// Every button's state is written, true or false, so the earlier choice is cleared without
		// being remembered.
		cashButton.setSelected(id == R.id.order_pay_cash);
		cardButton.setSelected(id == R.id.order_pay_card);
		voucherButton.setSelected(id == R.id.order_pay_voucher);
	}

	/**
	 * The voucher codes are 104 and 106 (CardChoiceActivity method 3). Other codes except the
	 * cash code "001" are credit or debit cards.
	 */
	private int paymentButtonId(String code) {
		// code must not be null; onCreate checks the extra before calling.
		if (code.equals("001")) {
			return R.id.order_pay_cash;
		} else if (code.equals("104") || code.equals("106")) {
			return R.id.order_pay_voucher;
		}
		// Every other code lands here, e.g. "123" marks the card button.
		return R.id.order_pay_card;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 carries the options; any other result code leaves carType, destiny and
		// bring unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// SaveOptionsListener returns all three choices.
			carType = data.getStringExtra("cartype");
			destiny = data.getStringExtra("destiny");
			bring = data.getStringArrayListExtra("bring");
		} else if (resultCode == 988) {
			// CardChoiceActivity sends back its own intent with the chosen "card" code. Result
			// 987 (back) keeps the earlier choice.
			selectedCode = data.getStringExtra("card");
			// Request code 2 marks the card button, and any other code (3 from selectPayment)
			// marks the voucher button.
			selectedId = requestCode == 2 ? R.id.order_pay_card : R.id.order_pay_voucher;
			markPayment(selectedId);
		}
	}

	/**
	 * Call button: opens LoadActivity, which sends the dispatch. The "place", "latitude" and
	 * "longitude" extras go on as they came in, a favourite's place giving its coordinates;
	 * LoadActivity falls back to AppState's place and to coordinates of 1 without them.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, LoadActivity.class);
		// All incoming extras are copied first, and every put below overrides a copied extra with
		// the same key, so the values chosen on this screen win.
		intent.putExtras(getIntent());
		if (getIntent().getStringExtra("place") != null) {
			try {
				JSONObject place = new JSONObject(getIntent().getStringExtra("place"));
				// A favourite's place coordinates override any "latitude" and "longitude" that
				// came in with the extras.
				intent.putExtra("latitude", place.getDouble("lat"));
				intent.putExtra("longitude", place.getDouble("lng"));
			} catch (JSONException e) {
				// A place without coordinates leaves them to LoadActivity's fallback.
			}
		}
		intent.putExtra("method", selectedCode);
		intent.putExtra("observations", observations);
		intent.putExtra("cartype", carType);
		intent.putExtra("destiny", destiny);
		intent.putExtra("bring", bring);
		startActivity(intent);
		// Going back from the waiting screen does not return here.
		finish();
	}
}
