/*
 * Keeps a row of TickerColumn objects, one per displayed character position, that together animate
 * from the old text to the new text. setCharacterLists must run before setText. setText first
 * drops columns whose width has collapsed to zero, then diffs the remaining characters against the
 * new text and inserts, updates or blanks columns to match. setProgress forwards one animation
 * fraction to every column. Widths are sums over the columns, and draw paints them left to right.
 */
package app.AppContext.core.ticker;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.robinhood.ticker.LevenshteinUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the (in)visible text for a ticker.
 */
public class TickerText {

    /**
     * Column order matches the left-to-right order of the displayed characters.
     */
    public final ArrayList<TickerColumn> columns = new ArrayList<>();

    public final TickerCharMetrics metrics;
    public CharacterList[] charLists;
    /**
     * Union of the characters in all character lists, passed to the diff in setText.
     */
    public Set<Character> charSet;

    public TickerText(TickerCharMetrics metrics) {
        this.metrics = metrics;
    }

    public float getTargetWidth() {
        float width = 0;
        int n = columns.size();
        for (int i = 0; i < n; i++) {
            width += columns.get(i).getTargetWidth();
        }
        return width;
    }

    public void resetColumns() {
        int n = columns.size();
        for (int i = 0; i < n; i++) {
            columns.get(i).reset();
        }
    }

    public void setProgress(float progress) {
        int n = columns.size();
        for (int i = 0; i < n; i++) {
            columns.get(i).setProgress(progress);
        }
    }

    /**
     * New lists are also pushed into existing columns so that every column uses the same lists.
     */
    public void setCharacterLists(String... charLists) {
        this.charLists = new CharacterList[charLists.length];
        for (int i = 0; i < charLists.length; i++) {
            this.charLists[i] = new CharacterList(charLists[i]);
        }
        charSet = new HashSet<>();
        for (int i = 0; i < charLists.length; i++) {
            charSet.addAll(this.charLists[i].getCharSet());
        }
        for (TickerColumn column : columns) {
            column.setCharacterLists(this.charLists);
        }
    }

    public void setText(char[] newText) {
        if (charLists == null) {
            throw new IllegalStateException("Need to call #setCharacterLists first.");
        }
        // Remove all disappeared columns.

        int i = 0;
        // i advances only when a column is kept, because a removal shifts the next column into
        // index i.
        while (i < columns.size()) {
            TickerColumn column = columns.get(i);
            if (column.getCurrentWidth() > 0) {
                i++;
            } else {
                columns.remove(i);
            }
        }

        char[] previousText = getCurrentChars();
        // Per the switch below, 0 keeps a column, 1 inserts one and 2 deletes one.
        int[] diff = LevenshteinUtils.computeColumnActions(previousText, newText, charSet);
        // iOld indexes columns and advances on every action, while iNew indexes newText and
        // advances only on keep and insert. If the diff were [0,0,1] for old "12" and new "123",
        // columns 0 and 1 would get '1' and '2', and a new column at index 2 would get '3'.
        for (int i1 = 0, iOld = 0, iNew = 0; i1 < diff.length; i1++) {
            switch (diff[i1]) {
                // There is deliberately no break, so a newly inserted column falls through to the
                // keep case and receives its character.
                case 1: // Insert, then set like an unchanged column
                    columns.add(iOld, new TickerColumn(charLists, metrics));
                case 0: // Keep
                    columns.get(iOld++).setChar(newText[iNew++]);
                    break;
                case 2: // Delete
                    // The column is given '\0' rather than removed, so it stays in place until its
                    // width reaches zero; the next setText then drops it.
                    columns.get(iOld++).setChar('\0');
                    break;
                default:
                    throw new IllegalArgumentException("Unknown action: " + diff[i1]);
            }
        }
    }

    public float getCurrentWidth() {
        float result = 0;
        int n = columns.size();
        for (int i = 0; i < n; i++) {
            result += columns.get(i).getCurrentWidth();
        }
        return result;
    }

    public char[] getCurrentChars() {
        char[] result = new char[columns.size()];
        for (int i = 0, n = result.length; i < n; i++) {
            result[i] = columns.get(i).getChar();
        }
        return result;
    }

    /**
     * Each translate shifts the canvas right by the column's width, and nothing undoes these
     * shifts, so after the loop the canvas is offset by the total current width.
     */
    public void draw(Canvas canvas, Paint paint) {
        for (int i = 0, n = columns.size(); i < n; i++) {
            TickerColumn column = columns.get(i);
            column.draw(canvas, paint);
            canvas.translate(column.getCurrentWidth(), 0);
        }
    }

    public CharacterList[] getCharLists() {
        return charLists;
    }
}
