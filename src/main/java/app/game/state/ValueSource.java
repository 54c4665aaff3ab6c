/*
 * Single-method contract yielding an int; GameState holds one as valueSource.
 */
package app.game.state;

public interface ValueSource {

  int getValue();

}
