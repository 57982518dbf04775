/*
 * Declares a read-only view of a player's state, code and level as integers.
 */
package splayer.core.model;

public interface PlayerStatus {
    int getState();
    int getCode();
    int getLevel();
}
