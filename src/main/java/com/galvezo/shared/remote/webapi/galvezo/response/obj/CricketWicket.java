package com.galvezo.shared.remote.webapi.galvezo.response.obj;

import com.galvezo.legacy.library.model.NewsItem;

import java.io.Serializable;

/**
 * The wicket in a cricket-wicket feed item: who was out, to whom, how, and for how many.
 */
public class CricketWicket implements Serializable {

    public NewsItem.CricketPerson batsman;

    public NewsItem.CricketPerson bowler;

    public String howOut;

    public String runs;

    public String balls;
}
