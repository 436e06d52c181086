/*
 * Shows a screen for picking a payment card, choosing its layout and card lists from the integer
 * "method" extra of the starting intent. onCreate runs loadViews, bindListeners and setupCardLists
 * in that order, because the listener and adapters need the views that loadViews finds and
 * setupCardLists reads the methodType it stores. Type 2 fills separate credit and debit lists and
 * type 3 fills a single voucher list, each list with its own click listener. sendEvoucherRequest
 * posts a voucher request whose reply goes to CardChoiceResponse, and showEvoucherError shows a
 * failure message in a dialog.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.PaymentAdapter;
import unnamed.PaymentCard;

public class CardChoiceActivity extends unnamed.BaseActivity {

	private ListView cardsListView;
	private ListView creditCardsList;
	private ListView debitCardsList;
	private Button backButton;
	
	/**
	 * Holds the "method" extra; 2 and 3 are the only values that pick a layout and fill lists.
	 */
	int methodType;
	PaymentCard selectedCard;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		loadViews();
		bindListeners();		
		setupCardLists();
	}

	/**
	 * Loads the correct screen layout based on the type provided by the intent extra
	 * and also looks up the interface views
	 */
	protected void loadViews() {
	
		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so the starting intent has to
		// supply "method".
		methodType = extras.getInt("method");
		
		if(methodType == 2)
			setContentView(R.layout.card_choice_debit_credit);
		
		if(methodType == 3)
			setContentView(R.layout.card_choice_voucher);
		
		// Only the lists present in the layout just set are found and the others come back null,
		// which is why setupCardLists touches only the lists for the current type.
		creditCardsList = (ListView)findViewById(R.id.credit_cards_list);
		debitCardsList = (ListView)findViewById(R.id.debit_cards_list);
		cardsListView = (ListView)findViewById(R.id.cards_list);
		backButton = (Button)findViewById(R.id.btn_back);
	}
	
	protected void bindListeners() {
		
		backButton.setOnClickListener(new CardChoiceCancelListener(this));
	}
	
	final void sendEvoucherRequest() {
		
		JSONObject params = null;
		
		try {
			// The request body is an empty JSON object, and the reply is handled by
			// CardChoiceResponse, which is given this activity.
			params = new JSONObject("{}");
		}
		catch(JSONException e) {
			
			e.printStackTrace();
		}
		
		ServiceRequest request = new ServiceRequest(this, "requestEvoucher", params, new CardChoiceResponse(this));
		request.send(true);
	}
	
	final void showEvoucherError(String message) {
		
		ActionDialog dia = new ActionDialog(this, R.drawable.ic_talk_baloon, R.string.evoucher_error_title, message, R.string.dialog_ok_button);
		dia.show();
	}
	
	/**
	 * Populate payment specific info for each method type
	 */
	protected final void setupCardLists() {
	
		// The same list object goes to both the adapter and the click listener, so a clicked
		// position maps to the card shown at that row.
		ArrayList<PaymentCard> debitCards = new ArrayList<PaymentCard>();
		ArrayList<PaymentCard> creditCards = new ArrayList<PaymentCard>();
		
		switch(methodType) {
		
		case 2:
			
			// Each card pairs a label string, an icon and a code string.
			creditCards.add(new PaymentCard(R.string.credit_visa, R.drawable.ic_pay_visa, "101"));
			creditCards.add(new PaymentCard(R.string.credit_master, R.drawable.ic_pay_master, "102"));
			creditCards.add(new PaymentCard(R.string.credit_amex, R.drawable.ic_pay_amex, "103"));
			
			PaymentAdapter creditAdapter = new PaymentAdapter(this, R.layout.card_choice_voucher, creditCards);
			creditCardsList.setAdapter(creditAdapter);
			creditCardsList.setOnItemClickListener(new CardChoiceCreditItemClickListener(this, creditCards));
			
			debitCards.add(new PaymentCard(R.string.debit_visae, R.drawable.ic_pay_visa_e, "201"));
			debitCards.add(new PaymentCard(R.string.debit_maestro, R.drawable.ic_pay_maestro, "202"));
			
			PaymentAdapter debitAdapter = new PaymentAdapter(this, R.layout.card_choice_voucher, debitCards);
			debitCardsList.setAdapter(debitAdapter);
			debitCardsList.setOnItemClickListener(new CardChoiceDebitItemClickListener(this, debitCards));
			break;
			
		case 3:
		
			// Type 3 reuses the creditCards list for the voucher entries and shows them in the
			// single cards_list view.
			creditCards.add(new PaymentCard(R.string.credit_hiper, R.drawable.voucher, "104"));
			creditCards.add(new PaymentCard(R.string.redetaxi, R.drawable.ic_redetaxi, "106"));
			
			PaymentAdapter cardsAdapter = new PaymentAdapter(this, R.layout.card_choice_voucher, creditCards);
			cardsListView.setAdapter(cardsAdapter);
			cardsListView.setOnItemClickListener(new CardChoiceVoucherItemClickListener(this,creditCards));
		}
	}
}
