/*
 * List of TitleGroup items; addGroup appends an empty group and returns it.
 */
package app.access;

import java.util.ArrayList;

public class TitleGroupList extends ArrayList<TitleGroup>
{
	public TitleGroup addGroup()
	{
		TitleGroup group = new TitleGroup();
		add(group);

		return group;
	}
}
