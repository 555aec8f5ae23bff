/*
 * Sends a digest of the app's signing certificate to a server and interprets the reply. verify and
 * checkSignVerify go through SignVerifyStore.checkVerify, which calls back into requestSignVerify
 * only when no earlier pass is stored and a network is up. requestSignVerify builds a JSON payload
 * holding the signature hash and base parameters, encrypts the action and the payload with
 * AesUtil, and posts them with HttpClient2, trying up to three times. A decrypted reply is parsed
 * into a ServerResponse, and its state decides both the boolean result and what is written back to
 * the store.
 */
package ect.emessager.signverify;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import ect.emessager.common.http.HttpClient2;
import ect.emessager.sim.AesUtil;
import ect.emessager.sim.DeviceInfo;
import ect.emessager.sim.Logger;
import ect.emessager.main.user.RequestBuilder;
import ect.emessager.main.user.ServerResponse;
import ect.emessager.main.user.UserStore;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignatureVerifier {

	private String getAppSignature(Context context) {

		String result = "";
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(
					DeviceInfo.getAppPackageName(context),
					PackageManager.GET_SIGNATURES);
			// Only the first signature of the package is hashed.
			Signature signature = info.signatures[0];

			result = digestToHex(signature.toByteArray());

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns an empty string when the package lookup fails.
		return result;

	}

	// Hex string of the digest of the given bytes
	private String digestToHex(byte[] sign) {
		String result = "";
		try {
			MessageDigest digester = MessageDigest.getInstance("");
			digester.update(sign);
			byte messageDigest[] = digester.digest();
			StringBuffer hexString = new StringBuffer();

			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF widens each byte to the range 0 to 255 before toHexString, so
				// a byte of -1 gives "ff" rather than "ffffffff".
				hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
			}

			result = hexString.toString();

			return result;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Empty when the digest algorithm is unavailable.
		return result;
	}

	// Checks against the user-centre server, whose replies this code reads as ServerResponse.
	public VerifyResult verify(Context context) {
		return checkSignVerify(context, UserStore.getServerUrl(context));
	}

	public VerifyResult checkSignVerify(Context context, String strUrl) {
		SignVerifyStore store = new SignVerifyStore();
		return store.checkVerify(context,strUrl);
	}

	boolean requestSignVerify(Context context, String strUrl) {

		try {

			Logger.info("sign", "sign:" + getAppSignature(context));
			Map<String, String> paramsMap = new HashMap<String, String>();

			// info
			JSONObject infoJson = new JSONObject();
			infoJson.put("sign", getAppSignature(context)); // 小写
			infoJson.put("", "");
			infoJson.put("", "");

			// source info
			JSONObject sourceJson = new JSONObject();
			sourceJson.put("option", "signVerify");
			sourceJson.put("software",
					RequestBuilder.buildBaseParams(context).toString());
			sourceJson.put("sign", infoJson.toString());

			String encryptString = sourceJson.toString();

			// Both values go through AesUtil.encrypt, which returns an empty string if encryption
			// throws.
			paramsMap.put("action", AesUtil.encrypt("reqSignVerify"));
			paramsMap.put("info", AesUtil.encrypt(encryptString));

			// verifyTime counts attempts from 1, and the loop breaks once it reaches 4. Attempts 1
			// and 2 raise it to 2 and 3; attempt 3 raises it to 4 and stops, so at most three
			// requests are sent.
			int verifyTime = 1;
			while (true) {

				byte[] result = HttpClient2.request(
						strUrl, paramsMap, "UTF-8");
				String resultString = null;
				boolean isSend = false;
				if (result != null) {
					resultString = new String(result, "UTF-8");

					// The encrypted body is taken from between a $ and the first %: a reply of
					// x$abc%y yields abc. A reply missing either marker, or carrying fail between
					// them, counts as no answer and leads to another attempt.
					if (resultString.contains("$")
							&& resultString.contains("%")) {
						resultString = resultString.substring(resultString
								.toString().indexOf("$") + 1, resultString
								.toString().indexOf("%"));
						if (!resultString.equals("fail")) {
							resultString = AesUtil.decrypt(resultString);
							Logger.info("sign", "signVerify Return:" + resultString);
							isSend = true;
						}

					}
				}

				if (isSend) {
					// getString throws JSONException when any of the four keys is missing, and the
					// outer catch then ends the whole check with true.
					JSONObject json = new JSONObject(resultString);
					ServerResponse commandResult = new ServerResponse(
							json.getString("option"),
							json.getString("state"),
							json.getString("failCause"),
							json.getString("respInfo"));
					SignVerifyStore store = new SignVerifyStore();
					// The pass flag is stored for any parsed reply before its state is examined,
					// so later checkVerify calls skip the server whatever this reply said.
					store.saveVerifyPassed(context, true);

					if (commandResult.state.equals("success")) {
						store.saveLastVerifyTime(context,
								System.currentTimeMillis());
						Logger.info("sign","save sign verify pass :"+new SignVerifyStore().getLastVerifyTime(context));
						store.saveVerifyState(context, true);
						return true;

					} else if (commandResult.state.equals("verifyFail")) {
						Logger.info("sign", "");
						store.saveVerifyState(context, false);
						return false;
					} else if (commandResult.state.equals("fail")) {
						Logger.info("sign", "");
						store.saveVerifyState(context, false);
						return false;
					} else {
						// An unrecognised state counts as a pass, and neither the verify state nor
						// the time is updated.
						Logger.info("sign", "sign verify unkown...");
						return true;
					}

				}
				verifyTime++;
				if (verifyTime>=4){
					break;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after three attempts without a usable reply, or after any exception, so network
		// and parsing problems both end in true.
		return true;
	}
}
