package app.ui;

/**
 * A spinner of MainActivity: set up with its listener and adapter, then set to a stored value.
 */
public interface OnGameActionListener {
    void setUpSpinner(com.briteren.android.cards.MainActivity activity);

    void selectValue(com.briteren.android.cards.MainActivity activity, String value);
}
