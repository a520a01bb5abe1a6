/*
 * String-to-string map whose typed getters fall back to a default value and whose setters store
 * each value as text.
 */
package app.access;

import util.StringUtils;
import java.util.HashMap;

public class Settings extends HashMap<String, String>
{
	public boolean getBoolean(String key, boolean dflt)
	{
		boolean result = dflt;

		String value = get(key);
		// Only the exact text "true" reads as true; any other non-empty text, such as "TRUE" or
		// "yes", reads as false.
		if (StringUtils.isNotEmpty(value)) result = value.equals("true");

		return result;
	}

	public int getInt(String key, int dflt)
	{
		int result = dflt;

		String value = get(key);
		// Non-numeric text makes Integer.parseInt throw NumberFormatException; it does not fall
		// back to dflt.
		if (StringUtils.isNotEmpty(value)) result = Integer.parseInt(value);

		return result;
	}

	public String getString(String key, String dflt)
	{
		String result = dflt;

		String value = get(key);
		// Unlike the typed getters, this returns an empty stored string as it is, rather than
		// replacing it with dflt.
		if (value != null) result = value;

		return result;
	}

	public void putBoolean(String key, boolean value)
	{
		put(key, StringUtils.booleanToString(value));
	}

	public void putInt(String key, int value)
	{
		put(key, Integer.toString(value));
	}

	public void putString(String key, String value)
	{
		put(key, value);
	}
}
