package app.access;

public class IndexedLabel
{
	private int						index;

	private String					label;

	/**
	 * Pairs a stored index with the label shown for it.
	 */
	public IndexedLabel(int ndx, String value)
	{
		this.index = ndx;
		this.label = value;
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
