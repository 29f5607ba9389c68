package com.galvezo.legacy.library.model;

import com.galvezo.legacy.library.adapters.LikesAdapterBase;

import java.io.Serializable;

/**
 * A group of events (a sport, a league, a competition). liked is null for a group that cannot be
 * liked itself, only browsed into.
 */
public class EventGroup implements LikesAdapterBase.Likeable, Serializable {

    public String id;
    public String name;
    public Boolean liked;
    public EventGroup[] children;

    @Override
    public boolean getLiked() {
        return liked != null && liked;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Type getType() {
        return Type.EVENT_GROUP;
    }

    @Override
    public void setLike(boolean like) {
        liked = like;
    }
}
