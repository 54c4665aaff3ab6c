/*
 * Click handler for the share button of the deal sequence dialog. It reads the seed typed into the
 * EditText, builds a share text holding a link for this game and seed, and offers it through the
 * system share chooser. If no app can take a plain-text send intent, it shows an ErrorDialog
 * instead.
 */
package app.cards.images;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.ui.ErrorDialog;

import com.briteren.android.soldanor.R;

/**
 * Shares a link to the deal sequence entered in the dialog.
 */
public final class DealSequenceShareListener implements View.OnClickListener {

    public final DealSequenceDialogHelper owner;
    public final EditText input;
    public final long defaultValue;

    public DealSequenceShareListener(DealSequenceDialogHelper owner, EditText input,
                              long defaultValue) {
        this.owner = owner;
        this.input = input;
        this.defaultValue = defaultValue;
    }

    @Override
    public void onClick(View v) {
        String inputString = input.getText().toString();
        long seedValue;
        // Text that is not a valid long, such as empty input or a number too large for a long,
        // falls back to defaultValue.
        try {
            seedValue = Long.parseLong(inputString);
        } catch (NumberFormatException e) {
            seedValue = defaultValue;
        }
        // The helper's gameName forms the path of the link, and the seed forms its query value.
        String url = String.format("https://www.cardgames.example/%s/deal/sequence?s=%s",
                owner.gameName, seedValue);
        String str = owner.context.getString(R.string.deal_sequence_share_body_text,
                url, owner.context.getString(R.string.app_name));
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, str);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                owner.context.getString(R.string.deal_sequence_share_mail_title_text));
        sendIntent.setType("text/plain");
        boolean isError = true;
        // resolveActivity returns null when no installed app handles the intent; without this
        // check, startActivity would throw for an unresolved intent.
        if (sendIntent.resolveActivity(owner.context.getPackageManager()) != null) {
            CharSequence chooserTitle = owner.context.getResources()
                    .getText(R.string.deal_sequence_share_chooser_title_text);
            Intent shareIntent = Intent.createChooser(sendIntent , chooserTitle);
            owner.context.startActivity(shareIntent);
            isError = false;
        }
        if (isError) {
            new ErrorDialog(owner.context).show();
        }
    }
}
