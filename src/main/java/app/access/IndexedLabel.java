/*
 * Immutable pair of an integer index and its label.
 */
package app.access;

public class IndexedLabel
{
	private int						index;

	private String					label;

	public IndexedLabel(int index, String label)
	{
		this.index = index;
		this.label = label;
	}

	public int getIndex()
	{
		return index;
	}

	public String getLabel()
	{
		return label;
	}
}
