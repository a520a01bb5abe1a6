package app.access;

/**
 * A value stored under a key and a context.
 */
public class Entry
{
	/**
	 * Key and context are fixed at construction; only the value can change afterwards.
	 */
	private final String	key;
	private final String	context;
	private String			value;

	public Entry(String key, String context, String value)
	{
		this.key = key;
		this.context = context;
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public String getContext()
	{
		return context;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
