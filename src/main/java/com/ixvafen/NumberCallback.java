package com.ixvafen;

import java.util.ArrayList;

/**
 * Receives the numbers picked in PhoneNumberList; ContactControl registers itself there.
 */
public interface NumberCallback {
	void onNumbersPicked(ArrayList<String> numbers);
}
