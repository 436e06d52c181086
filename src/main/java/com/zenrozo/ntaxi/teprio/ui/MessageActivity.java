/*
 * Shows the messages held in AppState and sends new ones for a ride. The list adapter wraps
 * AppState.messages, and the ride id comes from the "rideId" extra. The send button layout and the
 * list items each have their own listener, while sendMessage posts to the "messageSend" service
 * and reports to SendResultCallback.
 */
package com.zenrozo.ntaxi.teprio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrozo.ntaxi.teprio.R;
import com.zenrozo.ntaxi.teprio.util.ServiceCallback;
import com.zenrozo.ntaxi.teprio.util.ServiceRequest;

import org.json.JSONObject;

import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.SimpleItemAdapter;

public class MessageActivity extends BaseActivity {

  EditText messageInput;
  ListView messageList;
  String rideId;

  private LinearLayout sendButtonLayout;

  private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);

  private View.OnClickListener sendClickListener = new SendMessageListener(this);

  private ServiceCallback sendCallback = new SendResultCallback(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.message_screen);
    messageInput = (EditText) findViewById(R.id.edt_message);
    sendButtonLayout = (LinearLayout) findViewById(R.id.layout_btn_send);
    sendButtonLayout.setOnClickListener(sendClickListener);

    messageList = (ListView) findViewById(R.id.list_messages);
    SimpleItemAdapter adapter = new SimpleItemAdapter(this, R.layout.simple_item,
        AppState.getInstance().messages, -1);
    messageList.setAdapter(adapter);
    messageList.setOnItemClickListener(itemClickListener);
    readRideId();
  }

  private void readRideId() {
    if (getIntent().getExtras() != null) {
      rideId = getIntent().getExtras().getString("rideId");
    }
  }

  final void sendMessage(String m) {
    try {
      final JSONObject p = new JSONObject();
      // Without a "rideId" extra, rideId is null. org.json's put with a null value removes the
      // key, so ride_id is then left out of the request.
      p.put("ride_id", rideId);
      p.put("message", m);
      p.put("message_id", "0");
      // An exception while building or sending is only printed, so sendCallback is never called
      // for it.
      new ServiceRequest(this, "messageSend", p, sendCallback).send(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onBackPressed() {
    finish();
  }
}
