/*
 * Click handler shared by WhiteList's buttons. Only the add button acts, opening dialog 0; other
 * buttons are ignored.
 */
package security.Setting.InformationIntercept;

import android.view.View;

class WhiteListClickListener implements View.OnClickListener {

    final WhiteList whiteList;

    WhiteListClickListener(WhiteList whiteList) {
        this.whiteList = whiteList;
    }

    @Override
    public void onClick(View v) {

        if (v == whiteList.btnAdd) {
            whiteList.showDialog(0);
        }
    }

}
