/*
 * Trampoline activity opened from the promo notification: it clears all notifications, launches
 * MainActivity and finishes, so it leaves no screen behind.
 */
package com.brivavan.nekostory.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivavan.nekostory.MainActivity;

public class NotificationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PromoteNotification.cancelNotification(this);
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

}
