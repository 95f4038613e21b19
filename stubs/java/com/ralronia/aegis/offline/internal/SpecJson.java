// Stand-in for SpecJson of the "aegis" DRM video SDK (com.ralronia.aegis): the parsed download spec
// that the given VdoDlService reads ("dss.mid", "dss.loc", "dss.manf", ...). The SDK is a vendor's
// DRM/player library that no registry serves.
package com.ralronia.aegis.offline.internal;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A download spec: a JSON object whose values are read by key. A key is looked up as written
 * ("dss.mid") and, failing that, as a path through nested objects ({"dss":{"mid":...}}). Nested
 * objects and arrays are returned as their JSON text.
 */
public final class SpecJson {

    private final JSONObject json;

    private SpecJson(JSONObject json) {
        this.json = json;
    }

    public static SpecJson parse(String specs) throws JSONException {
        if (specs == null) {
            throw new JSONException("null spec");
        }
        return new SpecJson(new JSONObject(specs));
    }

    /** The value under key as text, or null when absent or JSON null. */
    @Nullable
    public String get(String key) {
        if (json.has(key)) {
            return json.isNull(key) ? null : String.valueOf(json.opt(key));
        }
        JSONObject node = json;
        String[] parts = key.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            node = node.optJSONObject(parts[i]);
            if (node == null) {
                return null;
            }
        }
        String last = parts[parts.length - 1];
        if (!node.has(last) || node.isNull(last)) {
            return null;
        }
        return String.valueOf(node.opt(last));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
