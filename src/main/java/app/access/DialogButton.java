/*
 * Dialog button kinds with string keys, and a lookup from key to constant that is filled when the
 * class loads.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DialogButton
{
	OK("ok"),
	CANCEL("cancel"),
	YES("yes"),
	NO("no"),
	CLOSE("close"),
	DELETE("delete"),
	SIGN_OUT("sign-out");

	private final String	key;

	DialogButton(String key)
	{
		this.key = key;
	}

	private static final Map<String, DialogButton> BY_KEY = new HashMap<>();
	static
	{
		for (DialogButton elem : EnumSet.allOf(DialogButton.class))
		{
			BY_KEY.put(elem.getKey(), elem);
		}
	}

	public static DialogButton fromKey(String key)
	{
		// Matching is exact and case-sensitive: "sign-out" finds SIGN_OUT, but "signout", an
		// unknown key or null gives null.
		return key != null ? BY_KEY.get(key) : null;
	}

	public String getKey()
	{
		return key;
	}
}
