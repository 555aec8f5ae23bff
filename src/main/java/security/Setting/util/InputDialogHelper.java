package security.Setting.util;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the content of the small input dialogs and keeps the views of the last one built, so that
 * the dialog's listeners can read what was typed.
 * <br/><br/>
 * createLayout: a message line, a first input (shown) and a second input (hidden).
 * createView: a hint line, a password input and a keyword input.
 */
public class InputDialogHelper {
  private static InputDialogHelper instance = null;

  private TextView messageView;
  private EditText numberInput;
  private EditText secondInput;

  private TextView hintView;
  private EditText passwordInput;
  private EditText keywordInput;

  private InputDialogHelper() {
  }

  public static synchronized InputDialogHelper getInstance() {
    if (instance == null) {
      instance = new InputDialogHelper();
    }
    return instance;
  }

  /**
   * Message line and first input are visible, the second input is gone; callers change that.
   */
  public LinearLayout createLayout(Context context) {
    LinearLayout layout = newLayout(context);
    messageView = new TextView(context);
    layout.addView(messageView, rowParams());
    numberInput = newInput(context);
    layout.addView(numberInput, rowParams());
    secondInput = newInput(context);
    secondInput.setVisibility(View.GONE);
    layout.addView(secondInput, rowParams());
    return layout;
  }

  /**
   * Hint line, masked password input and keyword input, all visible.
   */
  public LinearLayout createView(Context context) {
    LinearLayout layout = newLayout(context);
    hintView = new TextView(context);
    layout.addView(hintView, rowParams());
    passwordInput = newInput(context);
    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    layout.addView(passwordInput, rowParams());
    keywordInput = newInput(context);
    layout.addView(keywordInput, rowParams());
    return layout;
  }

  private static LinearLayout newLayout(Context context) {
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
    layout.setPadding(padding, padding, padding, padding);
    return layout;
  }

  private static EditText newInput(Context context) {
    EditText input = new EditText(context);
    input.setSingleLine(true);
    return input;
  }

  private static LinearLayout.LayoutParams rowParams() {
    return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  public TextView getMessageView() {
    return messageView;
  }

  public EditText getNumberInput() {
    return numberInput;
  }

  public EditText getSecondInput() {
    return secondInput;
  }

  public String getNumberText() {
    return numberInput.getText().toString();
  }

  public String getSecondText() {
    return secondInput.getText().toString();
  }

  public void setNumberInputVisibility(int visibility) {
    numberInput.setVisibility(visibility);
  }

  public void setSecondVisibility(int visibility) {
    secondInput.setVisibility(visibility);
  }

  public void setSecondHint(String hint) {
    secondInput.setHint(hint);
  }

  public TextView getHintView() {
    return hintView;
  }

  public String getKeyword() {
    return keywordInput.getText().toString();
  }

  /**
   * The keyword as it stands when the dialog is confirmed; the view holds a single keyword input.
   */
  public String getConfirmedKeyword() {
    return keywordInput.getText().toString();
  }

  public void setPasswordVisibility(int visibility) {
    passwordInput.setVisibility(visibility);
  }

  public void setKeywordVisibility(int visibility) {
    keywordInput.setVisibility(visibility);
  }

  /**
   * Empties the inputs of the view built by createView.
   */
  public void reset() {
    passwordInput.setText("");
    keywordInput.setText("");
  }
}
