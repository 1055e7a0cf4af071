/*
 * Stand-in for the unserved JAnalytics SDK (cn.jiguang.analytics): an event that is counted under
 * its id.
 */
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {

    public CountEvent() {
        super(null);
    }

    public CountEvent(String eventId) {
        super(eventId);
    }

    public CountEvent setEventId(String eventId) {
        setId(eventId);
        return this;
    }

    @Override
    String type() {
        return "count";
    }
}
