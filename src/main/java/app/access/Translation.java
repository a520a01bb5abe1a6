/*
 * Pairs a language with its text; the language is fixed at construction, while the text can be
 * replaced later.
 */
package app.access;

public class Translation
{
	private final String	language;
	private String			text;

	public Translation(String language, String text)
	{
		this.language = language;
		this.text = text;
	}

	public String getLanguage()
	{
		return language;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}
}
