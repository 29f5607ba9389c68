"""Stand-in for the app's web API, which can't be had here: a small working server on this
machine that keeps users, stub accounts, check-ins, likes and events in memory, seeded from
seed.json, and answers each call the app makes from that state.

Start: python3 stubs/api/server.py   (port from GALVEZO_API_PORT, default 8787)"""
import os
import sys

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))

import core  # noqa: E402
import account, feed, events, detail, likes  # noqa: E402,F401  (each adds its routes)

if __name__ == "__main__":
    core.serve(int(os.environ.get("GALVEZO_API_PORT", "8787")), os.path.join(core.HERE, "seed.json"))
