package app.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Spoken channel names of cast markets and the app's names for them; this build is no cast market
 * and ships no such list, so the dictionary is empty.
 */
public class CastVoiceDict {
    public final Map<String, String> dictionary = new HashMap<>();

    public CastVoiceDict(Context context) {
    }

    public Map<String, String> getDictionary() {
        return dictionary;
    }
}
