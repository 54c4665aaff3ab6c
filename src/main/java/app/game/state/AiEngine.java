/*
 * Each implementation wraps one engine instance whose traffic is all text: configs, level codes,
 * move maps and saved games go in, while query answers, state records and score sheets come out.
 */
package app.game.state;

/**
 * One native engine instance (SoldanorCppAiWrapper): a game instance (setConfig or loadGame, then
 * getPlayerState, setMoveMap...) or a helper given rules (applyState) and asked queries.
 */
public interface AiEngine {

  /** Starts a new game from "rules|-1|seed|-1|players|options". */
  void setConfig(String config);

  /** Sets the computer player's level code. */
  void setParams(String params);

  /** Answers a "prefix|payload" query. */
  String queryEngine(String query);

  /** The state record at a history index. */
  String getPlayerState(int index);

  /** The score sheet "records@totals@winners". */
  String getStateSnapshot();

  void finalize();

  /** Applies the moves of one step. */
  void setMoveMap(String moveMap);

  /** The save text that loadGame reads back. */
  String getTableState();

  /**
   * Takes the text getTableState returned and restores that game, as the other way besides
   * setConfig to start a game instance.
   */
  void loadGame(String saved);

  /** Sets the rules. */
  void applyState(Indexed rules);

}
