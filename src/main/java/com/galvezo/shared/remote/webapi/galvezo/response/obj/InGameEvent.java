/*
 * Models one in-match event, such as a goal, booking or kick-off, for the event detail list, and
 * builds it in two steps. InGameEventTypeAdapter first reads the common fields (event id, sport,
 * type, datetime) from a JSON object. processPayloadJson then chooses a Payload class by type, and
 * for kick-off also by sport, and parses the given object into it. bindData, getRowLayout and
 * getEventType all delegate to that payload, so processPayloadJson must have set it first.
 * SupportedTypes lists the accepted type names.
 */
package com.galvezo.shared.remote.webapi.galvezo.response.obj;

import android.view.View;

import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.shared.activities.EventDetailActivity;
import com.galvezo.shared.exceptions.UnsupportedEventTypeException;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.BookingPayload;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.ConversionPayload;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.DropGoalPayload;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.EndOfPlayPayload;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.FulltimePayload;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.GoalPayload;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.HalftimePayload;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.KickOffPayloadCricket;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.KickOffPayloadDefault;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.Payload;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.PenaltyPayload;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.PenaltyTryPayload;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.SubstitutionPayload;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.TryPayload;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.WicketPayload;
import com.galvezo.shared.util.XLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class InGameEvent extends EventDetailActivity.GenericEventDetail {
    /**
     * The names are lowercase, matching the lowercased type the adapter stores and the equals
     * checks in processPayloadJson.
     */
    public static class SupportedTypes {

        public static final String SUBSTITUTION = "substitution";
        public static final String GOAL = "goal";
        public static final String BOOKING = "booking";
        public static final String KICK_OFF = "kick-off";
        public static final String FULL_TIME = "full-time";
        public static final String END_OF_PLAY = "end-of-play";
        public static final String HALF_TIME = "half-time";
        public static final String WICKET = "wicket";
        public static final String TRY = "try";
        public static final String PENALTY = "penalty";
        public static final String CONVERSION = "conversion";
        public static final String DROP_GOAL = "drop-goal";
        public static final String PENALTY_TRY = "penalty-try";


        /**
         * Each name here must also have a branch in processPayloadJson, or that method's final
         * else throws a RuntimeException for it.
         */
        private static final String[] SUPPORTED_TYPES = {
                SUBSTITUTION, GOAL, KICK_OFF, FULL_TIME, END_OF_PLAY, HALF_TIME, BOOKING, WICKET, TRY, CONVERSION, PENALTY, DROP_GOAL, PENALTY_TRY
        };
        private static final Set<String> SUPPORTED_TYPES_SET = new HashSet<>();

        static {
            // Filled once at class load; lowercasing here and in isSupported makes lookups ignore
            // case.
            for (String supportedType : SUPPORTED_TYPES) {
                SUPPORTED_TYPES_SET.add(supportedType.toLowerCase());
            }
        }

        static boolean isSupported(
                String type
        ) {
            // Trims and lowercases, so " Goal " counts as supported; a null type throws
            // NullPointerException, and so does isTypeSupported.
            return SUPPORTED_TYPES_SET.contains(type.trim().toLowerCase());
        }

    }

    /**
     * These names apply when Gson maps the class by reflection; InGameEventTypeAdapter reads its
     * own keys, with "eventid" and "datetime" in lowercase.
     */
    @SerializedName("sport")
    public String mSport;
    @SerializedName("type")

    public String mType;
    @SerializedName("eventId")

    public String mEventId;
    @SerializedName("dateTime")

    // the server sends the datetime as seconds since 1970, but for some events it
    // sends an object instead, which the type adapter skips
    public Date mDate;
    /**
     * transient keeps Gson's reflection from touching it; only processPayloadJson assigns it.
     */
    public transient Payload mPayload;

    @Override
    public void bindData(
            View v,
            boolean aNewView,
            EventItem rawEvent
    ) {
        // Throws NullPointerException while mPayload is unset.
        mPayload.bindData(v, aNewView, rawEvent, this);
    }

    @Override
    public int getRowLayout() {
        return mPayload.getRowLayout();
    }

    @Override
    public EventDetailActivity.EventType getEventType() {
        return mPayload.getEventType();
    }

    @Override
    public long getTimestampMs() {
        // mDate stays null when the JSON had no datetime key, and then this throws.
        return mDate.getTime();
    }

    public boolean isTypeSupported() {
        return SupportedTypes.isSupported(mType);
    }

    public static class InGameEventTypeAdapter extends TypeAdapter<InGameEvent> {

        /**
         * Writes nothing, so this adapter only supports reading.
         */
        @Override
        public void write(
                JsonWriter out,
                InGameEvent value
        ) throws IOException {
        }

        @Override
        public InGameEvent read(
                JsonReader in
        ) throws IOException {
            InGameEvent ret = new InGameEvent();
            in.beginObject(); // Method beginObject is called at start of json parsing.
            // Keys are matched exactly, case included; any other key is skipped with skipValue, so
            // extra fields don't break parsing.
            while (in.hasNext()) {
                String curName = in.nextName();
                if (curName.equals("eventid")) {
                    ret.mEventId = in.nextString();
                } else if (curName.equals("sport")) {
                    ret.mSport = in.nextString();
                } else if (curName.equals("type")) {
                    // Lowercased so the equals checks against the lowercase constants match; for
                    // example "Goal" becomes "goal".
                    ret.mType = in.nextString().toLowerCase();
                } else if (curName.equals("datetime")) {
                    // An object in place of seconds is skipped, and the event is stamped with the
                    // current time.
                    if (in.peek() == JsonToken.BEGIN_OBJECT) {
                        XLog.d("skipping object");
                        ret.mDate = new Date();
                        in.skipValue();
                    } else {
                        // Seconds become milliseconds: 1500 gives a Date of 1500000 ms after 1970.
                        ret.mDate = new Date(in.nextLong() * 1000L);
                    }
                } else {
                    in.skipValue();
                }
            }
            in.endObject(); // Method endObject is called at end of json parsing.

            return ret;
        }
    }

    /**
     * Must run after the adapter has set mType, and mSport for kick-off. For any type other than
     * kick-off, a null object leaves mPayload null, since Gson returns null for a null element.
     */
    public void processPayloadJson(
            JsonObject theObject
    ) throws UnsupportedEventTypeException, JsonParseException {
        if (mType == null) {
            throw new JsonParseException("type should not be null here");
        }

        // Unsupported types are logged and reported with UnsupportedEventTypeException, kept apart
        // from the JsonParseException for a missing type.
        if (!SupportedTypes.isSupported(mType)) {
            XLog.w("ignoring unsupported type:" + mType);
            throw new UnsupportedEventTypeException("type not supported:" + mType);
        }

        if (mType.equals(SupportedTypes.SUBSTITUTION)) {
            mPayload = new Gson().fromJson(theObject, SubstitutionPayload.class);
        } else if (mType.equals(SupportedTypes.GOAL)) {
            mPayload = new Gson().fromJson(theObject, GoalPayload.class);
        } else if (mType.equals(SupportedTypes.KICK_OFF)) {
            // A null mSport throws NullPointerException here; only the text "cricket", in any
            // case, picks the cricket payload.
            if (mSport.toLowerCase().equals("cricket")) {
                // A kick-off may come without a payload object; a default instance is built so the
                // row still has a payload to bind.
                if (theObject == null) {
                    mPayload = new KickOffPayloadCricket();
                } else {
                    mPayload = new Gson().fromJson(theObject, KickOffPayloadCricket.class);
                }
            } else {
                if (theObject == null) {
                    mPayload = new KickOffPayloadDefault();
                } else {
                    mPayload = new Gson().fromJson(theObject, KickOffPayloadDefault.class);
                }
            }
        } else if (mType.equals(SupportedTypes.FULL_TIME)) {
            mPayload = new Gson().fromJson(theObject, FulltimePayload.class);
        } else if (mType.equals(SupportedTypes.END_OF_PLAY)) {
            mPayload = new Gson().fromJson(theObject, EndOfPlayPayload.class);
        } else if (mType.equals(SupportedTypes.HALF_TIME)) {
            mPayload = new Gson().fromJson(theObject, HalftimePayload.class);
        } else if (mType.equals(SupportedTypes.BOOKING)) {
            mPayload = new Gson().fromJson(theObject, BookingPayload.class);
        } else if (mType.equals(SupportedTypes.WICKET)) {
            mPayload = new Gson().fromJson(theObject, WicketPayload.class);
        } else if (mType.equals(SupportedTypes.TRY)) {
            mPayload = new Gson().fromJson(theObject, TryPayload.class);
        } else if (mType.equals(SupportedTypes.PENALTY)) {
            mPayload = new Gson().fromJson(theObject, PenaltyPayload.class);
        } else if (mType.equals(SupportedTypes.PENALTY_TRY)) {
            mPayload = new Gson().fromJson(theObject, PenaltyTryPayload.class);
        } else if (mType.equals(SupportedTypes.CONVERSION)) {
            mPayload = new Gson().fromJson(theObject, ConversionPayload.class);
        } else if (mType.equals(SupportedTypes.DROP_GOAL)) {
            mPayload = new Gson().fromJson(theObject, DropGoalPayload.class);
        } else {
            // Reached only when a name is in SUPPORTED_TYPES but has no branch above.
            throw new RuntimeException("Uh oh - this is declared as a supported type but there isnt an if to support it!!:" + mType);
        }
    }
}
