package app.game.state;

/**
 * The rules of a game as the play screen reads them (GameSettings, SoldanorRules).
 */
public interface GameRules extends Indexed {

  /** Cards in the kitty, 0 for none. */
  int getKittySize();

}
