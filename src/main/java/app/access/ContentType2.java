/*
 * Three content delivery modes, each with a lowercase string value, plus a reverse lookup from
 * value to constant that is built when the class loads.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ContentType2
{
	NONE("none"),
	DOWNLOAD("download"),
	STREAM("stream");

	private final String	value;

	ContentType2(String value)
	{
		this.value = value;
	}

	private static final Map<String, ContentType2> BY_VALUE = new HashMap<>();
	static
	{
		for (ContentType2 elem : EnumSet.allOf(ContentType2.class))
		{
			BY_VALUE.put(elem.getValue(), elem);
		}
	}

	public static ContentType2 fromValue(String key)
	{
		// Gives null for null or for an unknown value, including a differently cased one such as
		// "Stream".
		return key != null ? BY_VALUE.get(key) : null;
	}

	public String getValue()
	{
		return value;
	}
}
