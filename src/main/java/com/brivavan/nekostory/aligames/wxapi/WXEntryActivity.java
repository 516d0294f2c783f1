/*
 * Receives WeChat SDK callbacks for the game's login and share requests and passes the results to
 * Unity. onCreate hands its launching intent to the WeChat API object held by MainActivity's
 * instance, which then calls onResp. onResp sends a successful login's auth code to Unity's
 * FairyDrive object, shows a toast and sends a Unity message for a successful share, and shows
 * toasts for cancel, denial or ban. Every response ends by finishing the activity.
 */
package com.brivavan.nekostory.aligames.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.brivavan.nekostory.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.UnityPlayer;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";
	private Context mContext;
	private static final int RETURN_MSG_TYPE_LOGIN = ConstantsAPI.COMMAND_SENDAUTH;
	private static final int RETURN_MSG_TYPE_SHARE = ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Relies on MainActivity's instance already existing; passing this as handler is how onReq
		// and onResp get called. An intent that WeChat's handler does not take closes this at once.
		if (!MainActivity.getInstance().weixin.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {

	}

	// 第三方应用发送消息或者用户分享到微信朋友圈时，会回调到这个方法onResp
	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, "onResp:------>");
		Log.i(TAG, "error_code:---->" + resp.errCode);
		String result = "";
		int type = resp.getType();
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only a login response is cast to SendAuth.Resp; a successful response that is
			// neither login nor share sends nothing to Unity.
			if (type == RETURN_MSG_TYPE_LOGIN) {
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				String code = authResp.code;//用户登录微信后在此获取的临时令牌
				Log.i(TAG, "code:------>openId：" + authResp.openId + "   resp.url：" + authResp.url + "  ");
				// Only the temporary code reaches Unity; openId and url are just logged.
				UnityPlayer.UnitySendMessage("FairyDrive", "revice_login_Weixin", code);
			} else if (type == RETURN_MSG_TYPE_SHARE) {
				MainActivity.getInstance().showToast("微信分享成功");
				UnityPlayer.UnitySendMessage("FairyDrive", "revice_Share", "WX");
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (type == RETURN_MSG_TYPE_LOGIN) {
				result = "取消了微信登录";
			} else if (type == RETURN_MSG_TYPE_SHARE) {
				result = "取消了微信分享";
			}
			// For a type that is neither login nor share, result stays empty and an empty toast is
			// shown.
			MainActivity.getInstance().showToast(result);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			// Denial shows two toasts in a row: this fixed one, then the login or share cancel
			// text below.
			MainActivity.getInstance().showToast("拒绝授权微信登录");
			if (type == RETURN_MSG_TYPE_LOGIN) {
				result = "取消了微信登录";
			} else if (type == RETURN_MSG_TYPE_SHARE) {
				result = "取消了微信分享";
			}
			MainActivity.getInstance().showToast(result);
			break;
		case BaseResp.ErrCode.ERR_BAN:
			MainActivity.getInstance().showToast("Err_Ban");
			break;
		default:
			break;
		}
		// Reached after every branch, including default, so the activity never stays open after a
		// response.
		finish();
	}

	/**
	 * Returns the text between start and the first end, e.g. ret "a[x]b", start "[", end "]" gives
	 * substring(2, 3) = "x"; if end is absent or comes before that begin index, substring throws
	 * and "" is returned.
	 */
	private String getContentBetween(String ret, String start, String end) {
		try {
			return ret.substring(ret.indexOf(start) + start.length(), ret.indexOf(end));
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}
}
