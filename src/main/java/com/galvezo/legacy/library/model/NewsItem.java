/*
 * Turns one feed entry, given as a JSONObject, into a NewsItem. The constructor reads the entry's
 * "type" (and, for some types, a sub type) and for most types hands the whole JSON to one of the
 * nested Data classes, most of which map it by Gson field names while a few read keys by hand. The
 * result is kept as an untyped Data object that callers fetch with getUncastData and cast after
 * checking getType, getSubType or the is... helpers. Only when no Data object results does the
 * constructor fill the flat public fields, which it does for non-cricket galvezo-ingame events and
 * for lovefootball; anything else throws UnsupportedTypeException.
 */
package com.galvezo.legacy.library.model;

import android.text.TextUtils;

import com.galvezo.shared.exceptions.BadJsonException;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.CricketWicket;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.GalvezoUser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built only through the JSON constructor, which sets mType, mSubType and mUncastData in
 * parseIntoDataObject before it touches any flat field.
 */
public class NewsItem implements Serializable {

	/**
	 * Gson fills this from the whole entry, so the top-level "payload", "datetime" and "type" keys
	 * land in the fields of the same name.
	 */
	public static class DataTweet extends Data implements Serializable {

		public Payload payload;

		public long datetime;

		String type;

		public static Data parse(JSONObject obj) {
			// A new Gson is made on each call, and the org.json object is passed through its
			// string form because Gson parses text.
			return new Gson().fromJson(obj.toString(), DataTweet.class);
		}

		/**
		 * Returns the URL of the first media entry, or null when there are no entities, no media
		 * array or an empty one; payload itself is read without a check, so it must be present.
		 */
		public String getLargeImageUrl() {
			if (payload.entities != null && payload.entities.media != null && payload.entities.media.length > 0) {
				return payload.entities.media[0].mediaUrl;
			}
			return null;
		}

		/**
		 * The SerializedName annotations map Twitter-style keys onto differently named fields,
		 * e.g. "from_user" into from_user_twitter_handle and "id_str" into tweetId.
		 */
		public static final class Payload implements Serializable {

			@SerializedName("entities")
			public Entities entities;

			@SerializedName("from_user_name")
			public String from_user_full_name;

			@SerializedName("profile_image_url")
			public String thumb;

			@SerializedName("from_user")
			public String from_user_twitter_handle;

			@SerializedName("id_str")
			public String tweetId;

			@SerializedName("text")
			public String text;

			public static class Entities implements Serializable {

				@SerializedName("media")
				public Media[] media;

				public static class Media implements Serializable {

					@SerializedName("media_url")
					public String mediaUrl;

				}

			}

		}

	}

	public static class DataNews extends Data {

		@SerializedName("itemid")
		public String articleId;

		public Payload payload;

		public long datetime;

		/**
		 * Filled by Gson from the entry's "userthumb" key; getLikeStatus only recognises "up" and
		 * "down" here.
		 */
		@SerializedName("userthumb")
		String serverLikeStatus;

		/**
		 * Has no SerializedName, so unless the JSON has a key spelled localLikeStatus it stays
		 * null until setLocalLikeStatus runs.
		 */
		String localLikeStatus;

		private static final String THUMBS_UP_STR = "up";
		private static final String THUMBS_DOWN_STR = "down";
		private static final String THUMBS_NONE_STR = "none";

		public enum ThumbStatus {UP, DOWN, NONE}

		/**
		 * A local value takes priority over the server value. Example: server "up" with local
		 * "none" gives NONE; after clearLocalLikeStatus the same item gives UP.
		 */
		public ThumbStatus getLikeStatus() {
			if (localLikeStatus == null && serverLikeStatus == null) {
				return ThumbStatus.NONE;
			}

			// Any non-null local value decides the result, even one it does not recognise, which
			// ends at the final NONE without the server value being consulted.
			if (localLikeStatus != null) {
				if (localLikeStatus.equals(THUMBS_UP_STR)) {
					return ThumbStatus.UP;
				}
				if (localLikeStatus.equals(THUMBS_DOWN_STR)) {
					return ThumbStatus.DOWN;
				}
				if (localLikeStatus.equals(THUMBS_NONE_STR)) {
					return ThumbStatus.NONE;
				}
			} else if (serverLikeStatus != null) {
				if (serverLikeStatus.equals(THUMBS_UP_STR)) {
					return ThumbStatus.UP;
				}
				if (serverLikeStatus.equals(THUMBS_DOWN_STR)) {
					return ThumbStatus.DOWN;
				}
			}

			return ThumbStatus.NONE;
		}

