/*
 * Ordered list of labels, each tied to an integer index, with lookups by list position, by label
 * text and by index value. findPosition stops at the first index that reaches the value, so it
 * reads the list as ascending.
 */
package app.access;

import java.util.ArrayList;
import java.util.Iterator;

public class IndexList extends ArrayList<IndexedLabel>
{
	public void addLabel(int ndx, String label)
	{
		IndexedLabel idxLabel = new IndexedLabel(ndx, label);

		add(idxLabel);
	}

	/**
	 * A position past the end is clamped to the last item, and an empty list returns 0; with
	 * indexes [5, 9], position 7 yields 9.
	 */
	public int getIndexAt(int ndx)
	{
		int actualIndex = 0;

		if (!this.isEmpty())
		{
			if (ndx >= this.size()) ndx = this.size() - 1;
			actualIndex = this.get(ndx).getIndex();
		}

		return actualIndex;
	}

	/**
	 * Returns the stored index of the first equal label, not its list position, or -1 if no label
	 * matches.
	 */
	public int indexOfLabel(String label)
	{
		int ndx = -1;

		for (Iterator<IndexedLabel> iter = this.iterator(); iter.hasNext();)
		{
			IndexedLabel curr = iter.next();
			if (curr.getLabel().equals(label))
			{
				ndx = curr.getIndex();
				break;
			}
		}

		return ndx;
	}

	/**
	 * Returns the position of the last item whose index is below value, or 0 if none is. With [2,
	 * 5, 8] and value 6, 2 sets 0, 5 sets 1, and 8 stops the loop, so the result is 1.
	 */
	public int findPosition(int value)
	{
		int ndx = 0;

		if (!this.isEmpty())
		{
			int idx = 0;
			for (Iterator<IndexedLabel> iter = this.iterator(); iter.hasNext();)
			{
				IndexedLabel curr = iter.next();
				if (curr.getIndex() >= value) break;
				ndx = idx++;
			}
		}

		return ndx;
	}

	/**
	 * Copies the labels, in list order, into an Object array of the same length.
	 */
	public Object[] getLabels()
	{
		Object[] items = new Object[this.size()];

		int idx = 0;
		Iterator<IndexedLabel> iter = this.iterator();
		while (iter.hasNext())
		{
			IndexedLabel curr = iter.next();
			items[idx++] = curr.getLabel();
		}

		return items;
	}

}
