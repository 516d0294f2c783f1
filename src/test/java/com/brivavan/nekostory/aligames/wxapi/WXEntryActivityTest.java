package com.brivavan.nekostory.aligames.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.brivavan.nekostory.MainActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Before
	public void gameRunning() {
		// Creates a MainActivity before each test, which sets MainActivity.getInstance() and its
		// weixin handle before any reply is delivered.
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Starts WXEntryActivity with the reply as the WeChat app sends it; returns whether it finished. */
	private static boolean reply(BaseResp resp, int errCode) {
		// The error code is set before toBundle so that it is written into the extras along with
		// the response's own fields.
		resp.errCode = errCode;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		String wechat = "com.tencent.mm";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
				.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
				.putExtra("_mmessage_sdkVersion", Build.SDK_INT)
				.putExtra("_mmessage_appPackage", wechat)
				// the SDK's own checksum over content (none), SDK version and sender, as WeChat signs it
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, Build.SDK_INT, wechat));
		// isFinishing after setup reports whether the activity called finish during its create,
		// start and resume steps.
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing();
	}

	private static void assertToasts(String... texts) {
		// Counts every toast in the test, so listing fewer texts than were shown fails even if
		// each listed text appeared.
		assertEquals(texts.length, ShadowToast.shownToastCount());
		for (String text : texts) {
			assertTrue(text, ShadowToast.showedToast(text));
		}
	}

	private static List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void loginReplyHandsTheCodeToUnity() {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "CODE42";
		assertTrue(reply(resp, BaseResp.ErrCode.ERR_OK));
		// The list must hold exactly one message, so the code reached Unity once and nothing else
		// was logged under that tag.
		assertEquals("[FairyDrive.revice_login_Weixin(CODE42)]", unityMessages().toString());
	}

	@Test
	public void shareReplyToastsAndTellsUnity() {
		assertTrue(reply(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK));
		assertTrue(reply(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL));
		// Both the success and the cancel reply toast, yet only the success reaches Unity.
		assertToasts("微信分享成功", "取消了微信分享");
		assertEquals("[FairyDrive.revice_Share(WX)]", unityMessages().toString());
	}

	@Test
	public void failedLoginRepliesOnlyToast() {
		assertTrue(reply(new SendAuth.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL));
		assertTrue(reply(new SendAuth.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED));
		assertTrue(reply(new SendAuth.Resp(), BaseResp.ErrCode.ERR_BAN));
		// Three replies must give four toasts. showedToast only checks presence, so the repeated
		// text is effectively checked once and order is not checked.
		assertToasts("取消了微信登录", "拒绝授权微信登录", "取消了微信登录", "Err_Ban");
		assertTrue(unityMessages().isEmpty());
	}

	@Test
	public void unknownIntentClosesAtOnce() {
		// An intent with none of WeChat's extras must still finish the activity.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
	}
}
