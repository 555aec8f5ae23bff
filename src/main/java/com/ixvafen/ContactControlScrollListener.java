/*
 * Reloads the full contact list when the user scrolls to its end while no search text is entered
 * and ContactManager's cache is not valid. The reload shows a progress dialog and runs only once
 * scrolling stops in list mode 10. The same listener also sets ContactControl.pauseLoadPhoto
 * during a fling, so photo loading waits until scrolling slows.
 */
package com.ixvafen;

import android.widget.AbsListView;

import ect.emessager.main.data.ContactManager;
import ect.emessager.main.disposal.LogHelper;

class ContactControlScrollListener implements AbsListView.OnScrollListener
{
    final ContactControl contactControl;
    private boolean atListEnd;

    ContactControlScrollListener(ContactControl contactControl1)
    {
        contactControl = contactControl1;
        atListEnd = false;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        if(contactControl.searchEdit.getText().toString().length() > 0)
            return;
        // i, j and k are the first visible item, visible count and total count; for example 40 +
        // 10 == 50 marks the end. A total of 0 leaves the flag unchanged.
        if(k > 0)
        {
            if(i + j == k && !ContactManager.isCacheValid())
                atListEnd = true;
            else
                atListEnd = false;
        }
    }

    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // State 0 is SCROLL_STATE_IDLE, so the reload starts only after the list has come to rest
        // at its end.
        if(!(contactControl.searchEdit.getText().toString().length() > 0) && atListEnd && i == 0 && ContactControl.listMode == 10)
        {
            contactControl.contactProgressDialog.show();
            ContactManager.initialize(contactControl);
        }
        // State 2 is SCROLL_STATE_FLING; idle and touch scrolling both let photos load.
        if(i == 2)
        {
            ContactControl.pauseLoadPhoto = true;
            LogHelper.logVerbose("scroll", "scrolling");
        } else
        {
            ContactControl.pauseLoadPhoto = false;
            LogHelper.logVerbose("scroll", "stop");
        }
    }
}