		/**
		 * NONE is stored as the string "none", not null, so it still masks the server status; a
		 * null argument throws NullPointerException from the switch.
		 */
		public void setLocalLikeStatus(final ThumbStatus thumbStatus) {
			switch (thumbStatus) {
				case UP:
					localLikeStatus = THUMBS_UP_STR;
					break;
				case DOWN:
					localLikeStatus = THUMBS_DOWN_STR;
					break;
				case NONE:
					localLikeStatus = THUMBS_NONE_STR;
					break;
			}
		}

		/**
		 * NONE is stored as null here, so getLikeStatus sees no server value at all.
		 */
		public void setServerLikeStatus(final ThumbStatus thumbStatus) {
			switch (thumbStatus) {
				case UP:
					serverLikeStatus = THUMBS_UP_STR;
					break;
				case DOWN:
					serverLikeStatus = THUMBS_DOWN_STR;
					break;
				case NONE:
					serverLikeStatus = null;
					break;
			}
		}

		/**
		 * Afterwards getLikeStatus falls back to the server status.
		 */
		public void clearLocalLikeStatus() {
			localLikeStatus = null;
		}

		public static Data parse(JSONObject obj) {
			return new Gson().fromJson(obj.toString(), DataNews.class);
		}

		public static class Payload implements Serializable {

			public String source;

			public String image;

			public String synopsis;

			public String title;

			public String author;

			public String content;

			public String mobileurl;

			public String url;

			public String thumb;

		}

	}

	/**
	 * Gson fills this from the whole entry; the nested Image carries the picture's url and pixel
	 * size.
	 */
	public static class DataInstagram extends Data implements Serializable {

		public Payload payload;

		public long datetime;

		String type;

		public static Data parse(JSONObject obj) {
			return new Gson().fromJson(obj.toString(), DataInstagram.class);
		}

		public static class Payload implements Serializable {

			public String author;

			public String caption;

			public String thumb;

			public Image image;

			public static class Image implements Serializable {

				public String url;
				public int width;
				public int height;

			}

		}

	}

	/**
	 * Gson reads "content" and "height" from the top level of the entry, not from a payload.
	 */
	public static class DataSystem extends Data implements Serializable {

		public String content;

		public int height;

		public static Data parse(JSONObject obj) {
			return new Gson().fromJson(obj.toString(), DataSystem.class);
		}

	}

	public static class DataAstroVideo extends Data implements Serializable {

		public String id;

		public String title;

		public String thumbnail;

		public String excerpt;

		public Long date;

		public String content;

		public String movideoApiKey;
		public String movideoAlias;
		public String movideoMediaId;

		/**
		 * Reads keys by hand instead of through Gson, copying top-level "itemid" and "datetime"
		 * and several payload keys into flat fields; optString yields "" for any absent key.
		 */
		public static Data parse(JSONObject obj) {
			final DataAstroVideo entry = new DataAstroVideo();

			entry.id = obj.optString("itemid");
			final JSONObject payloadObj = obj.optJSONObject("payload");
			entry.title = payloadObj.optString("title");
			try {
				// getJSONObject and getString throw when "image" or its "url" is absent, and that
				// case becomes an empty thumbnail.
				entry.thumbnail = payloadObj.getJSONObject("image").getString("url");
			} catch (JSONException e) {
				entry.thumbnail = "";
			}
			// The excerpt comes from the payload's "description" key.
			entry.excerpt = payloadObj.optString("description");

			// optLong gives 0 when "datetime" is absent, so date is never null after this parse.
			entry.date = obj.optLong("datetime");

			entry.content = payloadObj.optString("content");

			entry.movideoApiKey = payloadObj.optString("api-key");
			try {
				// A missing "application-aliases" object is caught and stored as ""; a missing
				// "android" key inside it also gives "".
				entry.movideoAlias = payloadObj.getJSONObject("application-aliases").optString("android");
			} catch (JSONException e) {
				entry.movideoAlias = "";
			}
			entry.movideoMediaId = payloadObj.optString("id");

			return entry;
		}

	}

