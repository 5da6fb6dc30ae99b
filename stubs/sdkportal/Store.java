/*
 * Part of the stand-in for the SDK's server: what requests create (accounts, orders, …), kept in
 * memory as named tables of JSON rows, and the listings (pay channels, coupons, gifts, …) read
 * from the data folder at start.
 */
package sdkportal;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    private final Map<String, Map<String, JSONObject>> tables = new LinkedHashMap<>();
    private final JSONObject listings = new JSONObject();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() / 1000);

    /** Reads every *.json file of dataDir (one JSON object each; their keys are merged). */
    public Store(File dataDir) throws IOException {
        File[] files = dataDir == null ? null : dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) return;
        for (File file : files) {
            try {
                JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    listings.put(key, data.get(key));
                }
            } catch (JSONException e) {
                throw new IOException(file + ": " + e.getMessage(), e);
            }
        }
    }

    /** The table of that name, created on first use; rows keyed by a string such as a user name. */
    public synchronized Map<String, JSONObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    /** The listing of that name from the data folder, or null. */
    public Object listing(String key) {
        return listings.opt(key);
    }

    public long nextId() {
        return ids.incrementAndGet();
    }
}
