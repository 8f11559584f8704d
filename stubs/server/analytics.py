"""Stand-in for the analytics service and the web geocoder (not the real services).

Routed here by stub_server.py:
  POST /analytics/device      a device record (JSON): kept
  POST /analytics/viewcount   a view of one item (JSON with ItemId): kept
  GET  /analytics/received    what was kept: {"devices": [...], "viewCounts": [...]}
  GET  /geocode/json?latlng=LAT,LNG&language=en
                              the country of that point from COUNTRIES, in the reverse geocoder's shape:
                              {"results": [{"address_components": [{"long_name", "short_name",
                              "types": ["country", "political"]}]}], "status": "OK" | "ZERO_RESULTS"}
"""
import json
import threading

# (code, name, south, north, west, east): the first box holding the point names its country.
COUNTRIES = [
    ("LB", "Lebanon", 33.05, 34.69, 35.10, 36.62),
    ("FR", "France", 42.33, 51.09, -4.79, 8.23),
    ("ES", "Spain", 36.00, 43.79, -9.30, 3.32),
    ("AE", "United Arab Emirates", 22.63, 26.08, 51.58, 56.38),
    ("US", "United States", 24.52, 49.38, -124.77, -66.95),
]

_lock = threading.Lock()
_devices = []
_views = []


def _json(status, obj):
    return status, "application/json", json.dumps(obj).encode("utf-8")


def country_at(lat, lng):
    for code, name, south, north, west, east in COUNTRIES:
        if south <= lat <= north and west <= lng <= east:
            return code, name
    return None


def geocode(query):
    try:
        lat, lng = (float(v) for v in query.get("latlng", [""])[0].split(","))
    except ValueError:
        return _json(400, {"results": [], "status": "INVALID_REQUEST"})
    found = country_at(lat, lng)
    if found is None:
        return _json(200, {"results": [], "status": "ZERO_RESULTS"})
    component = {"long_name": found[1], "short_name": found[0], "types": ["country", "political"]}
    return _json(200, {"results": [{"address_components": [component]}], "status": "OK"})


def handle(method, path, query, headers, body):
    if method == "GET" and path.rstrip("/") == "/geocode/json":
        return geocode(query)
    if method == "POST" and path.rstrip("/") in ("/analytics/device", "/analytics/viewcount"):
        try:
            record = json.loads(body.decode("utf-8"))
        except ValueError:
            return _json(400, {"Status": "bad json"})
        if not isinstance(record, dict):
            return _json(400, {"Status": "bad json"})
        with _lock:
            (_devices if path.rstrip("/").endswith("device") else _views).append(record)
        return _json(200, {"Status": "OK"})
    if method == "GET" and path.rstrip("/") == "/analytics/received":
        with _lock:
            return _json(200, {"devices": _devices, "viewCounts": _views})
    return None