	public static class DataEspnImage extends Data implements Serializable {

		public Payload payload;

		public long datetime;

		String type;

		public static Data parse(JSONObject obj) {
			return new Gson().fromJson(obj.toString(), DataEspnImage.class);
		}

		public static class Payload implements Serializable {

			public String thumbProfile;

			public String source;

			public ImageMeta imageMeta;

			public String author;

			public String description;

			public String thumb;

			public String image;

			public static class ImageMeta implements Serializable {

				public int width;

				public int height;

			}

		}

	}

	public static class DataEspnVideo extends Data implements Serializable {

		public Payload payload;

		public long datetime;

		String type;

		public static Data parse(JSONObject obj) {
			return new Gson().fromJson(obj.toString(), DataEspnVideo.class);
		}

		public static class Payload implements Serializable {

			public String video;

			public String thumb;

			public String title;

			public String description;

			public String source;

		}

	}

	public static class DataYoutubeOfficial extends Data implements Serializable {

		public String id;

		public String title;

		public String thumbnail;

		public String excerpt;

		public Long date;

		public String content;

		public String author;

		public static Data parse(JSONObject obj) {
			// Reads keys by hand; note that excerpt holds the payload's "content" and content
			// holds its "player" value.
			final DataYoutubeOfficial entry = new DataYoutubeOfficial();
			entry.id = obj.optString("itemid");
			final JSONObject payloadObj = obj.optJSONObject("payload");
			entry.title = payloadObj.optString("title");
			entry.thumbnail = payloadObj.optString("thumb");
			entry.excerpt = payloadObj.optString("content");
			entry.date = obj.optLong("datetime");
			entry.content = payloadObj.optString("player");
			entry.author = payloadObj.optString("author");
			return entry;
		}

	}

	public static class DataCricketWicket extends Data implements Serializable {

		public Payload payload;

		public long datetime;

		/**
		 * Gson maps "eventid", "title" and "wicket" inside the payload by name; the wicket shape
		 * is CricketWicket.
		 */
		public static Data parse(JSONObject obj) {
			return new Gson().fromJson(obj.toString(), DataCricketWicket.class);
		}

		public static class Payload implements Serializable {

			public String eventid;

			public String title;

			public CricketWicket wicket;

		}

	}

	public static class DataCricketStartAndEndOfPlay extends Data implements Serializable {

		public Payload payload;

		public long datetime;

		public String title;

		public String eventid;

		/**
		 * Gson fills everything whose key matches a field name; the payload's "score" object has
		 * no matching field (the field is cricketScore), so it is parsed separately below.
		 */
		public static Data parse(JSONObject obj) throws JSONException {
			final DataCricketStartAndEndOfPlay cricketData =
					new Gson().fromJson(obj.toString(), DataCricketStartAndEndOfPlay.class);
			// getJSONObject throws JSONException when the entry has no "payload", and
			// CricketScore.parse can throw for a malformed score.
			if (obj.getJSONObject("payload").has("score")) {
				cricketData.payload.cricketScore = CricketScore.parse(obj.getJSONObject("payload").getJSONObject("score"));
			}
			return cricketData;
		}

		public static class Payload implements Serializable {

			public String thumb;

			public Teams teams;

			public CricketScore cricketScore;

			public static class Teams implements Serializable {

				public String home;

				public String away;

			}

		}

	}

	/**
	 * Gson fills the user and event objects from the payload; the event carries its own datetime
	 * separate from the entry's.
	 */
	public static class DataSocialCheckIn extends Data {

		public Payload payload;

		public long datetime;

		String type;

		public static Data parse(JSONObject obj) {
			return new Gson().fromJson(obj.toString(), DataSocialCheckIn.class);
		}

		public static class Payload implements Serializable {

			public User user;

			public Event event;

			public static class User implements Serializable {

				public String id;

				public String name;

				public String image;

			}

			public static class Event implements Serializable {

				public String city;
				public String title;
				public String venue;
				public long datetime;
				public String id;

			}

		}

	}

	public static class DataSocialLike extends Data {

		public Payload payload;

		public long datetime;

		String type;

		public static Data parse(JSONObject obj) {
			return new Gson().fromJson(obj.toString(), DataSocialLike.class);
		}

