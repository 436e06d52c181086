package com.zenrozo.ntaxi.teprio.util.map;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrozo.ntaxi.teprio.R;
import com.google.android.maps.OverlayItem;

/**
 * Balloon view shown on the map for an overlay item. It displays the item's
 * title as the taxi distance and its snippet as the travel time.
 */
public final class TaxiOverlayView extends FrameLayout {

	public TaxiOverlayView(Context context, OverlayItem item) {
		super(context);
		LayoutInflater layoutInflater= LayoutInflater.from(context);
		LinearLayout linear = new LinearLayout(context);
		// With a root given, inflate attaches the layout to linear and returns linear. The lookups
		// below therefore search the inflated content.
		View linearLayout = layoutInflater.inflate(R.layout.taxi_overlay, linear);
		// Wrap-content sizing lets the balloon grow with the text it shows.
		LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	    params.gravity = Gravity.NO_GRAVITY;
		TextView distance = (TextView) linearLayout.findViewById(R.id.taxi_distance);		
		TextView timeDistance = (TextView) linearLayout.findViewById(R.id.taxi_time_distance);
		distance.setText(item.getTitle());
		timeDistance.setText(item.getSnippet());
		
		addView(linear, params);
	}

}
