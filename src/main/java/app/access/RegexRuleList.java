/*
 * List of RegexRule items with a flag that starts disabled; addRule builds a rule from a name,
 * appends it and returns it.
 */
package app.access;

import java.util.ArrayList;

public class RegexRuleList extends ArrayList<RegexRule>
{
	private boolean	enabled	= false;

	public RegexRuleList()
	{

	}

	public RegexRule addRule(String name)
	{
		RegexRule rule = new RegexRule(name);
		add(rule);

		return rule;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

}
