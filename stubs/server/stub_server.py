#!/usr/bin/env python3
"""Stand-in for the outside services the app talks to (not the real services).

One small HTTP server on this machine. The first path segment picks the service module beside
this file; each module has handle(method, path, query, headers, body) and answers
(status, content_type, body_bytes), or None for a path it does not know (404):
  /news/..., /news-fallback/...  news.py       the news service (and its images)
  /ads/...                       ads.py        the ad configuration service
  /analytics/..., /geocode/...   analytics.py  the analytics endpoint and the web geocoder
A module is read again when its file changes, so a running server serves the newest code.

Usage: python3 stubs/server/stub_server.py [--port 8642]
"""
import argparse
import importlib.util
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs, unquote

HERE = os.path.dirname(os.path.abspath(__file__))
ROUTES = {"news": "news", "news-fallback": "news", "ads": "ads", "analytics": "analytics", "geocode": "analytics"}
_loaded = {}
_load_lock = threading.Lock()


def module(name):
    path = os.path.join(HERE, name + ".py")
    with _load_lock:  # one check-and-load at a time, so every request shares one module
        mtime = os.path.getmtime(path)
        if name not in _loaded or _loaded[name][0] != mtime:
            spec = importlib.util.spec_from_file_location(name, path)
            mod = importlib.util.module_from_spec(spec)
            spec.loader.exec_module(mod)
            _loaded[name] = (mtime, mod)
        return _loaded[name][1]


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def answer(self, method):
        parts = urlsplit(self.path)
        segment = unquote(parts.path).lstrip("/").split("/", 1)[0]
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        result = None
        if segment in ROUTES and os.path.exists(os.path.join(HERE, ROUTES[segment] + ".py")):
            result = module(ROUTES[segment]).handle(method, unquote(parts.path), parse_qs(parts.query),
                                                     self.headers, body)
        status, content_type, data = result or (404, "text/plain", b"not found")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.answer("GET")

    def do_POST(self):
        self.answer("POST")

    def log_message(self, fmt, *args):
        sys.stderr.write("stub_server: " + (fmt % args) + "\n")


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8642)
    port = parser.parse_args().port
    server = ThreadingHTTPServer(("localhost", port), Handler)
    print("stub_server listening on http://localhost:%d/" % port, flush=True)
    server.serve_forever()
