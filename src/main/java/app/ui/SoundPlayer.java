package app.ui;

import com.briteren.android.soldanor.R;

/**
 * Holds the context and app preferences. The constructor leaves mediaPlayer null.
 */
public final class SoundPlayer {
    public final static logging.Logger LOG = logging.Logger.getLogger(SoundPlayer.class);
    public android.media.MediaPlayer mediaPlayer;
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

    /**
     * Plays sound SOUND_IDS[sound] when sound effects are on; does nothing while the activity is
     * stopped (no media player).
     */
    public void play(int sound) {
        if (mediaPlayer == null || !app.prefs.getBoolean("soundEffects", true)) {
            return;
        }
        try (android.content.res.AssetFileDescriptor fd =
                     context.getResources().openRawResourceFd(SOUND_IDS[sound])) {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (java.io.IOException | RuntimeException e) {
            LOG.debug(e, "cannot play sound: {}");
        }
    }
}
