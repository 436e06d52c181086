/*
 * Shows a long toast at the bottom centre with a custom layout, whose TextView with id text holds
 * the given string resource.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrozo.ntaxi.teprio.R;

public class ToastUtils {
	
	public static void showToast(Context context, int idStringMessage){
		// Inflating with a null parent leaves the layout unattached, because the toast hosts the
		// view itself.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast,null);
		TextView text = (TextView)layout.findViewById(R.id.text);
        text.setText(idStringMessage);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
	
}
