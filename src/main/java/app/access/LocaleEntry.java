/*
 * Pairs a tag with its per-language translations; putTranslation replaces the text of a language
 * already present or appends a new one.
 */
package app.access;

public class LocaleEntry
{
	private String			tag;
	/**
	 * Final, so renaming the entry through setTag keeps the same Translations object.
	 */
	private final Translations translations;

	private boolean			enabled	= true;

	public LocaleEntry(String tag)
	{
		this.tag = tag;
		translations = new Translations();
	}

	public Translation putTranslation(String lang, String value)
	{
		return translations.setTranslation(lang, value);
	}

	public String getTag()
	{
		return tag;
	}

	public Translations getTranslations()
	{
		return translations;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}
}
