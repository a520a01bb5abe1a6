package app.access;

public class StyledCue extends SlotInfo
{

	private Alignment2		alignment2;

	private Orientation	region;

	public StyledCue(Alignment2 style, Orientation align)
	{
		// Starts empty with zero width and height.
		super("", 0, 0);
		this.alignment2 = style;
		this.region = align;
	}
}
