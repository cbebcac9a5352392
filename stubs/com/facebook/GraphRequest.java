// Stand-in for the Facebook SDK's GraphRequest: answers the "me" request locally. Not the real library.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters;

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	// Kept only; the answer does not depend on the fields asked for.
	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	// Posts the answer to the main thread; null object when there is no signed-in user.
	public void executeAsync() {
		final JSONObject answer = buildAnswer();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(answer, new GraphResponse());
				}
			}
		});
	}

	private JSONObject buildAnswer() {
		if (accessToken == null || accessToken.getUserId() == null) {
			return null;
		}
		String userId = accessToken.getUserId();
		try {
			JSONObject o = new JSONObject();
			o.put("id", userId);
			o.put("token_for_business", businessId(FacebookSdk.getApplicationId(), userId));
			return o;
		} catch (JSONException e) {
			return null;
		}
	}

	// Stable per app and user: hex SHA-256 of both, first 32 characters.
	private static String businessId(String appId, String userId) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] hash = md.digest((appId + "|" + userId).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.substring(0, 32);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
