/*
 * Splits text at '|' into a title and a subtitle.
 */
package app.access;

import util.StringUtils;
import java.util.List;

public class TitlePair
{
	private String					title;
	private String					subtitle;

	public TitlePair(String str)
	{
		// Text starting with "|" is not split, so "|x" becomes both title and subtitle. "a | b"
		// gives title "a" and subtitle "b", and plain text fills both fields.
		if (str.contains("|") && !str.startsWith("|"))
		{
			List<String> elements = StringUtils.split(str, '|');
			this.title = elements.get(0).trim();
			if (elements.size() <= 1) return;
			str = elements.get(1).trim();
		}
		else
		{
			this.title = str;
		}
		this.subtitle = str;
	}

}
