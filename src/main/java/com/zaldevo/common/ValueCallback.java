package com.zaldevo.common;

public interface ValueCallback {
	public void onValue(String value);
}
