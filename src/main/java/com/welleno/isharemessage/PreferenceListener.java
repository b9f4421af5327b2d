/*
 * Switches auto-away when the use_auto_away preference changes. When it is turned on, the
 * service's screen receiver is registered for the screen-off and screen-on actions. When it is
 * turned off, the receiver is unregistered. Changes to any other key are ignored.
 */
package com.welleno.isharemessage;

import android.content.IntentFilter;
import android.content.SharedPreferences;

final class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final BeemService service;

    public PreferenceListener(BeemService service) {
        this.service = service;
    }

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences preferences,
			String key) {
        if ("use_auto_away".equals(key)) {
            if (preferences.getBoolean("use_auto_away", false)) {
                service.autoAway = true;
                service.registerReceiver(service.screenReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
                service.registerReceiver(service.screenReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));
            } else {
                service.autoAway = false;
                service.unregisterReceiver(service.screenReceiver);
            }
        }
	}
}
