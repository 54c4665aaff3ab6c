/*
 * Lists the four seats a player can choose to play from.
 */
package seating;

/**
 * The seat the player plays from, in the order of bridge.cards.Seat (the ordinal is the seat
 * index).
 */
public enum PlayAsDirectionType
{
    NORTH, EAST, SOUTH, WEST
}
