package com.zenrozo.ntaxi.teprio.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import unnamed.MessageInfo;

class MessageItemClickListener implements OnItemClickListener {

	final MessageActivity activity;
	
	MessageItemClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> aView, View view, int position, long id) {
		// A row that is not a MessageInfo, or a null item, is logged and leaves the input
		// unchanged.
		try {
			MessageInfo item = (MessageInfo) activity.messageList.
					getItemAtPosition(position);
			activity.messageInput.setText(item.getText());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
