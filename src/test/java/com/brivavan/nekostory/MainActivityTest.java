/*
 * Robolectric tests of the game screen. The launcher intent of the aligames application id must
 * open MainActivity. Creating that activity must put a UnityPlayer in as content and set both the
 * static instance and the WeChat handle. getSystemLanguage must map four sample locales to the
 * four language codes.
 */
package com.brivavan.nekostory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.brivavan.nekostory.notification.PromoteNotification;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherStartsTheGameScreen() {
		// Echoes Android log calls to standard output while this test runs; it is set back to null
		// at the end.
		ShadowLog.stream = System.out;
		// The lookup uses the application id com.brivavan.nekostory.aligames, not the Java
		// package, so the manifest's launcher entry must resolve under that id.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brivavan.nekostory.aligames");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		// Child 0 of the content frame is the view that the superclass's onCreate passed to
		// setContentView.
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertSame(activity, MainActivity.getInstance());
		assertNotNull(activity.weixin);
		ShadowLog.stream = null;
	}

	@Test
	public void systemLanguageFollowsTheDeviceLocale() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Locale.setDefault is process-wide, so the old default is saved here and restored in
		// finally to leave other tests unaffected.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
			assertEquals(PromoteNotification.TYPE_CN, activity.getSystemLanguage());
			// zh-HK shows that any Chinese country other than CN falls to TW.
			Locale.setDefault(new Locale("zh", "HK"));
			assertEquals(PromoteNotification.TYPE_TW, activity.getSystemLanguage());
			Locale.setDefault(Locale.JAPAN);
			assertEquals(PromoteNotification.TYPE_JP, activity.getSystemLanguage());
			Locale.setDefault(Locale.FRANCE);
			assertEquals(PromoteNotification.TYPE_EN, activity.getSystemLanguage());
		} finally {
			Locale.setDefault(before);
		}
	}
}
