/*
 * Three zoom settings with string values, plus a lookup from value to constant that is built when
 * the class loads.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ZoomMode
{
	DEFAULT("default"),
	ALLOW_ZOOM("allow"),
	PREVENT_ZOOM("prevent");

	private final String	value;

	ZoomMode(String value)
	{
		this.value = value;
	}

	private static final Map<String, ZoomMode> BY_VALUE = new HashMap<>();
	static
	{
		for (ZoomMode elem : EnumSet.allOf(ZoomMode.class))
		{
			BY_VALUE.put(elem.getValue(), elem);
		}
	}

	public static ZoomMode fromValue(String key)
	{
		// Null maps to DEFAULT, but an unknown non-null value such as "Allow" yields null, so
		// callers can still receive null.
		return key != null ? BY_VALUE.get(key) : ZoomMode.DEFAULT;
	}

	public String getValue()
	{
		return value;
	}
}
