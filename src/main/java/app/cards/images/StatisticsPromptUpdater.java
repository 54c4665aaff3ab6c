/*
 * Runs one of two deferred UI jobs chosen by kind: kind 0 runs a Runnable for a CardGameFragment
 * only while its activity is not finishing; any other kind hides the progress view of a
 * StatisticsActivity and fills the statistics screen from a StatisticsResult. The fill is a chain
 * in which each binder call writes one value into a view and hands back the next view, so the
 * order of calls fixes which value lands in which view. Target and extra are plain Objects whose
 * types are checked only by the casts in run.
 */
package app.cards.images;

import android.widget.TextView;

import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.android.soldanor.R;
import com.briteren.android.soldanor.StatisticsActivity;

/**
 * Kind 0 runs the action unless the fragment's activity is finishing;
 * other kinds fill the statistics views of the StatisticsActivity.
 */
public final class StatisticsPromptUpdater implements Runnable {

    /**
     * Zero picks the fragment branch; every other value, negative included, picks the statistics
     * branch.
     */
    public final int kind;
    /**
     * A CardGameFragment for kind 0, a StatisticsActivity for any other kind.
     */
    public final Object target;
    /**
     * The Runnable to run for kind 0, or the StatisticsResult to show for any other kind.
     */
    public final Object extra;

    /**
     * Arguments come in target, kind, extra order, unlike the field order; nothing is checked
     * here, so a target or extra of the wrong type surfaces as a ClassCastException only when run
     * executes.
     */
    public StatisticsPromptUpdater(Object s,int kind, Object a) {
        this.kind = kind;
        this.target = s;
        this.extra = a;
    }


