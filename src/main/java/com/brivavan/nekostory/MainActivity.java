/*
 * Hosts the game inside Unity's activity. On creation it publishes itself through a static field
 * and builds a registered WeChat API handle, so code without a reference to this screen can reach
 * both. getInstance() returns null until the first onCreate has run. It also maps the device
 * locale to one of PromoteNotification's language codes.
 */
package com.brivavan.nekostory;

import android.os.Bundle;
import android.widget.Toast;

import com.brivavan.nekostory.notification.PromoteNotification;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;

/**
 * The game's screen: Unity's player, plus what the other classes reach through getInstance().
 */
public class MainActivity extends UnityPlayerActivity {
	// Placeholder: the game's real WeChat app id is not known here.
	public static final String WEIXIN_APP_ID = "wx0000000000000000";

	/**
	 * Set in onCreate and never cleared here, so it holds the most recently created screen.
	 */
	private static MainActivity instance;

	public IWXAPI weixin;

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("MainActivity.onCreate()");
		instance = this;
		weixin = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
		weixin.registerApp(WEIXIN_APP_ID);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Chinese of China: CN; other Chinese: TW; Japanese: JP; anything else: EN.
	 */
	public int getSystemLanguage() {
		Locale locale = Locale.getDefault();
		if ("zh".equals(locale.getLanguage())) {
			// Only mainland China gives CN; Chinese with any other or an empty country, such as
			// zh-HK, gives TW.
			return "CN".equals(locale.getCountry()) ? PromoteNotification.TYPE_CN : PromoteNotification.TYPE_TW;
		}
		return "ja".equals(locale.getLanguage()) ? PromoteNotification.TYPE_JP : PromoteNotification.TYPE_EN;
	}
}
