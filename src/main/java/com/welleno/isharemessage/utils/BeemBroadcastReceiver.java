/*
 * Handles two broadcasts. A connection-closed action shows its message extra and finishes the
 * receiving Activity. A connectivity change shows a fixed notice when the network is lost.
 */
package com.welleno.isharemessage.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

public class BeemBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String broadcastName = intent.getAction();
		if(broadcastName.equals("BeemConnectionClosed")){
			CharSequence message = intent.getCharSequenceExtra("message");
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			// finish only runs when the receiver was registered with an Activity as its context.
			if(context instanceof Activity){
				Activity activity = (Activity)context;
				activity.finish();
			}
		}else if(broadcastName.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			// Defaults to false, so a connectivity broadcast without this extra shows nothing.
			boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if(noConnectivity){
				Toast.makeText(context, "未连接", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
