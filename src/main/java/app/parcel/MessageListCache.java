package app.parcel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lines of the message notifications shown so far, by notification type, for the inbox style
 * of a grouped notification.
 */
public class MessageListCache {

    public static final Map<Integer, List<String>> messageLines = new HashMap<>();

    /**
     * Null when no line of this type is cached.
     */
    public static List<String> getMessageLines(int type) {
        return messageLines.get(type);
    }
}
