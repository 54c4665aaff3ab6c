/*
 * Reads and writes a colon-separated claim vote record. The four parts are the bid, the bidder, a
 * string of 0/1 flags and a string of one vote code per seat. toString writes the same layout
 * back.
 */
package app.game.state;

import java.util.ArrayList;
import java.util.Iterator;

public final class VoteRecord {

    public enum Vote {
        accept,
        reject,
        notVoted
    }

    public final Integer bid;

    public final Integer bidder;

    public final ArrayList flags;

    public final ArrayList votes;

    public VoteRecord(String text) {
        String[] parts = text.split(":", -1);
        this.bid = StringCodec.parseNullableInt(parts[0]);
        this.bidder = StringCodec.parseNullableInt(parts[1]);
        this.flags = new ArrayList();

        // Only '1' makes a true flag; any other character is false.
        for (int i = 0; i < parts[2].length(); ++i) {
            this.flags.add(Boolean.valueOf(parts[2].charAt(i) == '1'));
        }

        this.votes = new ArrayList();

        for (int i = 0; i < parts[3].length(); ++i) {
            char code;
            // '0' is accept and '1' is reject; any other character is notVoted, which toString
            // writes back as '2'.
            Vote n = (code = parts[3].charAt(i)) == '0' ? VoteRecord.Vote.accept : (code == '1' ? VoteRecord.Vote.reject : VoteRecord.Vote.notVoted);
            this.votes.add(n);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        String part = this.bid != null ? (this.bid).toString() : "";
        sb.append(part);
        sb.append(":");
        // The bidder is written only when a bid exists and the bidder is at least 0; with no bid
        // the bidder is dropped, so re-parsing yields null.
        part = this.bid != null && this.bidder != null && this.bidder >= 0 ? (String) this.bidder.toString() : "";
        sb.append(part);
        sb.append(":");

        for (Iterator flagIterator = this.flags.iterator(); flagIterator.hasNext(); ) {
            Object obj = flagIterator.next();
            part = (Boolean) obj ? "1" : "0";
            sb.append(part);
        }

        sb.append(":");
        Iterator voteIterator = this.votes.iterator();

        while (voteIterator.hasNext()) {
            Vote n = (Vote) voteIterator.next();
            if (n == Vote.accept) {
                sb.append("0");
            } else if (n == Vote.reject) {
                sb.append("1");
            } else {
                sb.append("2");
            }
        }

        return sb.toString();
    }
}
