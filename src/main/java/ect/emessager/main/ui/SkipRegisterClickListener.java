/*
 * Skips registration: it disallows registering in the IM manager and saves a flag so the register
 * screen is not shown again. It then closes the article activity and starts its agreement thread.
 */
package ect.emessager.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import ect.emessager.main.ui.chat.ImManager;

class SkipRegisterClickListener implements View.OnClickListener
{
	final ArticleActivity activity;

	SkipRegisterClickListener(ArticleActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		ImManager.getInstance().setRegisterAllowed(false);
		SharedPreferences.Editor preference_editor = activity.getSharedPreferences(ArticleActivity.preferencesName, 0).edit();
		preference_editor.putBoolean("isNeedShowRegisterActivity", false);
		// commit writes synchronously, so the flag is stored before the activity finishes.
		preference_editor.commit();
		activity.finish();
		activity.startAgreementThread();
	}

}
