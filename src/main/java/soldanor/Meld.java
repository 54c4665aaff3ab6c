/*
 * Parses a meld from "type count". For example, "k 2" gives KINGS with count 2. Melds are equal
 * when both type and count match.
 */
package soldanor;

import java.io.Serializable;

public final class Meld implements Serializable
{
	public final MeldType type;
	public final int count;
	
	//syntax: (type) (count)
	public Meld(final String str)
	{
		// Input without a space makes the parts[1] access throw. An unknown type code makes
		// fromString throw.
		final String[] parts= str.split(" ", -1);
		type = MeldType.fromString(parts[0]);
		count= Integer.parseInt(parts[1]);
	}

	@Override public final boolean equals(final Object object)
	{
		if(this==object)return true;
		if(object==null || object.getClass()!=Meld.class)return false;
		
		final Meld other=(Meld) object;
		return count==other.count && type==other.type;
	}
	
	@Override public final int hashCode()
	{
		return type.hashCode()*31+count;
	}
	
	@Override public final String toString()
	{
		return type+":"+count;
	}
}
