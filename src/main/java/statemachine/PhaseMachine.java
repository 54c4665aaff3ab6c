/*
 * Tracks the current phase and caches phases by kind, creating each one through the subclass the
 * first time it is selected. next and previous ask the current phase to move: a plain phase moves
 * only by calling setPhase, and a step phase first moves its tracker's card step, changing phase
 * only at either end. After each move, a replaced phase is exited and the current one is entered,
 * so entering again is also how a phase that stays redraws.
 */
package statemachine;

import java.util.HashMap;

import app.game.state.TrickTracker;

/**
 * Steps through a sequence of phases, one shown at a time. Each phase draws itself when entered
 * and picks the phase that comes after or before it; a step phase first steps through its own
 * cards.
 */
public abstract class PhaseMachine {

    /**
     * Names a phase; the subclass makes the phase for each name.
     */
    public interface PhaseKind {
    }

    /**
     * How far one move goes within a step phase: one card, or to the end of a trick.
     */
    public enum Transition {
        BY_CARD, BY_TRICK
    }

    public abstract class Phase {
        public void enterPhase() {
        }

        public void exitPhase() {
        }

        public void nextPhase(Transition transition) {
        }

        public void previousPhase(Transition transition) {
        }
    }

    /**
     * A phase stepped through card by card (tracker.step cards played) before the phase after or
     * before it is reached.
     */
    public abstract class StepPhase extends Phase {
        /**
         * These must be set before the first move, since both moves read tracker.
         */
        public TrickTracker tracker;
        public PhaseKind previousPhase;
        public PhaseKind nextPhase;

        @Override
        public void nextPhase(Transition transition) {
            if (tracker.step < tracker.totalCards) {
                // A trick ends every four cards: from 0 or 4 the next stop is 4 or 8, from 5 it is 8.
                int step = transition == Transition.BY_TRICK ? (tracker.step / 4 + 1) * 4 : tracker.step + 1;
                tracker.step = Math.min(step, tracker.totalCards);
            } else {
                // Only a move made at the last card leaves the phase; reaching the last card stops
                // there first.
                setPhase(nextPhase);
            }
        }

        @Override
        public void previousPhase(Transition transition) {
            if (tracker.step > 0) {
                // By trick, step 6 goes back to 4, step 4 to 0 and step 1 to 0; by card, the step
                // goes back by one.
                tracker.step = transition == Transition.BY_TRICK ? (tracker.step - 1) / 4 * 4 : tracker.step - 1;
            } else {
                setPhase(previousPhase);
            }
        }
    }

    public PhaseKind phase;
    public Phase currentPhase;
    /**
     * Each phase is made once, so a step phase keeps its place when it is left and entered again.
     */
    public final HashMap<PhaseKind, Phase> phases = new HashMap<>();

    public abstract Phase createPhase(PhaseKind kind);

    /**
     * Selects the phase; the move that selected it enters it.
     */
    public void setPhase(PhaseKind kind) {
        phase = kind;
        // Nothing is entered or exited here; move and start do that.
        currentPhase = phases.get(kind);
        if (currentPhase == null) {
            currentPhase = createPhase(kind);
            phases.put(kind, currentPhase);
        }
    }

    /**
     * Enters the selected phase.
     */
    public void start() {
        currentPhase.enterPhase();
    }

    public final void next(Transition transition) {
        move(true, transition);
    }

    public final void previous(Transition transition) {
        move(false, transition);
    }

    /**
     * The current phase moves on or back, and the phase now current is drawn; a phase that is left
     * is exited first.
     */
    public final void move(boolean forward, Transition transition) {
        Phase old = currentPhase;
        if (forward) {
            old.nextPhase(transition);
        } else {
            old.previousPhase(transition);
        }
        // Phases are compared by identity, so a phase that stays current, such as a step phase
        // partway through its cards, is entered again without being exited.
        if (currentPhase != old) {
            old.exitPhase();
        }
        currentPhase.enterPhase();
    }
}
