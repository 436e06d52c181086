/*
 * Item click handler for CardChoiceActivity's debit list. The picked card's id is stored in
 * methodType, put into the launching intent as "card" and returned with result 988 before the
 * activity finishes; OrderActivity.onActivityResult reads that extra.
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
class CardChoiceDebitItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Raw list of PaymentCard entries. The clicked position is used directly as the index into it.
	 */
	private final ArrayList cards;
	/**
	 * The owner whose methodType, intent and result this listener sets.
	 */
	final CardChoiceActivity activity;
	
	CardChoiceDebitItemClickListener(CardChoiceActivity activity, ArrayList cards) {
		this.activity = activity;
		this.cards = cards;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The id must parse as an int. A non-numeric id throws before any result is set.
		activity.methodType = Integer.parseInt(((PaymentCard)cards.get(position)).getId());
		
		Intent edit = activity.getIntent();
		// The extra holds the id text, not the parsed int: an id "001" gives methodType 1 but a
		// "card" extra of "001".
		edit.putExtra("card", ((PaymentCard)cards.get(position)).getId());
		
		// This sends the same 988 result and "card" extra as CardChoiceCreditItemClickListener, so the
		// caller cannot tell which list was clicked.
		activity.setResult(988, edit);
		activity.finish();
	}
}
