/*
 * Checks the QQ SDK callbacks. BaseUiListener sends the login response to Unity only from
 * onComplete. QQShareListener reports a completed share to Unity and toasts when an error arrives.
 */
package com.brivavan.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivavan.nekostory.MainActivity;
import com.tencent.tauth.UiError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQListenersTest {

	@Test
	public void loginResultGoesToUnityOnlyOnComplete() {
		BaseUiListener listener = new BaseUiListener();
		listener.onCancel();
		listener.onError(new UiError());
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());

		listener.onComplete("{\"openid\":\"7\"}");
		// The response reaches Unity in its string form, here the JSON text unchanged.
		assertEquals("FairyDrive.revice_login_QQ({\"openid\":\"7\"})", ShadowLog.getLogsForTag("Unity").get(0).msg);
	}

	@Test
	public void shareCompleteTellsUnityAndErrorToasts() {
		Robolectric.buildActivity(MainActivity.class).setup();
		QQShareListener listener = new QQShareListener();
		// A null response still counts as a completed share.
		listener.onComplete(null);
		assertEquals("FairyDrive.revice_Share(QQ)", ShadowLog.getLogsForTag("Unity").get(0).msg);

		listener.onError(new UiError());
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}
}
