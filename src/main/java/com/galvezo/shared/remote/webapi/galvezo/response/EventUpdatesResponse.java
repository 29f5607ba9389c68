/*
 * The @JsonAdapter annotation makes Gson parse every EventUpdatesResponse through Deserializer.
 * Commentary, tweets and check-ins are read with the surrounding Gson context. In-game events are
 * read one by one so that each can be given its payload and then kept or dropped.
 */
package com.galvezo.shared.remote.webapi.galvezo.response;

import com.galvezo.shared.exceptions.UnsupportedEventTypeException;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.CheckInHistory;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.CommentaryItem;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.InGameEvent;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.TweetItem;
import com.galvezo.shared.util.XLog;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One answer to EventUpdatesCall: the event's in-game events and check-ins (all of them each
 * time), and the tweets and commentary new since the request's tweet id and commentary count.
 */
@JsonAdapter(EventUpdatesResponse.Deserializer.class)
public class EventUpdatesResponse {
    /**
     * These four lists are the ones the deserializer fills: commentary, tweets, check-ins and
     * in-game events.
     */
    public CommentaryItem[] commentary;
    public List<TweetItem> tweets;
    public List<InGameEvent> inGameEvents;
    public List<CheckInHistory> checkins;

    /**
     * In-game events are read with InGameEvent's own type adapter and then given their payload;
     * those of an unsupported type are left out.
     */
    public static class Deserializer implements JsonDeserializer<EventUpdatesResponse> {
        @Override
        public EventUpdatesResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject obj = json.getAsJsonObject();
            EventUpdatesResponse ret = new EventUpdatesResponse();
            ret.commentary = context.deserialize(obj.get("commentary"), CommentaryItem[].class);
            ret.tweets = context.deserialize(obj.get("tweets"), new TypeToken<List<TweetItem>>() {
            }.getType());
            ret.checkins = context.deserialize(obj.get("checkins"), new TypeToken<List<CheckInHistory>>() {
            }.getType());
            // Without an "ingame" key, inGameEvents stays null rather than empty.
            if (obj.has("ingame")) {
                ret.inGameEvents = new ArrayList<>();
                // One adapter instance is reused for every element of the array.
                InGameEvent.InGameEventTypeAdapter adapter = new InGameEvent.InGameEventTypeAdapter();
                for (JsonElement element : obj.getAsJsonArray("ingame")) {
                    InGameEvent inGameEvent = adapter.fromJsonTree(element);
                    // A missing payload and a JSON null payload are both passed on as null.
                    JsonElement payload = element.getAsJsonObject().get("payload");
                    try {
                        inGameEvent.processPayloadJson(payload == null || payload.isJsonNull()
                                ? null : payload.getAsJsonObject());
                    } catch (UnsupportedEventTypeException e) {
                        // Events whose type is unsupported are dropped without a log line.
                        continue;
                    }
                    // processPayloadJson can leave mPayload null. Such events are logged and
                    // dropped, so every event in the list carries a payload.
                    if (inGameEvent.mPayload != null) {
                        ret.inGameEvents.add(inGameEvent);
                    } else {
                        XLog.w("no payload for " + inGameEvent.mType);
                    }
                }
            }
            return ret;
        }
    }
}
