package com.ixvafen.contact.model;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncAdapterType;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * The account types that keep contacts on this device (the contacts sync adapters), read once at
 * start-up.
 */
public class Sources {
	private static Sources instance;
	private final ArrayList<String> accountTypes = new ArrayList<String>();

	private Sources() {
	}

	public static synchronized Sources getInstance(Context context) {
		if (instance == null) {
			instance = new Sources();
		}
		return instance;
	}

	/** Reads the account types again when asked to, or when none are known yet. */
	public synchronized void initialize(boolean reload) {
		if (!reload && !accountTypes.isEmpty()) {
			return;
		}
		accountTypes.clear();
		for (SyncAdapterType type : ContentResolver.getSyncAdapterTypes()) {
			if (ContactsContract.AUTHORITY.equals(type.authority)) {
				accountTypes.add(type.accountType);
			}
		}
	}
}
