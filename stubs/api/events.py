"""Events in the API stand-in: fixtures (live and upcoming) and results (finished) paged by day, live
scores computed from each event's in-game events, a way in for new in-game events as a live feed
would send them, and check-ins per event and user with a live feed of them.

State, kept on core.State and made from seed.json on first use (events(state)):
  state.events       {event_id: event}: the seed event (id, home, away, group, sport, ended, venue)
                     with "datetime" = the stand-in's start + startOffsetMinutes, in seconds, and
                     "ingame" = its in-game events, oldest first: dicts with "id", "type", "minute",
                     "datetime" (s), "side" ("home"/"away") and the payload fields (player, playerNo,
                     card, playerOn, playerOff, runs, wickets, howOut, ...).
  state.checkins     {event_id: [{"userId", "datetime" (s), "number"}]}: the users checked in now,
                     oldest first; number is the count the check-in made (1 = first).
  state.checkin_feed [{"seq", "eventId", "count", "msg", "name", "userId"}]: every check-in, seq
                     rising from 1, as the live check-in feed tells it.
Helpers for the other modules: events(state), event_json(req, ev), teams(state, ev), score(ev),
ingame(state, event_id), checkin_count(state, event_id).
"""
import account
import core
from core import route, ok, error

STARTED = core.now()
POINTS = {"try": 5, "conversion": 2, "penalty": 3, "drop-goal": 3, "penalty-try": 7}
INGAME_TYPES = {"substitution", "goal", "booking", "kick-off", "full-time", "end-of-play", "half-time",
                "wicket", "try", "penalty", "conversion", "drop-goal", "penalty-try"}


def events(state):
    if not hasattr(state, "events"):
        state.events = {}
        for seed in state.seed.get("events", []):
            ev = {k: v for k, v in seed.items() if k not in ("startOffsetMinutes", "ingame")}
            ev["datetime"] = STARTED + 60 * seed["startOffsetMinutes"]
            ev["ingame"] = []
            state.events[ev["id"]] = ev
            for item in seed.get("ingame", []):
                add_ingame(state, ev, dict(item))
        state.checkins = {}
        state.checkin_feed = []
    return state.events


