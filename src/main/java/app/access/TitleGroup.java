/*
 * Collects titles in order, turning each string into a TitlePair that splits off any subtitle.
 */
package app.access;

import java.util.ArrayList;
import java.util.List;

public class TitleGroup
{
	private List<TitlePair>				titles	= new ArrayList<>();

	public TitlePair addTitle(String title)
	{
		TitlePair pair = new TitlePair(title);
		titles.add(pair);

		return pair;
	}

}
