/*
 * Builds an AI agent around its own new native engine wrapper, so no two instances share an
 * engine.
 */
package app.game.ai;

import app.game.state.AiAgentBase;
import com.briteren.soldanor.ai.SoldanorCppAiWrapper;

/**
 * A fresh engine instance with no rules set, for one-off queries.
 */
public final class AiConfig extends AiAgentBase {

  public AiConfig() {
    super(new SoldanorCppAiWrapper());
  }

}
