"""Stand-in for the news service (not the real service): answers the paths that the app's
ServiceManager builds, from news_data.json, for stub_server.py (under /news/ and /news-fallback/).

Paths (after the base URL; path ids are joined with "!!"):
  GET  GetCategories/<guid>!!0                 all languages' categories (the app keeps its language's)
  GET  GetArticleData/<guid>!!<formId>!!<id>!!!!<lang>   a category's articles, newest first; id -1 = all,
                                               else only those newer than article <id>
  GET  GetArticleTitleLive/  header ArticleTitleRequest = JSON:
       {"AppGuid", "LanguageId", "FormId" (0 = every category of the language), "LastItemId" (page after
        this article; 0 = first page), "SearchText" (titles that contain it, any case)}
       -> {"ArticleDataList": [...], "HasMoreItems": 0|1}, PAGE_SIZE articles a page
  GET  GetArticleDataByContentItemLive/  header ArticleItemRequest = id  -> the article, {} if none
  GET  GetArticleDataByContentItemCustom/<id>  -> {"...Result": [article]} ([] if none)
  GET  GetFormLinks/<formId>!!0, GetAppFeedResource/<guid>!!<lang>, GetConfigTemp/<guid>!!<n>
  POST UploadDetails, GetShortURL {"URL"}, SendContactUs {"Email", "Message"}
  POST ValidateAndroidAppProductReceipt, RegisterProductTransactionv2: billing, always not valid/unpaid
  POST Upload  raw body, header FileName; kept in <tmp>/news_uploads -> {"UploadResult": {name, size, md5}}
  GET  images/<name>.png, s/<code> (a short URL: a page that goes on to the long one)
A wrong app guid finds nothing. A category marked FailsOnMainService answers 500 under /news/ (not
under /news-fallback/), so the app's retry on the fallback URL can be seen.
"""
import hashlib
import json
import os
import tempfile
import time

HERE = os.path.dirname(os.path.abspath(__file__))
UPLOADS = os.path.join(tempfile.gettempdir(), "news_uploads")
SHORT = {}
PAGE_SIZE = 10


def load():
    with open(os.path.join(HERE, "news_data.json"), encoding="utf-8") as f:
        return json.load(f)


def ok(obj, status=200):
    return status, "application/json; charset=utf-8", json.dumps(obj, ensure_ascii=False).encode("utf-8")


def to_int(value, default=0):
    try:
        return int(value)
    except (TypeError, ValueError):
        return default


def absolute(base, value):
    return base + value if value and value.startswith("images/") else value


def article_out(a, base):
    """The article as the service sends it: absolute image URLs and a GMT date from its age."""
    out = {k: v for k, v in a.items() if k != "AgeMinutes"}
    created = time.gmtime(time.time() - a.get("AgeMinutes", 0) * 60)
    out["DateCreated"] = time.strftime("%m/%d/%Y %I:%M:%S %p", created)
    for key in ("Thumbnail", "SourceIconURL"):
        out[key] = absolute(base, a.get(key))
    out["FileCollection"] = [dict(f, FilePath=absolute(base, f["FilePath"]), IconURL=absolute(base, f["IconURL"]))
                             for f in a.get("FileCollection", [])]
    return out


def articles_of(data, lang, form_id):
    """Articles of one category (form_id > 0) or of every category in lang, newest first."""
    forms = {to_int(c["FormId"]) for c in data["Categories"] if to_int(c["FormLangId"]) == lang}
    wanted = forms & {form_id} if form_id > 0 else forms
    return sorted((a for a in data["Articles"] if a["FormId"] in wanted), key=lambda a: a.get("AgeMinutes", 0))


def newer_than(articles, item_id):
    ids = [a["ContentItemId"] for a in articles]
    return articles[:ids.index(str(item_id))] if str(item_id) in ids else articles


def fails_on_main(data, service, form_id):
    return service == "news" and any(to_int(c["FormId"]) == form_id and c.get("FailsOnMainService")
                                     for c in data["Categories"])


def header(headers, name):
    """A header's value; the app sends UTF-8, which the server read as Latin-1."""
    value = headers.get(name)
    try:
        return value.encode("latin-1").decode("utf-8") if value else value
    except UnicodeError:
        return value


