/*
 * Holds the custom game rules in a map from slot number to rule.
 */
package custom;

import java.util.HashMap;

/**
 * The custom rule slots, keyed 0 to 2 without gaps.
 */
public final class CustomGameRules
{
    public final HashMap<Integer, CustomGameRule> rulesBySlot = new HashMap<>();
}
