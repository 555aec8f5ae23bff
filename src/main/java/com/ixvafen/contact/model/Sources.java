package com.ixvafen.contact.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.ArrayList;

/**
 * The account types that hold contacts on this device, read once at start-up.
 */
public class Sources {
	private static Sources instance;
	private final Context context;
	private final ArrayList<String> accountTypes = new ArrayList<String>();

	private Sources(Context context) {
		this.context = context;
	}

	public static synchronized Sources getInstance(Context context) {
		if (instance == null) {
			instance = new Sources(context.getApplicationContext());
		}
		return instance;
	}

	/** Reads the account types again when asked to, or when none are known yet. */
	public synchronized void initialize(boolean reload) {
		if (!reload && !accountTypes.isEmpty()) {
			return;
		}
		accountTypes.clear();
		for (Account account : AccountManager.get(context).getAccounts()) {
			if (!accountTypes.contains(account.type)) {
				accountTypes.add(account.type);
			}
		}
	}
}
