/*
 * Maps eight alignment names, four sides and four corners, to enum constants and back, using a
 * table filled once when the class loads.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Alignment2
{
	TOP("top"),
	LEFT("left"),
	RIGHT("right"),
	BOTTOM("bottom"),

	TOP_LEFT("top-left"),
	BOTTOM_LEFT("bottom-left"),
	TOP_RIGHT("top-right"),
	BOTTOM_RIGHT("bottom-right");

	Alignment2(String name)
	{
		this.value = name;
	}

	private String	value;

	private static final Map<String, Alignment2> BY_NAME = new HashMap<>();
	static
	{
		for (Alignment2 elem : EnumSet.allOf(Alignment2.class))
		{
			BY_NAME.put(elem.getValue(), elem);
		}
	}

	public static Alignment2 fromValue(String value)
	{
		// Lookup is exact and case-sensitive, so "top-left" gives TOP_LEFT while "Top" or null
		// gives null.
		return value != null ? BY_NAME.get(value) : null;
	}

	public String getValue()
	{
		return value;
	}
}
