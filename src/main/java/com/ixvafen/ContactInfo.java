/*
 * Holds one contact row for the list items and their dialogs, built either from a database cursor
 * or from a map of extras. The map form keeps the caller's map and writes refreshed local, status
 * and stale values back into it, so the map stays in step with the fields. The cursor form leaves
 * extras null, so setStale, refreshLocal and refreshStatus need an instance built from a map.
 */
package com.ixvafen;

import android.content.Context;
import android.database.Cursor;

import ect.emessager.main.data.ContactManager;
import ect.emessager.main.ui.chat.ImManager;

import java.util.Map;

public class ContactInfo {
	private long contactId;
	private long recordId;
	private String number;
	private String showNumber;
	private String name;
	private boolean local;
	private boolean localFlag;
	private int status;
	private boolean selected;
	private boolean stale;
	private Context context;
	private Map<String, Object> extras;
	private int phoneType;

	private String phoneKey;

	/**
	 * Defaults to 0; the remove dialog and its confirm handler treat 12 as a VIP contact.
	 */
	private int type = 0;

	private ect.emessager.main.data.ContactInfo numberInfo;

	public int getType() {
		return this.type;
	}

	public void setType(int t) {
		this.type = t;
	}

	public ContactInfo(Context context, Cursor cursor) {
		this.context = context;
		// Each column is looked up by name; only recordId relies on position and takes the query's
		// first column.
		contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
		name = ContactDao.formatNumber(cursor.getString(cursor
				.getColumnIndex("contact_name")));
		number = cursor.getString(cursor.getColumnIndex("phone_text"));
		numberInfo = ect.emessager.main.data.ContactInfo.get(number, false);
		localFlag = false;
		local = false;
		phoneType = cursor.getInt(cursor.getColumnIndex("phone_type"));
		phoneKey = "";
		showNumber = number;
		recordId = cursor.getLong(0);
	}

	public ContactInfo(Context context, Map<String, Object> extras) {
		this.context = context;
		this.extras = extras;
		contactId = Long.parseLong((String) extras.get("userid"));
		name = (String) extras.get("username");
		number = (String) extras.get("usernum");
		showNumber = (String) extras.get("shownum");
		numberInfo = ect.emessager.main.data.ContactInfo.get(number, false);
		// queryLocal stores its result in extras under islocal, so the next line reads back the
		// same value and local ends up equal to localFlag.
		localFlag = queryLocal(number);
		// Unboxing a missing islocal, status or stale entry throws NullPointerException.
		local = (Boolean) extras.get("islocal");
		status = (Integer) extras.get("status");
		// Only a value equal to the String "true" marks the row selected; a Boolean true does not,
		// and a missing key throws.
		selected = extras.get("isselected").equals("true");
		stale = (Boolean) extras.get("stale");
		phoneKey = (String) extras.get("contact_phone_key");
		// contact_type is optional; when it is absent, the type stays 0.
		Object type = extras.get("contact_type");
		if (type != null) {
			setType(((Integer) type).intValue());
		}
	}

	private boolean queryLocal(String number) {
		local = ImManager.getInstance().isRegisteredFriend(context, number);
		extras.put("islocal", local);
		return local;
	}

	public void setPhoneKey(String k) {
		this.phoneKey = k;
	}

	public void setSelected(boolean s) {
		selected = s;
	}

	// Updates the stale field and mirrors it into the extras map
	public void setStale(boolean s) {
		stale = s;
		extras.remove("stale");
		extras.put("stale", s);
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isStale() {
		return stale;
	}

	public String getPhoneKey() {
		return this.phoneKey;
	}

	public String getNumber() {
		return this.number;
	}

	public String getName() {
		return this.name;
	}

	public String getShowNumber() {
		return this.showNumber;
	}

	public long getRecordId() {
		return this.recordId;
	}

	public long getContactId() {
		return contactId;
	}

	public ect.emessager.main.data.ContactInfo getNumberInfo() {
		return numberInfo;
	}

	public boolean isLocal() {
		return local;
	}

	public boolean refreshLocal() {
		local = ImManager.getInstance().isRegisteredFriend(context, number);
		extras.put("islocal", local);
		return local;
	}

	public int refreshStatus() {
		status = ContactManager.getPresenceState(context, number);
		extras.put("status", status);
		return status;
	}

	public int getStatus() {
		return status;
	}
}