		public static class Payload implements Serializable {

			public User user;

			public Attraction[] attractions;

			public static class User implements Serializable {

				public String id;

				public String name;

				public String image;

			}

			public static class Attraction implements Serializable {

				public String id;

				public String name;

			}

		}

	}

	public static class DataSocialJoin extends Data {

		public Payload payload;

		public long datetime;

		String type;

		public static Data parse(JSONObject obj) {
			return new Gson().fromJson(obj.toString(), DataSocialJoin.class);
		}

		public static class Payload implements Serializable {

			public User user;

			public static class User implements Serializable {

				public String id;

				public String name;

				public String image;

			}

		}

	}

	/**
	 * The thumbed item's payload reuses the news payload shape, so it carries the same title,
	 * image and url fields as a news entry.
	 */
	public static class DataSocialThumb extends Data {

		public Payload payload;

		public long datetime;

		public static Data parse(JSONObject obj) {
			return new Gson().fromJson(obj.toString(), DataSocialThumb.class);
		}

		public static class Payload implements Serializable {

			public GalvezoUser user;

			public Item item;

			public static class Item implements Serializable {

				public String type;

				public DataNews.Payload payload;

				public String id;

			}

		}

	}

	/**
	 * "itemid" and "externalid" are read from the top level, while creator and members come from
	 * the payload as GalvezoUser objects.
	 */
	public static class DataSocialChatGroup extends Data {

		public Payload payload;

		public long datetime;

		public String itemid;

		public String externalid;

		public static Data parse(JSONObject obj) {
			return new Gson().fromJson(obj.toString(), DataSocialChatGroup.class);
		}

		public static class Payload implements Serializable {

			public String type;

			public String subjectid;

			public String title;

			public String groupid;

			public GalvezoUser creator;

			public GalvezoUser[] members;

		}

	}

	/**
	 * All values are kept as strings exactly as read, one runs and wickets pair per side per
	 * innings.
	 */
	public static class CricketScore implements Serializable {

		public String homeRunsInningOne;

		public String homeRunsInningTwo;

		public String homeWicket;

		public String homeWicketTwo;

		public String awayRunsInningOne;

		public String awayRunsInningTwo;

		public String awayWicket;

		public String awayWicketTwo;

		/**
		 * Builds "runs-wickets" for the first innings and adds " & runs-wickets" for the second.
		 * Example: runs "245", wickets "8", then "120" and "3" gives "245-8 & 120-3".
		 */
		public String getHomeDisplayString() {
			final StringBuilder sBuild = new StringBuilder();

			// A missing first-innings run count is shown as "0".
			sBuild.append(homeRunsInningOne == null ? "0" : homeRunsInningOne);
			sBuild.append("-");
			sBuild.append(homeWicket);

			// The second innings appears only when both its runs and wickets are set; parse sets
			// them together or not at all.
			if (homeRunsInningTwo != null && homeWicketTwo != null) {
				sBuild.append(" & ");
				sBuild.append(homeRunsInningTwo);
				sBuild.append("-");
				sBuild.append(homeWicketTwo);
			}
			return sBuild.toString();
		}

		public String getAwayDisplayString() {
			final StringBuilder sBuild = new StringBuilder();

			sBuild.append(awayRunsInningOne == null ? "0" : awayRunsInningOne);
			sBuild.append("-");
			sBuild.append(awayWicket);

			if (awayRunsInningTwo != null && awayWicketTwo != null) {
				sBuild.append(" & ");
				sBuild.append(awayRunsInningTwo);
				sBuild.append("-");
				sBuild.append(awayWicketTwo);
			}
			return sBuild.toString();
		}

