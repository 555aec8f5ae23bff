/*
 * Shows two run-mode choices, loads the stored choice from default shared preferences into the
 * radio buttons, and on a tap writes the new value under run_mode_after_exit and closes. onCreate
 * wires the rows and radios to onClick, then calls restoreRunModeSelection so the buttons match
 * the stored value before the user acts.
 */
package ect.emessager.main.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

/**
 * Lets the user choose the run mode used after exit.
 */
public class RunModeAfterExit extends ECTActivity implements View.OnClickListener
{
    private Button closeButton;
    private RelativeLayout smartModeLayout;
    private RelativeLayout saveModeLayout;
    private RadioButton smartModeRadio;
    private RadioButton saveModeRadio;

    final String mimeType = "text/html";
    final String encoding = "utf-8";

    /**
     * Restores the previously saved run mode selection.
     */
    private void restoreRunModeSelection()
    {
        // A missing key reads as 1, so on first launch the smart mode is checked.
        int savedModeValue = PreferenceManager
                .getDefaultSharedPreferences(this).getInt("run_mode_after_exit",
                        1);

        // A value other than 1, 2 or 3 matches no case and leaves both radios as inflated. Value 3
        // clears both, although onClick only ever writes 1 or 2.
        switch (savedModeValue)
        {
            case 1:
                smartModeRadio.setChecked(true);
                saveModeRadio.setChecked(false);
                break;

            case 2:
                smartModeRadio.setChecked(false);
                saveModeRadio.setChecked(true);
                break;

            case 3:
                smartModeRadio.setChecked(false);
                saveModeRadio.setChecked(false);
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        int value = 1;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        // A tap on the whole row and a tap on its radio are handled alike, so either target
        // selects the mode.
        if (v == smartModeLayout || v == smartModeRadio)
        {
            smartModeRadio.setChecked(true);
            saveModeRadio.setChecked(false);
            value = 1;
            editor.putInt("run_mode_after_exit", value);
            // commit() writes synchronously, so the value is stored before finish() ends the
            // screen.
            editor.commit();
            finish();
        }
        else if (v == saveModeLayout || v == saveModeRadio)
        {
            smartModeRadio.setChecked(false);
            saveModeRadio.setChecked(true);
            value = 2;
            editor.putInt("run_mode_after_exit", value);
            editor.commit();
            finish();
        }
        else if (v == closeButton)
        {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.run_mode_after_exit_activity);

        smartModeLayout = (RelativeLayout) findViewById(R.id.ll_smart_mode);
        saveModeLayout = (RelativeLayout) findViewById(R.id.ll_save_mode);
        smartModeRadio = (RadioButton) findViewById(R.id.ckb_smart_mode);
        saveModeRadio = (RadioButton) findViewById(R.id.ckb_save_mode);

        smartModeLayout.setOnClickListener(this);
        saveModeLayout.setOnClickListener(this);
        smartModeRadio.setOnClickListener(this);
        saveModeRadio.setOnClickListener(this);

        // Runs after the findViewById calls, because it sets the radio fields they fill.
        restoreRunModeSelection();
    }
}
