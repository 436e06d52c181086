/*
 * Animates a view's layout width from startWidth to endWidth over 200 ms by rewriting its layout
 * params on every frame.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WidthAnimation extends Animation{

	    private View view;   
	    private float startWidth; 
	    private float endWidth;
	  
	    public WidthAnimation(View view, float startWidth, float endWidth) {   
	        super();   
	        this.endWidth = endWidth;   
	        this.startWidth = startWidth;   
	        this.view = view;   
	        setDuration(200);   
	    }   
	  
	    /**
	     * Both setters take effect on the next frame, because applyTransformation reads the fields
	     * each time, so they can retarget a running animation.
	     */
	    public void setEndWidth(float newWidth) {   
	        endWidth = newWidth;   
	    }  
	    
	    public void setStartWidth(float newWidth) {   
	        startWidth = newWidth;   
	    } 
	  
	  
	    protected void applyTransformation(float interpolatedTime, Transformation transformation) {   
	    	// Linear blend: going from 100 to 300, an interpolated time of 0.25 gives 150; the
	    	// cast drops any fraction.
	    	float width = (startWidth * 1.0f) +  (endWidth - startWidth) * interpolatedTime;  
	        ViewGroup.LayoutParams layoutParams = view.getLayoutParams(); 
	        layoutParams.width = (int) width;   
	        // requestLayout is needed because changing the params alone does not measure or lay
	        // out the view again.
	        view.requestLayout();   
	    } 
	    
	}
