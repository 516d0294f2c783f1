/*
 * Receives QQ login callbacks and logs each outcome; only a completed login passes its result to
 * the Unity object FairyDrive.
 */
package com.brivavan.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;

public class BaseUiListener implements IUiListener {

	@Override
	public void onCancel() {
		System.out.println("登录取消===");
	}

	@Override
	public void onComplete(Object obj) {
		System.out.println("登录成功==="+obj);
		// The result goes to Unity as obj.toString(), so a null result would throw here and Unity
		// would not be told.
		UnityPlayer.UnitySendMessage("FairyDrive", "revice_login_QQ", obj.toString()); 
	}

	@Override
	public void onError(UiError error) {
		System.out.println("登录出错===");
	}

}
