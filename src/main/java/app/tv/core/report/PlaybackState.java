/*
 * Holds one static synchronized set of pending keys, shared by every implementer.
 */
package app.tv.core.report;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public interface PlaybackState {
    Set<String> pendingKeys = Collections.synchronizedSet(new HashSet<>());

}
