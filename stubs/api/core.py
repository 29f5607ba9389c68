"""Core of the stand-in for the app's web API: the in-memory state, seeded from seed.json, the
route table that the area modules (account, feed, events, detail, likes) add to, the request
object handed to each route, and the HTTP server itself. Stdlib only."""
import json
import os
import secrets
import struct
import threading
import time
import urllib.parse
import zlib
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
ROUTES = {}


def route(path, methods=("GET",)):
    """Registers fn(req) for an exact path, or for every path below it when path ends in '/'."""
    def wrap(fn):
        for method in methods:
            ROUTES[(method, path)] = fn
        return fn
    return wrap


def ok(obj):
    return 200, {"response": obj}


def error(message, status=200):
    return status, {"error": message}


class State:
    """All that the stand-in knows, kept in memory for as long as it runs."""

    def __init__(self, seed_path):
        with open(seed_path, encoding="utf-8") as f:
            self.seed = json.load(f)
        self.lock = threading.RLock()
        # users by id: {"id", "token", "stub", "name", "email", "password", "image", "likes": set()}
        self.users = {}
        for user in self.seed.get("users", []):
            self.users[user["id"]] = dict(user, stub=False, likes=set(user.get("likes", [])))
        self.images = {}

    def new_id(self, prefix):
        return prefix + secrets.token_hex(6)

    def new_stub_user(self):
        with self.lock:
            user = {"id": self.new_id("u"), "token": secrets.token_hex(16), "stub": True,
                    "name": None, "email": None, "password": None, "image": None, "likes": set()}
            self.users[user["id"]] = user
            return user

    def user_for(self, auth_id, auth_token):
        user = self.users.get(auth_id)
        if user is not None and user["token"] == auth_token:
            return user
        return None

    def user_by_email(self, email):
        for user in self.users.values():
            if user.get("email") and user["email"].lower() == (email or "").lower():
                return user
        return None


STATE = None


class Request:
    def __init__(self, handler, method):
        parsed = urllib.parse.urlsplit(handler.path)
        self.method = method
        self.path = parsed.path
        self.query = {k: v[-1] for k, v in urllib.parse.parse_qs(parsed.query, keep_blank_values=True).items()}
        self.base_url = "http://%s" % (handler.headers.get("Host") or "localhost")
        self.form = {}
        self.files = {}
        self.state = STATE
        length = int(handler.headers.get("Content-Length") or 0)
        body = handler.rfile.read(length) if length else b""
        if (handler.headers.get("Transfer-Encoding") or "").lower() == "chunked":
            body = read_chunked(handler.rfile)
        content_type = handler.headers.get("Content-Type") or ""
        if content_type.startswith("multipart/form-data"):
            message = BytesParser(policy=HTTP).parsebytes(
                b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
            for part in message.iter_parts():
                name = part.get_param("name", header="content-disposition")
                if part.get_filename() is not None:
                    self.files[name] = part.get_payload(decode=True)
                else:
                    self.form[name] = part.get_payload(decode=True).decode("utf-8")
        elif body:
            self.form = {k: v[-1] for k, v in urllib.parse.parse_qs(body.decode("utf-8")).items()}
        self.user = STATE.user_for(self.param("auth-id"), self.param("auth-token"))

    def param(self, name, default=None):
        if name in self.form:
            return self.form[name]
        return self.query.get(name, default)


def read_chunked(rfile):
    """The body of a request sent in chunks (as a multipart upload of unknown length is)."""
    body = b""
    while True:
        size = int(rfile.readline().split(b";")[0].strip() or b"0", 16)
        if size == 0:
            while rfile.readline().strip():  # trailer lines up to the blank one
                pass
            return body
        body += rfile.read(size)
        rfile.readline()


def solid_png(name, size=64):
    """A small PNG of one colour picked from the name, so each image tells itself apart."""
    digest = zlib.crc32(name.encode("utf-8"))
    rgb = bytes(((digest >> 16) & 0xFF, (digest >> 8) & 0xFF, digest & 0xFF))
    raw = b"".join(b"\x00" + rgb * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


@route("/images/")
def image(req):
    with STATE.lock:
        data = STATE.images.get(req.path)
    return 200, data if data is not None else solid_png(req.path), "image/png"


def find_route(method, path):
    fn = ROUTES.get((method, path))
    if fn is not None:
        return fn
    best = None
    for (m, p), candidate in ROUTES.items():
        if m == method and p.endswith("/") and path.startswith(p) and (best is None or len(p) > len(best[0])):
            best = (p, candidate)
    return best[1] if best else None


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def handle_method(self, method):
        req = Request(self, method)
        fn = find_route(method, req.path)
        if fn is None:
            result = error("no such call: " + req.path, 404)
        else:
            try:
                with STATE.lock:
                    result = fn(req)
            except Exception as e:  # the app gets the fault as an error answer
                result = error("%s: %s" % (type(e).__name__, e), 500)
        status, body = result[0], result[1]
        if isinstance(body, (bytes, str)):
            content_type = result[2] if len(result) > 2 else "text/html; charset=utf-8"
            data = body if isinstance(body, bytes) else body.encode("utf-8")
        else:
            content_type = "application/json"
            data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.handle_method("GET")

    def do_POST(self):
        self.handle_method("POST")

    def log_message(self, fmt, *args):
        if os.environ.get("GALVEZO_API_LOG"):
            super().log_message(fmt, *args)


def serve(port, seed_path):
    global STATE
    STATE = State(seed_path)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("API stand-in listening on http://127.0.0.1:%d" % port, flush=True)
    server.serve_forever()


def now():
    return int(time.time())
