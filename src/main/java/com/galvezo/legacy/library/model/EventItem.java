/*
 * Holds one event as Gson deserializes it from the web API, with nested venue, attraction and
 * channel types. It is Serializable, nested types included, so the whole object graph can be
 * serialized. It also offers helpers for the sport check and for turning the epoch-seconds time
 * into a Calendar.
 */
package com.galvezo.legacy.library.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;

/**
 * One event (match) as the web API sends it.
 */
public class EventItem implements Serializable {

    public String id;
    public String title;
    public String espnTitle;
    public String sport;
    /**
     * The JSON key is datetime and carries seconds since the epoch, not milliseconds; getCalender
     * scales it.
     */
    @SerializedName("datetime")
    public long dateTimeUtcSeconds;
    /**
     * Boxed, so it stays null when the API leaves it out, unlike aotg, which defaults to false.
     */
    public Boolean ended;
    public Venue venue;
    public EventGroup[] eventGroups;
    public Attraction[] attractions;
    public Map<String, String> images;
    public StadiumAstro stadiumAstro;
    public boolean aotg;

    public boolean isCricket() {
        // Constant first, so a null sport gives false instead of throwing; the case is ignored.
        return "cricket".equalsIgnoreCase(sport);
    }

    public boolean isAstroWithAOTG() {
        return aotg;
    }

    public Calendar getCalender() {
        Calendar calendar = Calendar.getInstance();
        // Seconds times 1000 gives milliseconds, e.g. 90 becomes 90000. The calendar's fields
        // follow the default time zone.
        calendar.setTimeInMillis(dateTimeUtcSeconds * 1000L);
        return calendar;
    }

    public static class Venue implements Serializable {
        public String name;
        public String city;
    }

    public static class Attraction implements Serializable {
        public String id;
        public String name;

        public String getName() {
            return name;
        }
    }

    public static class StadiumAstro implements Serializable {
        public String channelid;
    }
}
