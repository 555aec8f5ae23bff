/*
 * Toggles whether a tapped contact is selected. The row's map in ContactControl.contactList holds
 * "isselected" as the string "true" or "false". Selecting adds the row's "usernum" to
 * selectedNumbers and its "phone_id" to selectedIds, and deselecting removes both. The bottom
 * panel is shown only while selectedNumbers is non-empty, and the adapter is told to redraw at the
 * end so the row shows its new state.
 */
package com.ixvafen;

import android.view.View;
import android.widget.AdapterView;

import ect.emessager.main.R;

import java.util.Map;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactControl control;

    ContactItemClickListener(ContactControl contactcontrol) {
        super();
        control = contactcontrol;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i,
            long l) {
        // Any tap sets searchPending, which makes a running ContactSearchTask stop reading rows.
        if (!ContactControl.searchPending)
            ContactControl.searchPending = true;
        // The position indexes contactList directly, so the list must be the one the adapter is
        // showing; an empty list ignores the tap.
        if (ContactControl.contactList.size() != 0) {
            Map map = (Map) ContactControl.contactList.get(i);
            control.selectedContact = map;
            control.selectedPhoneId = (Long) map.get("phone_id");
            // String.valueOf turns a missing flag into "null", which is not "false" and so takes
            // the deselect branch.
            if (String.valueOf(map.get("isselected")).equals("false")) {
                String s1;
                try {
                    s1 = (String) ((Map) ContactControl.contactList.get(i)).get("usernum");
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
                ContactControl.selectedNumbers.add(s1);
                ContactControl.selectedIds.add(control.selectedPhoneId);
                ContactControl.updateSelectedView(control, ContactControl.selectedIds);
                if (ContactControl.selectedNumbers.isEmpty())
                    control.bottomPanel.setVisibility(View.GONE);
                else
                    control.bottomPanel.setVisibility(View.VISIBLE);
                map.remove("isselected");
                map.put("isselected", "true");
            } else {
                map.remove("isselected");
                map.put("isselected", "false");
                control.removeSelectedNumber((String) ((Map) ContactControl.contactList.get(i)).get("usernum"));
                ContactControl.selectedIds.remove(control.selectedPhoneId);
                // Removing the last selection leaves delete mode; the OK button text goes back to
                // R.string.yes_send only if delete mode was on.
                if (ContactControl.selectedIds.size() == 0) {
                    if (control.deleteMode)
                        control.okButton.setText(control.getResources().getText(
                                        R.string.yes_send));
                    control.deleteMode = false;
                }
                // On deselect, the selected view and panel are refreshed only while pendingUpdate
                // is set, which RefreshContactsTask does for mode 13.
                if (ContactControl.pendingUpdate) {
                    ContactControl.updateSelectedView(control, ContactControl.selectedIds);
                    if (ContactControl.selectedNumbers.isEmpty())
                        control.bottomPanel.setVisibility(View.GONE);
                    else
                        control.bottomPanel.setVisibility(View.VISIBLE);
                }
            }
            ContactAdapter contactadapter = (ContactAdapter) control.contactListView
                    .getAdapter();
            if (contactadapter != null)
                contactadapter.notifyDataSetChanged();
        }
    }
}
