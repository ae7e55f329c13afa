/*
 * Keeps user profile, address, settings and session values on the device, each in its own private
 * SharedPreferences file whose name matches the key it holds. Each setter opens that file, writes
 * one string and commits synchronously, and each getter reads it back with a fixed default:
 * "false" for Update and Skip, "0" for login and "" elsewhere. Passwords differ: set_Password
 * stores a salted PBKDF2 hash, and check_Password splits off the salt and rehashes a typed
 * password to compare. An instance holds only its Context, so every instance reads and writes the
 * same stored values.
 */
package com.zaldenia.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Shaved_shared_preferences { 
	/**
	 * Every method resolves its preferences file through this Context, so a null context makes
	 * each call throw NullPointerException.
	 */
	Context context;	
	
	public Shaved_shared_preferences(Context context) { 
		this.context = context;
	}
	
	
	/**
	 * commit() blocks until the value is written and returns a success flag, which is not passed
	 * back to the caller.
	 */
	public void set_Update(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("Update", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Update", value);
		editor.commit();
	}
	public String get_Update() {
		SharedPreferences prefs = context.getSharedPreferences("Update", context.MODE_PRIVATE);
		// The default is the text "false", not a boolean, so callers compare strings; a never-set
		// value and an explicit "false" read the same.
		String value = prefs.getString("Update", "false");
		return value;
	}
	
	public void set_Skip(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("Skip", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Skip", value);
		editor.commit();
	}
	public String get_Skip() {
		SharedPreferences prefs = context.getSharedPreferences("Skip", context.MODE_PRIVATE);
		// Skip lives in its own "Skip" file and is separate from IsSkip, whose default is ""
		// rather than "false".
		String value = prefs.getString("Skip", "false");
		return value;
	}
	
	public void set_Profile(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("Profile", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Profile", value);
		editor.commit();
	}
	public String get_Profile() {
		SharedPreferences prefs = context.getSharedPreferences("Profile", context.MODE_PRIVATE);
		// Unlike Update and Skip, a missing Profile reads as the empty string.
		String value = prefs.getString("Profile", "");
		return value;
	}
	
	public void set_Email(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("Email", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Email", value);
		editor.commit();
	}
	public String get_Email() {
		SharedPreferences prefs = context.getSharedPreferences("Email", context.MODE_PRIVATE);
		String value = prefs.getString("Email", "");
		return value;
	}
	
	/**
	 * Only a salted PBKDF2 hash of the password is kept, as "salt:hash" in hex; "" or null is stored
	 * as given, so clearing still works. check_Password tells whether a typed password matches it.
	 */
	public void set_Password(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("Password", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		// SharedPreferences treats a null value in putString as removing the key, so both null and
		// "" leave get_Password returning "". check_Password then finds no colon and reports no
		// match.
		if (value == null || value.isEmpty()) {
			editor.putString("Password", value);
		} else {
			// Sixteen random bytes become a 32-character hex salt. The hex text, not the raw
			// bytes, is what hash_Password uses, so check_Password can recover the salt by
			// splitting the stored string at its first colon.
			byte[] random = new byte[16];
			new SecureRandom().nextBytes(random);
			editor.putString("Password", hash_Password(hex(random), value));
		}
		editor.commit();
	}
	/**
	 * Returns the stored "salt:hash" string, never the plain password, or "" when none was set or
	 * it was cleared.
	 */
	public String get_Password() {
		SharedPreferences prefs = context.getSharedPreferences("Password", context.MODE_PRIVATE);
		String value = prefs.getString("Password", "");
		return value;
	}
	public boolean check_Password(String password) {
		String stored = get_Password();
		// Requiring colon > 0 rejects both a stored "" (indexOf gives -1) and a string with an
		// empty salt. For a 97-character entry, the colon sits at index 32, so substring(0, 32) is
		// the salt. The typed password is rehashed with it, and the whole "salt:hash" text is
		// compared. A null typed password reaches password.toCharArray() and throws
		// NullPointerException once a salt is found.
		int colon = stored.indexOf(':');
		return colon > 0 && stored.equals(hash_Password(stored.substring(0, colon), password));
	}
	/**
	 * Returns "salt:hash" for the given salt text.
	 */
	private static String hash_Password(String salt, String password) {
		try {
			// PBKDF2 with HMAC-SHA1 runs 10000 iterations for a 256-bit key, which gives 32 bytes
			// or 64 hex characters. The stored form is therefore 32 + 1 + 64 = 97 characters.
			// Because the salt is ASCII hex, salt.getBytes() yields the same bytes under any
			// default charset. The same salt, password, count and length must be used in both
			// setting and checking, or stored hashes stop matching.
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			return salt + ":" + hex(factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(), 10000, 256)).getEncoded());
		} catch (GeneralSecurityException e) {
			// Lookup of an unsupported algorithm and rejection of the key spec both surface as
			// GeneralSecurityException subclasses. They are rethrown unchecked, so set_Password
			// and check_Password declare no checked exceptions.
			throw new IllegalStateException(e);
		}
	}
	/**
	 * Each byte becomes exactly two lowercase hex digits. For a Byte argument, %x adds 256 to
	 * negative values, so {0x0a, -1} yields "0aff", and the output is always twice the input
	 * length.
	 */
	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02x", b));
		}
		return text.toString();
	}
	
	/**
	 * Coordinates are kept as text with a default of "", so callers must parse them and handle the
	 * empty case themselves.
	 */
	public void set_Longitude(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("Longitude", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Longitude", value);
		editor.commit();
	}
	public String get_Longitude() {
		SharedPreferences prefs = context.getSharedPreferences("Longitude", context.MODE_PRIVATE);
		String value = prefs.getString("Longitude", "");
		return value;
	}
	
	public void set_Latitude(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("Latitude", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Latitude", value);
		editor.commit();
	}
	public String get_Latitude() {
		SharedPreferences prefs = context.getSharedPreferences("Latitude", context.MODE_PRIVATE);
		String value = prefs.getString("Latitude", "");
		return value;
	}
	
	/**
	 * The same literal serves as both the file name and the key. Changing either in only the
	 * setter or only the getter would make previously saved values unreachable.
	 */
	public void set_AddressId(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("AddressId", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("AddressId", value);
		editor.commit();
	}
	public String get_AddressId() {
		SharedPreferences prefs = context.getSharedPreferences("AddressId", context.MODE_PRIVATE);
		String value = prefs.getString("AddressId", "");
		return value;
	}
	
	public void set_Employer(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("Employer", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Employer", value);
		editor.commit();
	}
	public String get_Employer() {
		SharedPreferences prefs = context.getSharedPreferences("Employer", context.MODE_PRIVATE);
		String value = prefs.getString("Employer", "");
		return value;
	}
	
	/**
	 * The key is spelled "Accupation" in both methods, and values already saved on devices live
	 * under that spelling. Renaming it in either method would lose them.
	 */
	public void set_Accupation(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("Accupation", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Accupation", value);
		editor.commit();
	}
	public String get_Accupation() {
		SharedPreferences prefs = context.getSharedPreferences("Accupation", context.MODE_PRIVATE);
		String value = prefs.getString("Accupation", "");
		return value;
	}
	
	public void set_BirthDayName(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("BirthDayName", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("BirthDayName", value);
		editor.commit();
	}
	public String get_BirthDayName() {
		SharedPreferences prefs = context.getSharedPreferences("BirthDayName", context.MODE_PRIVATE);
		String value = prefs.getString("BirthDayName", "");
		return value;
	}
	
	/**
	 * The birth month is stored as whatever string the caller passes; no range or format is
	 * checked here.
	 */
	public void set_BirthMonth(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("BirthMonth", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("BirthMonth", value);
		editor.commit();
	}
	public String get_BirthMonth() {
		SharedPreferences prefs = context.getSharedPreferences("BirthMonth", context.MODE_PRIVATE);
		String value = prefs.getString("BirthMonth", "");
		return value;
	}
	
	public void set_IsEmailVerified(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("IsEmailVerified", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IsEmailVerified", value);
		editor.commit();
	}
	/**
	 * The default is "", not "false", so an empty result means the flag was never written.
	 */
	public String get_IsEmailVerified() {
		SharedPreferences prefs = context.getSharedPreferences("IsEmailVerified", context.MODE_PRIVATE);
		String value = prefs.getString("IsEmailVerified", "");
		return value;
	}
	
	public void set_ISDCode(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("ISDCode", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ISDCode", value);
		editor.commit();
	}
	public String get_ISDCode() {
		SharedPreferences prefs = context.getSharedPreferences("ISDCode", context.MODE_PRIVATE);
		String value = prefs.getString("ISDCode", "");
		return value;
	}
	
	/**
	 * IsSkip has its own file, independent of the Skip value above.
	 */
	public void set_IsSkip(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("IsSkip", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IsSkip", value);
		editor.commit();
	}
	public String get_IsSkip() {
		SharedPreferences prefs = context.getSharedPreferences("IsSkip", context.MODE_PRIVATE);
		String value = prefs.getString("IsSkip", "");
		return value;
	}
	
	/**
	 * Each notification flag below (event, news, headline) follows the same pattern, with its own
	 * file and a default of "". Writing one never affects the others.
	 */
	public void set_IsEventNotify(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("IsEventNotify", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IsEventNotify", value);
		editor.commit();
	}
	public String get_IsEventNotify() {
		SharedPreferences prefs = context.getSharedPreferences("IsEventNotify", context.MODE_PRIVATE);
		String value = prefs.getString("IsEventNotify", "");
		return value;
	}
	
	public void set_IsNewsNotify(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("IsNewsNotify", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IsNewsNotify", value);
		editor.commit();
	}
	public String get_IsNewsNotify() {
		SharedPreferences prefs = context.getSharedPreferences("IsNewsNotify", context.MODE_PRIVATE);
		String value = prefs.getString("IsNewsNotify", "");
		return value;
	}
	
	public void set_IsHeadlineNotify(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("IsHeadlineNotify", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IsHeadlineNotify", value);
		editor.commit();
	}
	public String get_IsHeadlineNotify() {
		SharedPreferences prefs = context.getSharedPreferences("IsHeadlineNotify", context.MODE_PRIVATE);
		String value = prefs.getString("IsHeadlineNotify", "");
		return value;
	}
	
	/**
	 * The value is written exactly as given; no encryption or encoding happens in this class, so
	 * any such transformation must be applied before the call.
	 */
	public void set_EncryptedFollowerId(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("EncryptedFollowerId", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("EncryptedFollowerId", value);
		editor.commit();
	}
	public String get_EncryptedFollowerId() {
		SharedPreferences prefs = context.getSharedPreferences("EncryptedFollowerId", context.MODE_PRIVATE);
		String value = prefs.getString("EncryptedFollowerId", "");
		return value;
	}
	
	/**
	 * The session token is stored and returned verbatim, with "" when absent.
	 */
	public void set_EncryptedSessionToken(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("EncryptedSessionToken", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("EncryptedSessionToken", value);
		editor.commit();
	}
	public String get_EncryptedSessionToken() {
		SharedPreferences prefs = context.getSharedPreferences("EncryptedSessionToken", context.MODE_PRIVATE);
		String value = prefs.getString("EncryptedSessionToken", "");
		return value;
	}
	
	/**
	 * The zip code is kept as text, so leading zeros in it survive storage.
	 */
	public void set_Zipcode(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("Zipcode", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Zipcode", value);
		editor.commit();
	}
	public String get_Zipcode() {
		SharedPreferences prefs = context.getSharedPreferences("Zipcode", context.MODE_PRIVATE);
		String value = prefs.getString("Zipcode", "");
		return value;
	}
	
	public void set_AddressLine2(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("AddressLine2", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("AddressLine2", value);
		editor.commit();
	}
	public String get_AddressLine2() {
		SharedPreferences prefs = context.getSharedPreferences("AddressLine2", context.MODE_PRIVATE);
		String value = prefs.getString("AddressLine2", "");
		return value;
	}
	
	public void set_AddressLine1(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("AddressLine1", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("AddressLine1", value);
		editor.commit();
	}
	public String get_AddressLine1() {
		SharedPreferences prefs = context.getSharedPreferences("AddressLine1", context.MODE_PRIVATE);
		String value = prefs.getString("AddressLine1", "");
		return value;
	}
	
	public void set_CityName(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("CityName", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("CityName", value);
		editor.commit();
	}
	public String get_CityName() {
		SharedPreferences prefs = context.getSharedPreferences("CityName", context.MODE_PRIVATE);
		String value = prefs.getString("CityName", "");
		return value;
	}
	
	public void set_StateId(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("StateId", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("StateId", value);
		editor.commit();
	}
	public String get_StateId() {
		SharedPreferences prefs = context.getSharedPreferences("StateId", context.MODE_PRIVATE);
		String value = prefs.getString("StateId", "");
		return value;
	}
	
	public void set_CountryId(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("CountryId", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("CountryId", value);
		editor.commit();
	}
	public String get_CountryId() {
		SharedPreferences prefs = context.getSharedPreferences("CountryId", context.MODE_PRIVATE);
		String value = prefs.getString("CountryId", "");
		return value;
	}
	
	/**
	 * The mobile number is stored as text, separately from ISDCode, so callers that need a full
	 * number combine the two themselves.
	 */
	public void set_MobileNumber(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("MobileNumber", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("MobileNumber", value);
		editor.commit();
	}
	public String get_MobileNumber() {
		SharedPreferences prefs = context.getSharedPreferences("MobileNumber", context.MODE_PRIVATE);
		String value = prefs.getString("MobileNumber", "");
		return value;
	}
	
	public void set_LastName(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("LastName", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("LastName", value);
		editor.commit();
	}
	public String get_LastName() {
		SharedPreferences prefs = context.getSharedPreferences("LastName", context.MODE_PRIVATE);
		String value = prefs.getString("LastName", "");
		return value;
	}
	
	/**
	 * The name is stored under the key "MName" exactly as the setter receives it.
	 */
	public void set_MName(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("MName", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("MName", value);
		editor.commit();
	}
	public String get_MName() {
		SharedPreferences prefs = context.getSharedPreferences("MName", context.MODE_PRIVATE);
		String value = prefs.getString("MName", "");
		return value;
	}
	
	public void set_FirstName(String value) { 
		SharedPreferences prefs = context.getSharedPreferences("FirstName", context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("FirstName", value);
		editor.commit();
	}
	public String get_FirstName() {
		SharedPreferences prefs = context.getSharedPreferences("FirstName", context.MODE_PRIVATE);
		String value = prefs.getString("FirstName", "");
		return value;
	}
	

	/**
	 * This file and key are lowercase "remember", unlike the capitalized names elsewhere, and
	 * other readers must use the same spelling.
	 */
	public void set_Remember(String remember) {
		SharedPreferences prefs = context.getSharedPreferences("remember",context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("remember", remember);
		editor.commit();
	}
	public String get_Remember() {
		SharedPreferences prefs = context.getSharedPreferences("remember",
				context.MODE_PRIVATE);
		String remember = prefs.getString("remember", "");
		return remember;
	}
	/**
	 * The int is stored as its decimal string, so 1 becomes "1", and get_user_login parses it back
	 * to 1.
	 */
	public void set_user_login(int login) {
		SharedPreferences prefs = context.getSharedPreferences("login",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("login", String.valueOf(login));
		editor.commit();
	}
	public int get_user_login() {
		SharedPreferences prefs = context.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// A missing value parses from the default "0" to 0. Values written by set_user_login
		// always parse, but non-numeric text under the "login" key would make parseInt throw
		// NumberFormatException.
		int login = Integer.parseInt(prefs.getString("login", "0"));
		
		return login;
	}
	
	public void set_user_donationURL(String donationURL) {
		SharedPreferences prefs = context.getSharedPreferences("donationURL",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// For a String argument this resolves to String.valueOf(Object), so a null URL is stored
		// as the literal text "null" instead of removing the key as a plain putString(null) would.
		editor.putString("donationURL", String.valueOf(donationURL));
		editor.commit();
	}
	public String get_user_donationURL() {
		SharedPreferences prefs = context.getSharedPreferences("donationURL",
				Context.MODE_PRIVATE);
		// An absent URL reads as "", while one set from null reads back as "null".
		String donationURL = prefs.getString("donationURL", "");
		return donationURL;
	}
	
	
	

}
