/*
 * Callback interface with one method, which is given a Context to prepare with.
 */
package security.Setting.Activity;

import android.content.Context;

public interface ContextCallback {
	void prepare(Context context);
}
