/*
 * ItemList of Language entries that adds an enabled flag starting true, a Platform instance
 * created with the list, and a count of the entries marked visible.
 */
package app.access;

import language.Language;
import app.items.ItemList;
import java.util.Iterator;

public class VisibleItemList extends ItemList
{
	private boolean	enabled	= true;

	private final Platform	platform	= new Platform();

	public int countVisible()
	{
		int count = 0;

		for (Iterator<Language> iter = this.iterator(); iter.hasNext();)
		{
			Language entry = iter.next();
			if (entry.isVisible()) count++;
		}

		return count;
	}

	public Platform getPlatform()
	{
		return platform;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
