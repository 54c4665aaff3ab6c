/*
 * Shows one hand's result as a two-column board, North/South against East/West. onCreate pulls a
 * BidRecord from the fragment's arguments, and onCreateView, which runs after it, reads that
 * record to fill the bid, meld, trick and score cells. Each cell is formatted through
 * CompatUtils.roundToTensString. Every per-side list is read with index 0 for North/South and
 * index 1 for East/West. The two buttons at the bottom get their click handlers here, and each
 * handler is given this fragment.
 */
package app.soldanor.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.CompatUtils;
import androidx.fragment.app.Fragment;

import app.ui.MultiClickListener;

import bridge.BidRecord;
import bridge.MarriageRule;

import com.briteren.android.soldanor.R;

import listeners.PlayReviewClickListener;

import bridge.bid.BidChoiceAction;

/**
 * A hand score board that shows the bid, meld points, trick points and scores of a hand.
 * Buttons let the player continue or open the play review.
 */
public class HandScoreFragment extends Fragment {

    /**
     * Bundle key for the serialized BidRecord; onCreate reads it, so the arguments must carry a
     * BidRecord under this key or roundScore stays null and onCreateView fails on its first field
     * access.
     */
    private static final String ARG_ROUND_SCORE = "ARG_ROUND_SCORE";

    public static final int DEFAULT_FLAG = 0;
    /**
     * Filled in onCreate and only read afterwards; its lists are indexed 0 for North/South and 1
     * for East/West.
     */
    public BidRecord roundScore;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the bid and points
        roundScore = (BidRecord) getArguments().getSerializable(ARG_ROUND_SCORE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout =
                inflater.inflate(R.layout.hand_score_prompt, container, false);

        // The bid is shown only in the bidding team's column.
        BidChoiceAction bid = roundScore.contract;
        // The declarer's side picks the column that shows the bid; the other bid cell is made
        // INVISIBLE rather than GONE, so it still keeps its space in the layout.
        boolean northSouth = bid.declarer.isNorthSouth();
        int bidPoints = bid.bidPoints;
        if (northSouth) {
            ((TextView) layout.findViewById(R.id.hand_score_prompt_bid_north_south))
                    .setText(CompatUtils.roundToTensString(bidPoints));
            layout.findViewById(R.id.hand_score_prompt_bid_east_west).setVisibility(View.INVISIBLE);
        } else {
            layout.findViewById(R.id.hand_score_prompt_bid_north_south).setVisibility(View.INVISIBLE);
            ((TextView) layout.findViewById(R.id.hand_score_prompt_bid_east_west))
                    .setText(CompatUtils.roundToTensString(bidPoints));
        }

        // Points from melds in North/South and East/West.
        TextView view1 =
                layout.findViewById(R.id.hand_score_prompt_meld_points_north_south);
        // Under FORCED_NO_MARRIAGE both meld cells read 0 whatever meldPoints holds; otherwise
        // bid.meldPoints must have entries at 0 and 1.
        boolean forcedNoMarriage = bid.marriageRule
                == MarriageRule.FORCED_NO_MARRIAGE;
        view1.setText(CompatUtils.roundToTensString(
                forcedNoMarriage ? 0 : bid.meldPoints.get(0)));

        TextView view2 =
                layout.findViewById(R.id.hand_score_prompt_meld_points_east_west);
        view2.setText(CompatUtils.roundToTensString(
                forcedNoMarriage ? 0 : bid.meldPoints.get(1)));

        // Trick points.
        TextView view3 =
                layout.findViewById(R.id.hand_score_prompt_trick_points_north_south);
        // Trick points come from the round record itself, not from the contract as the meld points
        // do.
        view3.setText(CompatUtils.roundToTensString(
                roundScore.trickPoints.get(0)));

        TextView view4 =
                layout.findViewById(R.id.hand_score_prompt_trick_points_east_west);
        view4.setText(CompatUtils.roundToTensString(
                roundScore.trickPoints.get(1)));

        // Scores.
        TextView view5 = layout.findViewById(R.id.hand_score_prompt_score_north_south);
        view5.setText(CompatUtils.roundToTensString(
                roundScore.scores.get(0)));

        TextView view6 = layout.findViewById(R.id.hand_score_prompt_score_east_west);
        view6.setText(CompatUtils.roundToTensString(
                roundScore.scores.get(1)));

        // Buttons to continue or open the hand review.
        layout.findViewById(R.id.hand_over_continue_button)
                .setOnClickListener(new MultiClickListener(1, this));
        layout.findViewById(R.id.hand_over_play_review_button)
                .setOnClickListener(new PlayReviewClickListener(this));

        return layout;
    }
}
