package com.brivavan.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Each test instance gets a fresh plain Activity as the context that starts the chooser.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** The chooser that was started, checked for its title; returns the intent it offers. */
	private Intent chooser(String title) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, started.getAction());
		assertEquals(title, started.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void shareTextOffersTheText() {
		Share.shareText(activity, "Share via", "Title", "Content", "cat@example.com");
		Intent send = chooser("Share via");
		assertEquals("text/plain", send.getType());
		assertArrayEquals(new String[] { "cat@example.com" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Title", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Content", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sharePicOffersTheFile() {
		File pic = new File("/sdcard/shot.png");
		// An empty email string must add no EXTRA_EMAIL at all.
		Share.sharePic(activity, pic, "Share via", "Title", "Content", "");
		Intent send = chooser("Share via");
		assertEquals("image/*", send.getType());
		// The file need not exist; only its file Uri is compared.
		assertEquals(Uri.fromFile(pic), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertFalse(send.hasExtra(Intent.EXTRA_EMAIL));
		assertEquals("Content", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void subjectIsEmptyWithoutContentOrTitle() {
		// A null content or a null title must each leave the subject as the empty string, even
		// when the other is given.
		Share.shareText(activity, "Share via", "Title", null, null);
		assertEquals("", chooser("Share via").getStringExtra(Intent.EXTRA_SUBJECT));
		Share.shareText(activity, "Share via", null, "Content", null);
		assertEquals("", chooser("Share via").getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
