// Stand-in for ContentInfo of the "aegis" DRM video SDK (com.ralronia.aegis): reads the metadata
// JSON ("dss.meta") of a download spec for the given VdoDlService. The SDK is a vendor's DRM/player
// library that no registry serves.
package com.ralronia.aegis.media.internal;

import org.json.JSONException;
import org.json.JSONObject;

/** Title, description and duration from a metadata JSON object. */
public final class ContentInfo {

    private final String title;
    private final String description;
    private final long duration;

    /**
     * @throws JSONException when the text is not a JSON object
     * @throws NullPointerException when the text is null
     */
    public ContentInfo(String metaJson) throws JSONException {
        if (metaJson == null) {
            throw new NullPointerException("meta");
        }
        JSONObject meta = new JSONObject(metaJson);
        title = meta.isNull("title") ? null : meta.optString("title");
        description = meta.isNull("description") ? null : meta.optString("description");
        duration = meta.optLong("duration", -1);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }
}