def handle(method, path, query, headers, body):
    data = load()
    service, _, rest = path.lstrip("/").partition("/")
    name, _, arg = rest.partition("/")
    args = arg.split("!!")
    base = "http://%s/%s/" % (headers.get("Host", "localhost:8642"), service)
    guid_ok = args[0] == data["AppGuid"]

    if method == "GET" and name == "images":
        file = os.path.join(HERE, "news_images", os.path.basename(arg))
        if not os.path.isfile(file):
            return None
        with open(file, "rb") as f:
            return 200, "image/png", f.read()
    if method == "GET" and name == "s":
        page = '<meta http-equiv="refresh" content="0;url=%s">' % SHORT.get(arg)
        return (200, "text/html", page.encode("utf-8")) if arg in SHORT else None

    if method == "GET" and name == "GetCategories":
        cats = [{k: v for k, v in c.items() if k != "FailsOnMainService"} for c in data["Categories"]]
        for c in cats:
            c["IconPath"] = absolute(base, c["IconPath"])
        return ok({"GetCategoriesResult": cats if guid_ok else None})
    if method == "GET" and name == "GetArticleData" and len(args) == 5:
        form_id, lang = to_int(args[1]), to_int(args[4])
        if fails_on_main(data, service, form_id):
            return 500, "text/plain", b"service unavailable"
        found = newer_than(articles_of(data, lang, form_id), args[2]) if guid_ok and form_id > 0 else []
        return ok({"GetArticleDataResult": [article_out(a, base) for a in found]})
    if method == "GET" and name == "GetArticleTitleLive":
        try:
            req = json.loads(header(headers, "ArticleTitleRequest") or "{}")
        except ValueError:
            return 400, "text/plain", b"bad ArticleTitleRequest"
        if req.get("AppGuid") != data["AppGuid"]:
            return ok({"ArticleDataList": [], "HasMoreItems": 0})
        form_id = to_int(req.get("FormId"))
        if fails_on_main(data, service, form_id):
            return 500, "text/plain", b"service unavailable"
        found = articles_of(data, to_int(req.get("LanguageId")), form_id)
        text = (req.get("SearchText") or "").strip().lower()
        if text:
            found = [a for a in found if text in a["Title"].lower()]
        ids = [a["ContentItemId"] for a in found]
        last = str(req.get("LastItemId"))
        start = ids.index(last) + 1 if last in ids else 0
        page = found[start:start + PAGE_SIZE]
        return ok({"ArticleDataList": [article_out(a, base) for a in page],
                   "HasMoreItems": 1 if start + PAGE_SIZE < len(found) else 0})
    if method == "GET" and name in ("GetArticleDataByContentItemLive", "GetArticleDataByContentItemCustom"):
        item_id = header(headers, "ArticleItemRequest") if name.endswith("Live") else arg
        found = [article_out(a, base) for a in data["Articles"] if a["ContentItemId"] == str(item_id).strip()]
        if name.endswith("Live"):
            return ok(found[0] if found else {})
        return ok({"GetArticleDataByContentItemCustomResult": [
            {k: a[k] for k in ("ContentItemId", "Title", "URL", "FormId")} for a in found]})
    if method == "GET" and name == "GetFormLinks":
        return ok({"GetFormLinksResult": [l for l in data["Links"] if l["FormId"] == to_int(args[0])]})
    if method == "GET" and name == "GetAppFeedResource" and len(args) == 2:
        found = [r for r in data["Resources"] if guid_ok and r["LangId"] == to_int(args[1])]
        return ok({"GetAppFeedResourceResult": found})
    if method == "GET" and name == "GetConfigTemp":
        config = {"AppName": data["AppName"], "Languages": data["Languages"], "ConfigId": to_int(args[-1])}
        return ok({"GetConfigTempResult": config if guid_ok else None})

    if method != "POST":
        return None
    if name == "Upload":
        file_name = os.path.basename(header(headers, "FileName") or "upload.bin")
        os.makedirs(UPLOADS, exist_ok=True)
        with open(os.path.join(UPLOADS, file_name), "wb") as f:
            f.write(body)
        return ok({"UploadResult": {"FileName": file_name, "Size": len(body), "MD5": hashlib.md5(body).hexdigest()}})
    if name in ("ValidateAndroidAppProductReceipt", "RegisterProductTransactionv2"):
        return ok({name + "Result": {"IsValid": False, "IsPaid": False}})
    try:
        req = json.loads(body.decode("utf-8") or "{}")
    except ValueError:
        return 400, "text/plain", b"bad json"
    if name == "UploadDetails":
        return ok({"UploadDetailsResult": bool(req)})
    if name == "GetShortURL":
        url = req.get("URL") or ""
        code = hashlib.sha1(url.encode("utf-8")).hexdigest()[:8]
        SHORT[code] = url
        return ok({"GetShortURLResult": base + "s/" + code if url else None})
    if name == "SendContactUs":
        return ok({"SendContactUsResult": bool(req.get("Email")) and bool((req.get("Message") or "").strip())})
    return None
