/*
 * Follows phone call state: ringing or answering a call calls the service's reconnect and sets
 * pendingFlag, and the next idle state calls startConnection only when that flag was set.
 * pendingFlag on the service carries this state from one callback to the next.
 */
package com.welleno.isharemessage;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

//电话管理器进行监听
public final class PhoneCallListener extends PhoneStateListener {
	final BeemService service;

	public PhoneCallListener(BeemService service) {
		this.service = service;
	}

	// 重写onCallStateChanged，电话状态改变时自动调用
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE: // 无任何电话状态时
			String showDIleText = "无任何电话状态时";
			Log.e("================20131216 无任何电话状态时1================", showDIleText);
			if (service.pendingFlag) {
				service.startConnection();
			}

			// Cleared after the check, so a later idle state with no call in between does not call
			// startConnection again.
			service.pendingFlag = false;
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK: // 接起电话时
			String showDIleText2 = "接起电话时";
			Log.e("================20131216 接起电话时1================", showDIleText2);
			service.reconnect();
			service.pendingFlag = true;
			break;
		case TelephonyManager.CALL_STATE_RINGING: // 电话进来时
			String showDIleText6 = "电话进来时";
			Log.e("================20131216 电话进来时1================", showDIleText6);
			service.reconnect();
			service.pendingFlag = true;
			break;
		default:
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
