/*
 * Checks how NewsItem turns feed JSON into typed data. Each type, and for social activity each
 * source, maps to its own data class, while a football goal has no data object and its fields are
 * set on the item itself. A cricket score joins each side's innings, and a kick-off with a score
 * is rejected as bad JSON. Types, sources and in-game sub-types that are not handled throw an
 * exception whose message names them.
 */
package com.galvezo.legacy.library.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.galvezo.shared.exceptions.BadJsonException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsItemTest {

    private static NewsItem item(String json) throws Exception {
        // org.json accepts the single quotes and unquoted keys that the test strings use.
        return new NewsItem(new JSONObject(json));
    }

    @Test
    public void eachTypeParsesIntoItsDataOrFlatFields() throws Exception {
        // Each pair is the JSON and the simple class name that getUncastData() must return for it.
        String[][] typed = {
                {"{type:'news',itemid:'n',payload:{title:'T'}}", "DataNews"},
                {"{type:'tweet',payload:{}}", "DataTweet"},
                {"{type:'instagram',payload:{}}", "DataInstagram"},
                {"{type:'espn-image',payload:{}}", "DataEspnImage"},
                {"{type:'espn-video',payload:{}}", "DataEspnVideo"},
                {"{type:'system',content:'<b>x</b>',height:90}", "DataSystem"},
                {"{type:'astro-video',itemid:'a',payload:{title:'A','api-key':'k'}}", "DataAstroVideo"},
                {"{type:'youtube-official',payload:{content:'C',player:'P'}}", "DataYoutubeOfficial"},
                {"{type:'galvezo-ingame',payload:{type:'cricket-wicket',wicket:{runs:'4'}}}", "DataCricketWicket"},
                {"{type:'galvezo-ingame',payload:{type:'cricket-kick-off'}}", "DataCricketStartAndEndOfPlay"},
                {"{type:'social-activity',source:'galvezo-checkin',payload:{}}", "DataSocialCheckIn"},
                {"{type:'social-activity',source:'galvezo-like',payload:{}}", "DataSocialLike"},
                {"{type:'social-activity',source:'galvezo-join',payload:{}}", "DataSocialJoin"},
                {"{type:'social-activity',source:'galvezo-chat-group',payload:{creator:{name:'C'}}}", "DataSocialChatGroup"},
                {"{type:'social-activity',source:'galvezo-user-thumb',payload:{user:{name:'U'}}}", "DataSocialThumb"}};
        for (String[] t : typed) {
            assertEquals(t[1], item(t[0]).getUncastData().getClass().getSimpleName());
        }
        // Index 7 is the youtube-official row, whose payload content becomes excerpt and whose
        // player becomes content.
        NewsItem.DataYoutubeOfficial yt = (NewsItem.DataYoutubeOfficial) item(typed[7][0]).getUncastData();
        assertEquals("C", yt.excerpt);
        assertEquals("P", yt.content);

        NewsItem goal = item("{type:'galvezo-ingame',datetime:5,payload:{type:'goal',eventid:'e-1',minute:12,"
                + "side:'home',player:'P',playerNo:9,score:{home:'1'},teams:{home:'H',away:'A'}}}");
        // A goal gives no data object; its event id, sub-type and score are read from the item's
        // own fields.
        assertNull(goal.getUncastData());
        assertEquals("e-1", goal.eventId);
        assertEquals("goal", goal.excerpt);
        // Home's score of '1' is given and away has none, so away comes out as an empty string and
        // not null.
        assertArrayEquals(new String[]{"1", ""}, goal.scores);
        assertArrayEquals(new String[]{"H", "A"}, goal.teams);
    }

    @Test
    public void cricketScoreShowsSecondInningsOnlyForTheSideThatHasOne() throws Exception {
        NewsItem.DataCricketStartAndEndOfPlay play = (NewsItem.DataCricketStartAndEndOfPlay) item(
                "{type:'galvezo-ingame',eventid:'e',title:'Day 1',payload:{type:'cricket-end-of-play',score:{"
                        + "'1':{home:{runs:'245',wickets:'7'},away:{runs:'180',wickets:'10'}},"
                        + "'2':{home:{runs:'32',wickets:'1'}}}}}").getUncastData();
        assertEquals("e", play.eventid);
        // Home has innings 1 and 2, so they join as "245-7 & 32-1"; away has only innings 1 and
        // shows "180-10".
        assertEquals("245-7 & 32-1", play.payload.cricketScore.getHomeDisplayString());
        assertEquals("180-10", play.payload.cricketScore.getAwayDisplayString());
        try {
            // This kick-off carries a score and no event id, and parsing it throws
            // BadJsonException.
            item("{type:'galvezo-ingame',payload:{type:'cricket-kick-off',score:{'1':{home:{runs:'1',wickets:'0'}}}}}");
            fail();
        } catch (BadJsonException expected) {
        }
    }

    @Test
    public void unsupportedTypesSourcesAndSubTypesThrowNamingThem() throws Exception {
        // Top-level types are named as "type:source", while an unsupported in-game sub-type is
        // named alone.
        String[][] rejected = {
                {"{type:'poll',source:'x'}", "poll:x"},
                {"{type:'social-activity',source:'galvezo-badge',payload:{}}", "social-activity:galvezo-badge"},
                {"{type:'galvezo-ingame',payload:{type:'half-time'}}", "half-time"}};
        for (String[] r : rejected) {
            try {
                item(r[0]);
                fail(r[0]);
            } catch (NewsItem.UnsupportedTypeException e) {
                assertEquals(r[1], e.getMessage());
            }
        }
    }
}
