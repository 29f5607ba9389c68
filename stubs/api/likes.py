"""likes routes of the API stand-in: the user's likes (all, or a group's teams with their liked
state), the groups hierarchy with each likeable group's liked state, and saving changes. A user's
liked attraction and group ids are kept in state.users[id]["likes"]."""
from core import route, ok, error


def all_groups(state):
    """The seed's groups, and the groups followed as a whole (they have no teams of their own)."""
    return state.seed.get("groups", []) + state.seed.get("likeGroups", [])


def children_of(state, parent_id):
    return [g for g in all_groups(state) if (g.get("parent") or None) == (parent_id or None)]


def has_attractions(state, group_id):
    return any(a["group"] == group_id for a in state.seed.get("attractions", []))


def is_likeable_group(state, group):
    """Only a group with no sub-groups and no teams is liked itself; the rest are browsed into."""
    return not children_of(state, group["id"]) and not has_attractions(state, group["id"])


def group_json(state, group, likes):
    return {"id": group["id"], "name": group["name"],
            "liked": (group["id"] in likes) if is_likeable_group(state, group) else None,
            "children": [group_json(state, c, likes) for c in children_of(state, group["id"])]}


def descendant_ids(state, group_id):
    ids = [group_id]
    for child in children_of(state, group_id):
        ids += descendant_ids(state, child["id"])
    return ids


def like_json(item, kind, likes):
    return {"id": item["id"], "name": item["name"], "liked": item["id"] in likes, "type": kind}


@route("/user/likes/groups")
def groups(req):
    """The groups below parent-id (the top groups when it is empty), each with its sub-groups."""
    if req.user is None:
        return error("Not signed in")
    parent = req.param("parent-id") or None
    if parent is not None and not any(g["id"] == parent for g in all_groups(req.state)):
        return error("No such group: " + parent)
    return ok([group_json(req.state, g, req.user["likes"]) for g in children_of(req.state, parent)])


@route("/user/likes")
def user_likes(req):
    """Without parent-id: what the user likes. With it: the teams and likeable groups in that
    group and below, each with its liked state."""
    if req.user is None:
        return error("Not signed in")
    likes = req.user["likes"]
    attractions = req.state.seed.get("attractions", [])
    parent = req.param("parent-id") or None
    if parent is None:
        return ok([like_json(a, "attraction", likes) for a in attractions if a["id"] in likes]
                  + [like_json(g, "group", likes) for g in all_groups(req.state) if g["id"] in likes])
    if not any(g["id"] == parent for g in all_groups(req.state)):
        return error("No such group: " + parent)
    within = descendant_ids(req.state, parent)
    return ok([like_json(a, "attraction", likes) for a in attractions if a["group"] in within]
              + [like_json(g, "group", likes) for g in all_groups(req.state)
                 if g["id"] in within and is_likeable_group(req.state, g)])


def id_list(req, name):
    return [i for i in (req.param(name) or "").split(",") if i]


@route("/user/likes/save", methods=("POST",))
def save(req):
    """Applies added and removed attractions and event groups; refuses ids of the wrong kind."""
    if req.user is None:
        return error("Not signed in")
    attraction_ids = {a["id"] for a in req.state.seed.get("attractions", [])}
    group_ids = {g["id"] for g in all_groups(req.state) if is_likeable_group(req.state, g)}
    changes = {name: id_list(req, name) for name in ("added", "removed", "added-groups", "removed-groups")}
    for name, known in (("added", attraction_ids), ("removed", attraction_ids),
                        ("added-groups", group_ids), ("removed-groups", group_ids)):
        unknown = [i for i in changes[name] if i not in known]
        if unknown:
            return error("Cannot like or unlike %s: %s" % (name, ", ".join(unknown)))
    likes = req.user["likes"]
    likes |= set(changes["added"]) | set(changes["added-groups"])
    likes -= set(changes["removed"]) | set(changes["removed-groups"])
    return ok({"likes": len(likes)})
