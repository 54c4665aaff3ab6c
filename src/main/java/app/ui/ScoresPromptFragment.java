/*
 * Shows a scoreboard of per-round scores for two sides plus their totals, both read as
 * Serializable lists from the fragment arguments. Round rows are drawn by an ArrayAdapter whose
 * `getView` fills a reused or newly inflated row. The list opens scrolled to the latest round. The
 * OK button removes the fragment and sends no callback.
 */
package app.ui;

import logging.Logger;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briteren.android.soldanor.R;

import java.util.ArrayList;
import java.util.List;

public class ScoresPromptFragment extends androidx.fragment.app.Fragment {

    public static final Logger log = Logger.getLogger(ScoresPromptFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        log.g("onCreateView");

        Bundle args = getArguments();

        ArrayList<List<Integer>> roundScores =
                (ArrayList<List<Integer>>) args.getSerializable("ROUND_SCORES_PARCELABLE");
        List<Integer> totalScores =
                (ArrayList<Integer>) args.getSerializable("TOTAL_SCORE_PARCELABLE");

        // An empty history gets one null entry so the list still shows a row. `getView` draws a
        // null entry as dashes in all three columns, giving count 1 and selection 0.
        if (roundScores.size() == 0)
            roundScores.add(null);

        View view = inflater.inflate(R.layout.scores_prompt_partnership, container, false);

        ListAdapter roundScoresAdapter =
                new ArrayAdapter<List<Integer>>(
                        getActivity(),
                        R.layout.scores_prompt_partnership_list_view_row,
                        roundScores)
                {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);

                        // Rows are inflated only when the ListView has no recycled view to hand
                        // back.
                        if (convertView == null) {
                            convertView = inflater.inflate(
                                    R.layout.scores_prompt_partnership_list_view_row,
                                    parent, false);
                        }

                        // Each entry holds the two sides' scores at indexes 0 and 1, and the round
                        // number is `position + 1`. For rounds [[120, 40], [60, 100]] the rows
                        // read "1 120 40" and "2 60 100".
                        List<Integer> scores = getItem(position);
                        TextView text = convertView.findViewById(R.id.text0);
                        text.setText(scores == null ? "-" : Integer.toString(position + 1));
                        text = convertView.findViewById(R.id.text1);
                        text.setText(scores == null ? "-" : Integer.toString(scores.get(0)));
                        text = convertView.findViewById(R.id.text2);
                        text.setText(scores == null ? "-" : Integer.toString(scores.get(1)));
                        return convertView;
                    }
                };

        ListView listView = view.findViewById(R.id.list_view);
        listView.setAdapter(roundScoresAdapter);
        // Selecting the last index scrolls to the newest round; in the two-round example that is
        // row 1.
        listView.setSelection(roundScoresAdapter.getCount() - 1);

        TextView text = view.findViewById(R.id.overall_score0);
        // `totalScores` must hold at least two entries, one per side, or `get` throws
        // IndexOutOfBoundsException.
        text.setText(Integer.toString(totalScores.get(0)));
        text = view.findViewById(R.id.overall_score1);
        text.setText(Integer.toString(totalScores.get(1)));

        View button = view.findViewById(R.id.scores_partnership_ok);
        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        androidx.fragment.app.Fragment fragment = ScoresPromptFragment.this;
                        androidx.fragment.app.FragmentManager fm = fragment.getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                        ft.remove(fragment);
                        ft.commit();
                    }
                });

        return view;
    }
}