		/**
		 * Expects innings keyed "1" and optionally "2", each holding "home" and/or "away" objects
		 * with "runs" and "wickets".
		 */
		public static CricketScore parse(JSONObject obj) throws JSONException {
			final CricketScore score = new CricketScore();

			// Innings 1 must have both sides; a missing "1" key throws JSONException from
			// getJSONObject before this check, and a missing side throws BadJsonException with the
			// JSON pretty-printed at indent 2.
			if (!(obj.getJSONObject("1").has("home") && obj.getJSONObject("1").has("away"))) {
				throw new BadJsonException("Entry 1 should have both 'home' and 'away' entries \n" + obj.toString(2));
			}
			score.homeRunsInningOne = obj.getJSONObject("1").getJSONObject("home").getString("runs");
			score.homeWicket = obj.getJSONObject("1").getJSONObject("home").getString("wickets");

			score.awayRunsInningOne = obj.getJSONObject("1").getJSONObject("away").getString("runs");
			score.awayWicket = obj.getJSONObject("1").getJSONObject("away").getString("wickets");

			// Innings 2 is optional and each side is read independently, so a side with no second
			// innings leaves its two fields null.
			if (obj.has("2")) {
				if (obj.getJSONObject("2").has("home")) {
					score.homeRunsInningTwo = obj.getJSONObject("2").getJSONObject("home").getString("runs");
					score.homeWicketTwo = obj.getJSONObject("2").getJSONObject("home").getString("wickets");
				}
				if (obj.getJSONObject("2").has("away")) {
					score.awayRunsInningTwo = obj.getJSONObject("2").getJSONObject("away").getString("runs");
					score.awayWicketTwo = obj.getJSONObject("2").getJSONObject("away").getString("wickets");
				}
			}

			return score;
		}

	}

	public static class User implements Serializable {

		public String id;

		public String name;

		public String image;

	}

	public static class CricketPerson implements Serializable {

		public static class CardName implements Serializable {

			@SerializedName("short")
			public String shortStr;

			@SerializedName("long")
			public String longStr;

		}

		public String name;

		public CardName cardName;

	}

	/**
	 * Extends Gson's JsonParseException, which is unchecked, so callers are not forced to catch it
	 * even though the constructor declares it.
	 */
	public static class UnsupportedTypeException extends JsonParseException {

		public UnsupportedTypeException(final String message) {
			super(message);
		}

		public UnsupportedTypeException(final String message, final Throwable cause) {
			super(message, cause);
		}

		public UnsupportedTypeException(final Throwable cause) {
			super(cause);
		}

	}

	public static interface NewsTypes {

		public static final String TYPE_NEWS_STR = "news";

		public static final String TYPE_ESPN_IMAGE = "espn-image";

		public static final String TYPE_ESPN_VIDEO = "espn-video";

		public static final String TYPE_INGAME_STR = "galvezo-ingame";

		public static final String TYPE_YOUTUBE_OFFICIAL_STR = "youtube-official";

		public static final String TYPE_LOVE_FOOTBALL_STR = "lovefootball";

		public static final String TYPE_TWEET_STR = "tweet";

		public static final String TYPE_INSTAGRAM = "instagram";

		public static final String TYPE_SYSTEM = "system";

		public static final String TYPE_ASTRO_VIDEO = "astro-video";

		public static final String TYPE_SOCIAL_ACTIVITY = "social-activity";

		/**
		 * Scanned case-insensitively by isNewsTypeSupported.
		 */
		static final String[] ALL = {
				TYPE_NEWS_STR, TYPE_ESPN_IMAGE, TYPE_ESPN_VIDEO, TYPE_INGAME_STR, TYPE_YOUTUBE_OFFICIAL_STR,
				TYPE_LOVE_FOOTBALL_STR, TYPE_TWEET_STR, TYPE_INSTAGRAM, TYPE_SYSTEM, TYPE_ASTRO_VIDEO,
				TYPE_SOCIAL_ACTIVITY};

	}

	public static interface SupportedInGameSubTypes {

		public static final String TYPE_KICK_OFF = "kick-off";

		public static final String TYPE_GOAL = "goal";

		public static final String TYPE_YELLOW_CARD = "yellow-card";

		public static final String TYPE_RED_CARD = "red-card";

		public static final String TYPE_SUBSTITUTION = "substitution";

		public static final String TYPE_FULL_TIME = "full-time";

		public static final String TYPE_CRICKET_WICKET = "cricket-wicket";

		public static final String TYPE_CRICKET_KICK_OFF = "cricket-kick-off";

		public static final String TYPE_CRICKET_END_OF_PLAY = "cricket-end-of-play";

