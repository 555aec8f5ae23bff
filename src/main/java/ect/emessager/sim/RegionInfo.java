/*
 * Builds a JSON string describing the region: the country comes from the current configuration
 * locale, and the other fields hold fixed values.
 */
package ect.emessager.sim;

import android.content.Context;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionInfo {

	public static String getLanguage() {
		return "";
	}

	public static String getCountryCode(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// getCountry returns an empty string when the locale has no country part.
		return locale.getCountry();
	}

	public static String buildRegionJson(Context context) throws JSONException {

		JSONObject json = new JSONObject();

		if (getLanguage().equals("")) {
			json.put("currencyType", "");
		} else {
			json.put("currencyType", "");
		}
		json.put("language", getLanguage());
		json.put("timeZone", "");
		json.put("time", "");
		json.put("residenceCountry", getCountryCode(context));
		return json.toString();

	}
}
