// Stand-in for Tag Manager's data layer (not served by the registries here, and an outside
// service): it keeps each pushed map in memory, in order, and sends nothing anywhere.
package com.google.android.gms.tagmanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {

    private final List<Map<String, Object>> mPushed = new ArrayList<>();

    /**
     * Builds a map from alternating keys and values.
     */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("odd number of arguments");
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public synchronized void push(Map<String, Object> update) {
        mPushed.add(new HashMap<>(update));
    }

    public synchronized List<Map<String, Object>> getPushed() {
        return Collections.unmodifiableList(new ArrayList<>(mPushed));
    }
}
