/*
 * List of language-tagged texts. setTranslation updates an existing entry for a language instead
 * of appending, while addTranslation always appends. Readers look up the exact language, and
 * getValueOrDefault falls back first to the "default" language entry and then to the first
 * non-blank text. equals compares language and text regardless of order, which matches the
 * order-independent hashCode.
 */
package app.access;

import util.StringUtils;
import java.util.ArrayList;
import java.util.Objects;

public class Translations extends ArrayList<Translation>
{
	public static String	DEFAULT_LANGUAGE	= "default";

	public Translation addTranslation(String lang, String value)
	{
		Translation trans = new Translation(lang, value);

		add(trans);

		return trans;
	}

	public Translation setTranslation(String lang, String value)
	{
		Translation trans = findEntry(lang);

		if (trans != null)
			trans.setText(value);
		else
			trans = addTranslation(lang, value);

		return trans;
	}

	public String getDefaultValue()
	{
		// Takes the first entry whatever its language; an empty list gives "" rather than null.
		return (this.size() > 0) ? this.get(0).getText() : "";
	}

	public String getFirstNonBlank()
	{
		String value = "";

		for (Translation translation : this)
		{
			if (StringUtils.isNotEmpty(translation.getText()))
			{
				value = translation.getText();
				break;
			}
		}

		return value;
	}

	/**
	 * Returns null when the language is absent, unlike getDefaultValue and getFirstNonBlank, which
	 * return "".
	 */
	public String getValue(String lang)
	{
		String value = null;

		Translation trans = findEntry(lang);
		if (trans != null) value = trans.getText();

		return value;
	}

	@Override
	public boolean equals(Object that)
	{
		boolean result = false;

		if (that instanceof Translations)
		{
			Translations other = (Translations)that;
			// Sizes must match first. Each of this list's entries must then find an entry with the
			// same language and equal text in the other list, so [en:Hi, fr:Salut] equals
			// [fr:Salut, en:Hi].
			result = (other.size() == this.size());

			if (result)
			{
				for (Translation mine : this)
				{
					Translation yours = other.findEntry(mine.getLanguage());
					if (yours != null && mine.getText().equals(yours.getText()))
						continue;
					else
						result = false;
				}
			}
		}

		return result;
	}

	/**
	 * Sums the entries' hashes, so that lists equal in any order hash alike.
	 */
	@Override
	public int hashCode()
	{
		int hash = 0;

		for (Translation trans : this)
			hash += Objects.hash(trans.getLanguage(), trans.getText());

		return hash;
	}

	/**
	 * With entries default:X and fr:Y, "fr" gives Y and "de" gives X; without a default entry,
	 * "de" gives the first non-blank text, or "" if there is none.
	 */
	public String getValueOrDefault(String lang)
	{
		Translation trans = findEntry(lang);
		if (trans == null)
		{
			trans = findEntry(DEFAULT_LANGUAGE);

			if (trans == null)
				return getFirstNonBlank();
		}

		return trans.getText();
	}

	public Translation findEntry(String lang)
	{
		for (Translation trans : this)
		{
			// Exact, case-sensitive language match; returns the first entry found.
			if (trans.getLanguage().equals(lang))
				return trans;
		}

		return null;
	}

	public boolean hasNonBlank()
	{
		for (Translation trans : this)
		{
			if (StringUtils.isNotEmpty(trans.getText()))
				return true;
		}

		return false;
	}

	public boolean containsLanguage(String lang)
	{
		return findEntry(lang) != null;
	}
}
