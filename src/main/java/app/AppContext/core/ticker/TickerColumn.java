package app.AppContext.core.ticker;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One character place of a ticker: rolls from its current character to the target one through a
 * character list while its width eases between the two characters' widths.
 */
public class TickerColumn {

    public CharacterList[] charLists;
    public final TickerCharMetrics metrics;

    public char currentChar = '\0';
    public char targetChar = '\0';
    public char[] rollChars = new char[]{'\0'};
    public int startIndex;
    public int endIndex;
    public float position;
    public float sourceWidth;
    public float currentWidth;
    public float targetWidth;

    public TickerColumn(CharacterList[] charLists, TickerCharMetrics metrics) {
        this.charLists = charLists;
        this.metrics = metrics;
    }

    public void setCharacterLists(CharacterList[] charLists) {
        this.charLists = charLists;
    }

    /**
     * Starts a roll from the character now shown to c; setProgress moves it.
     */
    public void setChar(char c) {
        currentChar = rollChars[Math.round(position)];
        targetChar = c;
        sourceWidth = currentWidth;
        targetWidth = metrics.getCharWidth(c);
        rollChars = null;
        for (CharacterList list : charLists) {
            int[] indices = list.getIndices(currentChar, targetChar, metrics.getMode());
            if (indices != null) {
                rollChars = list.chars;
                startIndex = indices[0];
                endIndex = indices[1];
                break;
            }
        }
        if (rollChars == null) {
            // A character of no list: one step from the old character to the new one.
            rollChars = new char[]{currentChar, targetChar};
            startIndex = 0;
            endIndex = 1;
        }
        position = startIndex;
    }

    public char getChar() {
        return currentChar;
    }

    public void setProgress(float progress) {
        if (progress >= 1f) {
            reset();
            return;
        }
        position = startIndex + (endIndex - startIndex) * progress;
        currentWidth = sourceWidth + (targetWidth - sourceWidth) * progress;
    }

    /**
     * Ends the roll at the target character.
     */
    public void reset() {
        currentChar = targetChar;
        rollChars = new char[]{targetChar};
        startIndex = endIndex = 0;
        position = 0;
        sourceWidth = currentWidth = targetWidth;
    }

    public float getCurrentWidth() {
        return currentWidth;
    }

    public float getTargetWidth() {
        return targetWidth;
    }

    /**
     * Draws the two characters the roll is between, shifted by how far it has gone; the caller
     * clips to the column's height.
     */
    public void draw(Canvas canvas, Paint paint) {
        int index = (int) Math.floor(position);
        float offset = (position - index) * metrics.getHeight();
        drawChar(canvas, paint, index, metrics.getAscent() - offset);
        if (offset > 0) {
            drawChar(canvas, paint, index + 1, metrics.getAscent() - offset + metrics.getHeight());
        }
    }

    public void drawChar(Canvas canvas, Paint paint, int index, float baseline) {
        if (index >= 0 && index < rollChars.length && rollChars[index] != '\0') {
            canvas.drawText(rollChars, index, 1, 0, baseline, paint);
        }
    }
}
