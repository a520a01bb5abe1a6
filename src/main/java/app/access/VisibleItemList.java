package app.access;

import app.items.Item;
import app.items.ItemList;
import java.util.Iterator;

public class VisibleItemList extends ItemList
{
	private boolean	enabled	= true;

	/**
	 * Counts only items reporting visible; the enabled flag plays no part.
	 */
	public int countVisible()
	{
		int count = 0;

		for (Iterator<Item> iter = this.iterator(); iter.hasNext();)
		{
			Item entry = iter.next();
			if (entry.isVisible()) count++;
		}

		return count;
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
