/*
 * Builds the contents of an alert-style dialog inside a given Window from state that the setters
 * gather beforehand: title or custom title, message, custom view, list and up to three buttons.
 * installContent inflates the layout and then setupView fills it, running setupMessage,
 * setupButtons, setupTitle and setupList in that order and hiding panels that have nothing to
 * show. Button clicks go through one shared listener that reads the package-private button and
 * message fields, and messages are delivered through a handler built from the dialog interface.
 * Some setters also update views already found, so calls after installContent still show for
 * title, message and icon.
 */
package com.zaldevo.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import ect.emessager.main.R;

/**
 * This class contains all of the visual elements of an Alert dialog.
 */
public class AlertController {
	private final Context context;
	/**
	 * Passed to the handler and sent as the object of the message posted on every button click.
	 */
	final DialogInterface dialogInterface;
	private final Window window;

	private CharSequence title;

	private CharSequence message;

	/**
	 * When set, it replaces the scroll view in the content panel if there is no message, and
	 * setupList gives it the adapter and checked item.
	 */
	ListView listView;

	private View customView;

	/**
	 * True only after setViewWithPadding; setCustomView clears it, so the four padding fields
	 * apply only to a view given with padding.
	 */
	private boolean viewSpacingSpecified = false;

	private int viewSpacingLeft;

	private int viewSpacingRight;

	private int viewSpacingTop;

	private int viewSpacingBottom;

	/**
	 * The button views and their messages are package-private so AlertButtonClickListener can
	 * match the clicked view and copy its message.
	 */
	Button neutralButton;

	private CharSequence neutralButtonText;

	Message neutralButtonMessage;

	Button negativeButton;

	private CharSequence negativeButtonText;

	Message negativeButtonMessage;

	Button positiveButton;

	private CharSequence positiveButtonText;

	Message positiveButtonMessage;

	private boolean inverseBackground;

	private TextView titleView;

	private TextView messageView;

	/**
	 * Supplies the messages setButton builds for listeners and receives the code-1 message that
	 * follows every button click.
	 */
	Handler handler;

	private ScrollView scrollView;

	/**
	 * -1 means no resource id was set and the default icon stays; 0 hides the icon; a positive
	 * value is shown as a resource.
	 */
	private int iconId = -1;

	private Drawable icon;

	private ImageView iconView;

	/**
	 * Index to check and scroll to in the list; -1 leaves nothing checked.
	 */
	int checkedItem = -1;

	ListAdapter listAdapter;

	private View customTitleView;

	/**
	 * The buttons listener.
	 */
	View.OnClickListener buttonHandler = new AlertButtonClickListener(this);

	/**
	 * Only stores references; no view is looked up until installContent runs.
	 */
	public AlertController(Context context, DialogInterface dialogInterface, Window window) {
		this.context = context;
		this.dialogInterface = dialogInterface;
		this.window = window;
		this.handler = new AlertHandler(dialogInterface);
	}

