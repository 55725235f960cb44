/*
 * Orders strings longest first and breaks ties alphabetically, so "abc" comes before "zz" and "ab"
 * before "ac". Arguments that are not Strings throw ClassCastException.
 */
package unnamed;

import com.oblatia.wallpapers.base.App;

import java.util.Comparator;

public final class LengthComparator implements Comparator
{
	final App app;
	
	public LengthComparator(App app)
	{
		super();
		this.app = app;
	}
	
	@Override
	public int compare(Object o1, Object o2)
	{
		String s1 = (String) o1;
		String s2 = (String) o2;
		int diff = s2.length() - s1.length();
		if (diff == 0)
		{
			return s1.compareTo(s2);
		}

		return diff;
	}
}
