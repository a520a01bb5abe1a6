/*
 * List of tagged translation entries, looked up by tag while ignoring case. putTranslation goes
 * through getOrCreateEntry, so writing to an unknown tag creates its entry first. Readers such as
 * getTranslation and getStringFor return null when no entry has the tag. The stored default
 * language is not used by these lookups, which take the language from the caller or from the first
 * translation.
 */
package app.access;

import java.util.ArrayList;
import java.util.Iterator;

public class LocaleList extends ArrayList<LocaleEntry>
{
	private String			defaultLanguage	= "en";

	private final LocaleEntry	fallbackEntry	= new LocaleEntry("");

	/**
	 * Appends without checking; when two entries share a tag ignoring case, findEntry and
	 * findTranslations return the earlier one.
	 */
	public LocaleEntry addEntry(String tag)
	{
		LocaleEntry entry = new LocaleEntry(tag);

		add(entry);

		return entry;
	}

	public void putTranslation(String language, String tag, String value)
	{
		LocaleEntry entry = getOrCreateEntry(tag);
		entry.putTranslation(language, value);
	}

	/**
	 * Returns the text of the entry's first translation, whatever its language; an entry with no
	 * translations gives "".
	 */
	public String getTranslation(String tag)
	{
		String translation = null;

		Translations trans = findTranslations(tag);
		if (trans != null)
			translation = trans.getDefaultValue();

		return translation;
	}

	public String getDefaultLanguage()
	{
		return defaultLanguage;
	}

	public LocaleEntry findEntry(String tag)
	{
		for (Iterator<LocaleEntry> iter = this.iterator(); iter.hasNext();)
		{
			LocaleEntry curr = iter.next();
			// Case-insensitive, so "Title" and "title" find the same entry; a null tag matches
			// nothing.
			if (curr.getTag().equalsIgnoreCase(tag)) return curr;
		}

		return null;
	}

	public LocaleEntry getOrCreateEntry(String tag)
	{
		LocaleEntry entry = findEntry(tag);
		if (entry == null) entry = addEntry(tag);

		return entry;
	}

	/**
	 * Matches the language exactly; gives null when either the tag or the language is absent.
	 */
	public String getStringFor(String tag, String language)
	{
		String value = null;

		Translations trans = findTranslations(tag);
		if (trans != null)
			value = trans.getValue(language);

		return value;
	}

	public Translations findTranslations(String tag)
	{
		for (LocaleEntry entry : this)
		{
			if (entry.getTag().equalsIgnoreCase(tag))
				return entry.getTranslations();
		}

		return null;
	}

	/**
	 * Checks whether any entry holds a translation for the given language.
	 */
	public boolean hasLanguage(String language)
	{
		for (LocaleEntry entry : this)
		{
			if (entry.getTranslations().containsLanguage(language)) return true;
		}

		return false;
	}

	/**
	 * Removes only the first entry whose tag matches when case is ignored.
	 */
	public void removeEntry(String tag)
	{
		LocaleEntry entry = findEntry(tag);
		if (entry != null) remove(entry);
	}

	public void setDefaultLanguage(String value)
	{
		this.defaultLanguage = value;
	}
}