		/**
		 * Scanned case-insensitively by isInGameSubTypeSupported; a galvezo-ingame entry with any
		 * other payload "type" makes the constructor throw.
		 */
		static final String[] ALL = {
				TYPE_KICK_OFF, TYPE_GOAL, TYPE_YELLOW_CARD, TYPE_RED_CARD, TYPE_SUBSTITUTION, TYPE_FULL_TIME,
				TYPE_CRICKET_WICKET, TYPE_CRICKET_KICK_OFF, TYPE_CRICKET_END_OF_PLAY};

	}

	/**
	 * Common base of every parsed entry kind; it has no members, so callers must cast
	 * getUncastData to the class matching the type.
	 */
	public static abstract class Data implements Serializable {

	}

	public static interface SupportedSocialActivtyTypes {

		public static final String TYPE_GALVEZO_CHECKIN = "galvezo-checkin";

		public static final String TYPE_GALVEZO_LIKE = "galvezo-like";

		public static final String TYPE_GALVEZO_JOIN = "galvezo-join";

		public static final String TYPE_GALVEZO_CHAT_GROUP = "galvezo-chat-group";

		public static final String TYPE_GALVEZO_USER_THUMB = "galvezo-user-thumb";

		/**
		 * These values are matched against the entry's "source" key, not "type", when the type is
		 * social-activity.
		 */
		static final String[] ALL = {
				TYPE_GALVEZO_CHECKIN, TYPE_GALVEZO_LIKE, TYPE_GALVEZO_JOIN,
				TYPE_GALVEZO_CHAT_GROUP, TYPE_GALVEZO_USER_THUMB};

	}

	/**
	 * The flat fields below are filled only on the constructor's galvezo-ingame and lovefootball
	 * paths; when a Data object is parsed they keep their defaults.
	 */
	public String id;

	public String player;

	public String excerpt;

	public String eventId;

	public String side;

	public int playerNo;

	public String title;

	public int minute;

	public String thumbnail;

	public String scoreType;

	public String[] teams;

	public long date;

	public String author;

	public String image;

	public String contentUrl;

	public String[] scores;

	public String origUrl;

	public String source;

	public String content;

	public String matchEventType;

	public String galvezoType;

	public CricketScore cricketScore;

	public int imageWidth, imageHeight;

	public int contentHeight;

	/**
	 * Becomes "" rather than null when the JSON has no "type" key, because optString is used; it
	 * stays null only when the constructor receives null.
	 */
	private String mType;

	/**
	 * Set from "source" for social-activity entries and from the payload's "type" for
	 * galvezo-ingame entries that have a payload; null otherwise.
	 */
	private String mSubType;

	private boolean espnImageType;

	/**
	 * Holds the parsed Data object, or null when the entry went through the flat-field path.
	 */
	private Data mUncastData;