    @Override
    public void run() {
        // The switch reads only kind; which casts run, and so which types target and extra must
        // have, follows from it.
        switch (kind) {
            case 0: {
                // Both casts happen before the finishing check, so a wrong-typed extra or target
                // throws even when the activity is finishing.
                Runnable y = (Runnable)extra;
                CardGameFragment x = (CardGameFragment) target;
                // When the activity is finishing the action is dropped, not queued or retried, so
                // it never runs for that fragment.
                if (!x.isActivityFinishing()) {
                    y.run();
                }
                break;
            }
            default: {
                StatisticsActivity s = (StatisticsActivity) target;
                StatisticsActivity.StatisticsResult data = (StatisticsActivity.StatisticsResult) extra;
                // The progress view is hidden before any value is written, on the activity passed
                // as target.
                s.hideProgress(s.progressView);
                // View lookups and the binders' context use the activity held by the result, not
                // the target; the target is used only to hide progress.
                StatisticsActivity c = data.outer;
                TextView t;

                // each binder call fills the given view and returns the view with the next id
                TextView v = (TextView) c.findViewById(R.id.statistics_prompt_contracts_north_south_declared_entry);
                // Score binder calls carry a second value next to the count: dealsPlayed for the
                // two declared counts, and the side's declared count for its made, failed and
                // surrendered counts. Trace: v is the north-south declared view; this call fills
                // it with northSouthDeclared against dealsPlayed and returns the east-west
                // declared view as t1, which the next call fills with eastWestDeclared.
                TextView t1 = (TextView) ScoreViewBinder.bindScoreView(c, data.northSouthDeclared, data.dealsPlayed, v, R.id.statistics_prompt_contracts_east_west_declared_entry);
                TextView t2 = (TextView) ScoreViewBinder.bindScoreView(c, data.eastWestDeclared, data.dealsPlayed, t1, R.id.statistics_prompt_contracts_north_south_made_entry);
                TextView t3 = (TextView) ScoreViewBinder.bindScoreView(c, data.northSouthMade, data.northSouthDeclared, t2, R.id.statistics_prompt_contracts_east_west_made_entry);
                TextView t4 = (TextView) ScoreViewBinder.bindScoreView(c, data.eastWestMade, data.eastWestDeclared, t3, R.id.statistics_prompt_contracts_north_south_failed_entry);
                TextView t5 = (TextView) ScoreViewBinder.bindScoreView(c, data.northSouthFailed, data.northSouthDeclared, t4, R.id.statistics_prompt_contracts_east_west_failed_entry);
                TextView t6 = (TextView) ScoreViewBinder.bindScoreView(c, data.eastWestFailed, data.eastWestDeclared, t5, R.id.statistics_prompt_contracts_north_south_surrendered_entry);
                TextView t7 = (TextView) ScoreViewBinder.bindScoreView(c, data.northSouthSurrendered, data.northSouthDeclared, t6, R.id.statistics_prompt_contracts_east_west_surrendered_entry);
                TextView t8 = (TextView) ScoreViewBinder.bindScoreView(c, data.eastWestSurrendered, data.eastWestDeclared, t7, R.id.statistics_prompt_contracts_north_south_max_bid_entry);
                // From here the statistic binder takes a single value with no companion count, for
                // the max bid, average bid and point rows.
                TextView t9 = (TextView) StatisticsViewBinder.bindStatisticView(c, data.northSouthMaxBid, t8, R.id.statistics_prompt_contracts_east_west_max_bid_entry);
                TextView t10 = (TextView) StatisticsViewBinder.bindStatisticView(c, data.eastWestMaxBid, t9, R.id.statistics_prompt_contracts_north_south_average_bid_entry);
                TextView t11 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.northSouthAverageBid, t10, R.id.statistics_prompt_contracts_east_west_average_bid_entry);
                TextView t12 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.eastWestAverageBid, t11, R.id.statistics_prompt_contracts_north_south_overall_total_points_entry);
                TextView t13 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.northSouthOverallTotalPoints, t12, R.id.statistics_prompt_contracts_east_west_overall_total_points_entry);
                TextView t14 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.eastWestOverallTotalPoints, t13, R.id.statistics_prompt_contracts_north_south_declaring_total_points_entry);
                TextView t15 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.northSouthDeclaringTotalPoints, t14, R.id.statistics_prompt_contracts_east_west_declaring_total_points_entry);
                TextView t16 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.eastWestDeclaringTotalPoints, t15, R.id.statistics_prompt_contracts_north_south_defending_total_points_entry);
                TextView t17 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.northSouthDefendingTotalPoints, t16, R.id.statistics_prompt_contracts_east_west_defending_total_points_entry);
                // This call closes the contract-point rows and hands over the first meld-points
                // view, north-south overall.
                TextView t18 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.eastWestDefendingTotalPoints, t17, R.id.statistics_prompt_north_south_overall_meld_points_entry);
                TextView t19 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.northSouthOverallMeldPoints, t18, R.id.statistics_prompt_east_west_overall_meld_points_entry);
                TextView t20 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.eastWestOverallMeldPoints, t19, R.id.statistics_prompt_north_south_declaring_meld_points_entry);
                TextView t21 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.northSouthDeclaringMeldPoints, t20, R.id.statistics_prompt_east_west_declaring_meld_points_entry);
                TextView t22 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.eastWestDeclaringMeldPoints, t21, R.id.statistics_prompt_north_south_defending_meld_points_entry);
                TextView t23 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.northSouthDefendingMeldPoints, t22, R.id.statistics_prompt_east_west_defending_meld_points_entry);
                // Meld rows end here; the returned view opens the trick-point rows.
                TextView t24 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.eastWestDefendingMeldPoints, t23, R.id.statistics_prompt_north_south_overall_trick_points_entry);
                TextView t25 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.northSouthOverallTrickPoints, t24, R.id.statistics_prompt_east_west_overall_trick_points_entry);
                TextView t26 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.eastWestOverallTrickPoints, t25, R.id.statistics_prompt_north_south_declaring_trick_points_entry);
                TextView t27 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.northSouthDeclaringTrickPoints, t26, R.id.statistics_prompt_east_west_declaring_trick_points_entry);
                TextView t28 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.eastWestDeclaringTrickPoints, t27, R.id.statistics_prompt_north_south_defending_trick_points_entry);
                TextView t29 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.northSouthDefendingTrickPoints, t28, R.id.statistics_prompt_east_west_defending_trick_points_entry);
                // Last team-level call: it fills the east-west defending trick points and returns
                // the north declared view, which starts the per-seat rows.
                TextView t30 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.eastWestDefendingTrickPoints, t29, R.id.statistics_prompt_contracts_north_declared_entry);

                TextView t31 =  (TextView) ScoreViewBinder.bindScoreView(c, data.northDeclared, data.dealsPlayed, t30, R.id.statistics_prompt_contracts_south_declared_entry);
                TextView t32 =  (TextView) ScoreViewBinder.bindScoreView(c, data.southDeclared, data.dealsPlayed, t31, R.id.statistics_prompt_contracts_east_declared_entry);
                TextView t33 =  (TextView) ScoreViewBinder.bindScoreView(c, data.eastDeclared, data.dealsPlayed, t32, R.id.statistics_prompt_contracts_west_declared_entry);
                TextView t34 =  (TextView) ScoreViewBinder.bindScoreView(c, data.westDeclared, data.dealsPlayed, t33, R.id.statistics_prompt_contracts_north_made_entry);
                // Per-seat made, failed and surrendered counts pair with the seat's contract
                // count, not with its declared count as the team rows do; the four declared counts
                // above pair with dealsPlayed.
                TextView t35 =  (TextView) ScoreViewBinder.bindScoreView(c, data.northMade, data.northContractCount, t34, R.id.statistics_prompt_contracts_south_made_entry);
                TextView t36 =  (TextView) ScoreViewBinder.bindScoreView(c, data.southMade, data.southContractCount, t35, R.id.statistics_prompt_contracts_east_made_entry);
                TextView t37 =  (TextView) ScoreViewBinder.bindScoreView(c, data.eastMade, data.eastContractCount, t36, R.id.statistics_prompt_contracts_west_made_entry);
                TextView t38 =  (TextView) ScoreViewBinder.bindScoreView(c, data.westMade, data.westContractCount, t37, R.id.statistics_prompt_contracts_north_failed_entry);
                TextView t39 =  (TextView) ScoreViewBinder.bindScoreView(c, data.northFailed, data.northContractCount, t38, R.id.statistics_prompt_contracts_south_failed_entry);
                TextView t40 =  (TextView) ScoreViewBinder.bindScoreView(c, data.southFailed, data.southContractCount, t39, R.id.statistics_prompt_contracts_east_failed_entry);
                TextView t41 =  (TextView) ScoreViewBinder.bindScoreView(c, data.eastFailed, data.eastContractCount, t40, R.id.statistics_prompt_contracts_west_failed_entry);
                TextView t42 =  (TextView) ScoreViewBinder.bindScoreView(c, data.westFailed, data.westContractCount, t41, R.id.statistics_prompt_contracts_north_surrendered_entry);
                TextView t43 =  (TextView) ScoreViewBinder.bindScoreView(c, data.northSurrendered, data.northContractCount, t42, R.id.statistics_prompt_contracts_south_surrendered_entry);
                TextView t44 =  (TextView) ScoreViewBinder.bindScoreView(c, data.southSurrendered, data.southContractCount, t43, R.id.statistics_prompt_contracts_east_surrendered_entry);
                TextView t45 =  (TextView) ScoreViewBinder.bindScoreView(c, data.eastSurrendered, data.eastContractCount, t44, R.id.statistics_prompt_contracts_west_surrendered_entry);
                TextView t46 =  (TextView) ScoreViewBinder.bindScoreView(c, data.westSurrendered, data.westContractCount, t45, R.id.statistics_prompt_contracts_north_max_bid_entry);
                // Per-seat max and average bids use the single-value binder, in north, south,
                // east, west order like every per-seat row.
                TextView t47 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.northMaxBid, t46, R.id.statistics_prompt_contracts_south_max_bid_entry);
                TextView t48 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.southMaxBid, t47, R.id.statistics_prompt_contracts_east_max_bid_entry);
                TextView t49 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.eastMaxBid, t48, R.id.statistics_prompt_contracts_west_max_bid_entry);

                TextView t50 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.westMaxBid, t49, R.id.statistics_prompt_contracts_north_average_bid_entry);
                TextView t51 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.northAverageBid, t50, R.id.statistics_prompt_contracts_south_average_bid_entry);
                TextView t52 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.southAverageBid, t51, R.id.statistics_prompt_contracts_east_average_bid_entry);
                TextView t53 =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.eastAverageBid, t52, R.id.statistics_prompt_contracts_west_average_bid_entry);


                // The last average-bid call returns the north-south games-played view, which gets
                // gamesPlayed as plain text rather than through a binder.
                t =  (TextView) StatisticsViewBinder.bindStatisticView(c, data.westAverageBid, t53, R.id.statistics_prompt_games_played_north_south);
                t.setText(Integer.toString(data.gamesPlayed));

                // The chain is restarted by id because the games-played view was filled directly
                // and no binder call returned the games-won view.
                t = (TextView) c.findViewById(R.id.statistics_prompt_games_won_north_south);

                // Games won pair with gamesPlayed; the returned view is the north-south
                // deals-played view.
                t = (TextView) ScoreViewBinder.bindScoreView(
                        c, data.gamesWon, data.gamesPlayed, t, R.id.statistics_prompt_deals_played_north_south
                );

                // The chain ends with dealsPlayed written as plain text; this deals count is the
                // same one the declared rows above were paired with.
                t.setText(Integer.toString(data.dealsPlayed));
                break;
            }
        }
    }
}
