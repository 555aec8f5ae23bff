/*
 * Shows a lock-pattern screen whose header and footer texts can come from intent extras, and moves
 * its views between the unlock, wrong-pattern and locked-out stages. onCreate reads the "isSecure"
 * extra into LockPatternUtils, wires the views, attaches the pattern listener and starts in the
 * NeedToUnlock stage. onResume asks LockPatternUtils for a lockout deadline and, if there is one,
 * switches to LockedOut and runs a countdown that ticks every second; onPause cancels that
 * countdown. The wrong-attempt count is kept in saved instance state so it survives the activity
 * being recreated.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.widget.TextView;

import com.android.internal.widget.LinearLayoutWithDefaultTouchRecepient;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

public class ConfirmLockPattern extends ECTActivity
{
  LockPatternUtils lockPatternManager;
  TextView headerTextView;
  LockPatternView lockPatternView;
  TextView footerTextView;
  /**
   * Restored in onCreate and saved in onSaveInstanceState under "num_wrong_attempts", defaulting
   * to 0; it is package-private and nothing in this class changes it.
   */
  int numWrongAttempts;
  private CharSequence headerText;
  /**
   * Set in onCreate to the header extra as a string, or to an empty string when that extra is
   * missing; updateForStage compares it to choose the header.
   */
  private String headerTag;
  private CharSequence footerText;
  private CharSequence headerWrongText;
  private CharSequence footerWrongText;
  private boolean isSecure;
  /**
   * One shared instance, so postClearPattern can remove a pending post of the same object before
   * posting it again.
   */
  Runnable clearPatternRunnable = new ReloadPatternRunnable(this);
  private CountDownTimer countdownTimer;
  private OnPatternListener patternListener = new PatternViewCallback(this);

  /**
   * The deadline is on the SystemClock.elapsedRealtime clock, so the timer length is deadline
   * minus now: a deadline 30000 ms ahead gives a 30000 ms timer with a tick every 1000 ms. A
   * deadline already past gives a zero or negative length.
   */
  void startLockoutCountdown(long deadline)
  {
    updateForStage(ConfirmStage.LockedOut);
    long now = SystemClock.elapsedRealtime();
    this.countdownTimer = new LockoutCountDownTimer(this, deadline - now, 1000L);
    this.countdownTimer.start();
  }

  void updateForStage(ConfirmStage stage)
  {
    switch (stage)
    {
    // Example: a header extra of "StartEctSms" makes headerTag non-empty, so the first test fails
    // and the second one picks the start-up prompt.
    case NeedToUnlock:
      // A header of "StartEctSms" selects the start-up prompt instead of a custom header
      if ((this.headerText != null) && (this.headerTag.length() <= 0))
        this.headerTextView.setText(this.headerText);
      else if (this.headerTag.equals("StartEctSms"))
        this.headerTextView.setText("输入图案解除锁定以启动晨光信使");
      else
        this.headerTextView.setText(R.string.lockpattern_need_to_unlock);
      // The footer does not depend on headerTag: a footer extra is used as given, otherwise the
      // default resource string.
      if (this.footerText != null)
        this.footerTextView.setText(this.footerText);
      else
        this.footerTextView.setText(R.string.lockpattern_need_to_unlock_footer);
      this.lockPatternView.setEnabled(true);
      this.lockPatternView.enableInput();
      break;
    case NeedToUnlockWrong:
      if (this.headerWrongText != null)
        this.headerTextView.setText(this.headerWrongText);
      else
        this.headerTextView.setText(R.string.lockpattern_need_to_unlock_wrong);
      if (this.footerWrongText != null)
        this.footerTextView.setText(this.footerWrongText);
      else
        this.footerTextView.setText(R.string.lockpattern_need_to_unlock_wrong_footer);
      // Wrong mode marks the drawn pattern as incorrect, but input stays enabled so the user can
      // try again at once.
      this.lockPatternView.setDisplayMode(DisplayMode.Wrong);
      this.lockPatternView.setEnabled(true);
      this.lockPatternView.enableInput();
      break;
    // Locked out only clears and disables the pattern view; the header and footer keep whatever
    // text the previous stage set.
    case LockedOut:
      this.lockPatternView.clearPattern();
      this.lockPatternView.setEnabled(false);
      break;
    default:
      break;
    }
  }

  /**
   * Removing before posting means repeated calls leave only one pending clear, which runs 2000 ms
   * after the most recent call.
   */
  final void postClearPattern()
  {
    this.lockPatternView.removeCallbacks(this.clearPatternRunnable);
    this.lockPatternView.postDelayed(this.clearPatternRunnable, 2000L);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent launchIntent = getIntent();
    this.isSecure = launchIntent.getBooleanExtra("isSecure", false);
    this.lockPatternManager = new LockPatternUtils(this, this.isSecure);
    // Android requires window features to be requested before setContentView; feature 1 is
    // Window.FEATURE_NO_TITLE.
    requestWindowFeature(1);
    setContentView(R.layout.confirm_lock_pattern);
    this.headerTextView = ((TextView)findViewById(R.id.headerText));
    this.lockPatternView = ((LockPatternView)findViewById(R.id.lockPattern));
    this.footerTextView = ((TextView)findViewById(R.id.footerText));
    LinearLayoutWithDefaultTouchRecepient topLayout = (LinearLayoutWithDefaultTouchRecepient)findViewById(R.id.topLayout);
    // Touches that land anywhere in the top layout are forwarded to the pattern view, not only
    // touches on the view itself.
    topLayout.setDefaultTouchRecepient(this.lockPatternView);
    Intent intent = getIntent();
    if (intent != null)
    {
      this.headerText = intent.getCharSequenceExtra("com.android.settings2.ConfirmLockPattern.header");
      this.headerTag = this.headerText != null ? this.headerText.toString() : "";
      this.footerText = intent.getCharSequenceExtra("com.android.settings2.ConfirmLockPattern.footer");
      this.headerWrongText = intent.getCharSequenceExtra("com.android.settings2.ConfirmLockPattern.header_wrong");
      this.footerWrongText = intent.getCharSequenceExtra("com.android.settings2.ConfirmLockPattern.footer_wrong");
    }
    boolean visible = this.lockPatternManager.isLockPatternVisible();
    // A pattern that is not visible puts the view in stealth mode, so the drawn path is not shown.
    this.lockPatternView.setInStealthMode(!visible);
    boolean tactileFeedback = this.lockPatternManager.isTactileFeedbackEnabled();
    this.lockPatternView.setTactileFeedbackEnabled(tactileFeedback);
    this.lockPatternView.setOnPatternListener(this.patternListener);
    // Every new screen starts in the unlock stage, and the header fields must be filled in before
    // this call.
    updateForStage(ConfirmStage.NeedToUnlock);
    // With no saved state the count starts at 0; after recreation it resumes from the value stored
    // by onSaveInstanceState.
    this.numWrongAttempts = savedInstanceState != null ? savedInstanceState.getInt("num_wrong_attempts", 0) : 0;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // The timer is not kept while paused; onResume builds a new one from the stored deadline, so
    // the remaining time is recalculated.
    if (this.countdownTimer != null)
      this.countdownTimer.cancel();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // A deadline of 0 means no lockout, and the screen stays in whatever stage it was last given.
    long deadline = this.lockPatternManager.getLockoutDeadline();
    if (deadline != 0L)
      startLockoutCountdown(deadline);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putInt("num_wrong_attempts", this.numWrongAttempts);
  }
}
