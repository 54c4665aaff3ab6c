/*
 * Handles the game over screen's "main menu" button by dismissing it with false, so the parent is
 * told not to start another game.
 */
package app.ui;

import android.view.View;

public final class MainMenuClickListener implements View.OnClickListener
{
    public final GameOverFragment fragment;

    public MainMenuClickListener(GameOverFragment gameOverFragment)
    {
        this.fragment = gameOverFragment;
    }

    @Override
    public final void onClick(View v)
    {
        int flag = GameOverFragment.GAME_OVER_FLAG;
        fragment.dismiss(false);
    }
}
