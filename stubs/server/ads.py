"""Stand-in for the ad configuration service (not the real service), routed here by stub_server.py.

  GET /ads/GetConfiguration?app=<package>  {"ConfigurationVersion": n, "AdsModuleVersion": n}
  GET /ads/GetAdsModule?app=<package>      the same versions and "Ads": the app's ads list, each
                                           {"TypeName", "Key1", "Key2", "ScriptDescription", "Size"}
                                           in rotation order
Both answer what ads_data.json (read on every request) holds for that app; an unknown app is 404.
"""
import json
import os

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "ads_data.json")


def handle(method, path, query, headers, body):
    parts = path.strip("/").split("/")
    if method != "GET" or len(parts) != 2:
        return None
    with open(DATA, encoding="utf-8") as f:
        apps = json.load(f)["apps"]
    app = apps.get((query.get("app") or [""])[0])
    if app is None:
        return 404, "application/json", b'{"error": "unknown app"}'
    versions = {"ConfigurationVersion": app["ConfigurationVersion"], "AdsModuleVersion": app["AdsModuleVersion"]}
    if parts[1] == "GetConfiguration":
        answer = versions
    elif parts[1] == "GetAdsModule":
        answer = dict(versions, Ads=[dict(ad, Size=size) for size, ads in app["Ads"].items() for ad in ads])
    else:
        return None
    return 200, "application/json", json.dumps(answer).encode("utf-8")
