/*
 * Two media kinds, audio and video, each carrying a lowercase string value; a table from value to
 * constant is filled when the class loads.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MediaKind
{
	AUDIO("audio"),
	VIDEO("video");

	private final String	value;

	MediaKind(String value)
	{
		this.value = value;
	}

	private static final Map<String, MediaKind> BY_VALUE = new HashMap<>();
	static
	{
		for (MediaKind elem : EnumSet.allOf(MediaKind.class))
		{
			BY_VALUE.put(elem.getValue(), elem);
		}
	}

	public String getValue()
	{
		return value;
	}
}
