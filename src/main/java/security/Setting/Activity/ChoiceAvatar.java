/*
 * Lets the user pick a picture for themselves and one for other contacts from fixed drawable
 * lists, and stores the pick as the decimal string of the drawable resource id. showAvatarChoices
 * reads the stored string for a key and marks the matching entry. It then builds or reuses the
 * dialog through buildAvatarDialog and posts an empty message to refreshHandler. The static
 * readers turn the stored string back into a resource id for other screens, and fall back to a
 * default picture when nothing is stored. The click, show, dismiss and dialog listeners all
 * receive this activity, and the dialog field is shared between builds.
 */
package security.Setting.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldevo.common.CustomAlertDialog;
import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;
import security.Setting.data.RunState;

public class ChoiceAvatar extends SettingActivity {

	RelativeLayout otherAvatarLayout;
	RelativeLayout myAvatarLayout;
	Context context = this;
	CustomAlertDialog dialog = null;

	ListView listView = null;

	/**
	 * Position 0 of each array is the same drawable that readAvatarResId falls back to, so with
	 * nothing stored the first entry is the one marked enabled and the one returned.
	 */
	static int[] otherAvatarResIds = {R.drawable.ic_contact_picture,
			R.drawable.img_avatar_other_woman, R.drawable.img_avatar_other_man};

	static int[] selfAvatarResIds = {R.drawable.my_contact_picture,
			R.drawable.img_avatar_self_woman, R.drawable.img_avatar_self_man};

	private String selectedValue = "";
	String defaultValue = "";
	int selectedIndex = 0;

	View.OnClickListener clickListener = new ChoiceAvatarClickListener(this);
	Handler refreshHandler = new ChoiceAvatarShowHandler(this);
	Handler dialogHandler = new ChoiceAvatarDismissHandler(this);

	public static int getSelfAvatarResId(Context context) {
		return readAvatarResId(context, "ESEC1038");
	}

	/**
	 * A stored "123" returns 123. Only the two keys tested below have a fallback; for any other
	 * key an empty value goes on to Integer.parseInt, which throws NumberFormatException on it.
	 */
	private static int readAvatarResId(Context context, String key) {
		String value = Prefs.getEncodedPref(context, key, "");
		// Nothing stored yet: fall back to the default picture
		if (value.equals("")) {
			if (key.equals("ESEC1038")) {
				return R.drawable.my_contact_picture;
			} else if (key.equals("ESEC1039")) {
				return R.drawable.ic_contact_picture;
			}
		}

		return Integer.parseInt(value);
	}

	private CustomAlertDialog buildAvatarDialog(
			RunState[] runStates, String key) {

		// The dialog is built when none is open; dialogHandler drops it when it closes. Each call gives it a fresh cancel message and
		// a new list view.
		if (dialog == null) {
			dialog = new CustomDialogBuilder(context)
					.setTitle(R.string.choice_avatar)
					.setPositiveButton(R.string.ok,
							new ChoiceAvatarDialogListener(this))
					.setNegativeButton(R.string.cancel_action,
							new AvatarDialogClickListener(this)).create();
		}

		Message mMessage = dialogHandler.obtainMessage();
		dialog.setCancelMessage(mMessage);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		listView = new ListView(context);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.addView(listView);
		listView.setAdapter(new AvatarAdapter(this, runStates, key));
		dialog.setCustomView(linearLayout);

		return dialog;
	}

	/**
	 * Each entry's status is its resource id. An entry is enabled when nothing is stored and it is
	 * first, or when the stored string equals its id written in decimal. selectedIndex ends up
	 * holding the status, the resource id, of the enabled entry, not its position. It keeps its
	 * old value when no entry matches, for example when the stored id is not in avatarResIds.
	 */
	void showAvatarChoices(String key, int[] avatarResIds) {
		selectedValue = Prefs.getEncodedPref(context, key, "");
		RunState[] runState = new RunState[avatarResIds.length];

		for (int i = 0; i < avatarResIds.length; i++) {
			RunState runStateAvatar = new RunState();
			runStateAvatar.setStatus(avatarResIds[i]);
			if (selectedValue.equals("")) {
				runStateAvatar.setEnabled(i == 0);
			} else {
				runStateAvatar.setEnabled(selectedValue.equals(avatarResIds[i]
						+ ""));
			}
			if (runStateAvatar.isEnabled()) {
				selectedIndex = runStateAvatar.getStatus();
			}

			runState[i] = runStateAvatar;
		}

		// The dialog is built before the refresh message is sent, so when that message is handled
		// on this thread's looper, dialog and listView already hold this call's values.
		buildAvatarDialog(runState, key);

		Message m = refreshHandler.obtainMessage();
		refreshHandler.sendMessage(m);
	}

	public static int getOtherAvatarResId(Context context) {
		return readAvatarResId(context, "ESEC1039");
	}

	private void initState() {

	}

	private void findViews() {
		myAvatarLayout = (RelativeLayout) findViewById(R.id.rel_main_my_avayar);
		otherAvatarLayout = (RelativeLayout) findViewById(R.id.rel_main_other_avayar);

	}

	private void bindListeners() {
		otherAvatarLayout.setOnClickListener(clickListener);
		myAvatarLayout.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_avatar);

		// Gives listView a non-null value until buildAvatarDialog replaces it with the list shown
		// inside the dialog.
		listView = new ListView(context);

		initState();
		findViews();
		bindListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.setTitleRes(R.string.main_change_avatar);
		super.onResume();
	}

}
