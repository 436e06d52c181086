package com.zenrozo.ntaxi.teprio.util.map;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrozo.ntaxi.teprio.R;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/*
	Overlay that shows a single taxi item together with its info view on the map.
*/

public class TaxiItemOverlay extends ItemizedOverlay {
	
	/**
	 * Holds OverlayItem objects without a type parameter, so each read is cast.
	 */
	private final ArrayList items;
	//the map the info views are added to
	private MapView mapView;
	
	private TaxiOverlayView infoView;
	
	private boolean animationEnabled = false; //false by default

	public TaxiItemOverlay(Drawable defaultMarker, MapView mapView) {
		// the bottom center of the marker is placed on the item's point
		super(boundCenterBottom(defaultMarker));
		this.mapView = mapView;
		items = new ArrayList();
		// populate() must be called before any Overlay methods are used
		populate();
	}

	// Creates the info view for the item and attaches it to the map at the item's point.
	@Override
	protected OverlayItem createItem(int i) {
		
		// populate calls this for each index. Each call replaces infoView and adds another view to
		// the map, and clearItems removes only the one held in infoView.
		infoView = new TaxiOverlayView(mapView.getContext(), ((OverlayItem)items.get(i)));
		MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT,((OverlayItem)items.get(i)).getPoint(),MapView.LayoutParams.BOTTOM_CENTER);
        // MODE_MAP anchors the view to the item's point, so it pans with the map.
        params.mode = MapView.LayoutParams.MODE_MAP;

        {
        	//the center bottom of the info view is aligned to the geopoint (which is the position of taxi on map)
    		startInfoAnimation();
    		mapView.addView(infoView, params);
    		return ((OverlayItem)items.get(i));
    	}
    }
    
    private void startInfoAnimation(){
    	if(getAnimationEnabled()){
	    	// Alpha goes from 1 to 0 over 800 ms and then reverses without end. One full blink
	    	// takes 1.6 s.
	    	AlphaAnimation blinkAnimation = new AlphaAnimation(1.0F, 0.0F);      	
	      	blinkAnimation.setInterpolator(new LinearInterpolator());
	      	blinkAnimation.setRepeatCount(Animation.INFINITE);
	      	blinkAnimation.setRepeatMode(Animation.REVERSE);
	      	blinkAnimation.setDuration(800L);
	      	
	      	// These ids are looked up inside the balloon built from taxi_overlay.
	      	ImageView taxiImage = (ImageView)infoView.findViewById(R.id.tax_monitor);
	      	LinearLayout imagesLayout = (LinearLayout)infoView.findViewById(R.id.linearImages);
	      	LinearLayout textsLayout = (LinearLayout)infoView.findViewById(R.id.linearTexts);
	      	//now set the animation to these Views
	      	taxiImage.startAnimation(blinkAnimation);
	      	imagesLayout.startAnimation(blinkAnimation);
	      	textsLayout.startAnimation(blinkAnimation);
    	} else{
    		if(null != null){
    			
    			((AlphaAnimation)null).cancel(); //when you want to stop the fade in/out animation
    		}
    	}
    }

	//the clearItems removes the info view and all items
	public void clearItems(){
		mapView.removeView(infoView);
		items.clear();
		// Resetting the focus keeps the overlay from pointing at an index that the clear removed.
		setLastFocusedIndex(-1); 
		populate(); //never forget to call this method after altering some data
	}

	//used here, to add an item in the items array and then proceed by calling the populate function
	public void addItem(OverlayItem overlayItem) {
		// Clearing first means size() is only ever 0 or 1.
		clearItems(); //only one item is kept at a time
		items.add(overlayItem);
		populate(); //never forget to call this method after altering some data
	}

	@Override
	public int size() {
		return items.size();
	}

	//whether the info view blinks when an item is created
	public boolean getAnimationEnabled() {
		return animationEnabled;
	}

	//whether the info view blinks when an item is created
	public void setAnimationEnabled(boolean animationEnabled) {
		this.animationEnabled = animationEnabled;
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow){
	  //don't draw the shadow
	 super.draw(canvas, mapView, false);
	}

}