	/**
	 * Called when exactly one button is visible: the button takes weight 0.5 with horizontal
	 * centering and both spacer views are shown beside it. Its layout params must be LinearLayout
	 * params, or the cast throws.
	 */
	private void centerButton(Button button) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 0.5f;
		button.setLayoutParams(params);
		window.findViewById(R.id.leftSpacer).setVisibility(View.VISIBLE);
		window.findViewById(R.id.rightSpacer).setVisibility(View.VISIBLE);
	}

	/**
	 * The adapter is attached only when both list and adapter exist, and the checked item is
	 * applied only when it is 0 or more.
	 */
	private void setupList(LinearLayout topPanel, LinearLayout contentPanel, View customPanel, boolean hasButtons,
			TypedArray a, boolean hasTitle, View buttonPanel) {
		if (listView != null) {
			if (listAdapter != null) {
				listView.setAdapter(listAdapter);
				if (checkedItem > -1) {
					listView.setItemChecked(checkedItem, true);
					listView.setSelection(checkedItem);
				}
			}
		}
	}

	/**
	 * Depth-first search that visits children from last to first and returns true at the first
	 * view reporting itself as a text editor; a leaf view that is not an editor gives false.
	 */
	static boolean containsTextEditor(View v) {
		if (v.onCheckIsTextEditor()) {
			return true;
		}

		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			int i = vg.getChildCount();
			while (i > 0) {
				i--;
				if (containsTextEditor(vg.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A custom title takes precedence and hides the built-in title template. Returns false only
	 * when there is no custom title and the text title is empty, which also hides the icon.
	 */
	private boolean setupTitle(LinearLayout topPanel) {
		boolean hasTitle = true;
		if (customTitleView != null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			topPanel.addView(customTitleView, lp);
			window.findViewById(R.id.title_template).setVisibility(View.GONE);
		} else {
			final boolean hasTextTitle = !TextUtils.isEmpty(title);
			iconView = (ImageView) window.findViewById(R.id.icon);
			if (hasTextTitle) {

				titleView = (TextView) window.findViewById(R.id.alertTitle);
				titleView.setText(title);
				// The default icon is set first and stays unless iconId is positive or a drawable
				// was given. For example, iconId -1 with no drawable keeps the default; iconId 0
				// with no drawable hides the icon and gives its padding to the title instead.
				iconView.setImageResource(R.drawable.dia_icon);

				if (iconId > 0) {
					iconView.setImageResource(iconId);
				} else if (icon != null) {
					iconView.setImageDrawable(icon);
				} else if (iconId == 0) {
					// Apply the padding from the icon to ensure the title is
					// aligned correctly.
					titleView.setPadding(iconView.getPaddingLeft(), iconView.getPaddingTop(), iconView
							.getPaddingRight(), iconView.getPaddingBottom());
					iconView.setVisibility(View.GONE);
				}
			} else {
				window.findViewById(R.id.title_template).setVisibility(View.GONE);
				iconView.setVisibility(View.GONE);
				hasTitle = false;
			}
		}
		return hasTitle;
	}

	/**
	 * The message is set up before the buttons and the title, and the styled attributes are held
	 * until setupList has received them, then recycled.
	 */
	private void setupView() {
		LinearLayout contentPanel = (LinearLayout) window.findViewById(R.id.contentPanel);
		setupMessage(contentPanel);
		boolean hasButtons = setupButtons();

		LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.topPanel);
		TypedArray a = context.obtainStyledAttributes(null, R.styleable.AlertDialog, android.R.attr.alertDialogStyle, 0);

		boolean hasTitle = setupTitle(topPanel);
		View buttonPanel = window.findViewById(R.id.buttonPanel);
		if (!hasButtons) {
			buttonPanel.setVisibility(View.GONE);
		}

		FrameLayout customPanel = null;
		if (customView != null) {
			customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
			FrameLayout custom = (FrameLayout) window.findViewById(R.id.custom);
			custom.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			if (viewSpacingSpecified) {
				custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
			}
			// With both a custom view and a list, weight 0 keeps the custom panel from taking any
			// share of the leftover height.
			if (listView != null) {
				((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
			}
		} else {
			window.findViewById(R.id.customPanel).setVisibility(View.GONE);
		}

		// Show the title divider only when there is a message or a custom view below the title.
		if (hasTitle) {
			if (message != null || customView != null) {
				window.findViewById(R.id.titleDivider).setVisibility(View.VISIBLE);
			}
		}

		setupList(topPanel, contentPanel, customPanel, hasButtons, a, hasTitle, buttonPanel);
		a.recycle();
	}

	/**
	 * The scroll view is found even when there is no message, so onKeyDown and onKeyUp can reach
	 * it after installation.
	 */
	private void setupMessage(LinearLayout contentPanel) {
		// Get the scrollview
		scrollView = (ScrollView) window.findViewById(R.id.scrollView);
		// Keeps the scroll view from taking focus from the dialog's other views.
		scrollView.setFocusable(false);

		messageView = (TextView) window.findViewById(R.id.message);
		if (messageView != null) {
			if (message != null) {
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
				scrollView.removeView(messageView);

				// Update layout params so list view will be layed out properly
				if (listView != null) {
					// With no message but a list, the scroll view is swapped for the list, which
					// fills the content panel; height 0 with weight 1 lets the panel take the
					// remaining vertical space.
					contentPanel.removeView(window.findViewById(R.id.scrollView));
					contentPanel.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
					contentPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,
							1.0f));
				} else {
					// With neither a message nor a list, the whole content panel is hidden.
					contentPanel.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Setup the buttons.
	 * 
	 * @return true if there are buttons.
	 */
	private boolean setupButtons() {
		// Bit mask of visible buttons: 1 positive, 2 negative, 4 neutral. For example, only a
		// negative button gives 2 and is centered, while positive plus neutral gives 5 and nothing
		// is centered.
		int visibleCount = 0;

		positiveButton = (Button) window.findViewById(R.id.button1);
		// The listener is attached even to buttons that end up hidden.
		positiveButton.setOnClickListener(buttonHandler);

		if (TextUtils.isEmpty(positiveButtonText)) {
			positiveButton.setVisibility(View.GONE);
			window.findViewById(R.id.lin_button1).setVisibility(View.GONE);
		} else {
			window.findViewById(R.id.lin_button1).setVisibility(View.VISIBLE);
			positiveButton.setText(positiveButtonText);
			positiveButton.setVisibility(View.VISIBLE);
			visibleCount |= 1;
		}

		negativeButton = (Button) window.findViewById(R.id.button2);
		negativeButton.setOnClickListener(buttonHandler);

		if (TextUtils.isEmpty(negativeButtonText)) {
			negativeButton.setVisibility(View.GONE);
			window.findViewById(R.id.lin_button2).setVisibility(View.GONE);
		} else {
			negativeButton.setText(negativeButtonText);
			window.findViewById(R.id.lin_button2).setVisibility(View.VISIBLE);
			negativeButton.setVisibility(View.VISIBLE);
			visibleCount |= 2;
		}

		neutralButton = (Button) window.findViewById(R.id.button3);
		neutralButton.setOnClickListener(buttonHandler);

		if (TextUtils.isEmpty(neutralButtonText)) {
			window.findViewById(R.id.lin_button3).setVisibility(View.GONE);
			neutralButton.setVisibility(View.GONE);
		} else {
			neutralButton.setText(neutralButtonText);
			window.findViewById(R.id.lin_button3).setVisibility(View.VISIBLE);
			neutralButton.setVisibility(View.VISIBLE);
			visibleCount |= 4;
		}

		if (visibleCount == 1) {
			centerButton(positiveButton);
		} else if (visibleCount == 2) {
			centerButton(negativeButton);
		} else if (visibleCount == 4) {
			centerButton(neutralButton);
		}
		return visibleCount != 0;
	}

	/**
	 * Install the content.
	 */
	public void installContent() {
		// requestFeature must come before setContentView, or the platform throws.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// The input-method flag is set unless a custom view holds a text editor, so a dialog with
		// an editor can work with the soft keyboard.
		if (customView == null || !containsTextEditor(customView)) {
			window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
		window.setContentView(R.layout.alert_dialog);
		// setupView looks up ids inside the alert layout, so it can only run after setContentView.
		setupView();
	}

	/**
	 * Before installContent the id is only stored for setupTitle; afterwards a positive id
	 * replaces the image, 0 hides the icon, and a negative id leaves the view as it is.
	 */
	public void setIconId(int icon) {
		this.iconId = icon;

		if (iconView != null) {
			if (icon > 0) {
				iconView.setImageResource(iconId);
			} else if (icon == 0) {
				iconView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * An explicit message wins over a listener; otherwise the listener is wrapped in a handler
	 * message whose code is the button constant. Only the three DialogInterface button constants
	 * are accepted, and text must be set before installContent for setupButtons to show it.
	 */
	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
		if (msg == null && listener != null) {
			msg = handler.obtainMessage(whichButton, listener);
		}
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			positiveButtonText = text;
			positiveButtonMessage = msg;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			negativeButtonText = text;
			negativeButtonMessage = msg;
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			neutralButtonText = text;
			neutralButtonMessage = msg;
			break;
		default:
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	/**
	 * A null drawable is stored but leaves an icon already shown unchanged.
	 */
	public void setIconDrawable(Drawable icon) {
		this.icon = icon;
		if (iconView != null) {
			if (this.icon != null) {
				iconView.setImageDrawable(icon);
			}
		}
	}

	/**
	 * The padding is applied to the custom frame only if this is the last custom-view setter
	 * called before installContent.
	 */
	public void setViewWithPadding(View view, int spacingLeft, int spacingTop, int spacingRight, int spacingBottom) {
		customView = view;
		viewSpacingSpecified = true;
		viewSpacingLeft = spacingLeft;
		viewSpacingTop = spacingTop;
		viewSpacingRight = spacingRight;
		viewSpacingBottom = spacingBottom;
	}

	/**
	 * Set the title of the alert dialog.
	 * 
	 * @param title
	 */
	public void setTitle(CharSequence title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setInverseBackground(boolean inverse) {
		this.inverseBackground = inverse;
	}

	/**
	 * Returns false until installContent has found the scroll view; afterwards the scroll view
	 * handles the key event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	public void setCustomTitle(View view) {
		customTitleView = view;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		if (messageView != null) {
			messageView.setSingleLine(false);
			messageView.setText(message);
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	/**
	 * Clears any padding from an earlier setViewWithPadding call.
	 */
	public void setCustomView(View view) {
		this.customView = view;
		this.viewSpacingSpecified = false;
	}

	public static class RecycleListView extends ListView {
		/**
		 * Both constructors set it to true, so the list always returns true from recycleOnMeasure.
		 */
		boolean recycleOnMeasureEnabled;

		public RecycleListView(Context context, AttributeSet attrs) {
			super(context, attrs);
			recycleOnMeasureEnabled = true;
		}

		public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			recycleOnMeasureEnabled = true;
		}

		@Override
		protected boolean recycleOnMeasure() {
			return recycleOnMeasureEnabled;
		}
	}
}
