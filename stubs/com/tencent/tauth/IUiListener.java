// Stand-in for the QQ SDK's listener type (the SDK is not served): what it calls back.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
