"""Event detail routes of the API stand-in: one event, its updates (in-game events with their
payloads, check-ins, tweets, commentary), and the stats and standings pages computed from the
events' in-game events and results.

Seed keys of this module: "eventTweets" and "eventCommentary", {event_id: [items]}, each item at a
"minute" from its event's start; an item is out once its time has come. In-game events, scores
and check-ins are those events.py keeps."""
import html
import time

import core
import events
from core import route, ok, error

# Tapped links in the pages go through the app's SystemCellUtils.
APP_LINK = "http://app.matchday.example/"
WIN_POINTS = {"football": (3, 1), "rugby": (4, 2), "cricket": (2, 1)}


def find_event(req):
    return events.events(req.state).get(req.param("eventid"))


@route("/event/info")
def event_info(req):
    ev = find_event(req)
    if ev is None:
        return error("no such event")
    return ok(events.event_json(req, ev))


def ingame_json(state, ev):
    """Each in-game event with its payload: its own fields, the teams and the score after it."""
    out = []
    for i, item in enumerate(ev["ingame"]):
        payload = {k: v for k, v in item.items() if k not in ("id", "type", "datetime")}
        payload["teams"] = events.teams(state, ev)
        home_away = events.score(dict(ev, ingame=ev["ingame"][:i + 1]))
        if home_away is not None:
            payload["score"] = {"home": home_away[0], "away": home_away[1]}
        out.append({"eventid": ev["id"], "sport": ev["sport"], "type": item["type"],
                    "datetime": item["datetime"], "payload": payload})
    return out


def checkins_json(req, ev):
    out = []
    for c in req.state.checkins.get(ev["id"], []):
        user = req.state.users.get(c["userId"]) or {}
        out.append({"_id": c["userId"], "datetime": c["datetime"], "number": str(c["number"]),
                    "friend": False, "name": user.get("name") or "A fan",
                    "image": user.get("image") or req.base_url + "/images/users/%s.png" % c["userId"]})
    return out


def out_now(ev, items):
    """The seed items whose time has come, oldest first, each with its time in seconds."""
    timed = [dict(item, datetime=ev["datetime"] + 60 * item["minute"]) for item in items]
    return sorted((item for item in timed if item["datetime"] <= core.now()), key=lambda i: i["datetime"])


def tweet_json(req, ev, index, item):
    # Ids grow with time, as the app takes the newest id for the next request.
    tweet = {"id_str": str(item["datetime"] * 1000 + index),
             "created_at": time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime(item["datetime"])),
             "from_user": item["user"], "from_user_name": item["name"], "text": item["text"],
             "profile_image_url": req.base_url + "/images/tweeters/%s.png" % item["user"]}
    if item.get("photo"):
        tweet["entities"] = {"media": [{"type": "photo", "media_url":
                                        req.base_url + "/images/tweets/%s.png" % tweet["id_str"]}]}
    return tweet


@route("/event/updates")
def event_updates(req):
    """Tweets newer than since-id (or, without one, not before time-cutoff), the newest up to
    limit; commentary past the comment-count already sent; all in-game events and check-ins."""
    ev = find_event(req)
    if ev is None:
        return error("no such event")
    seed_tweets = out_now(ev, req.state.seed.get("eventTweets", {}).get(ev["id"], []))
    tweets = [tweet_json(req, ev, i, item) for i, item in enumerate(seed_tweets)]
    since_id, cutoff = req.param("since-id"), req.param("time-cutoff")
    if since_id:
        tweets = [t for t in tweets if int(t["id_str"]) > int(since_id)]
    elif cutoff:
        tweets = [t for t, item in zip(tweets, seed_tweets) if item["datetime"] >= int(cutoff)]
    tweets = tweets[::-1][:int(req.param("limit", "10"))]
    commentary = [{"datetime": item["datetime"], "minute": item["minute"], "text": item["text"]}
                  for item in out_now(ev, req.state.seed.get("eventCommentary", {}).get(ev["id"], []))]
    return ok({"ingame": ingame_json(req.state, ev), "checkins": checkins_json(req, ev), "tweets": tweets,
               "commentary": commentary[int(req.param("comment-count", "0")):]})


