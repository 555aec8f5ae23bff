/*
 * Callback that receives a text info value together with a map of named result objects.
 */
package com.zaldevo.common;

import java.util.Map;

public interface ResultCallback {
	public void onResult(String info, Map<String, Object> result);
}
