package com.briteren.soldanor.ai;

import app.game.state.AiEngine;
import app.game.state.Indexed;

import bridge.SoldanorRules;

import bridge.cards.CardConstants;

/**
 * Java side of a native Soldanor engine. The engine is addressed through a handle that stays fixed
 * for the object's lifetime.
 */
public class SoldanorCppAiWrapper implements AiEngine {

    static {
        // Runs once, when the class is initialized, so the library is loaded before any native
        // method is called.
        System.loadLibrary("SoldanorEngineJava_lib");
    }

    public SoldanorRules rules;
    // Handle of the native engine instance.
    public final long nativeHandle;

    public SoldanorCppAiWrapper() {
        nativeHandle = i();
    }

    private native long i();

    private native void d(long handle);

    private native void lg(long handle, String game);

    private native void so(long handle, String state);

    private native void cg(long handle, String config);

    private native void cp(long handle, String params);

    private native String x(long handle, String query);

    private native String go(long handle);

    private native String ggssi(long handle);

    private native String gts(long handle);

    private native String ggps(long handle, int index);

    private native void gmm(long handle, String moveMap);

    @Override
    public void setConfig(String config) {
        cg(nativeHandle, config);
        // A config change can alter the rules, so the Java-side rules are rebuilt from the engine.
        refreshState();
    }

    @Override
    public void setParams(String config) {
        // Unlike setConfig, this does not call refreshState, so rules keeps its previous value.
        cp(nativeHandle, config);
    }

    @Override
    public String queryEngine(String msg) {
        return x(nativeHandle, msg);
    }

    @Override
    public String getPlayerState(int playerIndex) {
        return ggps(nativeHandle, playerIndex);
    }

    @Override
    public String getStateSnapshot() {
        return ggssi(nativeHandle);
    }

    @Override
    public final void finalize() {
        // The handle is released here and never used by this object afterwards.
        d(nativeHandle);
    }

    @Override
    public void setMoveMap(String moveMap) {
        gmm(nativeHandle, moveMap);
    }

    @Override
    public String getTableState() {
        return gts(nativeHandle);
    }

    @Override
    public void loadGame(String config) {
        lg(nativeHandle, config);
        refreshState();
    }


    @Override
    public void applyState(Indexed newState) {
        // newState must be a SoldanorRules, otherwise this throws ClassCastException.
        String config = ((SoldanorRules) newState).toConfigString();
        so(nativeHandle, config);
        refreshState();
    }

    /**
     * Replaces rules with a new object built from the engine's output.
     */
    public final void refreshState() {
        String stateString = go(nativeHandle);

        rules = new SoldanorRules(stateString);

        // Keep the shared deck setting in sync with the engine's rules.
        CardConstants.getInstance().numCardsOfSameRankInDeck = rules.deckType.getNumCardsOfSameRankInDeck();
    }
}
