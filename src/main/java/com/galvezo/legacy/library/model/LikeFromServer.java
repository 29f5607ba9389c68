package com.galvezo.legacy.library.model;

import com.galvezo.legacy.library.adapters.LikesAdapterBase;

/**
 * A like as the server lists it: a team (attraction) or an event group, with the user's liked
 * state. A type the app does not know maps to UNKNOWN.
 */
public class LikeFromServer implements LikesAdapterBase.Likeable {

    public String id;
    public String name;
    public boolean liked;
    /**
     * "attraction" or "group".
     */
    public String type;

    @Override
    public boolean getLiked() {
        return liked;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Type getType() {
        if ("attraction".equals(type)) {
            return Type.ATTRACTION;
        } else if ("group".equals(type)) {
            return Type.EVENT_GROUP;
        }
        return Type.UNKNOWN;
    }

    @Override
    public void setLike(boolean like) {
        liked = like;
    }
}
