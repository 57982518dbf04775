package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Spoken channel names of cast markets and the app's names for them, read from the asset
 * "cast_voice_dict.txt" ("spoken,name" lines, "#" for comments); empty when the build ships none.
 */
public class CastVoiceDict {
    public final Map<String, String> dictionary = new HashMap<>();

    public CastVoiceDict(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("cast_voice_dict.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(",", 2);
                if (parts.length == 2 && !line.startsWith("#")) {
                    dictionary.put(parts[0].trim(), parts[1].trim());
                }
            }
        } catch (Exception ignored) {
        }
    }

    public Map<String, String> getDictionary() {
        return dictionary;
    }
}
