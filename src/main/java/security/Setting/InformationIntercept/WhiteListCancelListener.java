/*
 * Negative-button handler for WhiteList dialog 3. Its onClick is empty, so it changes no state.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;

class WhiteListCancelListener implements DialogInterface.OnClickListener {

    final WhiteList whiteList;

    WhiteListCancelListener(WhiteList whiteList) {
        this.whiteList = whiteList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
