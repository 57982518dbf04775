/*
 * Supplies the ten decimal digits as a single character-list string.
 */
package app.AppContext.core.ticker;

public class DigitCharacters {

    public static String digits() {
        return "0123456789";
    }
}
