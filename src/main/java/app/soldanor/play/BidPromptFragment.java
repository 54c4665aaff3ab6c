/*
 * Lets the player pick a bid from a list of legal bids, or pass. onCreate parses the legal bids
 * and the rules string from the arguments and takes the first entry with amount 0 or more as both
 * initialBid and currentBid. onCreateView wires the four buttons to listener objects, and onResume
 * calls updateButtons to set which ones are enabled. dismissWithBid disables all the buttons and
 * hands the choice to the parent fragment. The arguments must hold both keys, and the parent must
 * implement ResultCallback.
 */
package app.soldanor.play;

import app.ui.ActionClickListener;
import app.ui.FragmentClickListener;
import app.ui.NewGameClickListener;
import app.ui.ResultCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import bridge.bid.BidAction;

import bridge.SoldanorRules;

import com.briteren.android.soldanor.R;

import java.util.ArrayList;
import java.util.Iterator;

import listener.PlusClickListener;

import logging.Logger;

public class BidPromptFragment extends Fragment
{
    public static final Logger logger = Logger.getLogger(BidPromptFragment.class);
    public static final String legalBidsArgKey = "ARG_LEGAL_BIDS";
    public static final String optionsArgKey = "ARG_OPTIONS";
    /**
     * Parsed from the legalBidsArgKey argument; its order decides initialBid, and updateButtons
     * checks it for PASS.
     */
    public ArrayList legalBids;

    public SoldanorRules options;
    public BidAction initialBid;
    /**
     * Starts equal to initialBid, and is null when no legal entry has an amount of 0 or more.
     */
    public BidAction currentBid;
    public Button minusButton;
    public Button plusButton;
    public Button passButton;
    public Button bidButton;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The fragment must be created with arguments; a null Bundle throws NullPointerException
        // here.
        Bundle arguments = getArguments();
        legalBids = BidAction.parseList(arguments.getString(legalBidsArgKey));

        options = new SoldanorRules(arguments.getString(optionsArgKey));
        Iterator<BidAction> iterator = legalBids.iterator();
        BidAction bid = null;
        while (iterator.hasNext()) {
            BidAction next = iterator.next();
            // Example: amounts -1, 50, 60 give initialBid 50; if no amount is 0 or more, both bids
            // stay null.
            boolean isBid = next.amount >= 0;
            if (isBid) {
                bid = next;
                break;
            }
        }

        initialBid = bid;
        currentBid = initialBid;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View inflated = inflater.inflate(R.layout.bid_prompt, container, false);

        minusButton = inflated.findViewById(R.id.bid_prompt_minus_button);
        plusButton = inflated.findViewById(R.id.bid_prompt_plus_button);
        bidButton = inflated.findViewById(R.id.bid_prompt_bid_button);
        passButton = inflated.findViewById(R.id.bid_prompt_pass_button);

        // All buttons start enabled; onResume then calls updateButtons, which disables the ones
        // that do not apply.
        minusButton.setEnabled(true);
        plusButton.setEnabled(true);
        bidButton.setEnabled(true);
        passButton.setEnabled(true);

        passButton.setOnClickListener(new NewGameClickListener(1, this));
        bidButton.setOnClickListener(new ActionClickListener(3, this));
        plusButton.setOnClickListener(new PlusClickListener(this));
        minusButton.setOnClickListener(new FragmentClickListener(1, this));
        return inflated;
    }

    public final void dismissWithBid(BidAction bid)
    {
        // All buttons are disabled first, so no further click can fire while the result is
        // delivered.
        minusButton.setEnabled(false);
        plusButton.setEnabled(false);
        bidButton.setEnabled(false);
        passButton.setEnabled(false);

        // The parent is called only while the fragment has an activity and a parent; otherwise the
        // bid is dropped after a log line. A parent that is not a ResultCallback throws
        // ClassCastException.
        if (getActivity() != null && getParentFragment() != null) {
            logger.logValue(bid, "doDismiss - result {}");
            ((ResultCallback) getParentFragment()).onBidSelected(bid);
        } else {
            logger.log("doDismiss - activity null finishing? skipping callback.");
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        updateButtons();
    }

    public final void updateButtons()
    {
        // Minus works only above the starting bid. Disabled buttons are dimmed to 0.7 alpha. With
        // no bid among the legal bids only pass is offered.
        boolean canBid = currentBid != null;
        minusButton.setEnabled(canBid && currentBid.amount > initialBid.amount);
        minusButton.setAlpha(canBid && currentBid.amount > initialBid.amount ? 1.0f : 0.7f);
        bidButton.setEnabled(canBid);
        if (canBid) {
            bidButton.setText(androidx.activity.CompatUtils.roundToTensString(currentBid.amount));
        }
        plusButton.setEnabled(canBid);
        // Pass is allowed only when legalBids contains BidAction.PASS, compared with equals.
        passButton.setEnabled(legalBids.contains(BidAction.PASS));
        passButton.setAlpha(legalBids.contains(BidAction.PASS) ? 1.0f : 0.7f);
    }
}
