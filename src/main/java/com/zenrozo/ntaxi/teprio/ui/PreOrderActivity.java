/*
 * Confirms the pickup address before ordering. It shows the current place from AppState, lets the
 * user edit the number, complement and a reference note, and on confirmation starts OrderActivity.
 * PreOrderSubmitListener and PreOrderCancelListener receive this activity and can call goToOrder
 * and showInvalidCabDialog. AppState.currentPlace must be set before this screen opens, because
 * onCreate reads it without a null check.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.R;

import unnamed.ActionDialog;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.PlaceInfo;

public class PreOrderActivity extends BaseActivity {

	EditText numberEdit;

	EditText complementEdit;

	private EditText referenceEdit;

	private TextView addressText;

	private Button confirmButton;

	private Button backButton;

	private View.OnClickListener backListener =
			new PreOrderCancelListener(this);

	private View.OnClickListener confirmListener =
			new PreOrderSubmitListener(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pre_order_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		addressText = (TextView) findViewById(R.id.current_address);
		numberEdit = (EditText) findViewById(R.id.order_number);
		complementEdit = (EditText) findViewById(R.id.order_complement);
		confirmButton = (Button) findViewById(R.id.btn_confirm_call_taxi);
		referenceEdit = (EditText) findViewById(R.id.order_reference);
		backButton = (Button) findViewById(R.id.btn_back);
		confirmButton.setOnClickListener(confirmListener);
		backButton.setOnClickListener(backListener);
		confirmButton.setOnClickListener(confirmListener);

		PlaceInfo currentPlace = AppState.getInstance().currentPlace;
		addressText.setText(currentPlace.getAddress());
		// A number of 0 or below leaves the field empty rather than showing 0.
		if (currentPlace.getNumber() > 0) {
			numberEdit.setText(String.valueOf(currentPlace.getNumber()));
		}
		if (currentPlace.getComplement() != null
				&& currentPlace.getComplement().length() > 0) {
			complementEdit.setText(currentPlace.getComplement());
		}
		// The observations extra, when present, prefills the reference field.
		if (getIntent().getExtras() != null) {
			referenceEdit.setText(getIntent().getExtras().getString("observations"));
		}
	}

	final void showInvalidCabDialog() {
		new ActionDialog(this,
				R.drawable.ic_refresh,
				R.string.dialog_title_invalid,
				R.string.dialog_text_invalid_cab,
				R.string.dialog_ok_button).show();
	}

	final void goToOrder() {
		Intent intent = new Intent(PreOrderActivity.this, OrderActivity.class);

		// An empty reference is not sent, so the receiving screen sees no observations key at all.
		if (!"".equals(referenceEdit.getText().toString())) {
			intent.putExtra("observations", referenceEdit.getText().toString());
		}
		// The coordinates come from AppState's current place, not from the edited number or
		// complement.
		intent.putExtra("latitude",
				AppState.getInstance().currentPlace.getLatitude());
		intent.putExtra("longitude",
				AppState.getInstance().currentPlace.getLongitude());
		startActivity(intent);
		// finish removes this screen from the back stack, so going back from OrderActivity skips
		// it.
		finish();
	}

}
