/*
 * List of Entry values kept unique per key and context: putEntry updates the text of the match
 * that findEntry returns, or appends a new entry.
 */
package app.access;

import java.util.ArrayList;
import java.util.Iterator;

public class EntryList2 extends ArrayList<Entry>
{
	public void putEntry(String key, String context, String value)
	{
		Entry entry = findEntry(key, context);
		if (entry == null)
			add(new Entry(key, context, value));
		else
			entry.setValue(value);
	}

	public Entry findEntry(String key, String ctx)
	{
		for (Iterator<Entry> iter = this.iterator(); iter.hasNext();)
		{
			Entry entry = iter.next();

			// key must not be null, because equals is called on it.
			if (key.equals(entry.getKey()))
			{
				// Contexts match when both are null or both are equal strings; a null context
				// never matches a non-null one.
				if ((ctx == null && entry.getContext() == null) ||
						(ctx != null && entry.getContext() != null && ctx.equals(entry.getContext())))
					return entry;
			}
		}

		return null;
	}

}
