/*
 * SlotInfo subtype built by passing "", 0 and 0 to its parent, which adds an alignment and an
 * orientation.
 */
package app.access;

public class StyledCue extends SlotInfo
{

	private Alignment2		alignment;

	private Orientation	orientation;

	public StyledCue(Alignment2 alignment, Orientation orientation)
	{
		super("", 0, 0);
		this.alignment = alignment;
		this.orientation = orientation;
	}
}
