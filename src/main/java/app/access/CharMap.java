/*
 * Tallies the distinct code points of strings. countCodePoints walks a string one code point at a
 * time, and countCodePoint either raises the existing CharInfo count or stores a new entry
 * starting at 1.
 */
package app.access;

import util.StringUtils;
import java.util.HashMap;

public class CharMap extends HashMap<Integer, CharInfo>
{
	public void countCodePoint(int codePt, String str)
	{
		CharInfo charInfo = this.get(codePt);
		if (charInfo != null)
		{
			charInfo.incrementCount();
		}
		else
		{
			this.put(codePt, new CharInfo(codePt, str));
		}
	}

	public void countCodePoints(String str)
	{
		if (StringUtils.isNotEmpty(str))
		{
			for (int index = 0, len = str.length(); index < len;)
			{
				int codePoint = str.codePointAt(index);
				// A supplementary character takes two chars, so the index advances by 2 and its
				// substring keeps both surrogate halves.
				int next = index + Character.charCount(codePoint);
				String chStr = str.substring(index, next);
				countCodePoint(codePoint, chStr);
				index = next;
			}
		}
	}

}
