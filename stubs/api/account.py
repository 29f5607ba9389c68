"""Accounts in the API stand-in: stub accounts, log-in and registration."""
from core import route, ok, error


def account_json(user):
    return {"id": user["id"], "name": user["name"], "image": user["image"], "auth-token": user["token"],
            "token": user["token"], "likes": len(user["likes"])}


@route("/auth/application")
def stub_account(req):
    user = req.state.new_stub_user()
    return ok({"id": user["id"], "auth-token": user["token"]})


def take_over_stub(state, stub, user):
    """A stub's own data (check-ins, likes) moves to the account it logs in to."""
    if stub is None or not stub["stub"] or stub is user:
        return
    user["likes"] |= stub["likes"]
    for hook in MERGE_HOOKS:
        hook(state, stub["id"], user["id"])
    del state.users[stub["id"]]


MERGE_HOOKS = []


# Log-in and registration read credentials and personal data from the request body only, never
# from the URL.
@route("/auth/galvezo-login", methods=("POST",))
def login(req):
    user = req.state.user_by_email(req.form.get("auth-galvezo-username"))
    if user is None or user["password"] != req.form.get("auth-galvezo-password"):
        return error("Wrong email or password")
    take_over_stub(req.state, req.user, user)
    return ok(account_json(user))


@route("/auth/galvezo-register", methods=("POST",))
def register(req):
    email = req.form.get("email")
    if not email or not req.form.get("password"):
        return error("Email and password are needed")
    if req.state.user_by_email(email) is not None:
        return error("That email is already registered")
    user = req.user if req.user is not None and req.user["stub"] else req.state.new_stub_user()
    name = " ".join(p for p in (req.form.get("first-name"), req.form.get("last-name")) if p)
    user.update(stub=False, name=name, email=email, password=req.form.get("password"),
                token=req.state.new_id("t"))
    photo = req.files.get("user-image")
    if photo:
        path = "/images/users/%s.png" % user["id"]
        req.state.images[path] = photo
        user["image"] = req.base_url + path
    return ok(account_json(user))
