/*
 * Pairs a custom slot number with its name, its rules and an enabled flag; the fields are final
 * and set once in the constructor.
 */
package custom;

import bridge.SoldanorRules;

/**
 * Rules saved in a custom slot (0 to 2, game types CUSTOM to CUSTOM_2) under a name; only enabled
 * ones are offered as game types.
 */
public final class CustomGameRule
{
    public final int slot;
    public final String name;
    public final SoldanorRules rules;
    public final boolean enabled;

    public CustomGameRule(int slot, String name, SoldanorRules rules, boolean enabled)
    {
        this.slot = slot;
        this.name = name;
        this.rules = rules;
        this.enabled = enabled;
    }
}
