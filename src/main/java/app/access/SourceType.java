/*
 * Source kinds, each with a long key and a one-letter code. Both forms index the same table, so
 * fromKey accepts either.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SourceType
{
	NONE("none", "n"),
	ASSETS("assets", "a"),
	FOLDER("folder", "f"),
	DOWNLOAD("download","d"),
	FCBH("fcbh", "h");

	private final String	name;
	private final String 	code;

	SourceType(String key, String code)
	{
		this.name = key;
		this.code = code;
	}

	private static final Map<String, SourceType> BY_KEY = new HashMap<>();
	static
	{
		for (SourceType elem : EnumSet.allOf(SourceType.class))
		{
			BY_KEY.put(elem.getName(), elem);
			// Names and codes share one map, so "assets" and "a" both resolve to ASSETS; a code
			// equal to another constant's name would overwrite that entry.
			BY_KEY.put(elem.getCode(), elem);
		}
	}

	public static SourceType fromKey(String key)
	{
		// Gives null for null or for an unknown key.
		return key != null ? BY_KEY.get(key) : null;
	}

	public String getCode()
	{
		return code;
	}

	public String getName()
	{
		return name;
	}
}
