/*
 * Stores and reads single int, boolean and string values in one private SharedPreferences file
 * named SetValue, so a getter reads back what the matching setter wrote under the same key. Each
 * call looks the file up again through the given context. Setters use commit, which blocks the
 * calling thread until the write finishes, and getters return the supplied default when the key is
 * absent.
 */
package com.evnobex.convertm2.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper
{
	public static void setInt(String key, int value, Context applicationContext)
	{
		SharedPreferences tempPrefs = applicationContext.getSharedPreferences("SetValue", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = tempPrefs.edit();
		prefsPrivateEditor.putInt(key, value);
		// The boolean result of commit is dropped, so callers are not told whether the write
		// succeeded.
		prefsPrivateEditor.commit();
	}

	public static int getInt(String key, int defValue, Context applicationContext)
	{
		SharedPreferences tempPrefs = applicationContext.getSharedPreferences("SetValue", Context.MODE_PRIVATE);

		// If the key holds a value of another type, getInt throws ClassCastException instead of
		// returning the default.
		return tempPrefs.getInt(key, defValue);
	}

	public static void setBoolean(String key, boolean value, Context applicationContext)
	{
		SharedPreferences tempPrefs = applicationContext.getSharedPreferences("SetValue", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = tempPrefs.edit();
		prefsPrivateEditor.putBoolean(key, value);
		prefsPrivateEditor.commit();
	}

	/**
	 * The Boolean default is unboxed to a primitive boolean, so passing null throws
	 * NullPointerException.
	 */
	public static boolean getBoolean(String key, Boolean defValue, Context applicationContext)
	{
		SharedPreferences tempPrefs = applicationContext.getSharedPreferences("SetValue", Context.MODE_PRIVATE);

		return tempPrefs.getBoolean(key, defValue);
	}

	public static void setString(String key, String value, Context applicationContext)
	{
		SharedPreferences tempPrefs = applicationContext.getSharedPreferences("SetValue", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = tempPrefs.edit();
		prefsPrivateEditor.putString(key, value);
		prefsPrivateEditor.commit();
	}

	public static String getString(String key, String defValue, Context applicationContext)
	{
		SharedPreferences tempPrefs = applicationContext.getSharedPreferences("SetValue", Context.MODE_PRIVATE);
		// A null default is allowed here, so callers must handle null when the key has never been
		// set.
		return tempPrefs.getString(key, defValue);
	}
}
