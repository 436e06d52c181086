/*
 * Item click handler for CardChoiceActivity's credit card list. The clicked card's id becomes the
 * activity's methodType and goes back to the caller in the "card" extra with result 988, and then
 * the screen closes.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import unnamed.PaymentCard;

/**
 * Listens for clicking on an existing payment card.
 */
class CardChoiceCreditItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * This is a raw list. Every entry must be a PaymentCard, and position must match the adapter's
	 * order.
	 */
	private final ArrayList cards;
	final CardChoiceActivity activity;
	
	CardChoiceCreditItemClickListener(CardChoiceActivity activity, ArrayList cards) {
		this.activity = activity;
		this.cards = cards;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The card id is parsed as an int, so a non-numeric id throws here.
		activity.methodType = Integer.parseInt(((PaymentCard)cards.get(position)).getId());
		
		// The activity's own launching intent is reused as the result, so the extras it was
		// started with (such as "method") go back too.
		Intent edit = activity.getIntent();
		edit.putExtra("card", ((PaymentCard)cards.get(position)).getId());
		
		// Result 988 with the "card" extra is the same result CardChoiceResponse sends after a
		// successful server choice.
		activity.setResult(988, edit);
		activity.finish();
	}
}