def add_ingame(state, ev, item):
    item["id"] = state.new_id("ig")
    item.setdefault("minute", max(0, (core.now() - ev["datetime"]) // 60))
    item["datetime"] = ev["datetime"] + 60 * int(item["minute"])
    ev["ingame"].append(item)
    return item


def ingame(state, event_id):
    return events(state)[event_id]["ingame"]


def names(state):
    return {a["id"]: a["name"] for a in state.seed.get("attractions", [])}, \
           {g["id"]: g["name"] for g in state.seed.get("groups", [])}


def teams(state, ev):
    attraction_names = names(state)[0]
    return {"home": attraction_names[ev["home"]], "away": attraction_names[ev["away"]]}


def title(state, ev):
    return "%(home)s v %(away)s" % teams(state, ev)


def event_json(req, ev):
    """The event as the app's EventItem reads it."""
    attraction_names, group_names = names(req.state)
    image = req.base_url + "/images/events/" + ev["id"] + "-%s.png"
    return {"id": ev["id"], "title": title(req.state, ev), "sport": ev["sport"], "datetime": ev["datetime"],
            "ended": ev["ended"], "venue": ev["venue"],
            "eventGroups": [{"id": ev["group"], "name": group_names[ev["group"]]}],
            "attractions": [{"id": a, "name": attraction_names[a]} for a in (ev["home"], ev["away"])],
            "images": {"320x200": image % "320x200", "150x150": image % "150x150"}}


def score(ev):
    """(home, away) as the cards show them, from the in-game events; None before the start.
    Football counts goals, rugby its points, cricket shows runs-wickets of each side's last wicket."""
    if ev["datetime"] > core.now():
        return None
    totals = {"home": 0, "away": 0}
    cricket = {"home": "0-0", "away": "0-0"}
    for item in ev["ingame"]:
        side = item.get("side")
        if side not in totals:
            continue
        if ev["sport"] == "cricket" and item["type"] == "wicket":
            cricket[side] = "%s-%s" % (item.get("runs", 0), item.get("wickets", 0))
        elif ev["sport"] == "rugby":
            totals[side] += POINTS.get(item["type"], 0)
        elif item["type"] == "goal":
            totals[side] += 1
    if ev["sport"] == "cricket":
        return cricket["home"], cricket["away"]
    return str(totals["home"]), str(totals["away"])


def page_by_day(req, chosen, newest_first):
    """The events of the page-th day (UTC) that has any of the chosen events."""
    page = int(req.param("page", "0"))
    days = sorted({ev["datetime"] // 86400 for ev in chosen}, reverse=newest_first)
    if page >= len(days):
        return ok([])
    day = [ev for ev in chosen if ev["datetime"] // 86400 == days[page]]
    day.sort(key=lambda ev: ev["datetime"], reverse=newest_first)
    return ok([event_json(req, ev) for ev in day])


@route("/events/fixtures")
def fixtures(req):
    return page_by_day(req, [ev for ev in events(req.state).values() if ev["ended"] is not True], False)


@route("/events/results")
def results(req):
    return page_by_day(req, [ev for ev in events(req.state).values() if ev["ended"] is True], True)


@route("/events/live-scores")
def live_scores(req):
    scores = []
    for ev in events(req.state).values():
        home_away = score(ev)
        if home_away is not None:
            scores.append({"id": ev["id"], "home": home_away[0], "away": home_away[1]})
    return ok(scores)


@route("/events/", methods=("POST",))
def add_live_ingame(req):
    """POST /events/<id>/ingame with type, side and the payload fields: one in-game event from the
    live feed, e.g. type=goal&side=home&player=J.+Carter."""
    parts = req.path.strip("/").split("/")
    ev = events(req.state).get(parts[1]) if len(parts) == 3 and parts[2] == "ingame" else None
    if ev is None:
        return error("no such event", 404)
    if ev["ended"] is not False or ev["datetime"] > core.now():
        return error("event is not live")
    item = {k: int(v) if v.isdigit() else v for k, v in req.form.items()}
    if item.get("type") not in INGAME_TYPES:
        return error("unknown in-game type")
    return ok(add_ingame(req.state, ev, item))


def checkin_count(state, event_id):
    events(state)
    return len(state.checkins.get(event_id, []))


def checkin_event(req):
    ev = events(req.state).get(req.param("event-id"))
    if ev is None:
        return None, error("no such event")
    if req.user is None:
        return None, error("not signed in")
    return ev, None


@route("/events/checkin")
def checkin(req):
    ev, refused = checkin_event(req)
    if refused:
        return refused
    users = req.state.checkins.setdefault(ev["id"], [])
    if all(c["userId"] != req.user["id"] for c in users):
        users.append({"userId": req.user["id"], "datetime": core.now(), "number": len(users) + 1})
        name = req.user["name"] or "A fan"
        req.state.checkin_feed.append({"seq": len(req.state.checkin_feed) + 1, "eventId": ev["id"],
                                       "count": len(users), "name": name, "userId": req.user["id"],
                                       "msg": "%s checked in to %s" % (name, title(req.state, ev))})
    return ok({"count": len(users)})


@route("/events/checkout")
def checkout(req):
    ev, refused = checkin_event(req)
    if refused:
        return refused
    users = req.state.checkins.get(ev["id"], [])
    users[:] = [c for c in users if c["userId"] != req.user["id"]]
    return ok({"count": len(users)})


@route("/checkins/live")
def live_checkins(req):
    """Every event's count, and the check-ins after the feed position sent (none without one)."""
    counts = {event_id: checkin_count(req.state, event_id) for event_id in events(req.state)}
    after = req.param("after")
    feed = req.state.checkin_feed
    return ok({"seq": len(feed), "counts": counts, "checkins": feed[int(after):] if after else []})


def move_checkins(state, stub_id, user_id):
    events(state)
    for users in state.checkins.values():
        if any(c["userId"] == user_id for c in users):
            users[:] = [c for c in users if c["userId"] != stub_id]
        for c in users:
            if c["userId"] == stub_id:
                c["userId"] = user_id


account.MERGE_HOOKS.append(move_checkins)
