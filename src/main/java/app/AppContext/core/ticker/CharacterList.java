package app.AppContext.core.ticker;

import com.norrovex.base.tickerwidget.PayTickerView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One list of characters a ticker column rolls through, in order. Index 0 is '\0' (an empty
 * column); the characters follow twice, so a roll may wrap from the end back to the start.
 */
public class CharacterList {

    public final int count;
    public final char[] chars;
    public final Map<Character, Integer> indices = new HashMap<>();

    public CharacterList(String characters) {
        if (characters.indexOf('\0') >= 0) {
            throw new IllegalArgumentException("The character list must not hold '\\0'");
        }
        count = characters.length();
        chars = new char[1 + 2 * count];
        chars[0] = '\0';
        for (int i = 0; i < count; i++) {
            chars[1 + i] = characters.charAt(i);
            chars[1 + count + i] = characters.charAt(i);
            indices.put(characters.charAt(i), 1 + i);
        }
    }

    public Set<Character> getCharSet() {
        return indices.keySet();
    }

    /**
     * Start and end index of a roll from one character to another, or null when the list lacks
     * either. UP always rolls to higher indices, DOWN to lower ones, ANY takes the shorter way.
     */
    public int[] getIndices(char from, char to, PayTickerView.ScrollingDirection direction) {
        int start = indexOf(from);
        int end = indexOf(to);
        if (start < 0 || end < 0) {
            return null;
        }
        if (from != '\0' && to != '\0') {
            if (direction == PayTickerView.ScrollingDirection.UP) {
                if (end < start) {
                    end += count;
                }
            } else if (direction == PayTickerView.ScrollingDirection.DOWN) {
                if (start < end) {
                    start += count;
                }
            } else if (Math.abs(end - start) > count / 2) {
                if (end < start) {
                    end += count;
                } else {
                    start += count;
                }
            }
        }
        return new int[]{start, end};
    }

    public int indexOf(char c) {
        if (c == '\0') {
            return 0;
        }
        Integer index = indices.get(c);
        return index == null ? -1 : index;
    }
}
