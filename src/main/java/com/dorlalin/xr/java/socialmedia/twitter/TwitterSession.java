package com.dorlalin.xr.java.socialmedia.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

/**
 * Keeps the Twitter access token (token, secret and screen name) that {@link TwitterApp}'s
 * sign-in obtained, in the app's SharedPreferences.
 */
public class TwitterSession {

	private static final String PREFS_NAME = "TwitterSession";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_TOKEN_SECRET = "access_token_secret";
	private static final String KEY_SCREEN_NAME = "screen_name";

	private final SharedPreferences preferences;

	public TwitterSession(Context context) {
		// The preferences are private to this app.
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Saves the token and its secret, with the screen name when Twitter gave one. */
	void storeAccessToken(AccessToken accessToken, String screenName) {
		// commit writes synchronously, and storeAccessToken runs on the access-token thread. A
		// null screen name removes its key.
		preferences.edit()
				.putString(KEY_TOKEN, accessToken.getToken())
				.putString(KEY_TOKEN_SECRET, accessToken.getTokenSecret())
				.putString(KEY_SCREEN_NAME, screenName)
				.commit();
	}

	/** Forgets the stored token, so the next share signs in again. */
	void resetAccessToken() {
		preferences.edit()
				.remove(KEY_TOKEN)
				.remove(KEY_TOKEN_SECRET)
				.remove(KEY_SCREEN_NAME)
				.commit();
	}

	/** The stored access token, or null when none is stored. */
	public AccessToken getAccessToken() {
		String token = preferences.getString(KEY_TOKEN, null);
		String secret = preferences.getString(KEY_TOKEN_SECRET, null);
		// Both the token and the secret are needed; the screen name is optional.
		if (token == null || secret == null) {
			return null;
		}
		return new AccessToken(token, secret);
	}
}
