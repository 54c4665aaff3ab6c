/*
 * Shows a score sheet from its arguments: one list row per round, four player names by seat and
 * the running totals, with an OK button that removes the fragment. Round scores and totals are
 * lists indexed by player position; each row shows the round number, then the values at positions
 * 2, 3, 0 and 1, the same order used for the totals. The arguments must hold round scores, totals
 * and names, or onCreateView fails.
 */
package app.ui;

import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.briteren.android.soldanor.R;

import bridge.cards.Seat;

public class ScoresDialogFragment extends androidx.fragment.app.Fragment {

    public ScoresDialogFragment() {
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                                          android.os.Bundle savedInstanceState) {

        android.os.Bundle bundle = getArguments();
        java.util.List<java.util.List<Integer>> perRoundScores
                = (java.util.ArrayList<java.util.List<Integer>>) bundle.getSerializable("ROUND_SCORES_PARCELABLE");
        java.util.List<Integer> totalScore = (java.util.ArrayList<Integer>) bundle.getSerializable("TOTAL_SCORE_PARCELABLE");
        // An empty score list gets one null entry, so the list shows a single placeholder row of
        // dashes instead of nothing.
        if (perRoundScores.size() == 0) {
            perRoundScores.add(null);
        }

        android.view.View view = inflater.inflate(R.layout.scores_prompt_individual, container, false);

        ArrayAdapter<java.util.List<Integer>> adapter = new ArrayAdapter<java.util.List<Integer>>(this.getActivity(), R.layout.scores_prompt_individual_list_view_row, perRoundScores) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                LayoutInflater layoutInflater = (LayoutInflater) ScoresDialogFragment.this.getActivity().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
                android.view.View row = convertView;
                // A recycled row is reused as is; a new one is inflated only when none is offered.
                if (row == null) {
                    row = layoutInflater.inflate(R.layout.scores_prompt_individual_list_view_row, parent, false);
                }
                java.util.List<Integer> roundScore = getItem(position);
                android.widget.TextView tv;
                // A null round, the placeholder, fills every column with "-"; otherwise the first
                // column is the 1-based round number, e.g. position 0 shows 1.
                String empty = roundScore == null ? "-" : null;
                tv = row.findViewById(R.id.text0);
                tv.setText(empty != null ? empty : Integer.toString(position + 1));
                tv = row.findViewById(R.id.text1);
                // The columns after the round number show positions 2, 3, 0 and 1 in that order,
                // matching the totals row.
                tv.setText(empty != null ? empty : Integer.toString(roundScore.get(2)));
                tv = row.findViewById(R.id.text2);
                tv.setText(empty != null ? empty : Integer.toString(roundScore.get(3)));
                tv = row.findViewById(R.id.text3);
                tv.setText(empty != null ? empty : Integer.toString(roundScore.get(0)));
                tv = row.findViewById(R.id.text4);
                tv.setText(empty != null ? empty : Integer.toString(roundScore.get(1)));
                return row;
            }
        };

        android.widget.ListView listView = view.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        // Scrolls to the last row so the newest round is visible; with only the placeholder, that
        // is row 0.
        listView.setSelection(adapter.getCount() - 1);

        // Names are looked up by seat ordinal, so the list must be ordered by Seat and hold an
        // entry for each of the four seats used.
        java.util.List<String> playerNames = bundle.getStringArrayList("PLAYER_NAMES_PARCELABLE");
        android.widget.TextView tv = view.findViewById(R.id.scores_dialog_individual_south_name);
        tv.setText(playerNames.get(Seat.SOUTH.ordinal()));
        tv = view.findViewById(R.id.scores_dialog_individual_west_name);
        tv.setText(playerNames.get(Seat.WEST.ordinal()));
        tv = view.findViewById(R.id.scores_dialog_individual_north_name);
        tv.setText(playerNames.get(Seat.NORTH.ordinal()));
        tv = view.findViewById(R.id.scores_dialog_individual_east_name);
        tv.setText(playerNames.get(Seat.EAST.ordinal()));

        tv = view.findViewById(R.id.overall_score0);
        // Totals use the same index order as the round columns: positions 2, 3, 0 and 1 fill
        // overall_score0 through overall_score3.
        tv.setText(Integer.toString(totalScore.get(2)));
        tv = view.findViewById(R.id.overall_score1);
        tv.setText(Integer.toString(totalScore.get(3)));
        tv = view.findViewById(R.id.overall_score2);
        tv.setText(Integer.toString(totalScore.get(0)));
        tv = view.findViewById(R.id.overall_score3);
        tv.setText(Integer.toString(totalScore.get(1)));

        // OK removes only this fragment through its parent manager; nothing else is notified.
        view.findViewById(R.id.scores_individual_ok).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                androidx.fragment.app.FragmentManager manager = ScoresDialogFragment.this.getParentFragmentManager();
                androidx.fragment.app.FragmentTransaction txn = manager.beginTransaction();
                txn.remove(ScoresDialogFragment.this);
                txn.commit();
            }
        });

        return view;
    }
}