def page(title, body):
    return ("<html><head><meta charset='utf-8'><style>body{font-family:sans-serif;color:#212121}"
            "table{border-collapse:collapse;width:100%}td,th{border-bottom:1px solid #ccc;padding:4px;"
            "text-align:left}</style></head><body><h2>" + html.escape(title) + "</h2>" + body + "</body></html>")


def table(head, rows):
    cells = lambda tag, row: "<tr>" + "".join("<%s>%s</%s>" % (tag, c, tag) for c in row) + "</tr>"
    return "<table>" + cells("th", head) + "".join(cells("td", r) for r in rows) + "</table>"


@route("/event/stats")
def event_stats(req):
    """The event's figures per side, counted from its in-game events, as an HTML page."""
    ev = find_event(req)
    if ev is None:
        return error("no such event")
    names = events.teams(req.state, ev)
    home_away = events.score(ev) or ("-", "-")
    counted = {"goal": "Goals", "try": "Tries", "conversion": "Conversions", "penalty": "Penalties",
               "drop-goal": "Drop goals", "penalty-try": "Penalty tries", "wicket": "Wickets lost",
               "yellow": "Yellow cards", "red": "Red cards", "substitution": "Substitutions"}
    counts = {key: {"home": 0, "away": 0} for key in counted}
    for item in ev["ingame"]:
        key = item.get("card") if item["type"] == "booking" else item["type"]
        if key in counts and item.get("side") in ("home", "away"):
            counts[key][item["side"]] += 1
    rows = [["Score", home_away[0], home_away[1]]]
    rows += [[label, counts[key]["home"], counts[key]["away"]] for key, label in counted.items()
             if counts[key]["home"] or counts[key]["away"]]
    rows.append(["Fans checked in", events.checkin_count(req.state, ev["id"]), ""])
    body = table(["", html.escape(names["home"]), html.escape(names["away"])], rows)
    body += "<p><a href='%smenu/results'>All results</a></p>" % APP_LINK
    return ok(page(events.title(req.state, ev) + " - stats", body))


@route("/standings")
def standings(req):
    """Each group's table from its finished events: played, won, drawn, lost, for, against, points."""
    all_events = events.events(req.state).values()
    attraction_names, group_names = events.names(req.state)
    body = ""
    for group in req.state.seed.get("groups", []):
        team_ids = [a["id"] for a in req.state.seed.get("attractions", []) if a["group"] == group["id"]]
        finished = [ev for ev in all_events if ev["group"] == group["id"] and ev["ended"] is True]
        if not team_ids:
            continue
        rows = {t: [0, 0, 0, 0, 0, 0, 0] for t in team_ids}
        for ev in finished:
            win, draw = WIN_POINTS.get(ev["sport"], (3, 1))
            home, away = (int(str(s).split("-")[0]) for s in events.score(ev))
            for team, scored, conceded in ((ev["home"], home, away), (ev["away"], away, home)):
                row = rows.setdefault(team, [0, 0, 0, 0, 0, 0, 0])
                outcome = 1 if scored > conceded else 2 if scored == conceded else 3
                row[0] += 1
                row[outcome] += 1
                row[4] += scored
                row[5] += conceded
                row[6] += win if outcome == 1 else draw if outcome == 2 else 0
        ordered = sorted(rows.items(), key=lambda kv: (-kv[1][6], kv[1][5] - kv[1][4], attraction_names[kv[0]]))
        body += "<h3>%s</h3>" % html.escape(group["name"])
        body += table(["Team", "P", "W", "D", "L", "F", "A", "Pts"],
                      [[html.escape(attraction_names[t])] + r for t, r in ordered])
        body += "".join("<p><a href='%sevent/%s'>%s %s-%s</a></p>" % (
            APP_LINK, ev["id"], html.escape(events.title(req.state, ev)), *events.score(ev)) for ev in finished)
    return ok(page("Standings", body))
