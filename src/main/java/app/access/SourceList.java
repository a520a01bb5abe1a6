/*
 * List of source entries. Sources created by type get a generated path from nextName: the type
 * code followed by the count of that type plus one, so the first ASSETS source gets "a1". The
 * query methods scan the list for the selected entry, a matching path, or the kinds and tags that
 * mark download and stream content.
 */
package app.access;

import util.StringUtils;
import java.util.ArrayList;

public class SourceList extends ArrayList<FileEntry>
{
	public FileEntry addSource(String path)
	{
		FileEntry source = new FileEntry(path);

		add(source);

		return source;
	}

	public FileEntry addSourceOfType(SourceType kind)
	{
		// The generated string is computed before add, so the count leaves out this entry: with
		// two FOLDER sources already present, the new one gets "f3".
		FileEntry source =  new FileEntry(nextName(kind));
		source.setKind(kind);

		add(source);

		return source;
	}

	/**
	 * Acts only on an empty list, creating one selected ASSETS source with path "a1" and name
	 * "Source 1".
	 */
	public void addDefaultSource()
	{
		if (this.isEmpty())
		{
			FileEntry source = addSourceOfType(SourceType.ASSETS);
			source.setName("Source 1");
			source.setSelected(true);
		}
	}

	/**
	 * Returns the first selected entry, or null if none is selected.
	 */
	public FileEntry findPrimary()
	{
		for (FileEntry entry : this)
		{
			if (entry.isSelected()) return entry;
		}

		return null;
	}

	/**
	 * Falls back to the first entry's path, or to "" when the list is empty.
	 */
	public String primaryName()
	{
		String name = "";

		FileEntry entry = findPrimary();
		if (entry != null)
			name = entry.getPath();
		else
			name = firstName();

		return name;
	}

	public String firstName()
	{
		return (this.size() > 0) ? this.get(0).getPath() : "";
	}

	public FileEntry findByName(String name)
	{
		if (StringUtils.isNotEmpty(name))
		{
			for (FileEntry entry : this)
			{
				// Entries without a path are skipped, and the match is exact and case-sensitive.
				if (entry.hasPath() && entry.getPath().equals(name)) return entry;
			}
		}

		return null;
	}

	public String nextName(SourceType kind)
	{
		String value = kind.getCode();
		int num = countOfType(kind);
		value += (num + 1);

		return value;
	}

	public boolean hasStreamAndDownload()
	{
		boolean rv = false;

		for (FileEntry entry : this)
		{
			if (entry.getTags().contains(ContentType2.DOWNLOAD) && entry.getTags().contains(ContentType2.STREAM))
			{
				rv = true;
				break;
			}
		}

		return rv;
	}

	public boolean hasDownloadable()
	{
		boolean rv = false;

		for (FileEntry entry : this)
		{
			// A DOWNLOAD source counts on its own; an FCBH source counts only when it is tagged
			// DOWNLOAD.
			if (entry.getKind() == SourceType.DOWNLOAD || (entry.getKind() == SourceType.FCBH && entry.getTags().contains(ContentType2.DOWNLOAD)))
			{
				rv = true;
				break;
			}
		}

		return rv;
	}

	public int countOfType(SourceType kind)
	{
		int count = 0;

		for (FileEntry entry : this)
		{
			if (entry.getKind() == kind) ++count;
		}

		return count;
	}
}
