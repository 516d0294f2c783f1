/*
 * Turns a fired reminder broadcast back into its reminder index by stripping the shared action
 * prefix and looking the rest up in NAMES. It then hands that index and the intent's "lan"
 * language code to PromoteNotification.
 */
package com.brivavan.nekostory.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

/**
 * Receives the reminder broadcasts that ServiceStarter schedules and shows the matching one.
 */
public class AlarmReceiver extends BroadcastReceiver {
	private static final String PREFIX = "com.brivavan.nekostory.alarm.action.ALARM_";
	/**
	 * In the order of ServiceStarter.ALARM_EXPLORE (0) to ALARM_ALERT3 (6).
	 */
	private static final String[] NAMES = { "EXPLORE", "SOLDOUT", "ENERGYFULL", "COOKDONE", "ALERT1", "ALERT2", "ALERT3" };

	@Override
	public void onReceive(Context context, Intent intent) {
		// A suffix not in NAMES gives -1; "COOKDONE" gives 3.
		int type = Arrays.asList(NAMES).indexOf(intent.getAction().substring(PREFIX.length()));
		// A missing "lan" extra gives 0.
		PromoteNotification.init(context, type, intent.getIntExtra("lan", 0));
	}
}
