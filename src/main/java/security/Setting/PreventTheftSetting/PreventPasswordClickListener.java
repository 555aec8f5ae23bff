/*
 * Click handler for ChoicePreventThiefPassword's rows, radios and modify-password row. A row and
 * its radio share a branch, so clicking either one selects the same option.
 */
package security.Setting.PreventTheftSetting;

import android.content.Intent;
import android.view.View;

import ect.emessager.main.R;

import security.Setting.Activity.SetPasswordtheft;

class  PreventPasswordClickListener implements View.OnClickListener
{
    final ChoicePreventThiefPassword owner;

    PreventPasswordClickListener(ChoicePreventThiefPassword owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (v == owner.preventPasswordLayout || v == owner.preventPasswordCheck) 
        {
            // Only a direct radio click flips the radio here. saveCheckedOption then forces it on
            // and writes true, so every click on this row or radio ends with the radio checked and
            // ESEC1052 true.
            if(v == owner.preventPasswordCheck)
            owner.preventPasswordCheck.setChecked(!owner.preventPasswordCheck.isChecked());
            owner.saveCheckedOption(owner.preventPasswordCheck, "ESEC1052");  
        } 
        else if (v == owner.selfPreventPasswordLayout || v == owner.selfPreventPasswordCheck)
        {
            // SetPasswordtheft is started before the flag is stored, and ESEC1051 is written true
            // whether or not a password is then set.
            Intent intent = new Intent(owner.context, SetPasswordtheft.class);
            owner.startActivity(intent);
            if(v == owner.selfPreventPasswordCheck)
            owner.selfPreventPasswordCheck.setChecked(!owner.selfPreventPasswordCheck.isChecked());
            owner.saveCheckedOption(owner.selfPreventPasswordCheck, "ESEC1051");
        } 
        else if (v == owner.selfPreventPasswordButtonLayout) 
        {
            owner.applyPasswordMode(R.string.modify_set_prevent_password);
        }
    }
}
