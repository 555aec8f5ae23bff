/*
 * Holds the content of one dialog window and builds its views from a fixed layout. Callers,
 * usually AlertParams.apply, first store a title, icon, message, up to three buttons, a list and
 * custom views through the setters and package fields. show() then sets the layout, and setupView
 * fills in the message or list, the buttons, the title, the custom content panel and finally the
 * list adapter. The title, icon and message setters also update the live views once show has
 * created them; the other values are read only during show. Button clicks reach
 * ButtonClickListener, which sends the stored messages through the handler built for the dialog.
 */
package ect.emessager.main.shareui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import ect.emessager.common.DrawableIds;
import ect.emessager.common.LayoutIds;
import ect.emessager.common.ViewIds;

public class AlertController {
    
    private final Context context;
    final DialogInterface dialog;
    private final Window window;
    private CharSequence title;
    private CharSequence message;
    ListView listView;
    private View customView;
    private View contentPanel;
    private boolean hasCustomPadding = false;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    Button positiveButton;
    private CharSequence positiveText;
    Message positiveMessage;
    Button negativeButton;
    private CharSequence negativeText;
    Message negativeMessage;
    Button neutralButton;
    private CharSequence neutralText;
    Message neutralMessage;
    private ScrollView scrollView;
    private Drawable icon;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    /**
     * -1 leaves the default dialog icon, 0 hides the icon, and any positive value is used as a
     * drawable resource id.
     */
    private int iconId = -1;
    ListAdapter listAdapter;
    /**
     * Position to check and scroll to when the list is set up; -1 checks nothing.
     */
    int checkedItem = -1;
    /**
     * One listener instance serves all three buttons and tells them apart by comparing the clicked
     * view with the button fields.
     */
    View.OnClickListener buttonHandler = new ButtonClickListener(this);
    private boolean fullscreenFlag;
    /**
     * Built around the dialog. setButton wraps a listener in a message obtained from it, and
     * ButtonClickListener posts through it on every click.
     */
    Handler handler;

    public AlertController(Context context, DialogInterface dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        this.handler = new ButtonHandler(dialog);
    }

