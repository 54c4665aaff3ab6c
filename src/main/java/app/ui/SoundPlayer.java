package app.ui;

import com.briteren.android.soldanor.R;

/**
 * Holds the context and app preferences. The constructor leaves player null.
 */
public final class SoundPlayer {
    public final static logging.AppLogger LOG = logging.AppLoggerFactory.getLogger(SoundPlayer.class);
    public android.media.MediaPlayer player;
    public final android.content.Context context;
    public final com.briteren.android.cards.AppPreferences app;
    /**
     * Code that indexes this array depends on this order.
     */
    public static final int[] SOUND_IDS = {
            R.raw.shuffle, R.raw.pass_cards, R.raw.play_card, R.raw.take_trick, R.raw.win
    };

    public SoundPlayer(final android.content.Context context) {
        this.context = context;
        app = CardsApplication.cardsCore;
    }
}
