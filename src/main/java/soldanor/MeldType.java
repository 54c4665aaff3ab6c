/*
 * Lists the meld kinds and maps short lowercase codes to them.
 */
package soldanor;

public enum MeldType
{
	RUN,
	ROYAL_MARRIAGE,
	DIX,
	MARRIAGE,
	ACES,
	KINGS,
	QUEENS,
	JACKS,
	SOLDANOR,
	SPADE_MARRIAGE_SOLDANOR,
	THREE_CARDS_SOLDANOR,
	EXTRA_K_OR_Q_WITH_RUN;

	public static MeldType fromString(final String str)
	{
		// Matching is exact and case-sensitive, so "K" is rejected. The code "dp" and any unlisted
		// code throw IllegalArgumentException.
		switch(str)
		{
			case "r":     return RUN;
			case "rm":    return ROYAL_MARRIAGE;
			case "d":     return DIX;
			case "m":     return MARRIAGE;
			case "a":     return ACES;
			case "k":     return KINGS;
			case "q":     return QUEENS;
			case "j":     return JACKS;
			case "p":     return SOLDANOR;
			case "smp":  return SPADE_MARRIAGE_SOLDANOR;
			case "tcp":  return THREE_CARDS_SOLDANOR;
			case "epqwr":return EXTRA_K_OR_Q_WITH_RUN;
			case "dp":
			default:throw new IllegalArgumentException();
		}
	}
}
