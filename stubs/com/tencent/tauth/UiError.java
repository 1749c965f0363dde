// Stand-in for Tencent QQ SDK's error type (the stand-in never fails).
package com.tencent.tauth;

public class UiError {

	public String errorMessage;
}