	/**
	 * Null and empty input return false; otherwise a case-insensitive match against NewsTypes.ALL.
	 */
	public static boolean isNewsTypeSupported(final String type) {
		if (type == null) {
			return false;
		} else if (type.isEmpty()) {
			return false;
		}
		for (final String t : NewsTypes.ALL) {
			if (type.equalsIgnoreCase(t)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isInGameSubTypeSupported(final String subType) {
		if (subType == null) {
			return false;
		} else if (subType.isEmpty()) {
			return false;
		}
		for (final String t : SupportedInGameSubTypes.ALL) {
			if (subType.equalsIgnoreCase(t)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * mType is read without a null check, so these helpers need an item built from non-null JSON;
	 * a matching sub type with any other main type still returns false.
	 */
	public boolean isSubTypeCricketWicket() {
		if (mType.equalsIgnoreCase(NewsTypes.TYPE_INGAME_STR)) {
			if (mSubType != null && mSubType.equalsIgnoreCase(SupportedInGameSubTypes.TYPE_CRICKET_WICKET)) {
				return true;
			}
		}
		return false;
	}

	public boolean isSubTypeCricketEndOfPlay() {
		if (mType.equalsIgnoreCase(NewsTypes.TYPE_INGAME_STR)) {
			if (mSubType != null && mSubType.equalsIgnoreCase(SupportedInGameSubTypes.TYPE_CRICKET_END_OF_PLAY)) {
				return true;
			}
		}
		return false;
	}

	public boolean isSubTypeCricketStartOfPlay() {
		if (mType.equalsIgnoreCase(NewsTypes.TYPE_INGAME_STR)) {
			if (mSubType != null && mSubType.equalsIgnoreCase(SupportedInGameSubTypes.TYPE_CRICKET_KICK_OFF)) {
				return true;
			}
		}
		return false;
	}

	public boolean isSystemType() {
		return mType.equalsIgnoreCase(NewsTypes.TYPE_SYSTEM);
	}

	public boolean isTweet() {
		return mType.equalsIgnoreCase(NewsTypes.TYPE_TWEET_STR);
	}

	/**
	 * Unlike isTweet and isInstagram, this compares case-sensitively and accepts a null mType, so
	 * "ESPN-IMAGE" parses into DataEspnImage yet returns false here.
	 */
	public boolean isEspnImageType() {
		return TextUtils.equals(mType, NewsTypes.TYPE_ESPN_IMAGE);
	}

	public boolean isEspnVideoType() {
		return TextUtils.equals(mType, NewsTypes.TYPE_ESPN_VIDEO);
	}

	public boolean isInstagram() {
		return mType.equalsIgnoreCase(NewsTypes.TYPE_INSTAGRAM);
	}

	/**
	 * Returns "" for entries without a sub type, so callers can compare without null checks.
	 */
	public String getSubType() {
		return (mSubType == null) ? "" : mSubType;
	}

	/**
	 * A null object returns at once, leaving every field, mType included, at its default.
	 */
	public NewsItem(final JSONObject jsonObject) throws JSONException, UnsupportedTypeException {
		if (jsonObject == null) {
			return;
		}

		// The typed-data path ends construction here; the flat fields below are never set for such
		// entries.
		if (parseIntoDataObject(jsonObject)) {
			return;
		}

		// optString gives "" when "itemid" is absent.
		id = jsonObject.optString("itemid");

		final JSONObject payLoad = jsonObject.optJSONObject("payload");
		// Every type other than galvezo-ingame and lovefootball ends in UnsupportedTypeException.
		if (mType.equalsIgnoreCase(NewsTypes.TYPE_INGAME_STR)) {
			matchEventType = payLoad.optString("type");
			// Only the non-cricket in-game sub types reach this check, since the cricket ones were
			// already turned into Data objects.
			if (isInGameSubTypeSupported(matchEventType)) {
				title = payLoad.optString("title");
				author = "";
				date = jsonObject.optLong("datetime");
				// The excerpt holds the event's type string, e.g. "goal", not prose text.
				excerpt = payLoad.optString("type");
				thumbnail = payLoad.optString("thumb");
				eventId = payLoad.optString("eventid");
				minute = payLoad.optInt("minute");
				matchEventType = payLoad.optString("type");
				player = payLoad.optString("player");
				playerNo = payLoad.optInt("playerNo");
				scoreType = payLoad.optString("scoreType");
				side = payLoad.optString("side");

				// parse payload start
				if (payLoad.has("score")) {
					// Two-element arrays ordered home then away; optString gives "" for a missing
					// side.
					scores =
							new String[]{payLoad.optJSONObject("score").optString("home"),
							payLoad.optJSONObject("score").optString("away")};
				}
				if (payLoad.has("teams")) {
					teams =
							new String[]{payLoad.optJSONObject("teams").optString("home"),
							payLoad.optJSONObject("teams").optString("away")};
				}
				// parse payload end
			} else {
				throw new UnsupportedTypeException(matchEventType);
			}
		} else if (mType.equalsIgnoreCase(NewsTypes.TYPE_LOVE_FOOTBALL_STR)) {
			// Entries of this type carry only a date; the title is set to the type name itself.
			title = NewsTypes.TYPE_LOVE_FOOTBALL_STR;
			author = "";
			date = jsonObject.optLong("datetime");
			excerpt = "";
			thumbnail = "";
		} else {
			// Example: type "social-activity" with an unlisted source yields the message
			// "social-activity:" followed by that source.
			throw new UnsupportedTypeException(mType + ":" + jsonObject.optString("source"));
		}
	}

	public String getType() {
		return mType;
	}

	/**
	 * Sets mType and mSubType as a side effect and returns true only when a Data object was
	 * produced; the constructor relies on that result to choose its path.
	 */
	private boolean parseIntoDataObject(final JSONObject jsonObject) throws JSONException {
		mType = jsonObject.optString("type");

		// A separate if rather than an else-if, but "news" matches none of the later branches, so
		// the DataNews result stands.
		if (mType.equalsIgnoreCase(NewsTypes.TYPE_NEWS_STR)) {
			mUncastData = DataNews.parse(jsonObject);
		}

		if (mType.equalsIgnoreCase(NewsTypes.TYPE_SOCIAL_ACTIVITY)) {
			mSubType = jsonObject.optString("source");

			if (mSubType.equalsIgnoreCase(SupportedSocialActivtyTypes.TYPE_GALVEZO_CHECKIN)) {
				mUncastData = DataSocialCheckIn.parse(jsonObject);
			} else if (mSubType.equalsIgnoreCase(SupportedSocialActivtyTypes.TYPE_GALVEZO_LIKE)) {
				mUncastData = DataSocialLike.parse(jsonObject);
			} else if (mSubType.equalsIgnoreCase(SupportedSocialActivtyTypes.TYPE_GALVEZO_JOIN)) {
				mUncastData = DataSocialJoin.parse(jsonObject);
			} else if (mSubType.equalsIgnoreCase(SupportedSocialActivtyTypes.TYPE_GALVEZO_CHAT_GROUP)) {
				mUncastData = DataSocialChatGroup.parse(jsonObject);
			} else if (mSubType.equalsIgnoreCase(SupportedSocialActivtyTypes.TYPE_GALVEZO_USER_THUMB)) {
				// An unlisted source leaves mUncastData null, which sends the constructor to
				// UnsupportedTypeException.
				mUncastData = DataSocialThumb.parse(jsonObject);
			}
		} else if (mType.equalsIgnoreCase(NewsTypes.TYPE_INSTAGRAM)) {
			mUncastData = DataInstagram.parse(jsonObject);
		} else if (mType.equalsIgnoreCase(NewsTypes.TYPE_ESPN_IMAGE)) {
			mUncastData = DataEspnImage.parse(jsonObject);
		} else if (mType.equalsIgnoreCase(NewsTypes.TYPE_ESPN_VIDEO)) {
			mUncastData = DataEspnVideo.parse(jsonObject);
		} else if (mType.equalsIgnoreCase(NewsTypes.TYPE_TWEET_STR)) {
			mUncastData = DataTweet.parse(jsonObject);
		} else if (mType.equalsIgnoreCase(NewsTypes.TYPE_INGAME_STR)) {
			// Non-cricket in-game sub types, and in-game entries without a payload, leave
			// mUncastData null so the constructor's flat-field parsing handles them.
			if (jsonObject.has("payload")) {
				// The default "" keeps the comparisons below safe when the payload has no "type".
				mSubType = jsonObject.optJSONObject("payload").optString("type", "");
				if (mSubType.equalsIgnoreCase(SupportedInGameSubTypes.TYPE_CRICKET_KICK_OFF)
						|| mSubType.equalsIgnoreCase(SupportedInGameSubTypes.TYPE_CRICKET_END_OF_PLAY)) {
					mUncastData = DataCricketStartAndEndOfPlay.parse(jsonObject);
				} else if (mSubType.equalsIgnoreCase(SupportedInGameSubTypes.TYPE_CRICKET_WICKET)) {
					mUncastData = DataCricketWicket.parse(jsonObject);
				}
			}
		} else if (mType.equalsIgnoreCase(NewsTypes.TYPE_SYSTEM)) {
			mUncastData = DataSystem.parse(jsonObject);
		} else if (mType.equalsIgnoreCase(NewsTypes.TYPE_ASTRO_VIDEO)) {
			mUncastData = DataAstroVideo.parse(jsonObject);
		} else if (mType.equalsIgnoreCase(NewsTypes.TYPE_YOUTUBE_OFFICIAL_STR)) {
			mUncastData = DataYoutubeOfficial.parse(jsonObject);
		}

		// Because mUncastData starts null on a new instance, this reflects only what this call
		// assigned.
		return mUncastData != null;
	}

	/**
	 * Callers decide which Data subclass to cast to from getType and getSubType, e.g. type "tweet"
	 * means DataTweet.
	 */
	public Data getUncastData() {
		return mUncastData;
	}

	/**
	 * Only checks that the key exists; its value may still be JSON null.
	 */
	public static boolean checkHasPayload(final JSONObject obj) {
		return obj.has("payload");
	}

}
