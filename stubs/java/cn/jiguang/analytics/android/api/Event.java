/*
 * Stand-in for the unserved JAnalytics SDK (cn.jiguang.analytics): the base of the events passed to
 * JAnalyticsInterface.onEvent, carrying an event id and key/value pairs.
 */
package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Event {

    private String eventId;
    private final Map<String, String> extra = new LinkedHashMap<>();

    protected Event(String eventId) {
        this.eventId = eventId;
    }

    /** The event's kind as it is recorded ("count", "login", ...). */
    abstract String type();

    void setId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public Event addKeyValue(String key, String value) {
        extra.put(key, value);
        return this;
    }

    public Map<String, String> getExtMap() {
        return extra;
    }

    /** Fields of this kind of event besides the id and the key/value pairs. */
    void putFields(Map<String, Object> fields) {
    }
}
