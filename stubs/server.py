"""Local stand-in for the servers the app calls: its backend (www.server.example/imweb) and the two
maintenance sites its quotes read (by.tuhu.cn, www.qccr.com), plus every image URL in the data.

Usage: python3 server.py CERT.pem KEY.pem   (HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443)
Every answer is computed from data.json next to this file; images are generated solid-colour PNGs.
Uploaded click records are appended, one JSON line each, to $CLICK_RECORD_FILE
(default: clickrecord.log in the working directory).
"""
import datetime
import hashlib
import http.server
import json
import math
import os
import ssl
import struct
import sys
import threading
import urllib.parse
import zlib

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
TYPES = {t["id"]: t for t in DATA["serviceTypes"]}
STORES = {s["id"]: s for s in DATA["stores"]}
BACKEND = "www.server.example"
RECORD_FILE = os.environ.get("CLICK_RECORD_FILE") or os.path.abspath("clickrecord.log")
RECORD_LOCK = threading.Lock()
NEARBY_METRES = 50000


def md5(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def ok(data, msg="success"):
    return {"code": 0, "msg": msg, "data": data}


def fail(code, msg):
    return {"code": code, "msg": msg, "data": None}


def signature(params, token):
    """SignUtil.signParams: the non-empty params as sorted "key=value" joined by "&", the token
    appended when not blank, then the lowercase hex MD5."""
    text = "&".join(sorted("%s=%s" % (k, v) for k, v in params.items() if k != "sign" and v))
    return md5(text + token if token.strip() else text)


def sign_ok(params):
    tokens = [""] + [u["token"] for u in DATA["users"]]
    return any(params.get("sign") == signature(params, t) for t in tokens)


# ---- stores ---------------------------------------------------------------------------------

def distance(store, lng, lat):
    """Metres between the store and (lng, lat), or None when no position was given."""
    try:
        lng, lat = float(lng), float(lat)
    except (TypeError, ValueError):
        return None
    p1, p2 = math.radians(lat), math.radians(store["lat"])
    dp, dl = p2 - p1, math.radians(store["lng"] - lng)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 2 * 6371000 * math.asin(math.sqrt(a))


def store_json(s, p=None):
    out = {k: s[k] for k in ("id", "name", "address", "lng", "lat", "tel", "serviceMode",
                             "businessTime", "storeType", "imgUrl")}
    out["pics"] = [{"url": u} for u in s["pics"]]
    d = distance(s, (p or {}).get("lng"), (p or {}).get("lat"))
    if d is not None:
        out["distance"] = round(d)
        out["distanceStr"] = "%dm" % d if d < 1000 else "%.1fkm" % (d / 1000)
    return out


def item_json(s, it):
    """One priced service of a store, as CarWash and FacialItem read it."""
    return {"id": s["id"] * 100 + it["type"], "serviceTypeId": it["type"], "name": TYPES[it["type"]]["name"],
            "iconUrl": "https://%s/img/service-%d.png" % (BACKEND, it["type"]),
            "price": it["price"], "oldPrice": it.get("oldPrice", 0), "hasHomeService": it.get("home", 0),
            "sourceName": s["sourceName"], "note": it.get("note", ""), "remark": it.get("remark", ""),
            "linkUrl": it.get("link", "")}


def items_of(s, pid=None, type_id=None):
    return [item_json(s, it) for it in s["items"]
            if (pid is None or TYPES[it["type"]]["pid"] == pid) and (type_id is None or it["type"] == type_id)]


def find_store(p):
    if p.get("storeId"):
        return STORES.get(int(p["storeId"]))
    for shop in DATA["baoyangShops"]:
        if str(shop["sourceId"]) == p.get("sourceId") and str(shop["shopId"]) == p.get("shopId"):
            return STORES.get(shop["storeId"])
    return None


def sort_and_page(rows, p):
    """Stores within NEARBY_METRES of the position given, nearest first; sortType 1 / 2 = price up /
    down (ties stay nearest first); then one page."""
    rows = [r for r in rows if r.get("distance", 0) <= NEARBY_METRES]
    rows.sort(key=lambda r: r.get("distance", 0))
    if p.get("sortType") in ("1", "2"):
        rows.sort(key=lambda r: r["price"], reverse=p["sortType"] == "2")
    no, size = int(p.get("pageNo") or 1), int(p.get("pageSize") or 10)
    return {"dataList": rows[(no - 1) * size:no * size], "pageCount": (len(rows) + size - 1) // size}


def with_price(out, items):
    cheapest = min(items, key=lambda i: i["price"])
    out["price"], out["oldPrice"] = cheapest["price"], cheapest["oldPrice"]
    return out


def store_list(p):
    rows = [with_price(store_json(s, p), items_of(s, pid=1)) for s in DATA["stores"] if items_of(s, pid=1)]
    return ok(sort_and_page(rows, p))


def beauty_list(p):
    type_id = int(p["serviceTypeId"]) if p.get("serviceTypeId") else None
    rows = []
    for s in DATA["stores"]:
        chosen = items_of(s, pid=2, type_id=type_id)
        if chosen:
            out = with_price(store_json(s, p), chosen)
            out["beautyItemList"] = items_of(s, pid=2)
            rows.append(out)
    return ok(sort_and_page(rows, p))


def store_info(p):
    s = find_store(p)
    return ok(store_json(s)) if s else fail(3001, "门店不存在")


def store_services(p):
    s = find_store(p)
    if not s:
        return fail(3001, "门店不存在")
    groups = {}
    for it in s["items"]:
        t = TYPES[it["type"]]
        parent = TYPES[t["pid"]]
        group = groups.setdefault(parent["id"], {"id": parent["id"], "name": parent["name"], "subList": []})
        group["subList"].append({"id": t["id"], "name": t["name"]})
    return ok(list(groups.values()))


def clean_list(p):
    s = find_store(p)
    if not s:
        return fail(3001, "门店不存在")
    if p.get("serviceTypeId"):
        return ok(items_of(s, type_id=int(p["serviceTypeId"])))
    return ok(items_of(s, pid=1))


def service_types(p):
    pid = int(p.get("pid") or 0)
    return ok([{"id": t["id"], "pid": t["pid"], "name": t["name"]} for t in DATA["serviceTypes"] if t["pid"] == pid])


def baoyang_list(p):
    if not any(str(src["sourceId"]) == p.get("sourceId") for src in DATA["sources"]):
        return fail(3002, "未知的报价来源")
    wanted = set(filter(None, (p.get("serviceIds") or "").split(",")))
    rows = [store_json(STORES[shop["storeId"]], p) for shop in DATA["baoyangShops"]
            if str(shop["sourceId"]) == p.get("sourceId") and wanted & set(shop["serviceIds"])]
    return ok(sort_and_page(rows, p))


def login(p):
    for u in DATA["users"]:
        if u["account"] == p.get("login_key") and u["password"] == p.get("password"):
            return ok({"token": u["token"], "user": {"id": u["id"]}})
    return fail(1001, "账号或密码错误")


def upload_record(p):
    line = json.dumps({"time": datetime.datetime.now().isoformat(timespec="seconds"),
                       "header": p.get("header"), "body": p.get("body")}, ensure_ascii=False)
    with RECORD_LOCK, open(RECORD_FILE, "a", encoding="utf-8") as out:
        out.write(line + "\n")
    return ok(None)


# ---- maintenance --------------------------------------------------------------------------

def car_by(key, value):
    return next((c for c in DATA["cars"] if str(c[key]) == str(value)), None)


def due(entry, km, months):
    return int(km) >= entry["km"] or int(months) >= entry["months"]


def months_since(day):
    start, now = datetime.date.fromisoformat(day), datetime.date.today()
    return (now.year - start.year) * 12 + now.month - start.month


def baoyang_parameters(p):
    """Per source the ids its site knows the car by: the tuhu vehicle, the qccr car type and car."""
    car = car_by("seriesId", p.get("seriesId"))
    if not car or str(car["brandId"]) != p.get("brandId"):
        return ok([])
    year = p.get("year", "")
    params = {6: {"Brand": car["brand"], "VehicleId": car["vehicleId"], "PaiLiang": p.get("paiLiang"), "Nian": year},
              7: {"cartype": car["cartype"], "carId": car["cartype"] * 10000 + (int(year) if year.isdigit() else 0)}}
    return ok([dict(src, parameters=params[src["sourceId"]]) for src in DATA["sources"]])


def tuhu_suggest_types(p):
    if not car_by("vehicleId", p.get("vehicleId")):
        return []
    return [pk["type"] for pk in DATA["tuhuPackages"] if due(pk, p.get("distance") or 0, p.get("month") or 0)]


def tuhu_packages(p):
    car = car_by("vehicleId", json.loads(p.get("vehicle") or "{}").get("VehicleId"))
    if not car:
        return []
    return [{"Items": [{"PackageType": pk["type"], "ZhName": pk["name"], "Items": [
        {"ZhName": it["name"], "BaoYangType": it["byType"],
         "Products": [{"Count": car["oilLitres"] if it.get("perLitre") else 1, "Product": it["product"]}]}
        for it in pk["items"]]} for pk in DATA["tuhuPackages"]]}]


def tuhu_install_services(p):
    if not car_by("vehicleId", json.loads(p.get("Vehicle") or "{}").get("VehicleId")):
        return {"InstallationFeeList": []}
    items = {it["byType"]: it for pk in DATA["tuhuPackages"] for it in pk["items"]}
    fees = [{"BaoYangType": s["BaoYangType"], "ServiceId": items[s["BaoYangType"]]["serviceId"]}
            for s in json.loads(p.get("InstallService") or "[]") if s.get("BaoYangType") in items and s.get("Products")]
    return {"InstallationFeeList": fees}


def qccr_upkeep_period(p):
    if not car_by("cartype", p.get("cartype")):
        return {"info": []}
    months = months_since(p["startOffTime"])
    return {"info": [{"upCategoryId": c["upCategoryId"], "name": c["name"],
                      "isSelected": due(c, p.get("curMileage") or 0, months)} for c in DATA["qccrCategories"]]}


def qccr_goods(p):
    car = car_by("cartype", int(p.get("carId") or 0) // 10000)
    chosen = {int(i) for i in (p.get("ditcIds") or "").split(",") if i.strip()}
    if not car:
        return {"info": []}
    return {"info": [{"upCategoryId": c["upCategoryId"], "goodsROs": [
        {"serverId": c["serverId"], "categoryName": c["name"], "itemName": g["itemName"], "salePrice": g["salePrice"],
         "buyNum": car["oilLitres"] if g.get("perLitre") else 1, "image": g["image"]} for g in c["goods"]]}
        for c in DATA["qccrCategories"] if c["upCategoryId"] in chosen]}


SIGNED = {  # backend form POSTs, checked against SignUtil's signature
    "/imweb/api/password/login": login,
    "/imweb/api/store/list": store_list,
    "/imweb/api/store/info": store_info,
    "/imweb/api/service/item/list": store_services,
    "/imweb/api/vehicle/clean/list": clean_list,
    "/imweb/api/store/beauty/list": beauty_list,
    "/imweb/api/store/servicetype/list": service_types,
    "/imweb/api/store/baoyang/list": baoyang_list,
    "/imweb/api/clickrecord/upload": upload_record,
}
PLAIN = {
    ("GET", BACKEND, "/imweb/api/cardata/getBaoYangParameters"): baoyang_parameters,
    ("POST", "by.tuhu.cn", "/BaoYang/GetBaoYangSuggestTypes.html"): tuhu_suggest_types,
    ("GET", "by.tuhu.cn", "/change/GetBaoYangPackages.html"): tuhu_packages,
    ("POST", "by.tuhu.cn", "/apinew/GetInstallServices.html"): tuhu_install_services,
    ("GET", "www.qccr.com", "/crby/cartypeAdapterUpkeepPeriod.jhtml"): qccr_upkeep_period,
    ("POST", "www.qccr.com", "/crby/cartypeAdapterGoods.jhtml"): qccr_goods,
}


def png(name, size=48):
    """A solid-colour RGB PNG whose colour follows the name."""
    rgb = bytes(64 + b % 160 for b in hashlib.md5(name.encode()).digest()[:3])

    def chunk(tag, body):
        return struct.pack(">I", len(body)) + tag + body + struct.pack(">I", zlib.crc32(tag + body))
    rows = (b"\0" + rgb * size) * size
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer("GET")

    def do_POST(self):
        self.answer("POST")

    def answer(self, method):
        url = urllib.parse.urlsplit(self.path)
        host = (self.headers.get("Host") or "").split(":")[0]
        params = dict(urllib.parse.parse_qsl(url.query, keep_blank_values=True))
        if method == "POST":
            body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
            params.update(urllib.parse.parse_qsl(body, keep_blank_values=True))
        try:
            if method == "GET" and url.path.endswith(".png"):
                return self.reply(200, png(host + url.path), "image/png")
            if method == "POST" and host == BACKEND and url.path in SIGNED:
                result = SIGNED[url.path](params) if sign_ok(params) else fail(2002, "签名错误")
            elif (method, host, url.path) in PLAIN:
                result = PLAIN[(method, host, url.path)](params)
            else:
                return self.reply(404, b"not found", "text/plain")
        except Exception as e:  # a request the data cannot answer: as a real server would, 500
            sys.stderr.write("%s %s: %r\n" % (method, self.path, e))
            return self.reply(500, b"server error", "text/plain")
        self.reply(200, json.dumps(result, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def reply(self, status, data, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        headers = getattr(self, "headers", None)
        sys.stderr.write("%s %s\n" % (headers.get("Host") if headers else "-", fmt % args))


if __name__ == "__main__":
    http.server.ThreadingHTTPServer.allow_reuse_address = True
    plain = http.server.ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    secure = http.server.ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(sys.argv[1], sys.argv[2])
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=plain.serve_forever, daemon=True).start()
    print("serving", flush=True)
    secure.serve_forever()
