/*
 * Receives QQ share callbacks: a success tells the Unity object FairyDrive with the value "QQ", a
 * failure shows a toast, and a cancel does nothing.
 */
package com.brivavan.qq;

import com.brivavan.nekostory.MainActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;

public class QQShareListener implements IUiListener {
	
	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object response) {
		System.out.println("分享成功");
		// The third argument tells the Unity side which platform the share went to.
		UnityPlayer.UnitySendMessage("FairyDrive", "revice_Share", "QQ");
	}

	@Override
	public void onError(UiError error) {
		MainActivity.getInstance().showToast("分享失败");
	}

}
