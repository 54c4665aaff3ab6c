/*
 * Abstract base holding one AI engine, fixed at construction in a final public field.
 */
package app.game.state;

import com.briteren.soldanor.ai.SoldanorCppAiWrapper;

public abstract class AiAgentBase {
  public final AiEngine ai;
  public AiAgentBase(SoldanorCppAiWrapper ai) { this.ai = ai; }
}
