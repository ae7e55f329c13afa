package com.zaldenia.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Each value lives in its own private preferences file, and the file name equals the key. Every
 * setter/getter pair therefore repeats the same string twice. Changing it in only one method makes
 * the getter read another file or key and return its default.
 */
public class Shaved_shared_preferences { 
	Context activity;	
	
	/**
	 * The Context is kept for the object's whole lifetime and is used on every call. Any Context
	 * works, but it must not be null, or each accessor fails when it opens its file.
	 */
	public Shaved_shared_preferences(Context activity) { 
		this.activity = activity;
	}
	
	
	/**
	 * Passing null to putString removes the key, so a later get_Update returns "false" again. The
	 * same holds for every String setter except set_user_donationURL.
	 */
	public void set_Update(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("Update", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Update", mem);
		// commit() writes to disk synchronously before returning, so the new value is readable at
		// once through any instance. It blocks the calling thread while it writes. Its boolean
		// success result is ignored here and in every other setter.
		editor.commit();
	}
	public String get_Update() {
		SharedPreferences prefs = activity.getSharedPreferences("Update", activity.MODE_PRIVATE);
		// Unlike most fields, an unset Update reads as the text "false", not an empty string. The
		// values are strings, so callers must compare text rather than booleans.
		String mode = prefs.getString("Update", "false");
		return mode;
	}
	
	public void set_Skip(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("Skip", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Skip", mem);
		editor.commit();
	}
	public String get_Skip() {
		SharedPreferences prefs = activity.getSharedPreferences("Skip", activity.MODE_PRIVATE);
		// Skip has the same "false" default as Update. Skip and IsSkip (below) use separate files
		// and keys, so writing one never changes the other.
		String mode = prefs.getString("Skip", "false");
		return mode;
	}
	
	public void set_Profile(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("Profile", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Profile", mem);
		editor.commit();
	}
	public String get_Profile() {
		SharedPreferences prefs = activity.getSharedPreferences("Profile", activity.MODE_PRIVATE);
		// From this field on, every unset String value reads as "" rather than "false".
		String mode = prefs.getString("Profile", "");
		return mode;
	}
	
	public void set_Email(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("Email", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Email", mem);
		editor.commit();
	}
	public String get_Email() {
		SharedPreferences prefs = activity.getSharedPreferences("Email", activity.MODE_PRIVATE);
		String mode = prefs.getString("Email", "");
		return mode;
	}
	
	/**
	 * Only a salted PBKDF2 hash of the password is kept, as "salt:hash" in hex; "" or null is stored
	 * as given, so clearing still works. check_Password tells whether a typed password matches it.
	 */
	public void set_Password(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("Password", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		if (mem == null || mem.isEmpty()) {
			editor.putString("Password", mem);
		} else {
			byte[] random = new byte[16];
			new SecureRandom().nextBytes(random);
			editor.putString("Password", hash_Password(hex(random), mem));
		}
		editor.commit();
	}
	public String get_Password() {
		SharedPreferences prefs = activity.getSharedPreferences("Password", activity.MODE_PRIVATE);
		String mode = prefs.getString("Password", "");
		return mode;
	}
	public boolean check_Password(String password) {
		String stored = get_Password();
		int colon = stored.indexOf(':');
		return colon > 0 && stored.equals(hash_Password(stored.substring(0, colon), password));
	}
	/**
	 * Returns "salt:hash" for the given salt text.
	 */
	private static String hash_Password(String salt, String password) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			return salt + ":" + hex(factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(), 10000, 256)).getEncoded());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02x", b));
		}
		return text.toString();
	}
	
	public void set_Longitude(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("Longitude", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Longitude", mem);
		editor.commit();
	}
	public String get_Longitude() {
		SharedPreferences prefs = activity.getSharedPreferences("Longitude", activity.MODE_PRIVATE);
		String mode = prefs.getString("Longitude", "");
		return mode;
	}
	
	public void set_Latitude(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("Latitude", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Latitude", mem);
		editor.commit();
	}
	public String get_Latitude() {
		SharedPreferences prefs = activity.getSharedPreferences("Latitude", activity.MODE_PRIVATE);
		String mode = prefs.getString("Latitude", "");
		return mode;
	}
	
	public void set_AddressId(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("AddressId", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("AddressId", mem);
		editor.commit();
	}
	public String get_AddressId() {
		SharedPreferences prefs = activity.getSharedPreferences("AddressId", activity.MODE_PRIVATE);
		String mode = prefs.getString("AddressId", "");
		return mode;
	}
	
	public void set_Employer(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("Employer", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Employer", mem);
		editor.commit();
	}
	public String get_Employer() {
		SharedPreferences prefs = activity.getSharedPreferences("Employer", activity.MODE_PRIVATE);
		String mode = prefs.getString("Employer", "");
		return mode;
	}
	
	/**
	 * "Accupation" is the persisted file and key name as spelled. Changing the spelling would stop
	 * values already saved on a device from being found.
	 */
	public void set_Accupation(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("Accupation", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Accupation", mem);
		editor.commit();
	}
	public String get_Accupation() {
		SharedPreferences prefs = activity.getSharedPreferences("Accupation", activity.MODE_PRIVATE);
		String mode = prefs.getString("Accupation", "");
		return mode;
	}
	
	public void set_BirthDayName(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("BirthDayName", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("BirthDayName", mem);
		editor.commit();
	}
	public String get_BirthDayName() {
		SharedPreferences prefs = activity.getSharedPreferences("BirthDayName", activity.MODE_PRIVATE);
		String mode = prefs.getString("BirthDayName", "");
		return mode;
	}
	
	public void set_BirthMonth(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("BirthMonth", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("BirthMonth", mem);
		editor.commit();
	}
	public String get_BirthMonth() {
		SharedPreferences prefs = activity.getSharedPreferences("BirthMonth", activity.MODE_PRIVATE);
		String mode = prefs.getString("BirthMonth", "");
		return mode;
	}
	
	public void set_IsEmailVerified(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("IsEmailVerified", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IsEmailVerified", mem);
		editor.commit();
	}
	public String get_IsEmailVerified() {
		SharedPreferences prefs = activity.getSharedPreferences("IsEmailVerified", activity.MODE_PRIVATE);
		String mode = prefs.getString("IsEmailVerified", "");
		return mode;
	}
	
	public void set_ISDCode(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("ISDCode", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ISDCode", mem);
		editor.commit();
	}
	public String get_ISDCode() {
		SharedPreferences prefs = activity.getSharedPreferences("ISDCode", activity.MODE_PRIVATE);
		String mode = prefs.getString("ISDCode", "");
		return mode;
	}
	
	/**
	 * Defaults to "", not "false" as get_Skip does, so an unset IsSkip and an unset Skip return
	 * different text.
	 */
	public void set_IsSkip(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("IsSkip", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IsSkip", mem);
		editor.commit();
	}
	public String get_IsSkip() {
		SharedPreferences prefs = activity.getSharedPreferences("IsSkip", activity.MODE_PRIVATE);
		String mode = prefs.getString("IsSkip", "");
		return mode;
	}
	
	public void set_IsEventNotify(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("IsEventNotify", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IsEventNotify", mem);
		editor.commit();
	}
	public String get_IsEventNotify() {
		SharedPreferences prefs = activity.getSharedPreferences("IsEventNotify", activity.MODE_PRIVATE);
		String mode = prefs.getString("IsEventNotify", "");
		return mode;
	}
	
	public void set_IsNewsNotify(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("IsNewsNotify", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IsNewsNotify", mem);
		editor.commit();
	}
	public String get_IsNewsNotify() {
		SharedPreferences prefs = activity.getSharedPreferences("IsNewsNotify", activity.MODE_PRIVATE);
		String mode = prefs.getString("IsNewsNotify", "");
		return mode;
	}
	
	public void set_IsHeadlineNotify(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("IsHeadlineNotify", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IsHeadlineNotify", mem);
		editor.commit();
	}
	public String get_IsHeadlineNotify() {
		SharedPreferences prefs = activity.getSharedPreferences("IsHeadlineNotify", activity.MODE_PRIVATE);
		String mode = prefs.getString("IsHeadlineNotify", "");
		return mode;
	}
	
	public void set_EncryptedFollowerId(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("EncryptedFollowerId", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("EncryptedFollowerId", mem);
		editor.commit();
	}
	public String get_EncryptedFollowerId() {
		SharedPreferences prefs = activity.getSharedPreferences("EncryptedFollowerId", activity.MODE_PRIVATE);
		String mode = prefs.getString("EncryptedFollowerId", "");
		return mode;
	}
	
	public void set_EncryptedSessionToken(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("EncryptedSessionToken", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("EncryptedSessionToken", mem);
		editor.commit();
	}
	public String get_EncryptedSessionToken() {
		SharedPreferences prefs = activity.getSharedPreferences("EncryptedSessionToken", activity.MODE_PRIVATE);
		String mode = prefs.getString("EncryptedSessionToken", "");
		return mode;
	}
	
	public void set_Zipcode(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("Zipcode", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Zipcode", mem);
		editor.commit();
	}
	public String get_Zipcode() {
		SharedPreferences prefs = activity.getSharedPreferences("Zipcode", activity.MODE_PRIVATE);
		String mode = prefs.getString("Zipcode", "");
		return mode;
	}
	
	public void set_AddressLine2(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("AddressLine2", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("AddressLine2", mem);
		editor.commit();
	}
	public String get_AddressLine2() {
		SharedPreferences prefs = activity.getSharedPreferences("AddressLine2", activity.MODE_PRIVATE);
		String mode = prefs.getString("AddressLine2", "");
		return mode;
	}
	
	public void set_AddressLine1(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("AddressLine1", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("AddressLine1", mem);
		editor.commit();
	}
	public String get_AddressLine1() {
		SharedPreferences prefs = activity.getSharedPreferences("AddressLine1", activity.MODE_PRIVATE);
		String mode = prefs.getString("AddressLine1", "");
		return mode;
	}
	
	public void set_CityName(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("CityName", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("CityName", mem);
		editor.commit();
	}
	public String get_CityName() {
		SharedPreferences prefs = activity.getSharedPreferences("CityName", activity.MODE_PRIVATE);
		String mode = prefs.getString("CityName", "");
		return mode;
	}
	
	public void set_StateId(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("StateId", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("StateId", mem);
		editor.commit();
	}
	public String get_StateId() {
		SharedPreferences prefs = activity.getSharedPreferences("StateId", activity.MODE_PRIVATE);
		String mode = prefs.getString("StateId", "");
		return mode;
	}
	
	public void set_CountryId(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("CountryId", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("CountryId", mem);
		editor.commit();
	}
	public String get_CountryId() {
		SharedPreferences prefs = activity.getSharedPreferences("CountryId", activity.MODE_PRIVATE);
		String mode = prefs.getString("CountryId", "");
		return mode;
	}
	
	public void set_MobileNumber(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("MobileNumber", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("MobileNumber", mem);
		editor.commit();
	}
	public String get_MobileNumber() {
		SharedPreferences prefs = activity.getSharedPreferences("MobileNumber", activity.MODE_PRIVATE);
		String mode = prefs.getString("MobileNumber", "");
		return mode;
	}
	
	public void set_LastName(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("LastName", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("LastName", mem);
		editor.commit();
	}
	public String get_LastName() {
		SharedPreferences prefs = activity.getSharedPreferences("LastName", activity.MODE_PRIVATE);
		String mode = prefs.getString("LastName", "");
		return mode;
	}
	
	public void set_MName(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("MName", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("MName", mem);
		editor.commit();
	}
	public String get_MName() {
		SharedPreferences prefs = activity.getSharedPreferences("MName", activity.MODE_PRIVATE);
		String mode = prefs.getString("MName", "");
		return mode;
	}
	
	public void set_FirstName(String mem) { 
		SharedPreferences prefs = activity.getSharedPreferences("FirstName", activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("FirstName", mem);
		editor.commit();
	}
	public String get_FirstName() {
		SharedPreferences prefs = activity.getSharedPreferences("FirstName", activity.MODE_PRIVATE);
		String mode = prefs.getString("FirstName", "");
		return mode;
	}
	

	/**
	 * The file and key here are the lowercase "remember", unlike the capitalized names used above.
	 * Any code reading this value directly must use the same case.
	 */
	public void set_Remember(String user_cname) {
		SharedPreferences prefs = activity.getSharedPreferences("remember",activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("remember", user_cname);
		editor.commit();
	}
	public String get_Remember() {
		SharedPreferences prefs = activity.getSharedPreferences("remember",
				activity.MODE_PRIVATE);
		String user_cname = prefs.getString("remember", "");
		return user_cname;
	}
	/**
	 * The int is stored as its decimal text, for example 3 becomes "3". Storing it this way lets
	 * get_user_login parse it back with Integer.parseInt.
	 */
	public void set_user_login(int login) {
		SharedPreferences prefs = activity.getSharedPreferences("login",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("login", String.valueOf(login));
		editor.commit();
	}
	public int get_user_login() {
		SharedPreferences prefs = activity.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// An unset login reads as "0" and parses to 0. parseInt throws NumberFormatException if
		// anything other than set_user_login has written non-numeric text under the "login" key of
		// the "login" file.
		int login = Integer.parseInt(prefs.getString("login", "0"));
		
		return login;
	}
	
	public void set_user_donationURL(String donationURL) {
		SharedPreferences prefs = activity.getSharedPreferences("donationURL",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// String.valueOf turns a null argument into the four-letter text "null", which is then
		// stored. So unlike the other setters, null never clears this key, and the getter
		// afterwards returns "null" rather than "".
		editor.putString("donationURL", String.valueOf(donationURL));
		editor.commit();
	}
	public String get_user_donationURL() {
		SharedPreferences prefs = activity.getSharedPreferences("donationURL",
				Context.MODE_PRIVATE);
		String donationURL = prefs.getString("donationURL", "");
		return donationURL;
	}
	
	
	

}
