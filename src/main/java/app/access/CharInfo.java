/*
 * Records one distinct code point with its text, the number of times it was seen, and its Unicode
 * directionality class.
 */
package app.access;

public class CharInfo
{
	private String		text;

	private int			codePoint;

	private int			count;

	private byte		directionality;

	public CharInfo(int codePt, String str)
	{
		this.codePoint = codePt;
		this.text = str;
		this.count = 1;
		this.directionality = Character.getDirectionality(codePt);
	}

	public void incrementCount()
	{
		count++;
	}

}
