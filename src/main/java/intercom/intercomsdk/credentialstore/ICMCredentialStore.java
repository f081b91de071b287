package intercom.intercomsdk.credentialstore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

//Encapsulates all of the credential storing and retrieving capabilities of the ICM SDK.
public class ICMCredentialStore
{
	// The Context that will be used to store the information
	private static Context intercomContext;
	
	// The Secure Mode flag
	private static boolean secureMode = false;
	
	// Set the Context
	public static void setContext(Context context)
	{
		intercomContext = context;
		// The flag is reset, then set from the stored HMAC, so a Secure Mode enabled in an earlier
		// run is on again after this call.
		secureMode = false;
		checkSecureMode();
	}
	
	// Validate the API key and App ID
	public static Boolean validateApiKey(String APIKey, String AppID)
	{
		// Keys of 12 characters or fewer are rejected before substring(0, 12), which would throw
		// on them; neither argument may be null.
		if(APIKey.length() <= 12 || AppID.length() <= 0)
			return false;
		final Boolean hasPrefix = APIKey.substring(0, 12).equals("android_sdk-");
		// The key must be the 12-character prefix plus at least 40 more characters, 52 in all.
		final Boolean hasMinLength = APIKey.length() >= 52;
		return hasPrefix && hasMinLength;
	}
	
	// Set the API key
	public static void setApiKey(String apiKey)
	{
		// Every accessor needs setContext first. Writes use apply(), so memory updates at once and
		// disk in the background.
		intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).edit().putString("ApiKey", apiKey).apply();
	}
	
	// Get the API key
	public static String getApiKey()
	{
		return intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).getString("ApiKey", null);
	}
	
	// Set the device ID
	public static void setDeviceId(String deviceId)
	{
		intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).edit().putString("DeviceId", deviceId).apply();
	}
	
	// Get the device ID
	public static String getDeviceId()
	{
		return intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).getString("DeviceId", null);
	}
	
	// Set the App ID
	public static void setAppId(String appId)
	{
		intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).edit().putString("AppId", appId).apply();
	}
	
	// Get the App ID
	public static String getAppId()
	{
		return intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).getString("AppId", null);
	}
	
	// Set the Intercom User ID
	public static void setIntercomUserId(String intercomUserId)
	{
		// Keys starting with "intercomsdk-session-" are the ones clearSessionCredentials removes;
		// ApiKey, DeviceId and AppId lack the prefix and stay.
		intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).edit().putString("intercomsdk-session-IntercomUserId", intercomUserId).apply();
	}

	// Get the Intercom User ID
	public static String getIntercomUserId()
	{
		return intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).getString("intercomsdk-session-IntercomUserId", null);
	}
	
	// Set the Access Token
	public static void setAccessToken(String ACCESSTOKEN)
	{
		intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).edit().putString("intercomsdk-session-AccessToken", ACCESSTOKEN).apply();
	}
	
	// Get the Access Token
	public static String getAccessToken()
	{
		return intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).getString("intercomsdk-session-AccessToken", null);
	}
	
	// Enable Secure Mode with the given data and HMAC
	public static void enableSecureMode(String data, String hmac)
	{
		// Turn on Secure Mode flag
		secureMode = true;
		
		// Store the data and HMAC
		SharedPreferences.Editor editor = intercomContext.getSharedPreferences("INTERCOM_SDK_DATA", 0).edit();
		// These live in INTERCOM_SDK_DATA, which both clear methods also remove them from.
		editor.putString("intercomsdk-session-SecureMode_Data", data);
		editor.putString("intercomsdk-session-SecureMode_HMAC", hmac);
		editor.apply();
	}
	
	// Returns true if Secure Mode is enabled
	public static boolean isSecureMode()
	{
		checkSecureMode(); // Refresh the flag from the stored HMAC
		return secureMode;
	}
	
	// Get the Secure Mode data
	public static String getSecureModeData()
	{
		return intercomContext.getSharedPreferences("INTERCOM_SDK_DATA", 0).getString("intercomsdk-session-SecureMode_Data", null);
	}
	
	// Get the Secure Mode HMAC
	public static String getSecureModeHmac()
	{
		return intercomContext.getSharedPreferences("INTERCOM_SDK_DATA", 0).getString("intercomsdk-session-SecureMode_HMAC", null);
	}
	
	// Clear all stored credentials in the prefs file
	public static void clearCredentials()
	{
		// Set secureMode to false
		secureMode = false;
		
		// Remove every stored value
		SharedPreferences prefs = intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0);
		SharedPreferences.Editor editor = prefs.edit();
		// This removes every key in INTERCOM_SDK_PREFS, including the API key, App ID and device
		// ID.
		editor.clear();
		editor.apply();
		intercomContext.getSharedPreferences("INTERCOM_SDK_DATA", 0).edit().remove("intercomsdk-session-SecureMode_Data").remove("intercomsdk-session-SecureMode_HMAC").apply();
	}
	
	// Clear all credentials that are created or obtained during the session
	public static void clearSessionCredentials()
	{
		// Set secureMode to false
		secureMode = false;
		
		// Clear out all of the relevant prefs files
		String[] sharedPrefsFileNames = new String[] {
				"INTERCOM_SDK_PREFS",
				"INTERCOM_SDK_DATA"
			};
		// Each listed file gets its own editor and one apply().
		for(String fileName : sharedPrefsFileNames)
		{
			SharedPreferences prefs = intercomContext.getSharedPreferences(fileName, 0);
			SharedPreferences.Editor editor = prefs.edit();
			
			// Remove only the session-scoped keys
			for(Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
				// Removals are queued on the editor rather than done while iterating getAll().
				// ApiKey, AppId and DeviceId stay.
				if(entry.getKey().startsWith("intercomsdk-session-"))
				    editor.remove(entry.getKey());
			}
			
			editor.apply();
		}
	}
	
	// Check to see if secure mode is correct
	public static void checkSecureMode()
	{
		// Before setContext this does nothing and the flag keeps its value.
		if(intercomContext != null)
		{
			String value = intercomContext.getSharedPreferences("INTERCOM_SDK_DATA", 0).getString("intercomsdk-session-SecureMode_HMAC", null);
			// Only whether an HMAC is stored matters; it is not checked against the data here.
			if(value != null)
				secureMode = true;
			else
				secureMode = false;
		}
	}
}
