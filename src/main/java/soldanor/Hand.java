/*
 * Parses a hand from "cards;melds;score", with the melds separated by colons. Hands are equal when
 * their cards, meld set and score all match.
 */
package soldanor;

import java.io.Serializable;
import java.util.HashSet;

import bridge.cards.CardList;

public final class Hand implements Serializable
{
	public final CardList cards;
	public final HashSet melds;
	public final int score;

	//syntax: (cards);(melds);(score)
	public Hand(final String str)
	{
		// Input with fewer than two semicolons makes the parts[2] access throw, and a non-numeric
		// score makes parseInt throw.
		final String[] parts= str.split(";", -1);
		cards= new CardList(parts[0]);
		final HashSet melds= new HashSet();
		// An empty meld field leaves the set empty instead of parsing a blank meld. Repeated meld
		// strings collapse into one entry.
		if(!parts[1].isEmpty())
		{
			for(final String meldStr : parts[1].split(":", -1))
			{
				melds.add(new Meld(meldStr));
			}
		}
		this.melds= melds;
		score= Integer.parseInt(parts[2]);
	}

	@Override public final boolean equals(final Object object)
	{
		if(this==object)return true;
		if(object==null || object.getClass()!=Hand.class)return false;
		
		final Hand other=(Hand) object;
		return score==other.score && melds.equals(other.melds) && cards.equals(other.cards);
	}

	@Override public final int hashCode()
	{
		return (melds.hashCode()*31+cards.hashCode())*31+score;
	}
	
	@Override public final String toString()
	{
		return melds+";"+cards+";"+score;
	}
}
