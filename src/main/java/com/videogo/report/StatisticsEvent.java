/*
 * Wraps a statistics string from the stream client as an event under the given system name, with
 * its JSON parsed into the "data" member; text that fails to parse is kept as a JSON string
 * instead.
 */
package com.videogo.report;

import com.ezviz.ezvizlog.HCEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

/** Statistics JSON of the stream client, logged as an event of its own. */
public final class StatisticsEvent extends HCEvent {

    @SerializedName("data")
    public final JsonElement data;

    public StatisticsEvent(String systemName, String json) {
        super(systemName);
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            parsed = new JsonPrimitive(json);
        }
        this.data = parsed;
    }
}
