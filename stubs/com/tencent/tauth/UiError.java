// Stand-in for the QQ SDK's error value (the SDK is not served); nothing here reads its members.
package com.tencent.tauth;

/**
 * Holds no fields here, unlike the SDK's UiError with code and message.
 */
public class UiError {
}
