/*
 * Gson model for a tweet; getPhotoUrl picks the attached photo's address out of the nested
 * entities.
 */
package com.galvezo.shared.remote.webapi.galvezo.response.obj;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TweetItem {

        @SerializedName("created_at")
        public Date created_at;

        @SerializedName("from_user")
        public String from_user;

        @SerializedName("from_user_name")
        public String from_user_name;

        @SerializedName("profile_image_url")
        public String profile_image_url;

        @SerializedName("text")
        public String text;

        @SerializedName("id_str")
        public String id_str;

        //parse entities field when using query with twitter handle
        @SerializedName("entities")
        public Entities entities;


        /**
         * Returns null when entities or media is missing or empty, or when the first media item
         * isn't a photo. Only media[0] is looked at, and a null type there throws
         * NullPointerException.
         */
        public String getPhotoUrl() {
            if (entities == null) {
                return null;
            } else if (entities.media == null) {
                return null;
            } else if (entities.media.length == 0) {
                return null;
            } else if (!entities.media[0].type.equals("photo")) {
                return null;
            } else {
                return entities.media[0].media_url;
            }
        }


        public static class Entities {
            /**
             * Null when the JSON had no "media" key.
             */
            public Media[] media;
        }

        public static class Media {

            public static class Sizes {
                public static class Size {
                    public int w;
                    public int h;
                }
                public Size medium;
            }

            public String type;

            public String media_url;
            //ignoring other fields
        }

    }
