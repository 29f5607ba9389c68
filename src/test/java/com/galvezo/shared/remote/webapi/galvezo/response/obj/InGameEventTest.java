/*
 * Tests InGameEvent's Gson type adapter and its payload step. Reading a JSON tree fills the id,
 * sport, lowercased type and timestamp but leaves the payload unset. A later processPayloadJson
 * call picks a payload class from the type, and for kick-off also from the sport, then fills it
 * from the given object. Unknown or missing types are refused.
 */
package com.galvezo.shared.remote.webapi.galvezo.response.obj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvezo.shared.exceptions.UnsupportedEventTypeException;
import com.galvezo.shared.remote.webapi.galvezo.response.payloads.*;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InGameEventTest {

    /**
     * Feeds a parsed tree straight to a new type adapter, so no Gson instance or registration is
     * involved.
     */
    private static InGameEvent read(String json) {
        return new InGameEvent.InGameEventTypeAdapter().fromJsonTree(JsonParser.parseString(json));
    }

    private static JsonObject json(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    public void typeAdapterReadsSecondsOrSkipsAnObjectAndLowerCasesTheType() {
        // The JSON uses single quotes, which JsonParser accepts. 'GOAL' becomes "goal", and
        // datetime 1700000000 in seconds becomes 1700000000000 ms. The 'payload' member and the
        // differently cased 'dateTime' are both ignored.
        InGameEvent event = read("{'eventid':'e-1','sport':'football','type':'GOAL','datetime':1700000000,"
                + "'payload':{'player':'X'},'dateTime':5}");
        assertEquals("e-1", event.mEventId);
        assertEquals("goal", event.mType);
        assertEquals(1700000000000L, event.getTimestampMs());
        assertNull(event.mPayload);

        long before = System.currentTimeMillis();
        // Here datetime is an object, so it is skipped and the timestamp is no earlier than the
        // clock reading taken before the parse.
        InGameEvent undated = read("{'type':'Half-Time','datetime':{'sec':1},'sport':'rugby'}");
        assertEquals("half-time", undated.mType);
        assertEquals("rugby", undated.mSport);
        assertTrue(undated.getTimestampMs() >= before);
    }

    @Test
    public void eachSupportedTypeGetsItsPayload() throws Exception {
        // Thirteen type strings, each paired with the payload class it must produce; football
        // kick-off gives the default kick-off payload.
        Object[][] cases = {
                {"substitution", SubstitutionPayload.class}, {"goal", GoalPayload.class},
                {"booking", BookingPayload.class}, {"kick-off", KickOffPayloadDefault.class},
                {"full-time", FulltimePayload.class}, {"end-of-play", EndOfPlayPayload.class},
                {"half-time", HalftimePayload.class}, {"wicket", WicketPayload.class},
                {"try", TryPayload.class}, {"penalty", PenaltyPayload.class},
                {"conversion", ConversionPayload.class}, {"drop-goal", DropGoalPayload.class},
                {"penalty-try", PenaltyTryPayload.class}};
        for (Object[] c : cases) {
            InGameEvent event = read("{'sport':'football','type':'" + c[0] + "'}");
            // The same payload JSON is used for every type, so each class must read the shared
            // minute and side fields.
            event.processPayloadJson(json("{'minute':7,'side':'away'}"));
            // The type string is the assertion message, so a failure names the case.
            assertSame((String) c[0], c[1], event.mPayload.getClass());
            assertEquals(7, event.mPayload.minute);
            assertEquals("away", event.mPayload.side);
        }

        // Goal adds its own fields: player, playerNo and a nested score whose sides are strings.
        InGameEvent goal = read("{'sport':'football','type':'goal'}");
        goal.processPayloadJson(json("{'player':'J. Carter','playerNo':9,'score':{'home':'1','away':'0'}}"));
        assertEquals("J. Carter", ((GoalPayload) goal.mPayload).player);
        assertEquals(9, ((GoalPayload) goal.mPayload).playerNo);
        assertEquals("1", goal.mPayload.score.home);
    }

    @Test
    public void kickOffTakesTheSportsPayloadEvenWithoutOne() throws Exception {
        // The sport is written "Cricket", yet a null payload still yields the cricket kick-off
        // class. A second call replaces it with a payload read from the JSON.
        InGameEvent cricket = read("{'sport':'Cricket','type':'kick-off'}");
        cricket.processPayloadJson(null);
        assertSame(KickOffPayloadCricket.class, cricket.mPayload.getClass());
        cricket.processPayloadJson(json("{'teams':{'home':'A','away':'B'}}"));
        assertEquals("B", ((KickOffPayloadCricket) cricket.mPayload).teams.away);

        // Any sport other than cricket falls back to the default kick-off payload.
        InGameEvent football = read("{'sport':'football','type':'kick-off'}");
        football.processPayloadJson(null);
        assertSame(KickOffPayloadDefault.class, football.mPayload.getClass());
    }

    @Test
    public void unsupportedOrMissingTypeIsRefused() throws Exception {
        // Either reading or applying may throw, since both run inside the try; "corner" must end
        // in UnsupportedEventTypeException.
        try {
            read("{'sport':'football','type':'corner'}").processPayloadJson(json("{}"));
            fail();
        } catch (UnsupportedEventTypeException expected) {
        }
        try {
            // With no type at all, the failure is a JsonParseException instead.
            read("{'sport':'football'}").processPayloadJson(json("{}"));
            fail();
        } catch (JsonParseException expected) {
        }
    }
}
