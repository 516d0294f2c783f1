/*
 * Tests reminders end to end. ServiceStarter.start sets alarms, and a fired alarm goes through
 * AlarmReceiver to a shown notification. Tapping a reminder opens the game through
 * NotificationActivity, and cancel clears shown notifications. The time zone is fixed to UTC so
 * trigger times follow from day arithmetic. The locale is fixed to Japanese so the "lan" extra is
 * TYPE_JP. Both are restored after each test. Alarms are keyed by their action suffix, the same
 * part AlarmReceiver reads.
 */
package com.brivavan.nekostory.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivavan.nekostory.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	private static final String ACTION = "com.brivavan.nekostory.alarm.action.ALARM_";
	private static final long HOUR = 3600000L, DAY = 24 * HOUR;
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private TimeZone zone;
	private Locale locale;

	@Before
	public void gameRunning() {
		zone = TimeZone.getDefault();
		locale = Locale.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Locale.setDefault(Locale.JAPAN);
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void restoreZoneAndLocale() {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}

	/** Interval from now to the next hh:30 UTC. */
	private static long untilHalfPast(int hour) {
		long now = System.currentTimeMillis();
		// now - now % DAY is midnight UTC today. For example, at 20:00 with hour 15, 15:30 has
		// already passed, so a day is added and the result is 19.5 hours.
		long at = now - now % DAY + hour * HOUR + HOUR / 2;
		return (at <= now ? at + DAY : at) - now;
	}

	private Map<String, ScheduledAlarm> scheduled() {
		Map<String, ScheduledAlarm> byName = new HashMap<>();
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			// The key is the action minus the shared prefix, such as EXPLORE; a second alarm with
			// the same action replaces the first in the map.
			byName.put(shadowOf(alarm.operation).getSavedIntent().getAction().substring(ACTION.length()), alarm);
		}
		return byName;
	}

	/** 10:00 UTC, days after the day of ms. */
	private static long tenOClock(long ms, int days) {
		// Midnight UTC of ms's day, plus the given days and ten hours; for example, 23:30 with
		// days 1 gives 10:00 the next day.
		return ms - ms % DAY + days * DAY + 10 * HOUR;
	}

	private Notification awaitNotification(int id) throws InterruptedException {
		// Idles the main looper so posted work runs, then sleeps 10 ms between tries, waiting up
		// to about five seconds in all for that notification id.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Notification shown = shadowOf(notifications).getNotification(id);
			if (shown != null) return shown;
			Thread.sleep(10);
		}
		throw new AssertionError("no notification " + id);
	}

	@Test
	public void startSchedulesRemindersOutOfTheNight() {
		// The intervals end at 23:30, 03:30 and 15:30 UTC. The fourth interval is 0, and COOKDONE
		// is the only name missing from the six alarms expected.
		long night = untilHalfPast(23), early = untilHalfPast(3), day = untilHalfPast(15);
		long now = System.currentTimeMillis();
		ServiceStarter.start(app, night, early, day, 0);

		Map<String, ScheduledAlarm> byName = scheduled();
		assertEquals(byName.keySet().toString(), 6, byName.size());
		// Seconds are kept, so a moved alarm lies within a minute after 10:00.
		assertEquals(tenOClock(now + night, 1) + 30000, byName.get("EXPLORE").getTriggerAtMs(), 30000);
		// 03:30 lies in the night before 10:00 of the same day, so SOLDOUT moves to that day's
		// 10:00, while EXPLORE's 23:30 moves to the next day.
		assertEquals(tenOClock(now + early, 0) + 30000, byName.get("SOLDOUT").getTriggerAtMs(), 30000);
		// 15:30 lies outside the night and is kept, within a second.
		assertEquals(now + day, byName.get("ENERGYFULL").getTriggerAtMs(), 1000);
		for (int k = 1; k <= 3; k++) {
			// The three alerts fall one, two and three days from now, independent of the intervals
			// passed in.
			assertEquals(now + k * DAY, byName.get("ALERT" + k).getTriggerAtMs(), 1000);
		}
		for (ScheduledAlarm alarm : byName.values()) {
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			assertEquals(PromoteNotification.TYPE_JP, shadowOf(alarm.operation).getSavedIntent().getIntExtra("lan", -1));
		}
	}

	@Test
	public void firedAlarmShowsItsReminderAlsoWithoutTheGame() throws Exception {
		// All four intervals are one hour, so every alarm exists; operation.send fires an alarm at
		// once.
		ServiceStarter.start(app, HOUR, HOUR, HOUR, HOUR);
		Map<String, ScheduledAlarm> byName = scheduled();

		byName.get("SOLDOUT").operation.send();
		Notification shown = awaitNotification(ServiceStarter.ALARM_SOLDOUT);
		// Under the Japanese locale, the title must equal row 1 of push at the alarm's index.
		assertEquals(PromoteNotification.push[1][ServiceStarter.ALARM_SOLDOUT], shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("开始游戏！", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping must go to NotificationActivity, not straight to MainActivity.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());

		// Clears MainActivity's static instance by reflection, so the second alarm fires as if the
		// game were not running.
		java.lang.reflect.Field instance = MainActivity.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		byName.get("ALERT2").operation.send();
		shown = awaitNotification(ServiceStarter.ALARM_ALERT2);
		assertEquals(PromoteNotification.push[1][ServiceStarter.ALARM_ALERT2], shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Only one notification may remain after two were shown, so the earlier one must be gone
		// by now.
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void tappingAReminderOpensTheGame() {
		// Posts a notification under ALERT1's id, so the test can see NotificationActivity clear
		// it.
		notifications.notify(ServiceStarter.ALARM_ALERT1, new Notification());
		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();

		// The activity must remove every shown notification, start MainActivity and finish itself.
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelClearsShownRemindersAndKeepsAlarms() throws Exception {
		// Only the first interval is non-zero, which must give four alarms: EXPLORE and the three
		// alerts, as asserted below.
		ServiceStarter.start(app, HOUR, 0, 0, 0);
		// AlarmReceiver reads only the action and "lan", so this plain broadcast, whose missing
		// "lan" reads as 0, shows ALERT3 just as its alarm would.
		app.sendBroadcast(new Intent(ACTION + "ALERT3"));
		awaitNotification(ServiceStarter.ALARM_ALERT3);

		ServiceStarter.cancel(app);

		// cancel removes shown notifications but leaves all four alarms scheduled.
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(4, shadowOf(alarms).getScheduledAlarms().size());
	}
}
