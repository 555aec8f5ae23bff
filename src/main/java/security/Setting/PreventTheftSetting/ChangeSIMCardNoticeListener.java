package security.Setting.PreventTheftSetting;

import android.view.View;

/**
 * Single click handler shared by the field and both buttons of ChangeSIMCardNotice.
 */
class ChangeSIMCardNoticeListener implements View.OnClickListener 
{
    final ChangeSIMCardNotice owner;

    ChangeSIMCardNoticeListener(ChangeSIMCardNotice owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
    }
}
