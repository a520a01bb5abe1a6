/*
 * Two text directions identified by the codes "LTR" and "RTL".
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TextDirection2
{
	LEFT_TO_RIGHT("LTR"),
	RIGHT_TO_LEFT("RTL");

	private String	code;

	TextDirection2(String value)
	{
		this.code = value;
	}

	private static final Map<String, TextDirection2> BY_CODE = new HashMap<>();
	static
	{
		for (TextDirection2 elem : EnumSet.allOf(TextDirection2.class))
		{
			BY_CODE.put(elem.getCode(), elem);
		}
	}

	/**
	 * Never returns null. It tries the exact code first, then a case-insensitive "rtl", and
	 * otherwise gives left-to-right: "rtl" gives RIGHT_TO_LEFT, while null, "" and "ltr" give
	 * LEFT_TO_RIGHT.
	 */
	public static TextDirection2 fromCode(String code)
	{
		TextDirection2 dir = null;

		if (code != null) dir = BY_CODE.get(code);

		if (dir == null)
		{
			if ((code != null) && (code.equalsIgnoreCase("rtl")))
				dir = RIGHT_TO_LEFT;
			else
				dir = LEFT_TO_RIGHT;
		}

		return dir;
	}

	public String getCode()
	{
		return code;
	}

	public boolean isRightToLeft()
	{
		return (this.code.equals("RTL"));
	}
}
