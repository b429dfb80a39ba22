/*
 * Builds short-lived HS256 JSON Web Tokens for web single sign-on from the current OAuth session.
 * generateIdToken joins a base64url header, a body and a signature with dots. The body carries the
 * access token, the app id and an audience path on the ID server's host. The signature is an
 * HMAC-SHA256 over the header and body text. The header is computed once and cached in a static
 * field shared by every call.
 */
package net.talveren.asdk.core.auth.sso;

import android.net.Uri;

import java.util.Date;

import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.core.Core;
import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.codec.Base64;
import net.talveren.asdk.core.codec.GreeHmac;
import net.talveren.asdk.core.util.CoreData;
import net.talveren.asdk.core.util.Url;

public class WebSsoUtil {
	private static final String TAG = "WebSsoUtil";

	/**
	 * Token lifetime in seconds: exp is always iat plus 30.
	 */
	private static final long GREE_WEBSSO_EXPIRES_INTERVAL_SEC = 30L;
	/**
	 * Converts Date milliseconds to whole seconds by integer division.
	 */
	private static final long GREE_WEBSSO_DENOMINATOR_SEC = 1000L;

	// JWTのヘッダー部分をキャッシュする
	private static String ID_TOKEN_JWT_HEADER = null;

	/**
	 * プリIDトークン用のJWTを生成する
	 *
	 * @return JWT
	 */
	public static String generatePreIdToken() {
		// A null date selects the record-access audience and leaves iat and exp empty.
		return generateIdToken(null);
	}
	
	/**
	 * 指定した期間（30秒）で有効なJWTを生成する
	 *
	 * @return JWT
	 */
	public static String generateIdToken(Date currentDate) {
		try {
			StringBuilder jwtTokenBuilder = new StringBuilder();

			// JWT Header
			jwtTokenBuilder.append(getIdTokenJwtHeader());
			jwtTokenBuilder.append('.');

			// JWT Body
			jwtTokenBuilder.append(getIdTokenJwtBody(currentDate));
			jwtTokenBuilder.append('.');

			// JWT Sign
			String jwtSign = getIdTokenJwtSignature(jwtTokenBuilder.toString());
			jwtTokenBuilder.append(jwtSign);

			return jwtTokenBuilder.toString();

		} catch (NullPointerException e) {
			GLog.printStackTrace(TAG, e);
			return null;
		}
	}

	/**
	 * JWTのヘッダー部分を生成
	 *
	 * @return JWT header
	 */
	private static String getIdTokenJwtHeader() {
		// The header never changes, so it is encoded on first use and reused after that.
		if (ID_TOKEN_JWT_HEADER == null) {
			// Base64 is made URL-safe by swapping '+' and '/' and removing the '=' padding.
			ID_TOKEN_JWT_HEADER = Base64.encodeBytes("{\"typ\":\"JWT\",\"alg\":\"HS256\"}".getBytes()).replace("+", "-").replace("/", "_").replace("=", "");
			GLog.w(TAG, ID_TOKEN_JWT_HEADER);
		}

		return ID_TOKEN_JWT_HEADER;
	}

	/**
	 * JWTのボディー部分を生成
	 *
	 * @param currentDate IDトークン生成時の日時（nullの場合はプリIDトークン）
	 * @return JWT body
	 */
	private static String getIdTokenJwtBody(Date currentDate) {
		try {
			long currentTime = 0L;
			String format = "{\"sub\":\"" + Authorizer.getOAuthAccessToken() + "\",\"iss\":\"net.gree.app/" + Core.getAppId() + "\",";
			if (currentDate != null) {
				// For example, 1,000,999 ms becomes 1000 s, which gives iat "1000" and exp 1030.
				currentTime = currentDate.getTime() / GREE_WEBSSO_DENOMINATOR_SEC;
				format += "\"aud\":\"" + Uri.parse(Url.getIdUrl()).getHost() + "/login_sso_idtoken_form\",\"iat\":\"" + String.valueOf(currentTime) + "\",\"exp\":" + String.valueOf(currentTime + GREE_WEBSSO_EXPIRES_INTERVAL_SEC);
			} else {
				format += "\"aud\":\"" + Uri.parse(Url.getIdUrl()).getHost() + "/api_idtoken_record_access\",\"iat\":\"\",\"exp\":\"\"";
			}

			format += "}";
			String jwtBody = Base64.encodeBytes(format.getBytes()).replace("+", "-")
					.replace("/", "_").replace("=", "");
			return jwtBody;

		} catch (NullPointerException e) {
			GLog.printStackTrace(TAG, e);
			return null;
		}
	}

	/**
	 * JWTのSignature部分を生成
	 *
	 * @return JWT signature
	 */
	private static String getIdTokenJwtSignature(String jwtToken) {
		// The HMAC key is the consumer secret and the access token secret, joined by "&".
		byte[] jwtSign = GreeHmac.hmacsha256(jwtToken, CoreData.get("consumerSecret") + "&" + Authorizer.getOAuthAccessTokenSecret());
		try {
			String jwtEncodeSign = Base64.encodeBytes(jwtSign).replace("+", "-").replace("/", "_").replace("=", "");
			return jwtEncodeSign;

		} catch (NullPointerException e) {
			GLog.printStackTrace(TAG, e);
			return null;
		}

	}

}
