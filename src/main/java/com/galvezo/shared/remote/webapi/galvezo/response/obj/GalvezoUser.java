package com.galvezo.shared.remote.webapi.galvezo.response.obj;

import java.io.Serializable;

/**
 * A user as the web API names one in feed items.
 */
public class GalvezoUser implements Serializable {

    public String id;

    public String name;

    public String image;
}
