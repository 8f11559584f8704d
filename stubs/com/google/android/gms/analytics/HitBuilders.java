// Stand-in for the Google Analytics hit builders (not the real SDK): an event hit is a map of its fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> fields = new HashMap<>();

        public EventBuilder() {
            fields.put("type", "event");
        }

        public EventBuilder setCategory(String category) {
            fields.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            fields.put("action", action);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }
}
