"""feed routes of the API stand-in: the news feed in pages (seed "news", newest first, each item's
time given as minutes before now), one article by id, its full-site page, and the user's thumbs on
news items (kept per user in state.news_thumbs, shown back in the feed as "userthumb")."""
import copy
import html

import account
import core
import events
from core import route, ok, error

# strings in the seed that start with these are served here, so they get the stand-in's own address
LOCAL_PATHS = ("/images/", "/news/page/")


def thumbs_of(state, user):
    if not hasattr(state, "news_thumbs"):
        state.news_thumbs = {}
    return state.news_thumbs.setdefault(user["id"], {}) if user else {}


def localise(value, base_url):
    if isinstance(value, dict):
        return {k: localise(v, base_url) for k, v in value.items()}
    if isinstance(value, list):
        return [localise(v, base_url) for v in value]
    if isinstance(value, str) and value.startswith(LOCAL_PATHS):
        return base_url + value
    return value


def item_json(req, seed_item):
    """The item as the app reads it: its time, its local urls, the teams of the event it is about
    and, for news, the user's own thumb."""
    item = localise(copy.deepcopy(seed_item), req.base_url)
    item["datetime"] = core.now() - 60 * item.pop("ageMinutes", 0)
    payload = item.get("payload")
    if item.get("type") == "galvezo-ingame" and isinstance(payload, dict) and "teams" not in payload:
        ev = events.events(req.state).get(payload.get("eventid") or item.get("eventid"))
        if ev:
            payload["teams"] = events.teams(req.state, ev)
    if item.get("type") == "news":
        thumb = thumbs_of(req.state, req.user).get(item.get("itemid"))
        if thumb:
            item["userthumb"] = thumb
    return item


def feed_items(state):
    return sorted(state.seed.get("news", []), key=lambda i: i.get("ageMinutes", 0))


def news_item(state, item_id):
    for item in state.seed.get("news", []):
        if item.get("type") == "news" and item.get("itemid") == item_id:
            return item
    return None


@route("/news/feed")
def feed(req):
    offset = max(0, int(req.param("offset", "0")))
    limit = max(1, min(50, int(req.param("limit", "10"))))
    return ok([item_json(req, i) for i in feed_items(req.state)[offset:offset + limit]])


@route("/news/article")
def article(req):
    item = news_item(req.state, req.param("itemid"))
    if item is None:
        return error("No such article")
    return ok(item_json(req, item))


@route("/news/page/")
def article_page(req):
    """The article's full-site page, which the app opens through its mobileurl."""
    item = news_item(req.state, req.path[len("/news/page/"):])
    if item is None:
        return 404, "<html><body><p>No such article</p></body></html>"
    payload = item["payload"]
    return 200, "<html><head><title>%s</title></head><body><h1>%s</h1><p>%s</p>%s</body></html>" % (
        html.escape(payload["title"]), html.escape(payload["title"]), html.escape(payload.get("author") or ""),
        payload.get("content") or "<p>%s</p>" % html.escape(payload.get("synopsis") or ""))


@route("/news/thumb", methods=("GET", "POST"))
def thumb(req):
    if req.user is None:
        return error("Not signed in")
    if news_item(req.state, req.param("itemid")) is None:
        return error("No such article")
    value = req.param("thumb")
    if value not in ("up", "down", "none"):
        return error("thumb must be up, down or none")
    thumbs = thumbs_of(req.state, req.user)
    old = thumbs.pop(req.param("itemid"), None)
    if value == "none":
        return ok({"status": "deleted"})
    thumbs[req.param("itemid")] = value
    return ok({"status": "created" if old is None else "updated"})


def move_thumbs(state, stub_id, user_id):
    """A stub's thumbs go with it to the account it logs in to."""
    if hasattr(state, "news_thumbs") and stub_id in state.news_thumbs:
        state.news_thumbs.setdefault(user_id, {}).update(state.news_thumbs.pop(stub_id))


account.MERGE_HOOKS.append(move_thumbs)