    /**
     * Called only when exactly one button is visible. The button gets weight 0.5 and horizontal
     * centring, and the left and right spacer views are shown around it. It assumes the button's
     * layout params are LinearLayout params.
     */
    private void centerButton(Button button) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)button.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.weight = 0.5f;
        button.setLayoutParams(params);
        window.findViewById(ViewIds.leftSpacer).setVisibility(View.VISIBLE);
        window.findViewById(ViewIds.rightSpacer).setVisibility(View.VISIBLE);
    }

    private void setupListView(LinearLayout linearLayout, LinearLayout buttonPanel,
            View contentPanelView, boolean hasButtons, TypedArray a,
            boolean hastTitle, View divider) {
        // Both are set only by AlertParams.createListView, so dialogs built without items, a
        // cursor or an adapter return here.
        if (listView == null || listAdapter == null) {
            return;
        }
        listView.setAdapter(listAdapter);
        // For example, checkedItem 2 marks the third row checked and scrolls so that row is in
        // view.
        if (checkedItem > -1) {
            listView.setItemChecked(checkedItem, true);
            listView.setSelection(checkedItem);
        }
    }
    
    /**
     * Depth-first search that stops at the first view reporting itself as a text editor. Children
     * are visited from last to first, so for a group holding a label and then an edit field, the
     * edit field answers true at once. A leaf that is not an editor gives false.
     */
    static boolean containsTextEditor(View view) {
        View v = view;
        if (v.onCheckIsTextEditor()) return true;
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int count = group.getChildCount();
            while (count > 0)
                if (containsTextEditor(group.getChildAt(--count)))
                    return true;
        }
        return false;
    }

    /**
     * Returns false only when there is no custom title view and the title is empty or null; a
     * custom view always counts as a title.
     */
    private boolean setupTitle(LinearLayout topPanel) {
        boolean hasTitle = true;
        LinearLayout.LayoutParams params;
        if (customView != null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The custom view is added to the top panel and the standard title template is hidden,
            // so title and icon settings have no visible effect here.
            topPanel.addView(customView,params);
            window.findViewById(ViewIds.titleTemplate).setVisibility(View.GONE);
        } else {
            final boolean hasTextTitle = !TextUtils.isEmpty(title);
            iconView = (ImageView) window.findViewById(ViewIds.icon);
            if (hasTextTitle) {
                // Display the title if a title is supplied, else hide it.
                titleView = (TextView) window.findViewById(ViewIds.alertTitle);
                titleView.setText(title);

                // The default dialog icon is set first and is replaced only by a positive iconId
                // or a drawable, with iconId taking precedence. With iconId -1 and no drawable,
                // the default stays.
                iconView.setImageResource(DrawableIds.dialogIcon);
                if (iconId > 0) {
                    iconView.setImageResource(iconId);
                } else if (icon != null) {
                    iconView.setImageDrawable(icon);
                } else if (iconId == 0) {// 0 use for hide icon
                    // With the icon hidden, the title takes over the icon's padding values.
                    titleView.setPadding(iconView.getPaddingLeft(),
                            iconView.getPaddingTop(),
                            iconView.getPaddingRight(),
                            iconView.getPaddingBottom());
                    iconView.setVisibility(View.GONE);
                }
            } else {
                // Hide the title template
                window.findViewById(ViewIds.titleTemplate).setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                hasTitle = false;
            }
        }
        return hasTitle;
    }

    /**
     * Order matters here. setupScrollView may move the list into the panel before setupListView
     * attaches its adapter, and setupButtons decides whether the button area is hidden. The styled
     * attribute array obtained here must be recycled after setupListView.
     */
    private void setupView() {
        final LinearLayout buttonPanel = (LinearLayout) window.findViewById(ViewIds.contentPanel);
        setupScrollView(buttonPanel);
        final boolean hasButtons = setupButtons();

        final LinearLayout topPanel = (LinearLayout) window.findViewById(ViewIds.topPanel);
        final TypedArray topPanelStyleArray = context.obtainStyledAttributes(
                null, R.styleable.AlertDialog, android.R.attr.alertDialogStyle, 0);
        
        final boolean hasTitle = setupTitle(topPanel);
        final View divider = window.findViewById(ViewIds.buttonPanel);
        // Hidden when setupButtons found no button with text.
        if (!hasButtons) {//no button exists, hide the button panel
            divider.setVisibility(View.GONE);
        }
        
        FrameLayout contentPanelView = null;

        if (contentPanel != null) {
            contentPanelView = (FrameLayout) window.findViewById(ViewIds.customPanel);
            final FrameLayout custom = 
                (FrameLayout) window.findViewById(ViewIds.custom);
            custom.addView(contentPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (hasCustomPadding) {
                custom.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            if (listView != null) {
                // With a list present, the custom panel gets weight 0, leaving the weighted space
                // to the panel holding the list.
                final LinearLayout.LayoutParams contentpanelparams = (LinearLayout.LayoutParams) contentPanelView
                        .getLayoutParams();
                contentpanelparams.weight = 0;
            }
        } else {
            window.findViewById(ViewIds.customPanel).setVisibility(View.GONE);
        }
        if (hasTitle) {
            // The title divider appears only when there is a title and also a message or content
            // panel below it.
            if (message != null || contentPanel != null) {
                window.findViewById(ViewIds.titleDivider).setVisibility(View.VISIBLE);
            }
        }
        setupListView(topPanel, buttonPanel, contentPanelView, hasButtons, topPanelStyleArray,
                hasTitle, divider);
        topPanelStyleArray.recycle();
    }

    /**
     * Fills the message view. With no message, the message view is removed. If a list exists, the
     * scroll view in the panel is replaced by the list, and the panel gets height 0 with weight 1
     * so it fills the leftover height. Without a list, the panel is hidden. If the layout has no
     * message view, nothing else changes.
     */
    private void setupScrollView(LinearLayout buttonPanel) {
        scrollView = (ScrollView) window.findViewById(ViewIds.scrollView);
        scrollView.setFocusable(false);
        messageView = (TextView) window.findViewById(ViewIds.message);
        if (messageView == null) {
            return;
        }

        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);
            if (listView != null) {
                buttonPanel.removeView(window.findViewById(ViewIds.scrollView));
                buttonPanel.addView(listView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                buttonPanel.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
            } else {
                buttonPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each button is shown only when its text is non-empty, and a bit mask records which ones are
     * shown. Positive alone gives 1 and is centred; positive plus negative gives 3 and neither is
     * centred. Returns true when at least one button is visible. Listeners are attached even to
     * hidden buttons.
     */
    private boolean setupButtons() {
        positiveButton = (Button) window.findViewById(ViewIds.button1);
        positiveButton.setOnClickListener(buttonHandler);
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
            window.findViewById(ViewIds.button1Divider).setVisibility(View.GONE);
        } else {
            window.findViewById(ViewIds.button1Divider).setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        negativeButton = (Button) window.findViewById(ViewIds.button2);
        negativeButton.setOnClickListener(buttonHandler);
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
            window.findViewById(ViewIds.button2Divider).setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            window.findViewById(ViewIds.button2Divider).setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        neutralButton = (Button) window.findViewById(ViewIds.button3);
        neutralButton.setOnClickListener(buttonHandler);
        if (TextUtils.isEmpty(neutralText)) {
            window.findViewById(ViewIds.button3Divider).setVisibility(View.GONE);
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            window.findViewById(ViewIds.button3Divider).setVisibility(View.VISIBLE);
            neutralButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }
        if (whichButtons == BIT_BUTTON_POSITIVE) {
            centerButton(positiveButton);
        } else if (whichButtons == BIT_BUTTON_NEGATIVE) {
            centerButton(negativeButton);
        } else if (whichButtons == BIT_BUTTON_NEUTRAL) {
            centerButton(neutralButton);
        }
        return whichButtons != 0;
    }

    /**
     * requestFeature must come before setContentView, because a window rejects feature requests
     * once content is set. setupView then relies on the layout's view ids being present.
     */
    public void show() {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        
        // Keep the soft keyboard from targeting this window unless the
        // content view holds a text editor.
        if (contentPanel == null ||
                !containsTextEditor(contentPanel)) {
                window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        int layoutId = LayoutIds.alertDialog;
        window.setContentView(layoutId);
        setupView();
    }

    /**
     * Before show the value is only stored for setupTitle. Afterwards a positive id replaces the
     * icon image and 0 hides it, while a negative id changes only the stored value.
     */
    public void setIconId(int resId) {
        iconId = resId;
        if (iconView != null) {
            if (resId > 0) {
                iconView.setImageResource(iconId);
            } else if (resId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An explicit msg wins over the listener. Otherwise the listener is wrapped in a handler
     * message whose what is the button constant and whose obj is the listener. Only
     * BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL are accepted; any other value throws
     * IllegalArgumentException. Empty or null text hides that button during show.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener,Message msg) {
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = msg;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Sets the title icon.
     */
    public void setIcon(Drawable icon1) {
        // A null icon is stored but leaves an already shown icon unchanged.
        icon = icon1;
        if (iconView != null && icon != null) {
            iconView.setImageDrawable(icon);
        }
    }
    
    /**
     * The view becomes the content panel, and setupView applies the four padding values to the
     * custom frame around it.
     */
    public void setCustomViewWithPadding(View custom, int left, int top, int right, int bottom) {
        contentPanel = custom;
        hasCustomPadding = true;
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setTitle(CharSequence charSequence) {
        title = charSequence;
        if (titleView != null) {
            titleView.setText(charSequence);
        }
    }

    public void setFullscreen(boolean flag) {
        fullscreenFlag = flag;
    }

    /**
     * This and executeScrollKeyUp hand the event to the scroll view and return false until show
     * has found it.
     */
    public boolean executeScrollKeyDown(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public void setCustomView(View v) {
        // Read during show, where this view replaces the title template rather than the content
        // area.
        customView = v;
    }

    public void setMessage(CharSequence s) {
        message = s;
        if (messageView != null) {
            // Only a call made after show switches the message view to a single line; a message
            // set before show is displayed without this.
            messageView.setSingleLine();
            messageView.setText(s);
        }
    }

    public boolean executeScrollKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public void setContentPanel(View view) {
        contentPanel = view;
        // Clearing the flag keeps padding from an earlier setCustomViewWithPadding from being
        // applied to this view.
        hasCustomPadding = false;
    }
}
