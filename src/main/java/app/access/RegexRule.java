/*
 * One named find-and-replace rule: the name becomes its default-language translation, and the
 * pattern and replacement start empty. Changing the pattern or the replacement calls clearCache,
 * which drops the compiled Pattern and resets the match count so that neither reflects the old
 * text.
 */
package app.access;

import util.StringUtils;
import java.util.regex.Pattern;

public class RegexRule
{
	private boolean				enabled;

	private Pattern				compiled		= null;

	private String				pattern;

	private String				replacement;

	private int					matchCount		= 0;

	private final Translations	translations	= new Translations();

	public RegexRule(String name)
	{
		// When the name is empty, no translation is added and the list stays empty.
		if (StringUtils.isNotEmpty(name)) translations.addTranslation(Translations.DEFAULT_LANGUAGE, name);
		this.pattern = "";
		this.replacement = "";
		this.enabled = true;
	}

	private void clearCache()
	{
		this.compiled = null;
		matchCount = 0;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setPattern(String value)
	{
		this.pattern = value;
		clearCache();
	}

	public void setReplacement(String value)
	{
		this.replacement = value;
		clearCache();
	}
}
