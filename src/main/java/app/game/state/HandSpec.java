/*
 * Parses a semicolon-separated hand description into the hand's cards, digit codes per suit and
 * suits per seat. Part 0 is a card list. Part 1 has comma-separated "suit-digits" entries. Part 2
 * has "seat-suits" entries. Part 3 holds card groups, either colon-separated or as bracketed
 * lists, each of which goes through CardConstants.parseCardList. Fewer than four parts throw
 * ArrayIndexOutOfBoundsException.
 */
package app.game.state;

import bridge.cards.CardConstants;
import bridge.cards.CardList;
import bridge.cards.CardSuit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HandSpec {
    public final CardList hand;

    public final HashMap meldsBySuit;

    public final ArrayList seatSuits;

    public HandSpec(String text) {
        String[] parts = text.split(";", -1);
        hand = new CardList(parts[0]);
        this.meldsBySuit = new HashMap();
        // Every suit, jokers included, starts with an empty set, so looking up a listed suit never
        // gives null.
        for (CardSuit s : CardSuit.SUITS_WITH_JOKERS) {
            this.meldsBySuit.put(s, new HashSet());
        }

        String[] meldParts = parts[1].split(",", -1);
        for (String mp : meldParts) {
            // Empty entries are skipped as the seats' are, so a hand with no melds has an empty part.
            if (mp.isEmpty()) {
                continue;
            }
            String[] kv = mp.split("-", -1);
            CardSuit cs = CardSuit.fromString(kv[0]);
            // Each digit is added as its own number, so a value "12" adds 1 and 2 to that suit's
            // set; a character that is not a digit throws NumberFormatException.
            for (int i = 0; i < kv[1].length(); ++i) {
                int j = Integer.parseInt(String.valueOf(kv[1].charAt(i)));
                ((Set) this.meldsBySuit.get(cs)).add(j);
            }
        }

        this.seatSuits = new ArrayList();

        // Exactly four seats, indices 0 to 3; a seat entry with any other index throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 4; ++i) {
            this.seatSuits.add(new HashSet());
        }

        String[] seats = parts[2].split(",", -1);

        for (String seatPart : seats) {
            if (!seatPart.isEmpty()) {
                String[] seatParts = seatPart.split("-", -1);
                int seatIdx = Integer.parseInt(seatParts[0]);
                for (int j = 0; j < seatParts[1].length(); ++j) {
                    // Each character of the value is a separate suit code for that seat.
                    CardSuit suit = CardSuit.fromString(String.valueOf(seatParts[1].charAt(j)));
                    ((Set) this.seatSuits.get(seatIdx)).add(suit);
                }
            }
        }

        String groupsText = parts[3];
        ArrayList matches = new ArrayList();

        List groups;
        // With a colon the text is simply split on it; otherwise each bracketed list such as "[AS,
        // KS]" is one group, and nonempty text with no bracket match becomes a single group.
        if (groupsText.contains(":")) {
            String[] split = groupsText.split(":");
            groups = Arrays.asList(split);
        } else {
            Pattern pattern = Pattern.compile("\\[\\s*(\\w\\w,?\\s*)*]");
            Matcher matcher;

            for (matcher = pattern.matcher(groupsText); matcher.find(); matches.add(matcher.group())) {
            }

            if (matches.size() == 0 && groupsText.length() > 0) {
                matches.add(groupsText);
            }

            groups = matches;
        }

        int n = groups.size();
        ArrayList list = new ArrayList();

        for (int i = 0; i < n; ++i) {
            list.add(CardConstants.parseCardList((String) groups.get(i)));
        }
    }
}
