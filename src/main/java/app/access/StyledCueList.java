/*
 * List of StyledCue items with a column count and a row count set by callers; addStyledCue builds
 * a cue from an alignment and an orientation, appends it and returns it for further setup.
 */
package app.access;

import java.util.ArrayList;

public class StyledCueList extends ArrayList<StyledCue>
{
	private int					columnCount;

	private int					rowCount;

	public StyledCue addStyledCue(Alignment2 alignment, Orientation orientation)
	{
		StyledCue styledCue = new StyledCue(alignment, orientation);
		add(styledCue);

		return styledCue;
	}

	public void setColumnCount(int columnCount)
	{
		this.columnCount = columnCount;
	}

	public void setRowCount(int rowCount)
	{
		this.rowCount = rowCount;
	}

}
