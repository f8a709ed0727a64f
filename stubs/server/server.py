#!/usr/bin/env python3
"""Stand-in for the app's server, for local runs and tests. Python 3 standard library only.

It keeps what the app posts (posts, comments, praise, favorites, follows, profiles, topics, chat
groups and their messages, drafts, uploads, reports) in memory, or in a JSON file given with
--data, and serves it back in the shapes the app's beans parse, inside the app's envelope
{"code": "0", "msg": ..., "data": ...} (NGBaseDataBean / BaseCodeMsgBean; "0" is success).

Routing: the app's path constants (app.config2.ApiPaths, ApiConfig, ApiUrls, ChatRequestUrls)
are not in the source, so this server routes on the END of the path, case and "_"/"-" ignored:
a constant Group.NAME is matched by a path ending in /Group/NAME (key "groupname"), a flat
constant NAME by a path ending in /NAME. Run with --routes to list the keys. Any other path is
logged and answered with HTTP 404 and code "-1", so gaps show.

Request bodies may be JSON, form fields, multipart, or the app's Encrypt.getEncryptedParams
text (Base64 of AES/ECB/PKCS5 JSON with AesCipher's key): that protocol encoding is decoded
here so that what is posted can be stored. The caller is the account in the User-U header
(or the passport / p parameter), decoded the same way; with none, the caller is "guest".

Reachable directly (http://127.0.0.1:PORT/...) or as an HTTP proxy for the app's http:// hosts
(absolute request lines are accepted), so the host name in the app's URLs does not matter.
"""
import argparse, base64, gzip, hashlib, io, json, os, re, struct, sys, threading, time, urllib.parse, zipfile, zlib
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

KEY = b"PLACEHOLDER_KEY!"  # crypto.AesCipher DEFAULT_KEY, used by Encrypt.getEncryptedParams

# ---- AES-128 ECB decryption (for the Encrypt.getEncryptedParams request encoding) ----------
def _tables():
    sbox, p, q = [0] * 256, 1, 1
    while True:
        p = (p ^ (p << 1) ^ (0x1B if p & 0x80 else 0)) & 0xFF
        q ^= q << 1; q ^= q << 2; q ^= q << 4; q &= 0xFF
        if q & 0x80:
            q ^= 0x09
        r = lambda x, s: ((x << s) | (x >> (8 - s))) & 0xFF
        sbox[p] = q ^ r(q, 1) ^ r(q, 2) ^ r(q, 3) ^ r(q, 4) ^ 0x63
        if p == 1:
            break
    sbox[0] = 0x63
    inv = [0] * 256
    for i, v in enumerate(sbox):
        inv[v] = i
    return sbox, inv

SBOX, INV = _tables()

def _mul(a, b):
    r = 0
    while b:
        if b & 1:
            r ^= a
        a = ((a << 1) ^ (0x1B if a & 0x80 else 0)) & 0xFF
        b >>= 1
    return r

def _round_keys(key):
    w = [list(key[i:i + 4]) for i in range(0, 16, 4)]
    rcon = 1
    for i in range(4, 44):
        t = list(w[i - 1])
        if i % 4 == 0:
            t = [SBOX[b] for b in t[1:] + t[:1]]
            t[0] ^= rcon
            rcon = _mul(rcon, 2)
        w.append([a ^ b for a, b in zip(w[i - 4], t)])
    return [sum(w[4 * r:4 * r + 4], []) for r in range(11)]

RK = _round_keys(KEY)
PUSH_RK = _round_keys(b"PUSH_AES_KEY_16B")  # the push register/device bodies' key (RequestDefine.registerPush)

def _dec_block(b, rk=None):
    rk = rk or RK
    s = [x ^ k for x, k in zip(b, rk[10])]
    for rnd in range(9, -1, -1):
        s = [s[(r + 4 * ((c - r) % 4))] for c in range(4) for r in range(4)]  # inverse shift rows
        s = [INV[x] ^ k for x, k in zip(s, rk[rnd])]
        if rnd:
            t = []
            for c in range(4):
                a = s[4 * c:4 * c + 4]
                t += [_mul(a[0], m[0]) ^ _mul(a[1], m[1]) ^ _mul(a[2], m[2]) ^ _mul(a[3], m[3])
                      for m in ((14, 11, 13, 9), (9, 14, 11, 13), (13, 9, 14, 11), (11, 13, 9, 14))]
            s = t
    return bytes(s)

def _enc_block(b, rk):
    s = [x ^ k for x, k in zip(b, rk[0])]
    for rnd in range(1, 11):
        s = [SBOX[x] for x in s]
        s = [s[(r + 4 * ((c + r) % 4))] for c in range(4) for r in range(4)]  # shift rows
        if rnd < 10:
            t = []
            for c in range(4):
                a = s[4 * c:4 * c + 4]
                t += [_mul(a[0], m[0]) ^ _mul(a[1], m[1]) ^ _mul(a[2], m[2]) ^ _mul(a[3], m[3])
                      for m in ((2, 3, 1, 1), (1, 2, 3, 1), (1, 1, 2, 3), (3, 1, 1, 2))]
            s = t
        s = [x ^ k for x, k in zip(s, rk[rnd])]
    return bytes(s)

def encrypt(text, key):
    """str -> Base64 AES/ECB/PKCS5 text under key (the app's AesCipher.decrypt reads it)."""
    raw, rk = text.encode("utf-8"), _round_keys(key)
    raw += bytes([16 - len(raw) % 16]) * (16 - len(raw) % 16)
    return base64.b64encode(b"".join(_enc_block(raw[i:i + 16], rk) for i in range(0, len(raw), 16))).decode()

def decrypt(text, rk=None):
    """Base64 AES/ECB/PKCS5 text -> str, or None when it is not that (rk: another key's round keys)."""
    try:
        raw = base64.b64decode("".join(text.split()), validate=True)
        if not raw or len(raw) % 16:
            return None
        out = b"".join(_dec_block(raw[i:i + 16], rk) for i in range(0, len(raw), 16))
        if not 1 <= out[-1] <= 16:
            return None
        return out[:-out[-1]].decode("utf-8")
    except Exception:
        return None

# ---- store ---------------------------------------------------------------------------------
LOCK = threading.RLock()
S = {"seq": 0, "users": {}, "posts": [], "comments": [], "praise": {}, "favorites": {},
     "follows": {}, "topics": {}, "groups": {}, "messages": [], "drafts": [], "files": {},
     "reports": [], "remarks": {}, "blocks": {},
     # Seed only: the app has no call that creates a hive ("group" board), a motif, a rank, an
     # evaluation library, a score object or writes config, so these come from the --data file when wanted;
     # empty by default.
     "hives": {}, "motifs": {}, "ranks": {}, "evaLibs": {}, "scoreObjs": {},
     "config": {},
     # The reply box's emoji packages (EmojiBean's emoticonPackage): each emoticon a name the text carries
     "emojiPackages": [{"packageId": 3000, "packageName": "Small", "version": 1, "type": 1,
                        "emoticons": ["[smile]"]}],
     # The image editor's sticker panel: its tabs (TabInfo) and their stickers (StickerInfo, by typeId)
     "stickerTabs": [{"typeName": "Stickers", "typeId": "normal"}],
     "stickers": [{"stickerId": "s1", "stickerType": "normal", "name": "Sun", "typeId": "normal"}],
     # The collage page's layouts (PintuTemplateData): type "basic" or "template", picNums the pictures it
     # takes, imageRects each picture's corners as fractions of the collage
     "layoutTemplates": [{"id": "L1", "type": "basic", "picNums": 2, "imageRects": [
         {"pos": [{"x": 0, "y": 0}, {"x": 0.5, "y": 0}, {"x": 0.5, "y": 1}, {"x": 0, "y": 1}]},
         {"pos": [{"x": 0.5, "y": 0}, {"x": 1, "y": 0}, {"x": 1, "y": 1}, {"x": 0.5, "y": 1}]}]}],
     # The image-template page's categories (ImageTemplateCategoryBean) and their templates (ImageTemplateBean
     # with its categoryId and "rgb", the colour its render lays over the photo)
     "imageTemplateCategories": [{"categoryId": "c1", "categoryName": "Colour"}],
     "imageTemplates": [{"templateId": "t1", "templateName": "Warm", "categoryId": "c1", "rgb": [255, 120, 0]}]}
DATA_FILE = None

def save():
    if DATA_FILE:
        tmp = DATA_FILE + ".tmp"
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump(S, f, ensure_ascii=False)
        os.replace(tmp, DATA_FILE)

def nextseq():
    S["seq"] += 1
    return S["seq"]

def now_ms():
    return int(time.time() * 1000)

def ptime(ms):
    return time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(ms / 1000))

class Err(Exception):
    def __init__(self, msg, code="-1", status=200):
        super().__init__(msg)
        self.code, self.status = code, status

def user_of_account(account):
    uid = "U" + hashlib.md5(account.encode()).hexdigest()[:12]
    if uid not in S["users"]:  # an account is known once the app has signed it in
        S["users"][uid] = {"userId": uid, "nick": account.split("@")[0], "head": "",
                           "introduction": "", "gender": 3, "backgroundImg": "",
                           "account": account, "seq": nextseq()}
    S["users"][uid].setdefault("account", account)  # a data user given without one: its id derives from this account
    return uid

def brief(uid, v):
    u = S["users"].get(uid) or {"userId": uid, "nick": uid, "head": ""}
    b = {k: u.get(k, "") for k in ("userId", "nick", "head")}
    b["followStatus"] = 1 if uid in S["follows"].get(v, []) else 0
    return b

def rich(uid, v):
    """A comment's user (CommentRichUserBean): the name and avatar under nickInfo and headInfo."""
    b = brief(uid, v)
    b.update(nickInfo={"nick": b["nick"]}, headInfo={"head": b["head"]})
    return b

def toggle(table, key, uid, on):
    lst = table.setdefault(key, [])
    if on and uid not in lst:
        lst.append(uid)
    if not on and uid in lst:
        lst.remove(uid)

def on_flag(val, do="1"):
    """The app's action fields: "1" does, "2" undoes (praise, vote, favorite and follow alike)."""
    return str(val) == do

# ---- rendering -----------------------------------------------------------------------------
def find_post(pid):
    for p in S["posts"]:
        if p["docid"] == pid:
            return p
    raise Err("no such post: %s" % pid, "1000102")

def later(p):  # scheduled for a time still to come
    return int(p.get("scheduledPublishTime") or 0) > now_ms()

RANGE_WORDS = {1: "Visible public", 2: "Visible private", 4: "Visible friend", 5: "Visible only", 6: "Visible not"}  # the app's biz_visible_*

def render_post(p, v):
    pid = p["docid"]
    d = {k: val for k, val in p.items() if k != "seq"}
    ncom = sum(1 for c in S["comments"] if c["recommendId"] == pid)
    npr, nfav = len(S["praise"].get(pid, [])), len(S["favorites"].get(pid, []))
    d.update(user=brief(p["userId"], v), replyCount=ncom, commentCount=ncom, upTimes=npr,
             praiseCount=npr, praiseStatus=int(v in S["praise"].get(pid, [])),
             praiseIcon=S.get("praiseIcons", {}).get(pid, {}).get(v, "") if v in S["praise"].get(pid, []) else "",
             favoriteCount=nfav, favoriteStatus=int(v in S["favorites"].get(pid, [])),
             isMine=p["userId"] == v, recommendId=pid, recommendID=pid, replyid=pid, scheduled=int(later(p)))
    if p.get("voteInfo"):
        d["voteInfo"] = render_vote(p, v)
    r = p.get("visibleRange") or (p.get("visibleRangeInfo") or {}).get("visibleRange")
    if r:  # the range as the post's page reads it (VisibleRangeInfo), with the app's word for it
        d["visibleRangeInfo"] = {"visibleRangeText": RANGE_WORDS.get(int(r), ""), **(p.get("visibleRangeInfo") or {}), "visibleRange": int(r)}
    if p.get("hiveCode") in S["hives"]:  # the post's hive, shown under the post ("来自…蜂巢")
        d["hiveInfo"] = S["hives"][p["hiveCode"]]
    if p.get("moodInfo"):  # the mood's action (/mood-report) as kept: how many took it, and whether the caller did
        acts = [r["user"] for r in S["reports"] if r["key"] == "moodreport" and r["params"].get("recommendId") == pid]
        d["moodInfo"] = dict(p["moodInfo"], actionCount=len(acts), actionStatus=int(v in acts))
    d["recInfo"] = dict(d)  # NewsItemBean reads praise/profile data from recInfo when present
    return d

def render_vote(p, v):
    """A post's vote (VoteInfo): each item's count and the caller's choice, from the ballots kept."""
    vi = dict(p["voteInfo"])
    ballots = S.setdefault("votes", {}).get(vi.setdefault("voteId", p["docid"]), {})
    vi["voteItems"] = [dict(it, itemId=it.get("itemId") or str(i + 1),
                            itemCount=sum((it.get("itemId") or str(i + 1)) in b for b in ballots.values()))
                       for i, it in enumerate(vi.get("voteItems") or [])]
    vi.update(voteCount=len(ballots), userVoteStatus={"votedItemIds": ballots.get(v, [])})
    return vi

def vote_submit(c):
    vid, ids = c.q.get("voteId"), c.q.get("itemIds") or []
    post = next((p for p in S["posts"] if p.get("voteInfo") and
                 (p["voteInfo"].get("voteId") or p["docid"]) == vid), None)
    if not post:
        raise Err("no such vote: %s" % vid, "1000102")
    ballots = S.setdefault("votes", {}).setdefault(vid, {})
    if c.v in ballots:
        raise Err("already voted")
    ballots[c.v] = [str(i) for i in ids]
    return render_vote(post, c.v)

def find_comment(cid):
    for c in S["comments"]:
        if c["commentId"] == cid:
            return c
    raise Err("no such comment: %s" % cid, "1000102")

def render_comment(c, v, subs=True):
    cid = c["commentId"]
    d = {k: val for k, val in c.items() if k != "seq"}
    replies = [x for x in S["comments"] if x.get("rootId") == cid]
    d.update(richUserInfo=rich(c["userId"], v), praiseCount=len(S["praise"].get(cid, [])),
             praiseStatus=int(v in S["praise"].get(cid, [])), replyCount=len(replies),
             isMine=c["userId"] == v)
    if c.get("parentUserId"):
        d["parentRichUserInfo"] = rich(c["parentUserId"], v)
    if subs:
        d["subComments"] = [render_comment(x, v, False) for x in replies[:3]]
    return d

def topic_brief(t):
    n = sum(1 for p in S["posts"] if p.get("topicId") == t["topicId"])
    return dict({k: v for k, v in t.items() if k != "seq"}, joinCount=n, joinCountNum=n, recommendCount=n,
                headPic=t.get("headPicture", ""))  # the topic page (TopicDetailInfoBean) reads joinCountNum and headPic

def ensure_topic(title, v):
    for t in S["topics"].values():
        if t["title"] == title:
            return t
    tid = "T%d" % nextseq()
    t = S["topics"][tid] = {"topicId": tid, "title": title, "topicName": title, "keyword": title,
                            "headPicture": "", "userId": v, "seq": S["seq"]}
    return t

ADMIN_LIMIT = 5  # a group's admins at most (GroupInfo.adminLimit), unless its data sets its own

def group_info(g, v):
    owner = g.get("owner") == v
    d = dict({k: val for k, val in g.items() if k not in ("members", "seq", "applications", "creams", "answer", "mutes", "admins")},
             memberNum=len(g["members"]), inGroup=v in g["members"], adminLimit=g.get("adminLimit", ADMIN_LIMIT),
             infoConfig={"canSetJoinType": int(owner), "canRemove": int(owner), "canSetAdmin": int(owner),
                         "canDissolve": int(owner)})  # what the owner manages here
    if g.get("answer") and owner:  # the join question's answer, for its owner only, as the join condition page decrypts it
        d["joinAnswer"] = encrypt(g["answer"], b"PLACEHOLDER_KEY_")
    return d

def page(c, objs, render):
    """objs newest first, each with "seq". cursor/start = seq of the last item already shown."""
    q = c.q
    try:
        size = max(1, min(100, int(q.get("size") or q.get("limit") or q.get("pageSize") or 20)))
    except ValueError:
        size = 20
    cur = maybe_b64(q.get("cursor") or q.get("start") or "")
    if cur and not cur.isdigit():  # the comment list pages on from its last comment's id
        cur = str(next((o["seq"] for o in objs if o.get("commentId") == cur), cur))
    if cur and cur != "0" and cur.isdigit():
        objs = [o for o in objs if o["seq"] < int(cur)]
    elif str(q.get("offset", "")).isdigit():
        objs = objs[int(q["offset"]):]
    part = objs[:size]
    nxt = str(part[-1]["seq"]) if part else ""
    return {"items": [render(o) for o in part], "cursor": nxt, "nextCursorMark": nxt,
            "hasMore": len(objs) > size}

def maybe_b64(s):
    """Some list calls Base64-URL encode their values (FeedRequests.buildSignedListUrl)."""
    s = s or ""
    try:
        d = base64.urlsafe_b64decode(s + "=" * (-len(s) % 4)).decode("utf-8")
        if d and d.isprintable() and len(s) >= 2:
            return d
    except Exception:
        pass
    return s

# ---- handlers: each takes the request context c and returns the envelope's data ----------
def posts_where(c, pred=lambda p: True):  # another's post is listed unless private or scheduled for later
    ps = [p for p in reversed(S["posts"]) if pred(p) and (p["userId"] == c.v or not private_post(p) and not later(p))]
    return page(c, ps, lambda p: render_post(p, c.v))

def feed_all(c):
    return posts_where(c)

def welrevio_list(c):
    """The caller's lotteries (PublishWelreVioListBean {dataList, cursor}): the caller's posts that
    carry a welreVioInfo, newest first."""
    d = posts_where(c, lambda p: p["userId"] == c.v and p.get("welreVioInfo"))
    return {"dataList": d["items"], "cursor": d["cursor"], "hasMore": d["hasMore"]}

def text_templates(c):
    """The text-image templates (TextImagePagerBean): FILE's "textTemplates" ({templateId, styleId,
    name, imgUrl}), the asked one alone when templateId is given, each with its picture for every
    page of the posted texts."""
    texts = c.b.get("texts") or c.q.get("texts") or []
    tid = c.b.get("templateId") or c.q.get("templateId")
    ts = [t for t in S.get("textTemplates", []) if not tid or t.get("templateId") == tid]
    return {"items": [dict({k: v for k, v in t.items() if k != "imgUrl"},
                           imgUrls=[t.get("imgUrl", "")] * max(1, len(texts))) for t in ts],
            "cursor": "", "hasMore": False}

def long_text_pages(c):
    """A long-text template (LongTextTemplateBean) for FILE's "textTemplates" entry t: a page for
    each paragraph of the posted text, each page its "imgUrl"."""
    n = max(1, len([p for p in (c.q.get("text") or "").split("\n") if p.strip()]))
    return lambda t: {"templateId": t.get("templateId"), "name": t.get("name"), "imgCount": n,
                      "imgList": [{"imgUrl": t.get("imgUrl", "")}] * n}

def long_text_templates(c):
    """The long-text templates (LongTextTemplatePagerBean): each with its cover page alone (the app
    asks for the rest by long_text_template), the asked one alone when templateId is given."""
    tid, pages = c.q.get("templateId"), long_text_pages(c)
    ts = [dict(pages(t), imgList=pages(t)["imgList"][:1]) for t in S.get("textTemplates", [])
          if not tid or t.get("templateId") == tid]
    return {"items": ts, "cursor": "", "hasMore": False}

def long_text_template(c):
    """One long-text template with all its pages."""
    t = next((t for t in S.get("textTemplates", []) if t.get("templateId") == c.q.get("templateId")), None)
    if t is None:
        raise Err("no such template")
    return long_text_pages(c)(t)

def feed_follow(c):
    f = S["follows"].get(c.v, [])
    return posts_where(c, lambda p: p["userId"] in f)

def feed_user(c):
    uid = c.q.get("userId") or c.q.get("targetId") or c.v
    return posts_where(c, lambda p: p["userId"] == uid)

def private_post(p):  # seen by its author alone: visible range 2 (only me) or 3 (made so by the platform)
    return str(p.get("visibleRange") or (p.get("visibleRangeInfo") or {}).get("visibleRange")) in ("2", "3")

def user_feed_list(c):
    """A profile's posts tab (UserRecListData {dataList, cursor}): the user's posts, newest first;
    with secret=1 (the private list) the caller's private posts."""
    d = posts_where(c, lambda p: p["userId"] == c.v and private_post(p)) if str(c.q.get("secret")) == "1" else feed_user(c)
    return {"dataList": d["items"], "cursor": d["cursor"], "hasMore": d["hasMore"]}

def feed_topic(c):
    tid = c.q.get("topicId") or c.q.get("tid") or c.q.get("from")
    return posts_where(c, lambda p: p.get("topicId") and (not tid or p["topicId"] == tid
                                                          or p.get("recTitle") == tid))

def feed_topic_tab(c):  # a topic page's tab (TopicChildBean data {contents, prompt}): the topic's posts
    d = feed_topic(c)
    return {"contents": d["items"], "prompt": "", "hasMore": d["hasMore"]}

def feed_motif(c):
    """MotifChildBean data {contents, prompt}: the motif's posts, newest first. An item's timestamp
    is its seq, which the tab list sends back as the cursor of the next page."""
    mid = c.q.get("motifId")
    if not mid:
        raise Err("no motif")
    ps = [p for p in reversed(S["posts"]) if p.get("motifId") == mid]
    d = page(c, ps, lambda p: dict(render_post(p, c.v), timestamp=p["seq"]))
    return {"contents": d["items"], "prompt": "", "hasMore": d["hasMore"]}

def feed_hive(c):
    code = c.q.get("hiveCode")
    d = posts_where(c, lambda p: not code or p.get("hiveCode") == code)
    if code in S["hives"]:
        d["hiveInfo"] = S["hives"][code]
    return d

def fav_count(uid, ids):  # how many of ids uid has favorited
    return sum(uid in S["favorites"].get(i, []) for i in ids)

def feed_favorites(c):  # with the count that the favorites tab's label shows
    return dict(posts_where(c, lambda p: c.v in S["favorites"].get(p["docid"], [])),
                favRecCount=fav_count(c.v, [p["docid"] for p in S["posts"]]))

def feed_ids(c):
    ids = c.q.get("ids") or c.q.get("_raw") or []
    ids = ids if isinstance(ids, list) else str(ids).split(",")
    return posts_where(c, lambda p: p["docid"] in ids)

def search(c):
    kw = maybe_b64(c.q.get("q") or c.q.get("query") or c.q.get("keyword") or "").lower()
    tab = c.q.get("tabname", "")
    if tab == "yonghu":
        users = [u for u in sorted(S["users"].values(), key=lambda u: -u["seq"])
                 if kw in u["nick"].lower()]
        d = page(c, users, lambda u: dict(brief(u["userId"], c.v), userInfo=brief(u["userId"], c.v)))
    else:
        d = posts_where(c, lambda p: kw in json.dumps([p.get("title"), p.get("viewpoint"),
                                                        p.get("recTitle")], ensure_ascii=False).lower())
    box = {"result": d["items"], "hasMore": d["hasMore"], "nextCursorMark": d["nextCursorMark"]}
    d.update(topic=box if tab == "yonghu" else None, doc=box if tab != "yonghu" else None,
             tabList=[{"name": "zonghe", "label": "综合"}, {"name": "yonghu", "label": "用户"}],
             boxes=search_boxes(c, kw) if tab != "yonghu" and kw else None)
    return d

def search_boxes(c, kw):
    """The cards above the results (SearchResultBoxBean): of each kind the newest that the word names,
    a user (profile), a topic, a hive, a school of FILE's "colleges" (schoolmate) and a company of its
    "companies" (companyRecruitment); a school or company opens its own "skipUrl"."""
    has = lambda s: kw in (s or "").lower()
    newest = lambda xs: next(iter(sorted(xs, key=lambda x: -x.get("seq", 0))), None)
    u = newest(u for u in S["users"].values() if has(u.get("nick")))
    t = newest(t for t in S["topics"].values() if has(t.get("title")))
    h = newest(h for h in S["hives"].values() if has(h.get("name")))
    s = next((x for x in S.get("colleges", []) if has(x.get("collegeName"))), None)
    co = next((x for x in S.get("companies", []) if has(x.get("companyName"))), None)
    boxes = []
    if u:
        boxes.append(dict(brief(u["userId"], c.v), type="profile", userInfo=brief(u["userId"], c.v)))
    if t:
        tb = topic_brief(t)
        boxes.append({"type": "topic", "title": t["title"], "skipID": t["topicId"], "joinCount": tb["joinCount"],
                      "images": [{"url": t["headPicture"]}] if t.get("headPicture") else []})
    if h:
        boxes.append({"type": "hive", "title": h["name"], "hiveInfo": dict(
            {k: val for k, val in h.items() if k not in ("members", "kicked")}, **hive_counts(h))})
    if s:
        boxes.append({"type": "schoolmate", "schoolInfo": {
            "schoolId": s.get("collegeCode", ""), "name": s["collegeName"], "desc": s.get("desc", ""),
            "icon": s.get("icon", ""), "tagList": s.get("tagList") or [], "skipUrl": s.get("skipUrl", "")}})
    if co:
        boxes.append({"type": "companyRecruitment", "companyRecruitment": {
            "companyCode": co.get("companyCode", ""), "name": co["companyName"], "icon": co.get("icon", ""),
            "industry": co.get("industry", ""), "companyNature": co.get("companyNature", ""),
            "jobCount": co.get("jobCount"), "skipUrl": co.get("skipUrl", "")}})
    return boxes

def search_users(c):
    kw = (c.q.get("keyword") or c.q.get("query") or "").lower()
    us = [u for u in sorted(S["users"].values(), key=lambda u: -u["seq"]) if kw in u["nick"].lower()]
    return page(c, us, lambda u: dict(brief(u["userId"], c.v), userInfo=brief(u["userId"], c.v)))

def publish(c):
    b = {k: val for k, val in c.b.items() if val not in (None, "", [], {}) and not k.startswith("_")}
    old = b.get("docid") or b.get("docId")
    if old and any(p["docid"] == old for p in S["posts"]):  # editing an own post
        p = find_post(old)
        if p["userId"] != c.v:
            raise Err("not your post")
        p.update({k: val for k, val in b.items() if k not in ("docid", "userId", "seq")})
        p["modifyTime"] = ptime(now_ms())
    else:
        seq, ms = nextseq(), now_ms()
        pid = "P%d" % seq
        tag = b.pop("recommendId", None)  # PublishTargetReqBean.recommendId is the topic tag id
        p = dict(b, docid=pid, skipID=pid, skipType="rec", userId=c.v, ptime=ptime(ms),
                 createTime=ms, seq=seq, cursor=str(seq))
        if tag:
            p["tagId"] = tag
        if p.get("commentReward"):  # a new comment reward has all its gifts and winners still to hand out
            p["commentReward"].update(remainingGiftCount=p["commentReward"].get("giftCount", 0), remainingRewardNum=p["commentReward"].get("rewardNum", 0))
        S["posts"].append(p)
    text = p.get("viewpoint") or p.get("content") or p.get("title") or ""
    p.setdefault("title", text[:40])
    p["digest"] = text
    imgs = p.get("images") or []
    if imgs and isinstance(imgs[0], dict):
        p["imgsrc"] = imgs[0].get("url", "")
    if p.get("recTitle"):
        t = ensure_topic(p["recTitle"], c.v)
        p["topicId"] = t["topicId"]
        p["topicInfoList"] = [{k: t[k] for k in ("topicId", "title", "topicName")}]
    r = render_post(p, c.v)
    return dict(r, url="", desc="", publishMsg="", skipScheme="", recommendDetail=r)

def publish_link(c):  # the bar a web link makes on the publish page (PublishBarBean): the link and its site
    url = c.q.get("linkUrl") or ""
    site = urllib.parse.urlparse(url).netloc
    if not site:
        raise Err("链接无法解析", "1120516")
    return {"url": url, "title": url, "siteName": site, "cover": ""}

def prize_submit(c):  # a draw prize's item (PrizeItem: its name and uploaded picture), checked before its page hands it back
    if not all(p.get("prizeName") and p.get("prizeImg") for p in c.q.get("prizeList") or [{}]):
        raise Err("奖品信息不完整")
    return {}

def post_detail(c):
    pid = c.q.get("recommendId") or c.q.get("docId") or c.q.get("docid") or c.q.get("_raw")
    return render_post(find_post(pid), c.v)

def video_detail(c):  # the immersive video page: the opened post (or comment video), then the other posts with a video
    first = c.q.get("docId") or c.q.get("vid") or ""
    has_video = lambda p: any(p.get(k) for k in ("videos", "videoInfo", "video", "vid"))
    d = posts_where(c, lambda p: p["docid"] != first and has_video(p))
    items = d["items"]
    if first and str(c.q.get("page", "0")) == "0" and not c.q.get("cursor"):
        p = next((p for p in S["posts"] if p["docid"] == first or p.get("vid") == first), None)
        cm = next((x for x in S["comments"] if c.q.get("vid") and (x.get("videoInfo") or {}).get("vid") == c.q["vid"]), None)
        if cm:  # a comment's video, opened from its comment list: the comment's post with that video, by its author
            items = [dict(render_post(find_post(cm["recommendId"]), c.v), videoInfo=cm["videoInfo"], skipType="video",
                          skipID=c.q["vid"], title=cm.get("content", ""), user=brief(cm["userId"], c.v))] + items
        elif p:
            items = [render_post(p, c.v)] + items
        else:  # the opened post does not exist
            raise Err("content does not exist", "1000102")
    return dict(d, dataList=items, prompt="")

def post_set(field, src):
    def h(c):
        p = find_post(c.q.get("recommendId") or c.q.get("docId"))
        if p["userId"] != c.v:
            raise Err("not your post")
        p[field] = c.q.get(src)
        return render_post(p, c.v)
    h.__name__ = "set_" + field
    return h

def favorite(c):
    cid = c.q.get("contentId")
    toggle(S["favorites"], cid, c.v, on_flag(c.q.get("action")))
    return {"favoriteStatus": int(c.v in S["favorites"][cid]), "favoriteCount": len(S["favorites"][cid])}

def music_row(m, v):  # MusicInfo: favStatus 1 when v favorited it, useUserCount the users whose posts carry it
    used = {p["userId"] for p in S["posts"] if (p.get("musicInfo") or {}).get("musicId") == m.get("musicId")}
    return dict(m, favStatus=1 if v in S["favorites"].get(m.get("musicId"), []) else 2, useUserCount=len(used))

def music_recommend(c):  # the music album's list (MusicInfoListItems): FILE's "music", the album's current musicId first
    ms = sorted(S.get("music", []), key=lambda m: m.get("musicId") != c.q.get("musicId"))
    return {"items": [music_row(m, c.v) for m in ms]}

def music_tab(c):  # the music panel's tabs (SelectMusicResponse): tabType 1 the caller's favorited music, 2 the music of the caller's posts
    if c.q.get("tabType") == "1":
        ms = [m for m in S.get("music", []) if c.v in S["favorites"].get(m.get("musicId"), [])]
    else:
        ids = [(p.get("musicInfo") or {}).get("musicId") for p in reversed(S["posts"]) if p["userId"] == c.v]
        ms = [m for m in S.get("music", []) if m.get("musicId") in ids]
    off, lim = int(c.q.get("offset") or 0), int(c.q.get("limit") or 20)
    return {"items": [music_row(m, c.v) for m in ms[off:off + lim]]}

def praise(c):
    tid = c.q.get("contentId") or c.q.get("commentId") or c.q.get("targetId")
    if not tid:
        raise Err("no target")
    on = on_flag(c.q.get("action") or c.q.get("voteAction"))
    log = S.setdefault("praiseLog", [])  # who praised what and when, for the praise-me tab
    if on and c.v not in S["praise"].get(tid, []):
        log.append({"targetId": tid, "userId": c.v, "time": now_ms(), "seq": nextseq()})
    if not on:
        S["praiseLog"] = [x for x in log if not (x["targetId"] == tid and x["userId"] == c.v)]
    toggle(S["praise"], tid, c.v, on)
    icons = S.setdefault("praiseIcons", {}).setdefault(tid, {})  # the emoji each reader praised with
    if on and c.q.get("praiseIcon"):
        icons[c.v] = c.q["praiseIcon"]
    elif not on:
        icons.pop(c.v, None)
    return {"praiseStatus": int(c.v in S["praise"][tid]), "praiseCount": len(S["praise"][tid])}

def like_status(c):
    tid = c.q.get("targetId")
    d = {"praiseStatus": int(c.v in S["praise"].get(tid, [])), "praiseCount": len(S["praise"].get(tid, []))}
    if c.q.get("targetType"):  # a library's or score object's labels (EvaLibLabelResponse), for its all-labels panel
        info = label_info(tid, c.v)
        d.update(items=info["labelList"], total=info["total"], myCount=info["myCount"],
                 myMaxCount=info.get("myMaxCount"), maxCount=info.get("maxCount"))
    return d

def label_target(tid):  # the library or score object that a label is given to, whose "labelInfo" holds its limits
    return S.get("evaLibs", {}).get(tid) or S.get("scoreObjs", {}).get(tid) or {}

def label_info(tid, v):
    """LabelInfo: the target's labels (FILE's "labels": labelId, targetId, targetType, labelContent, userId,
    seq), most praised first, the caller's marked as theirs, with the target's limits (its "labelInfo")."""
    ls = sorted((x for x in S.get("labels", []) if x["targetId"] == tid),
                key=lambda x: (-len(S["praise"].get(x["labelId"], [])), -x["seq"]))
    d = dict(label_target(tid).get("labelInfo") or {})
    shown = ls[:d["maxCount"]] if d.get("maxCount") else ls
    d.update(labelList=[render_label(x, v) for x in shown], total=len(ls), hasMore=len(shown) < len(ls),
             myCount=sum(x["userId"] == v for x in ls))
    return d

def render_label(x, v):
    lid = x["labelId"]
    return dict({k: val for k, val in x.items() if k not in ("seq", "userId")}, isMine=x["userId"] == v,
                praiseCount=len(S["praise"].get(lid, [])), praiseStatus=1 if v in S["praise"].get(lid, []) else 2)

def label_add(c):
    tid, text = c.q.get("targetId"), (c.q.get("labelContent") or "").strip()
    if c.v == "guest":
        raise Err("not signed in")
    if not tid or not text:
        raise Err("no label")
    info = label_info(tid, c.v)
    if info.get("myMaxCount") is not None and info["myCount"] >= info["myMaxCount"]:
        raise Err("最多可添加%s个" % info["myMaxCount"])
    seq = nextseq()
    x = {"labelId": "LB%d" % seq, "targetId": tid, "targetType": c.q.get("targetType"), "labelContent": text,
         "userId": c.v, "seq": seq}
    S.setdefault("labels", []).append(x)
    return render_label(x, c.v)

def label_delete(c):  # only one's own label
    x = next((x for x in S.get("labels", []) if x["labelId"] == c.q.get("labelId")), None)
    if not x:
        raise Err("no such label", "1000102")
    if x["userId"] != c.v:
        raise Err("not your label")
    S["labels"].remove(x)
    return render_label(x, c.v)

def comment_publish(c):
    q = c.q
    doc = q.get("docId") or q.get("recommendId")
    obj = next((o for o in S.get("scoreObjs", {}).values() if doc and o.get("replyId") == doc), None)
    if doc and not obj:
        find_post(doc)
    seq, ms = nextseq(), now_ms()
    cm = {"commentId": "C%d" % seq, "recommendId": doc, "postId": doc, "content": q.get("body", ""),
          "userId": c.v, "createTime": ms, "seq": seq, "parentId": "", "rootId": ""}
    if q.get("quote"):  # "<post>_<comment>" (CommentRequests.buildPublishRequest)
        parent = find_comment(q["quote"].split("_", 1)[-1])
        cm.update(parentId=parent["commentId"], parentUserId=parent["userId"],
                  rootId=parent.get("rootId") or parent["commentId"], recommendId=parent["recommendId"],
                  postId=parent["recommendId"])
    if q.get("image"):
        cm["imageInfo"] = {"url": q["image"], "width": q.get("width"), "height": q.get("height")}
    for k in ("videoNosUrl", "voiceUrl", "opusUrl", "anonymous", "atUserInfo", "voteId", "emoticonInfo"):
        if q.get(k):
            cm[k] = q[k]
    for k in ("atUserInfo", "emoticonInfo"):  # JSON (CommentRequests): the picks as a list, the panel's emoji as an object (CommentItemBean's)
        if isinstance(cm.get(k), str):
            cm[k] = json.loads(cm[k])
    S["comments"].append(cm)
    # SendCommentResultBean: the new comment under commentForJj, postid "<post>_<comment>"; on a score
    # object (its replyId) a score sent with it is kept, and the object's scoreInfo comes back
    d = {"commentForJj": render_comment(cm, c.v), "postid": "%s_%s" % (cm["recommendId"], cm["commentId"])}
    if obj:
        d["scoreInfo"] = keep_score(obj, c.v, float(q.get("scoreValue") or 0))
    return d

def comment_list(c):
    doc = urllib.parse.unquote(c.q.get("recommendId") or c.q.get("replyId") or "")
    cs = [x for x in reversed(S["comments"]) if x["recommendId"] == doc and not x.get("rootId")]
    d = page(c, cs, lambda x: render_comment(x, c.v))
    d["comments"] = d["items"]
    return d

def comment_replies(c):
    root = c.q.get("commentId") or c.q.get("replyId")
    cs = [x for x in S["comments"] if x.get("rootId") == root]
    ids = [x["commentId"] for x in cs]
    # oldest first, as a comment's first replies are sent, from after the last one shown
    cs = cs[ids.index(c.q["cursor"]) + 1:] if c.q.get("cursor") in ids else cs
    return {"subComments": [render_comment(x, c.v, False) for x in cs[:10]]}

def comment_one(c):
    return render_comment(find_comment(c.q.get("commentId") or c.q.get("replyId")), c.v)

def user_comments(c):
    uid = c.q.get("userId") or c.v
    cs = [x for x in reversed(S["comments"]) if x["userId"] == uid]
    d = page(c, cs, lambda x: render_comment(x, c.v, False))
    d["comments"] = d["items"]
    return d

def comment_top(c):
    cm = find_comment(c.q.get("topicCommentId") or c.q.get("commentId"))
    if find_post(cm["recommendId"])["userId"] != c.v:
        raise Err("not your post")
    cm["isTop"] = str(c.q.get("topAction")) != "0"
    return render_comment(cm, c.v)

def comment_delete(c):  # /user/comment-reply-status: the comment's writer or the post's author deletes it, with its replies
    cm = find_comment(c.q.get("commentId"))
    if c.v not in (cm["userId"], find_post(cm["recommendId"])["userId"]):
        raise Err("not your comment")
    S["comments"] = [x for x in S["comments"] if cm["commentId"] not in (x["commentId"], x.get("rootId"))]
    return {}

def comment_reward(c):
    """The post author hands giftCount of the post's comment reward (its "commentReward") to a
    commenter (/comment/recommend): kept on the comment, taken from the reward's remaining gifts
    and winners; answers the reward (CommentReward) as it now stands."""
    p = find_post(c.q.get("recommendId"))
    cm = find_comment(c.q.get("commentId"))
    r = p.get("commentReward")
    if p["userId"] != c.v or cm["recommendId"] != p["docid"] or not r:
        raise Err("not your reward")
    if cm["userId"] == c.v or cm.get("hasCommentReward"):
        raise Err("this comment can't be rewarded")
    try:
        n = int(c.q.get("giftCount") or 0)
    except ValueError:
        raise Err("bad gift count")
    left, people = int(r.get("remainingGiftCount") or 0), int(r.get("remainingRewardNum") or 0)
    if people < 1 or not 1 <= n <= left - people + 1:
        raise Err("gift count out of range")
    r.update(remainingGiftCount=left - n, remainingRewardNum=people - 1)
    cm.update(hasCommentReward=True, commentRewardInfo={"rewardNum": n})
    return r

def relation(v, uid):
    """followStatus of uid as v sees it: 0 none, 1 v follows, 2 both ways, 3 uid follows v (a fan)."""
    mine, theirs = uid in S["follows"].get(v, []), v in S["follows"].get(uid, [])
    return (2 if theirs else 1) if mine else (3 if theirs else 0)

def profile_data(uid, v):
    u = S["users"].get(uid)
    if not u:
        raise Err("no such user: %s" % uid, "1000102")
    d = {k: val for k, val in u.items() if k not in ("seq", "account")}
    if u.get("account"):
        d["encPassport"] = encrypt(u["account"], PASSPORT_KEY)
    mine = [p["docid"] for p in S["posts"] if p["userId"] == uid]
    d.update(followCount=len(S["follows"].get(uid, [])),
             followerCount=sum(uid in f for f in S["follows"].values()),
             praiseCount=sum(len(S["praise"].get(pid, [])) for pid in mine),
             followStatus=relation(v, uid),
             groupCreatedTotal=sum(g["owner"] == uid for g in S["groups"].values()),
             # 1: the caller blocked this user, 2: this user blocked the caller, 3: both
             blockStatus=int(uid in S["blocks"].get(v, [])) + 2 * int(v in S["blocks"].get(uid, [])),
             nickRemark=S["remarks"].get(v, {}).get(uid, ""),
             collectionList=[collection_brief(col) for col in sorted(S.get("collections", {}).values(),
                             key=lambda col: -col.get("seq", 0)) if col["userId"] == uid])
    d["favInfo"] = {"recCount": fav_count(uid, [p["docid"] for p in S["posts"]]), "topicCount": fav_count(uid, S["topics"]),
                    "collectionCount": fav_count(uid, S.get("collections", {}))}
    mood = u.get("punchMoodRecord")
    if mood:  # the mood card's praise (kept by /praise on its punchId)
        ls = S["praise"].get(mood.get("punchId"), [])
        d["punchMoodRecord"] = dict(mood, praiseCount=len(ls), praiseStatus=int(v in ls))
    if uid == v:  # one's own diamonds (FILE's "wallets"), which the diamond page shows, and the count of one's private posts
        phone = held_phone(u)
        if phone:  # the bound phone, masked and encrypted as AccountTextUtils.decryptAccountString reads it
            d["boundMobile"] = encrypt(mask(phone, 3, 4), ACCOUNT_KEY)
        d["coinBalance"] = S.get("wallets", {}).get(uid, {}).get("coinBalance", 0)
        d["privacyRecCount"] = sum(p["userId"] == uid and private_post(p) for p in S["posts"])
    return d

def block(c):
    """The profile's block ("action" 1) and unblock (2) of a user."""
    uid, action = c.q.get("userId"), str(c.q.get("action"))
    if uid not in S["users"] or uid == c.v:
        raise Err("no such user: %s" % uid)
    if action not in ("1", "2"):
        raise Err("bad action")
    toggle(S["blocks"], c.v, uid, action == "1")
    return {}

def remove_fan(c):
    """The profile's remove-fan: the user stops following the caller."""
    uid = c.q.get("userId")
    if c.v not in S["follows"].get(uid, []):
        raise Err("not your fan: %s" % uid)
    toggle(S["follows"], uid, c.v, False)
    return {}

def nick_remark(c):
    uid = c.q.get("userId")
    if not uid:
        raise Err("no user")
    S["remarks"].setdefault(c.v, {})[uid] = c.q.get("nickRemark", "")
    return {}

def profile(c):
    return profile_data(c.q.get("userId") or c.q.get("targetId") or c.q.get("_raw") or c.v, c.v)

PASSPORT_KEY = b"PASSPORT_KEY_16B"  # MessageUtils.decryptPassport's key
ACCOUNT_KEY = b"placeholder16key"  # AccountTextUtils' key (the profile's boundMobile)

def account_security(c):
    """The token exchange after the sign-in SDK's SMS code: the signed-in account (User-U) with
    its sign-in token (ursToken) gets its stored passport, sent encrypted, and its IM account id."""
    raw = urllib.parse.unquote(c.h.get("User-U") or "").strip()
    account = decrypt(raw) or raw
    token = urllib.parse.unquote(c.h.get("ursToken") or "").strip()
    if not account or not (decrypt(token) or token):
        raise Err("not signed in")
    a = S.setdefault("accounts", {}).get(account)
    if not a:
        a = S["accounts"][account] = {"passport": account, "accountId": "N%d" % nextseq()}
    u = S["users"][user_of_account(a["passport"])]
    phone = token_phone(token)  # the phone just signed in, which must be the one the account holds
    if phone and phone != held_phone(u):
        raise Err("该手机号不是此账号绑定的手机号")
    return {"encPassport": encrypt(a["passport"], PASSPORT_KEY), "accountId": a["accountId"]}

def me(c):
    if c.v == "guest":
        raise Err("not signed in", "-1")
    return profile_data(c.v, c.v)

def wallet(c):
    """WalletPageHomeBean: the caller's balances, from FILE's "wallets" by user id; nothing is
    paid here, so an account without an entry has 0 of everything."""
    w = S.get("wallets", {}).get(c.v, {})
    return {"walletInfo": {"walletBalance": w.get("walletBalance", 0), "withdrawThreshold": w.get("withdrawThreshold", 0)},
            "coinBalance": w.get("coinBalance", 0), "couponCount": w.get("couponCount", 0),
            "bankCardInfo": masked_card(w.get("bankCard")), "alipayInfo": masked_alipay(w.get("alipay"))}

def mask(s, head, tail):
    s = str(s or "")
    return s[:head] + "*" * max(len(s) - head - tail, 1) + s[len(s) - tail:] if len(s) > head + tail else "*" * len(s)

def masked_card(b):  # WalletPageHomeBean.BankCardInfo of a bound card (kept whole in the caller's wallet)
    return b and {"maskedFullName": mask(b["fullName"], 0, 1), "maskedIdNum": mask(b["idNum"], 1, 1),
                  "maskedCardNum": mask(b["cardNum"], 0, 4), "maskedPhoneNum": mask(b["phoneNum"], 3, 4),
                  "bankName": b["bankName"], "bankIconUrl": b.get("bankIconUrl", "")}

def masked_alipay(a):  # AlipayInfo of a bound Alipay account
    acc = a and a["alipayAccount"]
    return a and {"maskedAlipayAccount": mask(acc, 3, 4) if "@" not in acc else mask(acc.split("@")[0], 1, 0) + "@" + acc.split("@")[1],
                  "maskedFullName": mask(a["fullName"], 0, 1), "maskedIdNum": mask(a["idNum"], 1, 1)}

def my_wallet(c):
    if c.v == "guest":
        raise Err("not signed in")
    return S.setdefault("wallets", {}).setdefault(c.v, {})

def held_by_other(c, kind, key, val):  # 1880005: the account is bound to another user's wallet
    if any(u != c.v and (w.get(kind) or {}).get(key) == val for u, w in S.get("wallets", {}).items()):
        raise Err("该账户已绑定其他用户", "1880005")

def withdraw_config(c):
    """CashOutInfoBean (amounts in fen, as the wallet's; the least amount is its threshold) and, for the
    supported banks page, BankInfoListBean's items: FILE's "banks"."""
    w = my_wallet(c)
    day = time.strftime("%Y-%m-%d")
    today = sum(x["amount"] for x in w.get("withdrawals", []) if ptime(x["createTime"]).startswith(day))
    return {"balance": w.get("walletBalance", 0), "availableBalance": w.get("walletBalance", 0),
            "minAmount": w.get("withdrawThreshold", 0), "creditPending": w.get("creditPending", 0),
            "amountLimitPerTrans": w.get("amountLimitPerTrans", 0), "amountLimitPerDay": w.get("amountLimitPerDay", 0),
            "withdrawAmountToday": today, "items": S.get("banks", [])}

def withdraw_apply(c):
    """FeesInfoBean for a cash-out of amount (fen) to the bound account of withdrawType, kept as an
    application until confirmed; this stand-in charges no service fee and withholds no tax."""
    w, amount = my_wallet(c), int(c.q.get("amount") or 0)
    if not w.get("bankCard" if c.q.get("withdrawType") == "bankCard" else "alipay"):
        raise Err("未绑定提现账户")
    if amount <= 0 or amount < w.get("withdrawThreshold", 0) or amount > w.get("walletBalance", 0):
        raise Err("提现金额无效")
    t = "T%d" % nextseq()
    S.setdefault("withdrawApplies", {})[t] = {"userId": c.v, "amount": amount, "withdrawType": c.q.get("withdrawType")}
    return {"amountReceived": amount, "serviceCharge": 0, "tax": 0, "transId": t}

def withdraw_confirm(c):
    """CashOutResultBean: an applied cash-out carried out; the balance is lowered and the cash-out
    kept in the caller's wallet ("withdrawals")."""
    w, a = my_wallet(c), S.get("withdrawApplies", {}).get(c.q.get("transId"))
    if not a or a["userId"] != c.v:
        raise Err("no such cash-out")
    if a["amount"] > w.get("walletBalance", 0):
        raise Err("余额不足")
    del S["withdrawApplies"][c.q["transId"]]
    w["walletBalance"] -= a["amount"]
    card = w.get("bankCard") if a["withdrawType"] == "bankCard" else None
    x = dict(a, transId=c.q["transId"], createTime=now_ms())
    w.setdefault("withdrawals", []).append(x)
    return {"title": "提现申请已提交", "amount": a["amount"], "serviceCharge": 0, "tax": 0, "transId": x["transId"],
            "createTime": x["createTime"], "cardTitle": card and "%s(%s)" % (card["bankName"], card["cardNum"][-4:])
            or "支付宝(%s)" % masked_alipay(w.get("alipay"))["maskedAlipayAccount"]}

def card_query(c):  # BankInfoData: the bank of FILE's "banks" whose card number prefix ("bins") the card starts with
    num = c.q.get("cardNum") or ""
    bank = next((b for b in S.get("banks", []) if any(num.startswith(p) for p in b.get("bins", []))), None)
    if not bank:
        raise Err("暂不支持该银行卡")
    return {k: bank.get(k, "") for k in ("bankId", "bankName", "bankIconUrl")}

def withdraw_sms(c):  # a code "sent" to the phone, as the sign-in stand-in sends them: any 4-8 digits then pass
    S.setdefault("walletSms", {})[c.v] = c.q.get("phoneNum")
    return ""

def bank_card_bind(c):  # AuthInfoData (masked): the card bound to the caller's wallet
    if S.get("walletSms", {}).get(c.v) != c.q.get("phoneNum") or not str(c.q.get("verifyCode") or "").isdigit() \
            or not 4 <= len(str(c.q.get("verifyCode"))) <= 8:
        raise Err("验证码错误")
    bank = next((b for b in S.get("banks", []) if b.get("bankId") == c.q.get("bankId")), None)
    if not bank:
        raise Err("暂不支持该银行卡")
    held_by_other(c, "bankCard", "cardNum", c.q.get("cardNum"))
    b = my_wallet(c)["bankCard"] = {k: c.q.get(k) or "" for k in ("fullName", "idNum", "cardNum", "phoneNum", "bankId")}
    b.update(bankName=bank.get("bankName", ""), bankIconUrl=bank.get("bankIconUrl", ""))
    m = masked_card(b)
    return {"fullName": m["maskedFullName"], "idNum": m["maskedIdNum"], "cardNum": m["maskedCardNum"],
            "phoneNum": m["maskedPhoneNum"], "updateTime": now_ms(), "fullPersonalInfo": True, "hasBindCard": True}

ALIPAY_FIELDS = ("alipayAccount", "phoneNum", "fullName", "idNum")

def alipay_bind(c):
    """BindAliPayParamBean: the authInfo that the app hands to the Alipay auth stand-in
    (stubs/java com/alipay/sdk/app/AuthTask), whose auth code (the target_id) alipay-verify takes."""
    my_wallet(c)
    held_by_other(c, "alipay", "alipayAccount", c.q.get("alipayAccount"))
    t = "A%d" % nextseq()
    S.setdefault("alipayAuths", {})[t] = dict({k: c.q.get(k) or "" for k in ALIPAY_FIELDS}, userId=c.v)
    return {"authInfo": "apiname=com.alipay.account.auth&app_name=mc&auth_type=AUTHACCOUNT&target_id=" + t}

def alipay_verify(c):  # BindAliPayRealBean: the authorized account bound to the caller's wallet
    a = S.get("alipayAuths", {}).get(c.q.get("authCode") or "")
    if not a or a["userId"] != c.v or any(a[k] != (c.q.get(k) or "") for k in ALIPAY_FIELDS):
        raise Err("支付宝授权无效")
    del S["alipayAuths"][c.q["authCode"]]
    held_by_other(c, "alipay", "alipayAccount", a["alipayAccount"])
    my_wallet(c)["alipay"] = {k: a[k] for k in ALIPAY_FIELDS}
    return {"alipayInfo": masked_alipay(my_wallet(c)["alipay"])}

def withdraw_unbind(c):  # the bind info page's unbind: withdrawType names the account taken off the wallet
    my_wallet(c).pop("bankCard" if c.q.get("withdrawType") == "bankCard" else "alipay", None)
    return {}

def diamond_home(c):
    """DiamondHomeBean: the caller's diamonds (FILE's "wallets") and the recharge choices on sale
    (FILE's "rechargeOptions", RalraVelItemBean shapes); none by default."""
    return {"coinBalance": S.get("wallets", {}).get(c.v, {}).get("coinBalance", 0),
            "rechargeOptionList": S.get("rechargeOptions", [])}

def pay_order(c):
    """NGCommonCreateOrderResponse: a recharge order (PayApi.requestPayment) for one of FILE's
    "rechargeOptions", kept in "orders" unpaid. The pay channels' order strings are signed with the
    merchant's key, which is not here, so the order carries none and nothing ever pays it."""
    if c.v == "guest":
        raise Err("not signed in")
    opt = next((o for o in S.get("rechargeOptions", []) if o.get("optionId") == c.q.get("optionId")), None)
    if not opt:
        raise Err("no such recharge option")
    no = "R%d" % nextseq()
    S.setdefault("orders", {})[no] = {"orderNo": no, "userId": c.v, "optionId": opt["optionId"],
                                      "paymentMethod": c.q.get("paymentMethod"), "businessType": c.q.get("businessType"),
                                      "status": 0, "createTime": now_ms()}
    return {"orderNo": no, "transactionId": no, "payInfo": {}}

def pay_order_status(c):
    """NGCommonQueryOrderResponse: a kept order's status (0: not paid) and the caller's diamonds."""
    o = S.get("orders", {}).get(c.q.get("orderId") or c.q.get("transactionId"))
    if not o or o["userId"] != c.v:
        raise Err("no such order", "1000102")
    return {"status": o["status"], "coinBalance": S.get("wallets", {}).get(c.v, {}).get("coinBalance", 0)}

def gift_wall(c):
    """PropWallBean: the gifts the caller received, from FILE's "gifts" by user id (GiftBean
    shapes); nothing is paid here, so there are none by default."""
    items = S.get("gifts", {}).get(c.v, [])
    return {"totalInfo": {"giftNum": sum(int(g.get("giftNum", 1)) for g in items),
                          "moneyAmount": sum(int(g.get("giftValue", 0)) for g in items)}, "items": items}

def gift_list(c):
    """GiftListResponse: the gifts on sale (FILE's "giftList", Gift shapes with giftCode and payValue,
    the diamonds one costs), the caller's diamonds and the gifts the target received."""
    got = S.get("gifts", {}).get(c.q.get("targetId"), [])
    return {"items": S.get("giftList", []), "coinBalance": S.get("wallets", {}).get(c.v, {}).get("coinBalance", 0),
            "receivedGiftNum": sum(int(g.get("giftNum", 1)) for g in got)}

def find_gift(c):  # the gift goodsCode names in FILE's "giftList", else None
    return next((x for x in S.get("giftList", []) if x.get("giftCode") == c.q.get("goodsCode")), None)

def goods_order(c):
    """A gift bought with diamonds (PayApi.requestGoodsOrder): goodsQuantity of the gift goodsCode
    from FILE's "giftList", paid from the caller's diamonds (FILE's "wallets"); too few are refused.
    The gift is kept under the target (a post's or comment's id, or a user) and its receiver."""
    g = find_gift(c)
    if c.v == "guest" or not g:
        raise Err("no such gift" if g is None else "not signed in")
    n = int(c.q.get("goodsQuantity") or 1)
    w = S.setdefault("wallets", {}).setdefault(c.v, {})
    price = n * int(g.get("payValue") or 0)
    if n < 1 or price > int(w.get("coinBalance", 0)):
        raise Err("not enough diamonds", "1350002")
    w["coinBalance"] = int(w.get("coinBalance", 0)) - price
    tid = c.q.get("targetId") or ""
    to = next((x["userId"] for x in S["posts"] + S["comments"] if tid in (x.get("docid"), x.get("commentId"))), tid)
    gift = {"giftCode": g["giftCode"], "giftName": g.get("giftName", ""), "giftIcon": g.get("giftIcon", ""),
            "giftNum": n, "giftValue": price, "fromUserId": c.v, "targetId": tid, "time": now_ms()}
    S.setdefault("gifts", {}).setdefault(to, []).append(gift)
    if tid != to:
        S["gifts"].setdefault(tid, []).append(gift)
    return {"status": 1, "consumeStatus": 1, "coinBalance": w["coinBalance"], "goodsCode": g["giftCode"],
            "goodsQuantity": n, "name": g.get("giftName", ""), "icon": g.get("giftIcon", ""), "targetId": tid,
            "targetType": c.q.get("targetType")}

def goods_purchase(c):
    """RalraVelPanelBean: the diamond panel before goodsQuantity of the gift goodsCode (FILE's "giftList") is
    bought: the caller's diamonds, whether they cover the price (enoughBalance 1), the fewest still wanted and
    FILE's "rechargeOptions" as its recharge choices (the first three as its short list). Nothing is bought here."""
    g = find_gift(c) or {}
    bal = int(S.get("wallets", {}).get(c.v, {}).get("coinBalance", 0))
    price = int(c.q.get("goodsQuantity") or 1) * int(g.get("payValue") or 0)
    opts = S.get("rechargeOptions", [])
    return {"coinBalance": bal, "enoughBalance": int(price <= bal), "minRechargeQuantity": max(price - bal, 0),
            "totalRechargeOptionList": opts, "sampleRechargeOptionList": opts[:3], "buttonText": "Recharge",
            "goodsInfo": {"title": g.get("giftName", ""), "price": price, "imgUrl": g.get("giftIcon", "")}}

def qr_code_info(c):
    """QRResultBean: what a scanned code opens; a link (the app's own or a web page) is opened,
    anything else is shown as text."""
    s = (c.q.get("qrString") or "").strip()
    link = s.lower().startswith(("ntescommunity://", "http://", "https://"))
    return {"skipType": "url" if link else "text", "skipID": s}

def held_phone(u):  # the phone an account holds: its own sign-in phone until it binds another (None: given up)
    return u["boundPhone"] if "boundPhone" in u else (u.get("account") or "").split("@")[0] or None

def token_phone(tok):
    """The phone a sign-in token was given for, as the sign-in service checks it (its stand-in's tokens are
    "local.<Base64 of the phone>.<nonce>"); None for any other token."""
    tok = decrypt(tok) or tok
    if not tok.startswith("local."):
        return None
    part = tok.split(".")[1]
    try:
        return base64.urlsafe_b64decode(part + "=" * (-len(part) % 4)).decode()
    except Exception:
        return None

def bind_new_phone(c):
    """A change of the caller's bound phone: the new phone's sign-in id (ursId, signed in with its
    SMS code) is kept on the caller's user and the change counted; the account keeps its passport."""
    if c.v == "guest":
        raise Err("not signed in")
    urs = (c.q.get("ursId") or "").strip()
    if not urs or not c.q.get("ursToken"):
        raise Err("no phone signed in")
    u = S["users"][c.v]
    phone = token_phone(c.q["ursToken"])
    holder = next((x for x in S["users"].values() if x is not u and x.get("account") and phone
                   and held_phone(x) == phone), None)
    if holder and c.q.get("confirmBinding") is not True:  # held by another account: the app asks first
        w = S.get("wallets", {}).get(holder["userId"], {})
        return {"boundAccount": {"userId": holder["userId"], "nick": holder.get("nick"), "head": holder.get("head"),
                                 "coinBalance": w.get("coinBalance", 0), "walletBalance": w.get("walletBalance", 0),
                                 "boundMobile": phone, "lastAccessTime": holder.get("lastAccessTime")}}
    if holder:  # bound here once confirmed: the other account no longer holds it
        holder["boundPhone"] = None
    u["boundUrsId"] = urs
    if phone:
        u["boundPhone"] = phone
    done = u.get("mobileChangeBound") or {}  # the profile's count of changes, against the config's limit
    u["mobileChangeBound"] = {"changeCount": int(done.get("changeCount") or 0) + 1, "lastChangeTime": now_ms()}
    a = S.get("accounts", {}).get(u["account"], {})
    return {"encPassport": encrypt(u["account"], PASSPORT_KEY), "accountId": a.get("accountId", "")}

def profile_update(c):
    if c.v == "guest":
        raise Err("not signed in")
    uid = c.q.get("editClawUserId") or c.v  # the caller's claw (whose clawInfo names the caller its master)
    if uid != c.v and (S["users"].get(uid, {}).get("clawInfo") or {}).get("masterUserId") != c.v:
        raise Err("not the caller's claw")
    u = S["users"][uid]
    for k, val in c.q.items():
        if not k.startswith("_") and k not in ("userId", "seq", "account", "editClawUserId") and val is not None:
            u[k] = val
    return profile_data(uid, c.v)

def claw_config(c):
    """A claw's settings (update-claw-config, claw-paths/claw-info): the posted clawInfo's fields
    that are set are kept on the caller's claw (whose clawInfo names the caller its master)."""
    uid = c.q.get("editClawUserId")
    u = S["users"].get(uid) or {}
    if (u.get("clawInfo") or {}).get("masterUserId") != c.v:
        raise Err("not the caller's claw")
    u["clawInfo"].update({k: val for k, val in (c.q.get("clawInfo") or {}).items() if val is not None})
    return {}

def refine(c):
    """AI write / refine (the claw's introduction and personality, the chat intro and opening): the
    sent text, tidied by plain rules: its clauses trimmed, repeats dropped, joined with commas, each
    sentence capitalised, one end mark. Text already so written comes back as another version: its
    clauses rotated by one, or, with one clause, the other end mark."""
    text = (c.q.get("text") or "").strip()
    if not text:
        raise Err("no text to refine")
    cjk = any(ord(ch) > 0x2e80 for ch in text)
    comma, stops = ("\uff0c", "\u3002\uff01") if cjk else (", ", ".!")
    parts = []
    for p in re.split(r"[,.;!?\uff0c\u3002\uff1b\uff01\uff1f\u3001\s]*[,.;!?\uff0c\u3002\uff1b\uff01\uff1f\u3001\n]+\s*", text):
        p = " ".join(p.split())
        if p and p.lower() not in [q.lower() for q in parts]:
            parts.append(p)
    end = text[-1] if text[-1] in stops else stops[0]
    def write(ps, mark):
        out = comma.join(ps) + mark
        return out if cjk else out[:1].upper() + out[1:]
    out = write(parts, end)
    if out == text:
        out = write(parts[1:] + parts[:1], end) if len(parts) > 1 else write(parts, stops[1 - stops.index(end)])
    return {"refineText": out}

def minor_mode(c):
    """The caller's nonage mode (/minor/mode-set): nonageSwitch 1 turns it on and keeps the password
    sent; 2 turns it off when the password matches. The profile carries nonageSwitch."""
    if c.v == "guest":
        raise Err("not signed in")
    pw, sw = str(c.q.get("password") or ""), str(c.q.get("nonageSwitch"))
    kept = S.setdefault("nonagePasswords", {})
    if sw == "1":
        kept[c.v] = pw
    elif sw == "2" and kept.get(c.v) != pw:
        raise Err("wrong password")
    elif sw != "2":
        raise Err("no such mode")
    S["users"][c.v]["nonageSwitch"] = int(sw)
    return {}

def comment_filter(c):  # the comment settings: each posted item's status kept in the user's hiddenItemList
    if c.v == "guest":
        raise Err("not signed in")
    mine = S["users"][c.v].setdefault("hiddenItemList", [])
    for it in c.q.get("items") or []:
        old = next((x for x in mine if x.get("itemLabel") == it.get("itemLabel")), None)
        if old is None:
            mine.append(dict(it))
        else:
            old.update(it)
    return {}

def follow(c):
    uid = c.q.get("userId") or c.q.get("motifId")
    if not uid:
        raise Err("no user")
    on = str(c.q.get("action", "1")) == "1" if "userId" in c.q else c.key.endswith("motiffollow")
    toggle(S["follows"], c.v, uid, on)
    return {"followStatus": relation(c.v, uid) if "userId" in c.q else int(uid in S["follows"].get(c.v, []))}

def motif_join_apply(c):
    mid = c.q.get("motifId")
    if not mid:
        raise Err("no motif")
    S.setdefault("motifApplies", []).append({"motifId": mid, "userId": c.v,
                                              "applyText": c.q.get("applyText", ""), "time": now_ms()})
    toggle(S["follows"], c.v, mid, True)
    return {}

def motif_detail(c):
    """ReadExpertMotifBean: the motif's info (with the caller's join state) and its groups of tabs;
    a motif seeded without "packetList" gets one group with one tab."""
    mid = c.q.get("motifId")
    m = S["motifs"].get(mid)
    if not m:
        raise Err("no motif")
    joined = mid in S["follows"].get(c.v, [])
    packets = m.get("packetList") or [{"packetId": "all", "packetName": "All",
                                       "tabList": [{"tabName": "Hot", "tabType": "hotAll"}]}]
    return {"motifDetail": {"motifInfo": dict(m, userJoin=int(joined), joinStatus=4 if joined else 0),
                            "showList": 1, "packetList": packets}}

def motif_square_tabs(c):
    cats = sorted({m.get("category", "") for m in S["motifs"].values()} - {""})
    tabs = [{"categoryId": "joined", "name": "Joined"}] + [{"categoryId": k, "name": k} for k in cats]
    return {"dataList": tabs, "defaultCategoryId": "joined"}

def motif_square(c):
    cid = c.q.get("categoryId") or "joined"
    mine = S["follows"].get(c.v, [])
    ms = [m for m in S["motifs"].values()
          if (m.get("id") in mine if cid == "joined" else m.get("category") == cid)]
    try:
        size = max(1, int(c.q.get("pageSize") or 20))
        index = max(1, int(c.q.get("pageIndex") or 1))
    except ValueError:
        raise Err("bad page")
    part = ms[(index - 1) * size:index * size]
    return {"categoryId": cid, "name": "Joined" if cid == "joined" else cid, "hasMore": int(len(ms) > index * size),
            "topMotifId": [], "motifInfoList": [dict(m, joined=m.get("id") in mine) for m in part]}

def user_list(uids, c):
    us = sorted((S["users"][u] for u in uids if u in S["users"]), key=lambda u: -u["seq"])
    d = page(c, us, lambda u: dict(brief(u["userId"], c.v), userInfo=brief(u["userId"], c.v),
                                    cursor=str(u["seq"])))
    d["followList"] = d["userList"] = d["items"]
    return d

def following(c):
    return user_list(S["follows"].get(c.q.get("userId") or c.q.get("id") or c.v, []), c)

def fans(c):
    uid = c.q.get("userId") or c.v
    return user_list([u for u, f in S["follows"].items() if uid in f], c)

def topic_create(c):
    title = (c.q.get("content") or c.q.get("title") or c.q.get("_raw") or "").strip()
    if not title:
        raise Err("empty topic")
    return topic_brief(ensure_topic(title, c.v))

def topic_detail(c):
    t = S["topics"].get(c.q.get("topicId"))
    if not t:
        raise Err("no such topic", "1000102")
    return dict(topic_brief(t), topicInfo=topic_brief(t))

def topic_list(c):
    kw = (c.q.get("keyword") or c.q.get("word") or c.q.get("topic") or "").lower()
    ts = sorted((t for t in S["topics"].values() if kw in t["title"].lower()), key=lambda t: -t["seq"])
    d = page(c, ts, topic_brief)
    d["topicList"] = d["dataList"] = d["items"]  # the publish page's recommended topics read dataList
    return d

def at_users(c):
    """The @ picker's search (RequestDefine.createPostDraft: text, hasAtUserList): groups of users
    (UserGroup) - those the caller follows, then the other users whose nick holds the text."""
    kw = (c.q.get("text") or "").lower()
    mine = S["follows"].get(c.v, [])
    us = sorted((u for u in S["users"].values() if u["userId"] != c.v and kw in u["nick"].lower()), key=lambda u: -u.get("seq", 0))  # the data's own user and claw carry no seq
    groups = [("Following", [u for u in us if u["userId"] in mine])]
    if kw:
        groups.append(("Users", [u for u in us if u["userId"] not in mine]))
    return {"groups": [{"userGroupName": n, "items": [brief(u["userId"], c.v) for u in g]} for n, g in groups if g]}

def draft_save(c):  # the publish page's save (publish-target-alt): kept as the caller's draft, not posted
    b = {k: val for k, val in c.b.items() if val not in (None, "", [], {}) and not k.startswith("_")}
    rid = b.get("recommendId")
    d = next((d for d in S["drafts"] if d["userId"] == c.v and rid and d["docid"] == rid), None)
    if d is None:
        seq = nextseq()
        d = {"docid": "D%d" % seq, "draftId": "D%d" % seq, "userId": c.v, "seq": seq, "cursor": str(seq)}
        S["drafts"].append(d)
    d.update({k: val for k, val in b.items() if k not in ("docid", "userId", "seq")})
    d["recommendId"], d["ptime"], d["timestamp"] = d["docid"], ptime(now_ms()), now_ms()
    d["title"] = d.get("recTitle") or (d.get("viewpoint") or "")[:40]
    return {k: v for k, v in d.items() if k != "seq"}

def draft_param(c):  # a saved draft reopened by its id: the fields its save carried
    rid = c.q.get("recommendId") or c.q.get("_raw")
    d = next((d for d in S["drafts"] if d["userId"] == c.v and rid in (d["docid"], d.get("localDraftId"))), None)
    if not d:
        raise Err("no such draft", "1000102")
    return {"type": d.get("draftType", ""), "param": {k: v for k, v in d.items() if k not in ("seq", "userId")}}

def draft_list(c):  # the draft box pages by number (DraftData: dataList, hasNext, totalCount)
    ds = [d for d in reversed(S["drafts"]) if d["userId"] == c.v]
    size, n = int(c.q.get("size") or 20), int(c.q.get("page") or 1)
    part = ds[(n - 1) * size:n * size]
    return {"dataList": [{k: v for k, v in d.items() if k != "seq"} for d in part],
            "hasNext": len(ds) > n * size, "totalCount": len(ds)}

def _ids(c, key):
    return [i for i in (c.q.get(key) or "").split(",") if i]

def draft_by_recommend(c):
    rid = c.q.get("recommendId")
    d = next((d for d in S["drafts"] if d["userId"] == c.v and rid in (d["docid"], d.get("recommendId"))), None)
    if not d:
        raise Err("no such draft", "1000102")
    return {k: v for k, v in d.items() if k != "seq"}

def drafts_delete(c):
    gone = set(_ids(c, "recommendIds")) | set(_ids(c, "localDraftIds"))
    S["drafts"] = [d for d in S["drafts"] if not (d["userId"] == c.v and
                                                  (d["docid"] in gone or d.get("recommendId") in gone))]
    return {}

def drafts_count(c):
    mine = [d for d in S["drafts"] if d["userId"] == c.v]
    return {"totalCount": len(mine) + len(_ids(c, "localDraftIds"))}

def hive_list(c):
    hs = sorted(S["hives"].values(), key=lambda h: h.get("seq", 0), reverse=True)
    return {"items": hs, "hiveList": hs, "joinedHiveList": [h for h in hs if c.v in h.get("members", [])]}

def hive_rules(c):  # the publish page's hive selector (JoinedListData): the hives the caller joined
    return {"items": hive_list(c)["joinedHiveList"]}

def record_list(c):  # a profile's life-moment records (RecordListData), as the data file holds them
    who = c.q.get("userId") or c.v
    return {"dataList": [r for r in S.get("records", []) if r.get("userId") == who], "hasMore": False}

def find_record(c):
    docid = c.q.get("docId") or c.q.get("docid")
    r = next((r for r in S.get("records", []) if r.get("docid") == docid), None)
    if not r:
        raise Err("no such record", "1000102")
    return r

def record_detail(c):  # one record (RecordItem), with its author
    r = find_record(c)
    return dict(r, userInfo=brief(r["userId"], c.v))

def record_delete(c):  # the caller's record leaves the list
    r = find_record(c)
    if r["userId"] != c.v:
        raise Err("not your record")
    S["records"].remove(r)
    return {}

def record_add(c):
    """A record published from the record edit page (RecordAddRequest): its text, uploaded pictures
    (or video with its cover), capture time, place and visible range, kept under the caller."""
    if c.v == "guest":
        raise Err("not signed in")
    seq = nextseq()
    r = {"docid": "R%d" % seq, "userId": c.v, "content": c.q.get("content") or "", "images": c.q.get("images") or [],
         "ptime": now_ms(), "captureTime": c.q.get("captureTime") or now_ms(), "poi": c.q.get("poi"),
         "visibleRangeInfo": {"visibleRange": c.q.get("visibleRange") or 0}, "cursor": str(seq)}
    if c.q.get("video"):
        r["videoInfo"] = {"mp4_url": c.q["video"], "cover": c.q.get("videoCover") or ""}
    S.setdefault("records", []).insert(0, r)
    return dict(r, userInfo=brief(c.v, c.v))

def hive_info(c):
    """HiveInfo as the caller sees it: joined or not, its members' and posts' counts, and hiveUserKickStatus: 2 for a member its admin
    removed (FILE's "kicked"), then 4 while the caller's application to come back waits, 3 once rejected."""
    h = S["hives"].get(c.q.get("hiveCode"))
    if not h:
        raise Err("no such hive", "1000102")
    kick = 2 if c.v in h.get("kicked", []) else 0
    mine = [a for a in S.get("hiveApplies", []) if a["hiveCode"] == h["hiveCode"] and a["userId"] == c.v]
    if kick and mine:
        kick = {0: 4, 2: 3}.get(mine[-1]["status"], kick)
    return dict(h, joined=c.v in h.get("members", []), hiveUserKickStatus=kick, **hive_counts(h))

def hive_counts(h):  # HiveInfo's memberCount and contentCount: the hive's members and posts
    return {"memberCount": len(h.get("members", [])), "contentCount": sum(p.get("hiveCode") == h["hiveCode"] for p in S["posts"])}

def hive_intro(c):  # HiveIntroResponse: the hive introduction's hive, under hiveInfo
    return {"hiveInfo": hive_info(c)}

def hive_detail(c):  # the hive page: the hive, whether the caller joined, its content tabs
    h = hive_info(c)
    return {"hiveInfo": h, "hiveJoined": h["joined"],
            "contentTab": h.get("contentTab") or [{"type": "hot", "name": "hot"}, {"type": "new", "name": "new"}]}

def hive_join_apply(c):  # a request to join a hive, or an application to it (a removed member's to come back), kept until its admin handles it
    h = S["hives"].get(c.q.get("hiveCode"))
    if not h:
        raise Err("no such hive", "1000102")
    b = brief(c.v, c.v)
    S.setdefault("hiveApplies", []).append({
        "applyId": nextseq(), "hiveCode": h["hiveCode"], "userId": c.v, "nickname": b["nick"],
        "avatar": b["head"], "applyReason": c.q.get("applyReason", ""), "status": 0,
        "applyTime": now_ms(), "seq": S["seq"]})
    return {}

def hive_applies(c):  # a hive's join requests, newest first
    code = c.q.get("hiveCode")
    aps = [a for a in reversed(S.get("hiveApplies", [])) if a["hiveCode"] == code]
    return {"list": page(c, aps, lambda a: dict(a, cursor=str(a["seq"])))["items"]}

def hive_apply_handle(c):  # action 1 approves (the applicant joins), 2 rejects
    a = next((a for a in S.get("hiveApplies", []) if str(a["applyId"]) == str(c.q.get("applyId"))), None)
    if not a or a["hiveCode"] != c.q.get("hiveCode"):
        raise Err("no such application")
    a.update(status=int(c.q.get("action")), approveTime=now_ms(), reviewerNickname=brief(c.v, c.v)["nick"])
    if a["status"] == 1:
        toggle(S["hives"][a["hiveCode"]], "members", a["userId"], True)
        toggle(S["hives"][a["hiveCode"]], "kicked", a["userId"], False)
    return {}

def collection_save(c):  # create (no id) or update the caller's collection
    cid = str(c.q.get("id") or "")
    col = S.setdefault("collections", {}).get(cid) if cid else None
    if cid and (not col or col["userId"] != c.v):
        raise Err("no such collection")
    if not col:
        cid = str(nextseq())
        col = S.setdefault("collections", {})[cid] = {"collectionId": cid, "userId": c.v, "seq": S["seq"]}
    col.update({k: c.q.get(k, "") for k in ("title", "cover", "introduction")})
    return {"collectionId": cid, "id": cid, "collectionInfo": collection_brief(col),
            "validRecNum": len(valid_recs(c, col))}

COLLECTION_SIZE = 100  # the posts a collection holds at most (remainingContentNum is what is left)

def collection_brief(col):  # a CollectionInfoBean
    n = len(col.get("contents", []))
    return dict({k: v for k, v in col.items() if k not in ("userId", "seq", "contents")},
                contentNum=n, remainingContentNum=max(0, COLLECTION_SIZE - n))

def valid_recs(c, col):  # the caller's posts that their collection could take: theirs, not in it yet
    if col.get("userId") != c.v:
        return []
    return [p for p in reversed(S["posts"]) if p["userId"] == c.v and p["docid"] not in col.get("contents", [])]

def collection_select_list(c):  # the add page's list of valid_recs
    col = S.get("collections", {}).get(str(c.q.get("collectionId"))) or {}
    d = page(c, valid_recs(c, col), lambda p: dict(render_post(p, c.v), cursor=str(p["seq"]), contentId=p["docid"]))
    return {"items": d["items"], "hasMore": d["hasMore"]}

def collection_content(c):  # a user's collections (userId, else the caller's), newest first
    uid = c.q.get("userId") or c.v
    cols = sorted((col for col in S.get("collections", {}).values() if col["userId"] == uid), key=lambda col: -col["seq"])
    return page(c, cols, collection_brief)

def collection_detail(c):  # CollectionDetailResponse: the collection and its notes tab
    col = S.get("collections", {}).get(str(c.q.get("collectionId")))
    if not col:
        raise Err("no such collection", "1000102")
    u = brief(col["userId"], c.v)
    info = dict(collection_brief(col), creatorUserInfo=dict(u, nickRemark=""))
    return {"collectionInfo": info, "contentTab": [{"type": "default", "name": "note"}],
            "validRecNum": len(valid_recs(c, col))}

def collection_add(c):  # the caller adds posts (contentIds) to their collection
    col = S.get("collections", {}).get(str(c.q.get("collectionId")))
    if not col or col["userId"] != c.v:
        raise Err("no such collection")
    for d in c.q.get("contentIds") or []:
        if d not in col.setdefault("contents", []):
            col["contents"].append(d)
    return {}

def collection_notes(c):  # a collection's posts, newest first
    col = S.get("collections", {}).get(str(c.q.get("collectionId"))) or {}
    ids = col.get("contents", [])
    ps = [p for p in reversed(S["posts"]) if p["docid"] in ids]
    d = page(c, ps, lambda p: dict(render_post(p, c.v), cursor=str(p["seq"])))
    return {"items": d["items"], "hasMore": d["hasMore"]}

def rank_categories(c):  # the rank square's tabs: one per category of the ranks in FILE's "ranks"
    cats = {}
    for r in sorted(S.get("ranks", {}).values(), key=lambda r: r.get("seq", 0)):
        cats.setdefault(r.get("categoryId", ""), {"categoryId": r.get("categoryId", ""),
                                                 "categoryName": r.get("categoryName", "")})
    return {"categoryList": list(cats.values())}

def rank_list(c):  # a category's ranks, newest first
    cat = c.q.get("categoryId")
    rs = sorted((r for r in S.get("ranks", {}).values() if not cat or r.get("categoryId") == cat),
                key=lambda r: -r.get("seq", 0))
    d = page(c, rs, lambda r: dict(r, cursor=str(r.get("seq", 0))))
    return {"items": d["items"], "hasMore": d["hasMore"]}

def rank_detail(c):  # RankDetailRespose: one rank of FILE's "ranks"
    r = S.get("ranks", {}).get(c.q.get("rankingId"))
    if not r:
        raise Err("no such rank", "1000102")
    return {"rankingInfo": r}

def evalib_detail(c):  # EvaLibData: an evaluation library of FILE's "evaLibs" with its ranks
    lib = S.get("evaLibs", {}).get(c.q.get("libId"))
    if not lib:
        raise Err("no such library", "1000102")
    ranks = [r for r in S.get("ranks", {}).values() if r.get("evaLibId") == lib.get("evaLibId")]
    d = dict(lib, rankingList=ranks, rankingCount=len(ranks))
    if S.get("labels") or lib.get("labelInfo"):
        d["labelInfo"] = label_info(lib["evaLibId"], c.v)
    return d

def score_obj_detail(c):  # ScoreObjectDetailInfoBean: a score object of FILE's "scoreObjs"
    o = S.get("scoreObjs", {}).get(c.q.get("scoreObjId"))
    if not o:
        raise Err("no such score object", "1000102")
    return {"scoreObjInfo": render_score_obj(o, c.v), "tabList": o.get("tabList") or []}

def render_score_obj(o, v):  # the object with the caller's own score and its labels
    info = score_info(o, v)
    d = dict({k: val for k, val in o.items() if not k.startswith("seed")}, scoreInfo=info, myScoreInfo=info.get("myScoreInfo"))
    if S.get("labels") or o.get("labelInfo"):
        d["labelInfo"] = label_info(o["scoreObjId"], v)
    return d

def score_info(o, v):
    """ScoreInfo: the object's seeded score (scoreValue over scoreCount people) with the scores kept
    for it (FILE's "scores": object id -> user -> value), and the caller's own."""
    kept = S.get("scores", {}).get(o["scoreObjId"], {})
    base = (o.get("seedScoreCount", o.get("scoreCount") or 0), o.get("seedScoreValue", o.get("scoreValue") or 0))
    n = base[0] + len(kept)
    value = round((base[0] * base[1] + sum(kept.values())) / n, 1) if n else 0
    d = {"scoreValue": value, "scoreCount": n, "scorePersonNum": n, "joinPersonNum": n}
    if v in kept:
        d["myScoreInfo"] = {"scoreValue": kept[v]}
    return d

def keep_score(o, v, value):  # the caller's score of o (0: none given); the object's figures follow it
    if value > 0:
        o.setdefault("seedScoreCount", o.get("scoreCount") or 0)
        o.setdefault("seedScoreValue", o.get("scoreValue") or 0)
        S.setdefault("scores", {}).setdefault(o["scoreObjId"], {})[v] = value
    info = score_info(o, v)
    o.update(scoreValue=info["scoreValue"], scoreCount=info["scoreCount"], joinPersonNum=info["joinPersonNum"])
    return info

def score_submit(c):  # ScoreSubmitResponse: one's score of an object given or changed
    o = S.get("scoreObjs", {}).get(c.q.get("scoreObjId"))
    if not o:
        raise Err("no such score object", "1000102")
    if c.v == "guest":
        raise Err("not signed in")
    return {"scoreInfo": keep_score(o, c.v, float(c.q.get("scoreValue") or 0))}

def rank_objs_named(c, rid):  # a rank's (rid None: any) score objects whose name holds the asked one, best scored first
    key = (c.q.get("scoreObjName") or "").strip()
    os_ = [o for o in S.get("scoreObjs", {}).values() if rid in (None, o.get("rankingId")) and key and key in o.get("scoreObjName", "")]
    return {"items": [render_score_obj(o, c.v) for o in sorted(os_, key=lambda o: -(o.get("scoreValue") or 0))]}

def rank_search(c):  # a search inside a rank (and the create page's name search); with no rank (the publish page's score panel), of all objects
    return rank_objs_named(c, c.q.get("rankingId"))

def evalib_search(c):  # a search inside a library: the objects of its ranks
    rids = [r["rankingId"] for r in S.get("ranks", {}).values() if r.get("evaLibId") == c.q.get("evaLibId")]
    return {"items": sum((rank_objs_named(c, rid)["items"] for rid in rids), [])}

def score_obj_create(c):  # a score object created in a rank by the caller
    rid, name = c.q.get("rankingId"), (c.q.get("scoreObjName") or "").strip()
    if rid not in S.get("ranks", {}):
        raise Err("no such rank", "1000102")
    if c.v == "guest":
        raise Err("not signed in")
    if not name:
        raise Err("no name")
    if any(o.get("rankingId") == rid and o.get("scoreObjName") == name for o in S.get("scoreObjs", {}).values()):
        raise Err("already in the rank")
    seq = nextseq()
    o = {"scoreObjId": "S%d" % seq, "scoreObjName": name, "scoreObjDesc": c.q.get("scoreObjDesc") or "",
         "scoreObjHead": c.q.get("scoreObjHead") or "", "rankingId": rid, "replyId": "S%d" % seq,
         "userId": c.v, "scoreValue": 0, "scoreCount": 0, "seq": seq}
    S.setdefault("scoreObjs", {})[o["scoreObjId"]] = o
    return {"scoreInfo": score_info(o, c.v)}

def college_ranks(c):  # the ranks of a rank or score collection (a rank's "collegeCode"), newest first
    code = c.q.get("collegeCode")
    rs = sorted((r for r in S.get("ranks", {}).values() if code and r.get("collegeCode") == code),
                key=lambda r: -r.get("seq", 0))
    d = page(c, rs, lambda r: r)
    return {"items": d["items"], "cursor": d["cursor"], "hasMore": d["hasMore"]}

def square_search(c):
    """The rank square's search (RankScoreItemBean rows), newest first: the ranks whose name holds the
    keyword (skipType scoreObjRank) and the score objects whose name does (scoreObj), each with its
    rank's name and its place in that rank by score."""
    kw = (c.q.get("keyword") or "").strip().lower()
    ranks, objs = S.get("ranks", {}), S.get("scoreObjs", {}).values()
    place = lambda o: 1 + sum((x.get("scoreValue") or 0) > (o.get("scoreValue") or 0) for x in objs
                              if x.get("rankingId") == o.get("rankingId"))
    rows = [{"seq": r.get("seq", 0), "skipType": "scoreObjRank", "scoreObjRankInfo": r}
            for r in ranks.values() if kw and kw in r.get("rankingName", "").lower()]
    rows += [{"seq": o.get("seq", 0), "skipType": "scoreObj", "scoreObjInfo": dict(
        render_score_obj(o, c.v), rankingName=ranks.get(o.get("rankingId"), {}).get("rankingName", ""), rankingNum=place(o))}
             for o in objs if kw and kw in o.get("scoreObjName", "").lower()]
    d = page(c, sorted(rows, key=lambda x: -x["seq"]), lambda x: {k: v for k, v in x.items() if k != "seq"})
    return {"items": d["items"], "cursor": d["cursor"], "hasMore": d["hasMore"]}

RANK_ORDERS = {"high": lambda o: -(o.get("scoreValue") or 0), "low": lambda o: o.get("scoreValue") or 0,
               "hot": lambda o: -(o.get("scoreCount") or 0)}  # the tabs' tabType; "new" keeps newest first

def rank_score_objs(c):  # a rank's score objects (FILE's "scoreObjs" naming its "rankingId") in its tab's order
    rid = c.q.get("rankingId")
    os_ = sorted(sorted((o for o in S.get("scoreObjs", {}).values() if rid and o.get("rankingId") == rid),
                        key=lambda o: -o.get("seq", 0)), key=RANK_ORDERS.get(c.q.get("tabType"), lambda o: 0))
    # numbered down in that order, so that page's cursor (the last one shown) pages on in it
    d = page(c, [dict(o, seq=len(os_) - i) for i, o in enumerate(os_)], lambda o: dict(o, cursor=str(o["seq"])))
    return {"items": d["items"], "hasMore": d["hasMore"]}

def hive_honor_tabs(c):  # HiveHonorTabResponse: the hive with its honor tabs (FILE's hive "honorTabs": name, type)
    h = S["hives"].get(c.q.get("hiveCode"))
    if not h:
        raise Err("no such hive", "1000102")
    return {"hiveInfo": h, "tabs": h.get("honorTabs") or [], "updateTime": h.get("honorUpdateTime") or ""}

def hive_honor(c):  # a hive's honor list: its members, newest first
    h = S["hives"].get(c.q.get("hiveCode")) or {}
    d = user_list(h.get("members", []), c)
    d["more"] = d["hasMore"]
    return d

def hive_action(c):
    h = S["hives"].get(c.q.get("hiveCode"))
    if not h:
        raise Err("no such hive", "1000102")
    toggle(h, "members", c.v, str(c.q.get("action")) == "1")
    return dict(h, joined=c.v in h["members"])

def group_create(c):
    gid = str(100000 + nextseq())  # numeric: ChatRequestApi treats a numeric chat id as a group
    g = {"groupId": gid, "name": c.q.get("name", ""), "introduction": c.q.get("introduction", ""),
         "icon": c.q.get("icon", ""), "publicDisplay": c.q.get("publicDisplay", True) is not False,
         "owner": c.v, "ownerEncPassport": c.v, "createTime": now_ms(), "status": 0,
         "teamId": gid, "members": [c.v], "seq": S["seq"],
         "bizType": c.q.get("bizType", ""), "bizId": c.q.get("bizId", "")}
    for m in c.q.get("memberIds") if isinstance(c.q.get("memberIds"), list) else []:
        if m not in g["members"]:
            g["members"].append(m)
    S["groups"][gid] = g
    return dict(group_info(g, c.v), groupHome=home_of(g, c.v))

def find_group(c):
    g = S["groups"].get(str(c.q.get("groupId")))
    if not g:
        raise Err("no such group", "1000102")
    return g

def group_rows(c, pred):  # the groups that pred takes, newest first, as the list rows the app parses
    return [{"groupInfo": group_info(g, c.v), "inGroup": c.v in g["members"]}
            for g in sorted(S["groups"].values(), key=lambda g: -g["seq"]) if pred(g)]

def group_list(c):
    who = target_user(c)  # a profile's group list names its owner
    created = c.key in ("getgrouplist", "groupcreatedselectlist")  # a profile's created tab, the pickers of one's own groups
    rows = group_rows(c, lambda g: who in g["members"] and (not created or g["owner"] == who))
    return {"groups": rows, "items": rows,
            "publicDisplayGroups": [r for r in rows if r["groupInfo"]["publicDisplay"]],
            "privateDisplayGroups": [r for r in rows if not r["groupInfo"]["publicDisplay"]]}

def target_user(c):  # the account a profile's encPassport names (profile_data sends it), else the caller
    t = c.q.get("targetEncPassport")
    for uid, u in S["users"].items():
        if t and u.get("account") and encrypt(u["account"], PASSPORT_KEY) == t:
            return uid
    return c.v

def joined_groups(c):  # a profile's joined tab: the groups its user is in and does not own (the created tab lists those)
    who = target_user(c)
    rows = group_rows(c, lambda g: who in g["members"] and g["owner"] != who)
    return {"items": rows, "total": len(rows)}

def hive_groups(c):  # the groups created for a hive (bizId = hiveCode)
    code = c.q.get("hiveCode", "")
    h = S["hives"].get(code) or {}
    rows = group_rows(c, lambda g: code and g.get("bizId") == code)
    return {"title": h.get("name", ""), "groups": rows}

def group_detail(c):
    return group_info(find_group(c), c.v)

def group_join(c):
    g = find_group(c)
    kind = g.get("joinType") or 1  # 1 anyone, 2 by the managers' approval, 3 by answering the question
    if c.key == "acceptgroupinvite" and kind != 1 and c.v not in g["members"]:
        # the group page's load: a group joined by approval or question is only shown, with the caller's pending request
        home = dict(home_of(g, c.v), joinAble=True, hasRequested=any(
            a["userId"] == c.v and not a["auditResult"] for a in g.get("applications", [])))
        return dict(group_info(g, c.v), groupHome=home)
    if c.key == "applytojoingroup" and kind == 3 and c.v not in g["members"] \
            and str(c.q.get("joinContent", "")).strip() != g.get("answer", ""):
        raise Err("答案错误")
    if c.key == "applytojoingroup" and kind == 2 and c.v not in g["members"]:
        # a group joined by application (joinType 2) keeps the request for its managers' audit list
        seq = nextseq()
        g.setdefault("applications", []).insert(0, {"requestId": str(seq), "userId": c.v, "seq": seq,
            "joinContent": c.q.get("joinContent", ""), "createTime": now_ms(), "auditResult": 0})
        return group_info(g, c.v)
    toggle(g, "members", c.v, True)
    return dict(group_info(g, c.v), groupHome=home_of(g, c.v))

def group_members(c):  # the join audit list: the group's join requests, newest first
    return page(c, find_group(c).get("applications", []),
                lambda a: dict({k: v for k, v in a.items() if k not in ("seq", "userId")}, userInfo=brief(a["userId"], c.v)))

def group_join_audit(c):  # auditResult 1 lets the applicant in, 2 refuses
    g = find_group(c)
    a = next((a for a in g.get("applications", []) if a["requestId"] == str(c.q.get("requestId"))), None)
    if not a or a["auditResult"]:
        raise Err("no such request")
    a["auditResult"] = int(c.q.get("auditResult") or 0)
    if a["auditResult"] == 1:
        toggle(g, "members", a["userId"], True)
    return {}

def managed_group(c):  # a group that the caller owns, for its management calls
    g = find_group(c)
    if g["owner"] != c.v:
        raise Err("no permission")
    return g

def group_set(*keys):  # stores the posted fields under the group's own names (request name: group name)
    def handler(c):
        g = managed_group(c)
        for k in keys:
            ask, name = k.split(":") if ":" in k else (k, k)
            if ask in c.q:
                g[name] = c.q[ask]
        return {}
    return handler

def group_member_list(c):  # every member, the owner first, as ChatMember
    g = find_group(c)
    return {"items": [chat_member(g, u, c.v) for u in [g["owner"]] + [u for u in g["members"] if u != g["owner"]]]}

def enc_passport(uid):  # a member as the app names one: its account, encrypted
    return encrypt((S["users"].get(uid) or {}).get("account", ""), PASSPORT_KEY)

def group_member_remove(c):  # encTargetPassports names the members as the app encrypts their accounts
    g = managed_group(c)
    gone = set(c.q.get("encTargetPassports") or [])
    g["members"] = [u for u in g["members"] if u == g["owner"] or enc_passport(u) not in gone]
    return {}

def group_set_admin(c):  # setStatus 1 makes the members that encPassports names admins, 2 takes it back
    g = managed_group(c)
    named = set(c.q.get("encPassports") or [])
    uids = [u for u in g["members"] if u != g["owner"] and enc_passport(u) in named]
    admins = [u for u in g.get("admins", []) if u not in uids and u in g["members"]]
    if str(c.q.get("setStatus")) == "1":
        admins += uids
        if len(admins) > g.get("adminLimit", ADMIN_LIMIT):
            raise Err("管理员人数已达上限")
    g["admins"] = admins
    return {}

def group_dissolve(c):  # the owner dissolves the group: it leaves every member's lists
    del S["groups"][managed_group(c)["groupId"]]
    return {}

MUTE_MINUTES = {1: 10, 2: 60, 3: 720, 4: 1440, 5: 7 * 1440, 6: 30 * 1440}  # MuteDuartion's durationType

def group_personal_mute(c):  # muteSwitch 1 mutes muteUserId for durationType's time, 2 unmutes
    g = managed_group(c)
    uid = c.q.get("muteUserId", "")
    if uid not in g["members"]:
        raise Err("not in group")
    mutes = g.setdefault("mutes", {})
    mutes.pop(uid, None)
    if str(c.q.get("muteSwitch")) == "1":
        start = now_ms()
        mutes[uid] = {"startTime": start, "expireTime": start + MUTE_MINUTES.get(int(c.q.get("durationType") or 1), 10) * 60000}
    return chat_member(g, uid, c.v)

def group_file_list(c):  # the files sent in the group's chat (IM messages of msgType 22, FILE), newest first
    g = find_group(c)
    rows = []
    for m in S.get("nim", []):
        try:
            att = json.loads(m.get("attachment") or "{}")
            f = json.loads(att.get("content") or "{}")
        except ValueError:
            continue
        if m["kind"] == "2" and m["to"] == str(g.get("teamId", g["groupId"])) and att.get("msgType") == 22:
            sender = user_of_account(att["senderId"]) if att.get("senderId") else m.get("sender", "")
            rows.insert(0, {"fileId": m["serverId"], "seq": m["seq"], "fileInfo": f, "status": 1, "uploadType": 2,
                            "uploadTime": m["time"], "nimMsgId": m["serverId"], "userInfo": brief(sender, c.v)})
    kept = [r for r in rows if str(r["status"]) == str(c.q.get("status") or 1)]  # 1 the kept files, 2 the expired
    d = page(c, kept, lambda r: {k: v for k, v in r.items() if k != "seq"})
    d["summaryInfo"] = {"usedNum": len(rows), "totalNum": 500, "usedSize": sum(int(r["fileInfo"].get("size") or 0) for r in rows),
                        "totalSize": 10 << 30, "myUsedSize": 0, "myTotalSize": 1 << 30}
    return d

def group_send(c):
    g = find_group(c)
    if c.v not in g["members"]:
        raise Err("not in group")
    seq = nextseq()
    m = {"msgId": seq, "groupId": g["groupId"], "userId": c.v, "time": now_ms(), "seq": seq,
         "text": c.q.get("text") or c.q.get("content") or ""}
    for k, val in c.q.items():
        if k not in m and not k.startswith("_"):
            m[k] = val
    S["messages"].append(m)
    return dict(m, user=brief(c.v, c.v))

def group_history(c):  # the group's cream (highlighted) IM messages, newest marked first
    g = find_group(c)
    def item(k):
        m = next((m for m in S.get("nim", []) if m["serverId"] == k["nimMsgId"]), {})
        try:
            att = json.loads(m.get("attachment") or "{}")
            content = json.loads(att.get("content") or "{}")
        except ValueError:
            att, content = {}, {}
        sender = user_of_account(att["senderId"]) if att.get("senderId") else m.get("sender", "")
        return {"cursor": str(k["seq"]), "content": content, "type": att.get("msgType"),
                "nimMsgId": m.get("serverId"), "nimClientMsgId": m.get("clientId"), "msgId": k["msgId"],
                "sendTime": m.get("time"), "operTime": k["operTime"],
                "sendUserInfo": brief(sender, c.v), "operUserInfo": brief(k["operator"], c.v)}
    d = page(c, list(reversed(g.get("creams", []))), item)
    d["totalNum"] = len(g.get("creams", []))
    return d

def update_message_action(c):  # a group message marked as cream (action 1) or unmarked (2)
    g = find_group(c)
    nim_id = str(c.q.get("nimMsgId") or next((m["serverId"] for m in S.get("nim", [])
                                               if m.get("clientId") == c.q.get("nimClientMsgId")), ""))
    creams = [k for k in g.get("creams", []) if k["nimMsgId"] != nim_id]
    if str(c.q.get("action")) == "1":
        creams.append({"nimMsgId": nim_id, "msgId": int(c.q.get("msgId") or 0), "seq": nextseq(),
                       "operator": c.v, "operTime": now_ms()})
    g["creams"] = creams
    return {}

def group_pin(c):  # a member pins a message for everyone in the group; cancel takes it down
    g = find_group(c)
    if c.v not in g["members"]:
        raise Err("not in group")
    pins = [p for p in g.setdefault("pinMessages", []) if str(p["msgId"]) != str(c.q.get("msgId"))]
    pins.insert(0, {"msgId": int(c.q.get("msgId") or 0), "msgBody": c.q.get("msgBody", ""),
                    "nimMsgId": c.q.get("nimMsgId"), "nimClientMsgId": c.q.get("nimClientMsgId"),
                    "sendTime": now_ms()})
    g["pinMessages"] = pins
    return {"pinMessages": pins}

def group_cancel_pin(c):
    g = find_group(c)
    g["pinMessages"] = [p for p in g.get("pinMessages", []) if str(p["msgId"]) != str(c.q.get("msgId"))]
    return {"pinMessages": g["pinMessages"]}

def chat_member(g, uid, v):  # a group member as the app reads one (ChatMember): the person and their role, 9 the owner, 6 an admin, 1 a member
    info = brief(uid, v)
    account = (S["users"].get(uid) or {}).get("account")
    if account:
        info["encPassport"] = encrypt(account, PASSPORT_KEY)
    mute = g.get("mutes", {}).get(uid)
    return dict({"userInfo": info, "permissionType": 9 if g["owner"] == uid else 6 if uid in g.get("admins", []) else 1},
                **({"muteInfo": mute} if mute and mute["expireTime"] > now_ms() else {}))

def home_of(g, v):  # the group chat page: the group, its owner and other members, and its pinned messages
    return {"groupInfo": group_info(g, v), "inGroup": v in g["members"], "owner": chat_member(g, g["owner"], v),
            "memberList": [chat_member(g, u, v) for u in g["members"] if u != g["owner"]],
            "pinMessages": g.get("pinMessages", []), "creamMsgNum": len(g.get("creams", []))}

def group_home(c):
    return home_of(find_group(c), c.v)

def album_publish(c):  # one upload record of a group's album: the posted photos/videos, by the caller
    g = find_group(c)
    seq = nextseq()
    contents = c.q.get("contentList") if isinstance(c.q.get("contentList"), list) else []
    for i, x in enumerate(contents):
        x["contentId"] = "%d-%d" % (seq, i)
    r = {"uploadId": str(seq), "seq": seq, "uploadType": int(c.q.get("uploadType") or 1),
         "title": c.q.get("title", ""), "uploadTime": now_ms(), "contentList": contents,
         "userInfo": dict(brief(c.v, c.v), permissionType=9 if g["owner"] == c.v else 1)}
    g.setdefault("album", []).append(r)
    return dict({k: v for k, v in r.items() if k != "seq"}, remark=UPLOAD_WAYS.get(r["uploadType"], ""))  # the record itself, which the album shows at once

UPLOAD_WAYS = {1: "本地上传", 2: "群消息手动转入", 3: "群消息自动同步"}  # how a record came in (the album's filter titles)

def album_list(c):  # a group's album, newest record first; uploadType 0 is every kind; remark: how it came in
    kind = int(c.q.get("uploadType") or 0) if str(c.q.get("uploadType") or "0").isdigit() else 0
    rs = [r for r in reversed(find_group(c).get("album", [])) if not kind or r["uploadType"] == kind]
    return page(c, rs, lambda r: dict({k: v for k, v in r.items() if k != "seq"},
                                      remark=r.get("remark") or UPLOAD_WAYS.get(r["uploadType"], "")))

def nim_parts(cid):  # IM link conversation ids read "self|type|target" (type 1: a person, 2: a group)
    parts = (cid or "").split("|")
    return parts if len(parts) == 3 else ["", "1", cid or ""]

def nim_send(c):  # a message of the IM link stand-in (stubs/java com/netease/nimlib/sdk)
    me, kind, target = nim_parts(c.q.get("conversationId"))
    seq = nextseq()
    m = {k: v for k, v in c.q.items() if not k.startswith("_")}
    m.update(serverId=str(seq), seq=seq, time=now_ms(), kind=kind, to=target,
             sender=c.q.get("sender") or me)
    try:  # the app server numbers the message (its msgId, which a reply and a recall need), for its readers too
        att = json.loads(m.get("attachment") or "")
        if isinstance(att, dict) and not att.get("msgId"):
            m["attachment"] = json.dumps(dict(att, msgId=seq), ensure_ascii=False, separators=(",", ":"))
    except ValueError:
        pass
    S.setdefault("nim", []).append(m)
    # the app server's answer to the IM link's callback, which the link hands the sender as the message's callbackExtension
    return {"serverId": m["serverId"], "time": m["time"],
            "callbackExtension": json.dumps({"code": "0", "msg": "ok", "data": {"msgId": seq}})}

def nim_extra(m, **kv):  # sets keys of a kept message's serverExtension extraInfo (the IM link hands readers the change)
    try:
        ext = json.loads(m.get("serverExtension") or "{}")
    except ValueError:
        ext = {}
    ext.setdefault("extraInfo", {}).update(kv)
    m["serverExtension"] = json.dumps(ext, ensure_ascii=False)

def nim_by_id(c):
    m = next((m for m in S.get("nim", []) if m["serverId"] == str(c.q.get("nimMsgId"))), None)
    if not m:
        raise Err("no such message")
    return m

def revoke_message(c):  # the sender recalls a message: its readers see it recalled (extraInfo.revoke)
    nim_extra(nim_by_id(c), revoke=1)
    return {}

def react_to_message(c):  # a reaction (action 1 adds, 2 takes away) on a group message: its counts (ReactEmojiData) in extraInfo.reactEmoji
    m, name = nim_by_id(c), c.q.get("emojiName", "")
    who = m.setdefault("reactions", {}).setdefault(name, [])
    if str(c.q.get("action")) == "2":
        who[:] = [u for u in who if u != c.v]
    elif c.v not in who:
        who.append(c.v)
    counts = [{"emojiName": k, "reactNum": len(v)} for k, v in m["reactions"].items() if v]
    nim_extra(m, reactEmoji=json.dumps(counts))
    return counts

def nim_list(c):  # a conversation as its reader names it: a person's both ways, a group's all, after its reader cleared it
    me, kind, target = nim_parts(c.q.get("conversationId"))
    cleared = S.get("nimCleared", {}).get(c.q.get("conversationId"), 0)
    def mine(m):
        if m["kind"] != kind or m["time"] <= cleared:
            return False
        return m["to"] == target if kind != "1" else {m["sender"], m["to"]} == {me, target}
    return {"messages": [m for m in S.get("nim", []) if mine(m)]}

def nim_clear(c):  # the reader clears a conversation for itself: no earlier message is read to it again
    S.setdefault("nimCleared", {})[c.q.get("conversationId")] = now_ms()
    return {}

def nim_inbox(c):  # in place of the IM link's push: the conversations (as the account names them) others wrote to it in, private and its groups'
    me = c.q.get("account")
    passports = [a["passport"] for a in S.get("accounts", {}).values() if a["accountId"] == me]
    uids = {u for u, x in S["users"].items() if x.get("account") in passports} | {"U" + hashlib.md5(p.encode()).hexdigest()[:12] for p in passports}
    teams = {str(g.get("teamId", g["groupId"])) for g in S["groups"].values() if uids & set(g["members"])}
    return {"conversationIds": sorted({"%s|1|%s" % (me, m["sender"]) for m in S.get("nim", []) if m["kind"] == "1" and m["to"] == me}
                                      | {"%s|2|%s" % (me, m["to"]) for m in S.get("nim", []) if m["kind"] == "2" and m["to"] in teams and m["sender"] != me})}

def nim_account(account):  # an account's IM link id, as the sign-in token exchange hands it out
    a = S.setdefault("accounts", {}).get(account)
    if not a:
        a = S["accounts"][account] = {"passport": account, "accountId": "N%d" % nextseq()}
    return a["accountId"]

def passport_info(c):  # a private chat's page: the other person and the IM conversation with them
    enc = c.q.get("encPassport") or ""
    other = decrypt(enc) or decrypt(urllib.parse.unquote(enc))
    if not other:
        raise Err("no passport")
    me = S["users"].get(c.v, {}).get("account", c.v)
    uid = next((u for u, x in S["users"].items() if x.get("account") == other), None) or user_of_account(other)
    info = brief(uid, c.v)
    info["encPassport"] = encrypt(other, PASSPORT_KEY)
    if S["users"][uid].get("clawInfo"):  # a claw: its settings, whose master the chat checks against myUserInfo
        info["clawInfo"] = S["users"][uid]["clawInfo"]
    return {"userInfo": info, "myUserInfo": brief(c.v, c.v), "followStatus": info["followStatus"],
            "conversationId": "%s|1|%s" % (nim_account(me), nim_account(other))}

def nim_delete(c):
    S["nim"] = [m for m in S.get("nim", []) if m["serverId"] != c.q.get("serverId")]
    return {}

def unread(c):
    mine = [g["groupId"] for g in S["groups"].values() if c.v in g["members"]]
    n = sum(1 for m in S["messages"] if m["groupId"] in mine and m["userId"] != c.v)
    my_posts = {p["docid"] for p in S["posts"] if p["userId"] == c.v}
    r = sum(1 for x in S["comments"] if x["recommendId"] in my_posts and x["userId"] != c.v)
    return {"count": n + r, "chatCount": n, "replyCount": r}

def notice(v, who, seq, ms, target, post):
    """One row of the message tabs (MessageSubTabBean): who acted on which of v's posts or comments;
    its skipUrl is the post's link, which a tap on the row opens."""
    return {"userInfos": [brief(who, v)], "cursor": str(seq), "notifyId": "M%d" % seq, "createAt": ms,
            "targetId": target, "docId": post.get("docid", ""), "postId": post.get("docid", ""),
            "skipUrl": "ntescommunity://nc/recImg?id=%s" % post.get("docid", ""),
            "title": post.get("title", ""), "imgUrl": post.get("imgsrc", ""),
            "contentType": "image" if post.get("imgsrc") else "text"}

def reply_me(c):  # comments on the caller's posts and replies to the caller's comments
    mine = {p["docid"] for p in S["posts"] if p["userId"] == c.v}
    cs = [x for x in reversed(S["comments"]) if x["userId"] != c.v and
          (x.get("parentUserId") == c.v or (not x.get("parentId") and x["recommendId"] in mine))]
    def row(x):
        post = next((p for p in S["posts"] if p["docid"] == x["recommendId"]), {})
        d = notice(c.v, x["userId"], x["seq"], x["createTime"], x["commentId"], post)
        d.update(action=5, commentId=x["commentId"], commentContent=x.get("content", ""),
                 commentPraiseCount=len(S["praise"].get(x["commentId"], [])),
                 isDocAuthor=post.get("userId") == c.v)
        if isinstance(x.get("atUserInfo"), list):
            d["atUserInfo"] = x["atUserInfo"]
        if x.get("parentId"):
            d["replyCommentContent"] = next((p.get("content", "") for p in S["comments"]
                                             if p["commentId"] == x["parentId"]), "")
        return d
    return page(c, cs, row)

def praise_me(c):  # praise of the caller's posts and comments by others
    posts = {p["docid"]: p for p in S["posts"] if p["userId"] == c.v}
    cms = {x["commentId"]: x for x in S["comments"] if x["userId"] == c.v}
    ls = [x for x in reversed(S.get("praiseLog", [])) if x["userId"] != c.v and
          (x["targetId"] in posts or x["targetId"] in cms)]
    def row(x):
        cm = cms.get(x["targetId"])
        post = posts.get(x["targetId"]) or next((p for p in S["posts"] if cm and p["docid"] == cm["recommendId"]), {})
        d = notice(c.v, x["userId"], x["seq"], x["time"], x["targetId"], post)
        if cm:
            d.update(commentId=cm["commentId"], commentContent=cm.get("content", ""),
                     commentPraiseCount=len(S["praise"].get(cm["commentId"], [])))
        return d
    return page(c, ls, row)

def socket_address(c):  # where the chat socket connects: this stand-in's own address, "host:port"
    host = c.host if ":" in c.host.rsplit("]", 1)[-1] else c.host + ":80"
    return {"address": [host]}

def share_info(c):  # a share's short link and cover: the shared post (skipId is Encrypt'ed)
    sid = c.q.get("skipId", "")
    sid = decrypt(urllib.parse.unquote(sid)) or decrypt(sid) or sid
    p = find_post(sid)
    return {"shortUrl": "http://%s/s/%s" % (c.host, sid), "cover": p.get("imgsrc", "")}

def share_targets(c):  # the share panel's recent chats: the people the caller's IM messages went to or came from, newest first, then its groups
    accounts = S.get("accounts", {}).values()
    me = next((a["accountId"] for a in accounts if user_of_account(a["passport"]) == c.v), "")
    items, seen = [], set()
    for m in sorted(S.get("nim", []), key=lambda m: -m.get("time", 0)):
        other = m["to"] if m["sender"] == me else m["sender"] if m["to"] == me else None
        acc = next((a for a in accounts if a["accountId"] == other), None)
        if m["kind"] == "1" and acc and other not in seen:
            seen.add(other)
            items.append({"chatType": 1, "userInfo": dict(profile_data(user_of_account(acc["passport"]), c.v),
                                                          conversationId="%s|1|%s" % (me, other))})
    for g in sorted(S["groups"].values(), key=lambda g: -g["seq"]):
        if c.v in g["members"]:
            items.append({"chatType": 2, "groupInfo": dict(group_info(g, c.v), conversationId="%s|2|%s" % (me, g["teamId"]))})
    return {"items": items}

def config(name):
    def conf(c):  # what the --data file's "config" holds for this key; {} when nothing is set
        return S["config"].get(name, {})
    return conf

def report(c):
    S["reports"] = (S["reports"] + [{"key": c.key, "user": c.v, "time": now_ms(),
                                     "params": {k: v for k, v in c.q.items() if k != "_raw"}}])[-500:]
    return {}

def feedback_submit(c):  # kept with the reports; answers the id the app files it under (a reply's is its thread's, pid)
    report(c)
    return {"id": int(c.q.get("pid") or nextseq()), "replyTime": time.strftime("%Y-%m-%d %H:%M:%S")}

def png(w, h, rows):
    """An RGB PNG of h rows of w pixels (each row RGB bytes)."""
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(b"\0" + r for r in rows))) + chunk(b"IEND", b""))

def solid_png(rgb=(255, 200, 0), size=8):
    """A small PNG of one colour (an emoji's placeholder image)."""
    return png(size, size, [bytes(rgb) * size] * size)

def emoji_list(c):
    """The emoji packages (FILE's "emojiPackages"), each with the zip EmojiDownloader fetches: ID.json
    (its emoticonList: each with its picture's address, picUrl) and one placeholder PNG an emoticon; checksum is
    md5(md5(zip) + "package_" + id + version); a type-3 package is the user's own (customEmoticonPackage)."""
    out, custom = [], None
    for p in S["emojiPackages"]:
        pid, ver = p["packageId"], p.get("version", 1)
        if p.get("type") == 3:  # the user's own emojis (customEmoticonPackage): listed by /comment/package-detail, no zip
            custom = {"packageId": pid, "packageName": p.get("packageName", ""), "version": ver, "type": 3, "icon": "icon.png"}
            continue
        names = ["e%d.png" % i for i in range(len(p["emoticons"]))]
        for f in names:
            S["files"]["emoji%d_%d_%s" % (pid, ver, f)] = {"type": "image/png", "b64": base64.b64encode(solid_png()).decode()}
        buf = io.BytesIO()
        with zipfile.ZipFile(buf, "w") as z:
            z.writestr(zipfile.ZipInfo("%d.json" % pid, (2026, 1, 1, 0, 0, 0)), json.dumps({"emoticonList": [
                {"name": n, "image": f, "packageId": str(pid), "emoId": i + 1,
                 "picUrl": "http://%s/f/emoji%d_%d_%s" % (c.host, pid, ver, f)}
                for i, (n, f) in enumerate(zip(p["emoticons"], names))]}, ensure_ascii=False))
            for f in names + ["icon.png"]:
                z.writestr(zipfile.ZipInfo(f, (2026, 1, 1, 0, 0, 0)), solid_png())  # fixed times: the same bytes each time
        data, key = buf.getvalue(), "emoji%d_%d.zip" % (pid, ver)
        S["files"][key] = {"type": "application/zip", "b64": base64.b64encode(data).decode()}
        md5 = hashlib.md5(data).hexdigest() + "package_%d%d" % (pid, ver)
        out.append({"packageId": pid, "packageName": p.get("packageName", ""), "version": ver,
                    "type": p.get("type", 1), "icon": "icon.png", "url": "http://%s/f/%s" % (c.host, key),
                    "checksum": hashlib.md5(md5.encode()).hexdigest()})
    return {"version": "1", "emoticonPackage": out, "customEmoticonPackage": custom}

def emoji_package_detail(c):
    """A custom package's emojis (EmojiPackageList, /comment/package-detail?packageId=): FILE's type-3 package of that
    id, each emoticon a "user" emoji of the package with a one-colour PNG from /f/ as its picUrl."""
    p = next((p for p in S["emojiPackages"] if str(p["packageId"]) == c.q.get("packageId") and p.get("type") == 3), None)
    if p is None:
        raise Err("no such package: %s" % c.q.get("packageId"), "1000102")
    out = []
    for i, n in enumerate(p["emoticons"]):
        key = "emoji%d_%d_user%d.png" % (p["packageId"], p.get("version", 1), i + 1)
        S["files"][key] = {"type": "image/png", "b64": base64.b64encode(solid_png(size=32)).decode()}
        out.append({"emoId": i + 1, "name": n, "packageId": str(p["packageId"]), "sourceType": "user", "resType": "png",
                    "width": 32, "height": 32, "picUrl": "http://%s/f/%s" % (c.host, key)})
    return {"emoticonList": out}

def sticker_tabs(c):
    """The sticker panel's tabs (FILE's "stickerTabs")."""
    return {"items": S["stickerTabs"]}

def sticker_list(c):
    """A tab's stickers (FILE's "stickers" with the asked typeId), in one page; each icon a one-colour PNG from /f/."""
    out = []
    for st in S["stickers"]:
        if st.get("typeId") == c.q.get("typeId"):
            key = "sticker_%s.png" % norm(st["stickerId"])
            S["files"][key] = {"type": "image/png", "b64": base64.b64encode(solid_png(size=32)).decode()}
            out.append(dict(st, icon="http://%s/f/%s" % (c.host, key)))
    return {"items": out, "hasMore": False}

def layout_templates(c):
    """The collage layouts (FILE's "layoutTemplates") of the asked type and picture count (subType), in one page;
    each cover a one-colour PNG from /f/."""
    out = []
    for t in S["layoutTemplates"]:
        if t.get("type") == c.q.get("type") and str(t.get("picNums", 2)) == c.q.get("subType"):
            key = "layout_%s.png" % norm(t["id"])
            S["files"][key] = {"type": "image/png", "b64": base64.b64encode(solid_png(size=32)).decode()}
            out.append(dict(t, cover="http://%s/f/%s" % (c.host, key)))
    return {"items": out, "hasMore": False}

def image_template_categories(c):
    """The image-template page's categories (FILE's "imageTemplateCategories")."""
    return {"items": S["imageTemplateCategories"]}

def image_templates(c):
    """A category's image templates (FILE's "imageTemplates" with the asked categoryId), in one page; each
    cover a one-colour PNG of the template's colour from /f/."""
    out = []
    for t in S["imageTemplates"]:
        if t.get("categoryId") == c.q.get("categoryId"):
            key = "template_%s.png" % norm(t["templateId"])
            S["files"][key] = {"type": "image/png", "b64": base64.b64encode(solid_png(tuple(t["rgb"]), 32)).decode()}
            out.append(dict(t, templateImgUrl="http://%s/f/%s" % (c.host, key)))
    return {"items": out, "cursor": "", "hasMore": False}

def png_rows(data):
    """An 8-bit, non-interlaced RGB or RGBA PNG -> (width, height, rows of RGB bytes), else None."""
    if data[:8] != b"\x89PNG\r\n\x1a\n":
        return None
    w, h, depth, ctype, _, _, lace = struct.unpack(">IIBBBBB", data[16:29])
    if depth != 8 or ctype not in (2, 6) or lace:
        return None
    idat, i = b"", 8
    while i < len(data):
        n, t = struct.unpack(">I4s", data[i:i + 8])
        idat += data[i + 8:i + 8 + n] if t == b"IDAT" else b""
        i += n + 12
    raw, bpp, rows, prev = zlib.decompress(idat), 3 if ctype == 2 else 4, [], bytearray(w * (3 if ctype == 2 else 4))
    for y in range(h):
        f, line = raw[y * (len(prev) + 1)], bytearray(raw[y * (len(prev) + 1) + 1:(y + 1) * (len(prev) + 1)])
        for x in range(len(line)):  # undo the row's filter (PNG's five filter types)
            a, b = line[x - bpp] if x >= bpp else 0, prev[x]
            cc = prev[x - bpp] if x >= bpp else 0
            p = a + b - cc
            pred = [0, a, b, (a + b) // 2, a if abs(p - a) <= abs(p - b) and abs(p - a) <= abs(p - cc)
                    else b if abs(p - b) <= abs(p - cc) else cc][f]
            line[x] = (line[x] + pred) & 0xFF
        rows.append(bytes(v for x in range(w) for v in line[x * bpp:x * bpp + 3]))
        prev = line
    return w, h, rows

def image_size(data):
    """A JPEG's width and height (from its SOF segment), else None."""
    i = 2
    while data[:2] == b"\xff\xd8" and i + 9 < len(data):
        marker, n = data[i + 1], struct.unpack(">H", data[i + 2:i + 4])[0]
        if 0xC0 <= marker <= 0xCF and marker not in (0xC4, 0xC8, 0xCC):
            h, w = struct.unpack(">HH", data[i + 5:i + 9])
            return w, h
        i += 2 + n
    return None

def image_template_apply(c):
    """The render: the uploaded photo (imgUrl, a file under /f/) with the template's colour laid over it at half
    strength, as a PNG under /f/; its imgUrl is answered. A JPEG, which the standard library cannot decode, gets the
    template's colour at the photo's size."""
    t = next((t for t in S["imageTemplates"] if t["templateId"] == c.q.get("templateId")), None)
    f = S["files"].get(urllib.parse.urlsplit(c.q.get("imgUrl") or "").path.rsplit("/", 1)[-1])
    if t is None or f is None:
        raise Err("no such template or image", "1000102")
    data, rgb = base64.b64decode(f["b64"]), bytes(t["rgb"])
    photo, size = png_rows(data), image_size(data)
    if photo is None and size is None:
        raise Err("the image cannot be read")
    w, h, rows = photo or (size[0], size[1], [rgb * size[0]] * size[1])
    out = png(w, h, [bytes((v + rgb[i % 3]) // 2 for i, v in enumerate(r)) for r in rows])
    key = "f%d_template_%s.png" % (nextseq(), norm(t["templateId"]))
    S["files"][key] = {"type": "image/png", "b64": base64.b64encode(out).decode()}
    return {"imgUrl": "http://%s/f/%s" % (c.host, key)}

def invite_accept(c):
    """The invite code that a signed-in user's startup link carried."""
    S.setdefault("invites", []).append({"user": c.v, "code": c.q.get("inviteCode", ""), "time": now_ms()})
    return {}

def upload_token(c):
    key = "f%d_%s" % (nextseq(), os.path.basename(c.q.get("fileName") or "file"))
    base = c.host + "/f"
    return {"status": 1, "token": "local", "fileName": key, "bucket": "local", "upload_domain": base,
            "cdn_domain": base, "url": "http://%s/%s" % (base, key), "_plain": True}

ROUTES = {}
def route(fn, *keys):
    for k in keys:
        ROUTES[k] = fn

route(feed_all, "discoverlist", "defaultpathsdefault", "honeycomburl",
      "followapipathsfollowlist", "followapipathstid", "followapipathsfromtid", "userpagelist",
      "userrecommendedcontent", "squareurl")
route(feed_follow, "followapipathsfeedlist")
route(welrevio_list, "newslist")
route(text_templates, "contenttexttemplatelist", "contenttemplatetexts")
route(long_text_templates, "contenttemplatetextsearch")
route(long_text_template, "contenttemplatetextsubmit")
route(user_feed_list, "userfeedlist")
route(feed_user, "useruserfeeds", "recommendfeedlisturl", "urlstoprecommendurl",
      "urlsnotoprecommendurl")
route(feed_topic, "reactionfeedsdefault", "reactionfeedsnewest")
route(feed_topic_tab, "topicpathstopiclist")
route(feed_hive, "hivepathshot", "hivepathsnew", "hivepathsfollow", "hivepathshighlight")
route(feed_favorites, "favoritefavoritereclist")
route(feed_ids, "recommendlist")
route(search, "searchresults", "signedlistpathssignedlist")
route(search_users, "userusersearch", "apiurlssearchusersurl", "chatmemberssearchurl")
route(publish, "publishpublishtarget")
route(publish_link, "publishlinkurl")
route(prize_submit, "prizesubmit")
route(rank_search, "scoredetail")  # the publish page's score panel: score objects by name
route(draft_save, "publishpublishtargetalt")
route(draft_param, "publishrecommendbyidalt")
route(post_detail, "recommenddetail", "publishrecommendbyid",
      "newsdocdetail", "contentpacketdetail")
route(video_detail, "videodetail")
route(post_set("visibleRange", "visibleRange"), "contentvisiblerange")
route(post_set("allowDownload", "operType"), "contentdownloadpermission")
route(post_set("hasWaterMark", "hasWatermark"), "contentwatermark")
route(favorite, "contentaction")
route(music_recommend, "musicmatchrecommendlist")
route(music_tab, "followtabtablist")
route(praise, "commentpraise", "commentvote")
route(like_status, "likestatus")
route(label_add, "labeladd")
route(label_delete, "labeldelete")
route(vote_submit, "votevotesubmit")
route(comment_publish, "commentpublish")
route(comment_list, "commentreplylist", "commentreplydetail")
route(comment_replies, "commentcommentreplies")
route(comment_one, "commentreply")
route(comment_top, "commentcommenttop")
route(comment_delete, "usercommentreplystatus")
route(comment_reward, "commentrecommend")
route(user_comments, "newscommentlist", "usertopiccomments")
route(profile, "profileprofileurl")
route(block, "useruseraction")
route(remove_fan, "useruserstatus")
route(account_security, "useraccountsecurity")
route(me, "userlogininfo", "userlogindetail", "mypage")
route(profile_update, "profileupdateprofile", "usernickupdate")

def company_create(c):  # a company the user asks to add: kept, found by later searches
    name = (c.q.get("name") or "").strip()
    if not name:
        raise Err("no company name")
    S.setdefault("companies", []).append({"companyName": name, "shortName": c.q.get("shortName") or "",
                                          "companyCode": "company_%d" % nextseq()})
    return {}

def company_search(c):  # the companies kept (added or seeded) whose name holds the key
    key = (c.q.get("companyName") or "").strip()
    return {"items": [x for x in S.get("companies", []) if key and key in x["companyName"]]}

def college_search(c):  # the colleges seeded in the --data file ("colleges") whose name holds the key
    key = (c.q.get("collegeName") or "").strip()
    return {"items": [x for x in S.get("colleges", []) if key and key in x.get("collegeName", "")]}

def poi_search(c):  # the places seeded in the --data file ("pois", PoiInfo objects, "location" "lon,lat"), nearest first;
    # "text" keeps those whose name or address holds it
    import math
    lat, lon = float(c.q.get("lat") or 0), float(c.q.get("lon") or 0)
    text = (c.q.get("text") or "").strip()
    found = []
    for p in S.get("pois", []):
        if text and text not in p.get("name", "") + p.get("address", ""):
            continue
        plon, plat = [float(x) for x in p.get("location", "0,0").split(",")]
        d = 6371000 * math.hypot(math.radians(plat - lat),
                                 math.radians(plon - lon) * math.cos(math.radians((plat + lat) / 2)))
        found.append((d, p))
    found.sort(key=lambda x: x[0])
    return {"dataList": [{"poiInfo": p, "distance": "%dm" % d if d < 1000 else "%.1fkm" % (d / 1000)}
                         for d, p in found]}

def location_info(c):  # the location the app reports: kept as the caller's last
    S.setdefault("locations", {})[c.v] = {"lat": c.q.get("lat"), "lon": c.q.get("lon"), "time": now_ms()}
    return {}

route(poi_search, "poisearch")
route(poi_search, "nearbyinfo")  # the publish page's recommended places under its location row
route(location_info, "userlocationinfo")
def release(c):  # the newest release, FILE's "release" (an update's upgradeType, version, fileUrl, ...); the app reads it unwrapped
    return {"up": S["release"], "_plain": True} if S.get("release") else {"_plain": True}

route(release, "dns")
def region_info(c):  # FILE's "regions" under the asked region ("" for countries), in sections by first letter
    items = [x for x in S.get("regions", []) if x.get("parent", "") == (c.q.get("regionCode") or "")]
    sections = {}
    for x in sorted(items, key=lambda x: x["regionName"]):
        sections.setdefault(x["regionName"][:1].upper(), []).append(
            {"regionName": x["regionName"], "regionCode": x["regionCode"]})
    return {"sections": [{"title": t, "items": v} for t, v in sections.items()]}

def college_add(c):  # a school the user asks to have added: kept with its region
    S.setdefault("collegeRequests", []).append(
        {"collegeName": c.q.get("collegeName"), "addressCode": c.q.get("addressCode"), "user": c.v})
    return {}

route(region_info, "regionregioninfo")
route(college_add, "regioncollegebyaddress")
route(company_create, "usercompanycreate")
route(company_search, "usercompanysearch")
route(college_search, "regioncollegeinfo")
route(wallet, "withdrawpathsrecords")
route(withdraw_config, "withdrawpathsconfig")
route(withdraw_apply, "withdrawpathswithdrawapply")
route(withdraw_confirm, "withdrawpathswithdrawconfirm")
route(card_query, "withdrawpathscardquery")
route(withdraw_sms, "withdrawpathssmscode")
route(bank_card_bind, "withdrawpathsbankcardbind")
route(alipay_bind, "withdrawpathsalipaybind")
route(alipay_verify, "withdrawpathsalipayverify")
route(withdraw_unbind, "withdrawpathswithdrawtype")
route(diamond_home, "useraccountinfo")
route(pay_order, "paypayment")
route(pay_order_status, "payorderstatus")
route(gift_wall, "giftwall")
route(gift_list, "chatgiftlist")
route(goods_order, "paygoodsorder")
route(goods_purchase, "paygoodspurchase")
route(bind_new_phone, "accountbindnewphoneurl")
route(qr_code_info, "userqrcodeinfo")
route(nick_remark, "profileupdatenickremark")
route(comment_filter, "commentupdatecommentfilter")
route(emoji_list, "commentdetail")
route(emoji_package_detail, "commentpackagedetail")
route(sticker_tabs, "stickertabpasterpagetabs")
route(image_template_categories, "imagetemplatecategories")
route(image_templates, "imagetemplatetemplates")
route(image_template_apply, "imagetemplatetemplate")
route(sticker_list, "pasterpasterpagelist")
route(layout_templates, "imageeditlayouttemplatelist")
route(minor_mode, "minormodeset")
route(follow, "userfollowurl", "motiffollow", "motifunfollow")
route(motif_join_apply, "motifjoinapply")
route(motif_detail, "motifdetail")
route(feed_motif, "motifchildlist")
route(motif_square_tabs, "motifsquaretabs")
route(motif_square, "motifsquare")
route(following, "userfollowinglist", "userfollowlist", "usersubscribelist")
route(fans, "userfanslist", "usernewfanslist")
route(topic_create, "topiccreate")
route(topic_detail, "topicdetail")
route(topic_list, "topicrecommend", "topichotwords", "usertopicsearch", "reactiontopictabs")
route(at_users, "userpostdraft")
route(draft_list, "draftlist")
route(draft_by_recommend, "draftdraftbyrecommendidpath")
route(drafts_delete, "draftdraftspath")
route(drafts_count, "draftlocaldraftspath")
route(hive_list, "hivelist")
route(hive_rules, "hiverules")
route(record_list, "recordlifemomentlist")
route(record_detail, "recordlifemomentdetail")
route(record_delete, "recordlifemomentdelete")
route(record_add, "recordlifemomentadd")
route(claw_config, "clawupdateclawconfig", "clawpathsclawinfo")
route(refine, "clawclawintroductionrefine", "clawclawpersonalityrefine", "chatposttextedit")
route(hive_info, "hivepathshiveinfo")
route(hive_intro, "hiveinfo")
route(hive_detail, "hivehivedetail")
route(collection_save, "collectioncreate", "collectionupdate")
route(collection_detail, "collectiondetailinfo")
route(rank_categories, "rankrankcollectioncategory")
route(rank_list, "ranklistapilist")
route(rank_detail, "rankdetailpath")
route(evalib_detail, "evalibevalibdetail")
route(score_obj_detail, "scoreobjscoreobjectdetail")
route(score_submit, "scoresubmit")
route(score_obj_create, "scorerankingupdate")
route(rank_search, "scorerankingdetail", "collegerankingscore")
route(evalib_search, "collegeevaluation")
route(college_ranks, "collegemembers", "collegecollegelist")
route(square_search, "collegesearch")
route(rank_score_objs, "rankrankscoreobjlist")
route(collection_add, "collectionaddcontents")
route(collection_select_list, "collectioncollectionselectlist")
route(collection_content, "collectioncontent")
route(collection_notes, "detailtabpathsdetailtabnotelist", "detailtabdetailtabnotelist")
route(hive_join_apply, "hivejoinapplication", "hiveapplication")
route(hive_applies, "hivepage")
route(hive_apply_handle, "hiveapplicationhandle")
route(hive_action, "hiveaction")
route(hive_honor, "hivehonorlist")
route(hive_honor_tabs, "hivehonortaburl")
route(group_create, "creategroup")
route(group_list, "getgrouplist", "groupcreatedselectlist", "apiurlsgrouplisturl", "groupgrouplist")
route(joined_groups, "getjoinedgrouplist")
route(hive_groups, "gethivegrouplist")
route(group_detail, "getgroupsummary", "getgroupsettings")
route(group_join, "applytojoingroup", "acceptgroupinvite")
route(group_join_audit, "groupjoinaudit")
route(update_message_action, "updatemessageaction")
route(group_members, "getgroupmembers")
route(group_set("announcement"), "groupupdateannouncement")
route(group_set("welcomeType", "welcomeWord"), "groupupdatewelcome")
route(group_set("joinType", "question:joinQuestion", "answer"), "groupsetjointype")
route(group_set("name", "introduction", "icon"), "groupmodify")
route(group_personal_mute, "groupsetpersonalmute")
route(group_member_list, "groupmemberlist")
route(group_member_remove, "groupmemberremove")
route(group_set_admin, "groupsetadmin")
route(group_dissolve, "groupdissolve")
route(group_file_list, "groupfilelist")
route(group_send, "sendgroupmessage", "posttextmessage")
route(group_history, "getgroupmessagehistory")
route(group_pin, "pinmessage")
route(group_cancel_pin, "cancelpinmessage")
route(group_home, "getgroupchathome", "groupchathome", "getgroupdetail", "getgroupbrief")
route(nim_send, "nimsendmessage")
route(nim_list, "nimmessagelist")
route(nim_delete, "nimdeletemessage")
route(nim_clear, "nimclearhistory")
route(nim_inbox, "niminbox")
route(passport_info, "getpassportinfo")
route(album_publish, "groupalbumpublish")
route(album_list, "groupalbumnlist")
route(unread, "userunreadcount")
route(socket_address, "chatsocketaddress")
route(share_info, "shareinfo")
route(share_targets, "hotlist")
route(reply_me, "messagenotifications")
route(praise_me, "messagenotificationlist")
for _k in ("systemconfig", "gatewayurl", "canalurl", "worklifeft", "worklifept", "worklifeup",
           "staticresourceworkliferesourceft", "clandh5ft", "v1getconfig", "useraccountconfig",
           "userusersettings", "userfollowsettings", "searchtabconfig", "bundleinfourl",
           "newsdefaultmessages", "homepage", "hivenotice", "hiveboard", "feedbackreporttypeurl",
           "clawdissatisfactionreasonlist"):
    route(config(_k), _k)
route(invite_accept, "inviteaccept")
route(report, "exposureshow", "syncuseraction", "feedbackdocclick", "pushregister", "pushdeviceid",
      "pushdevicesync", "apicollect", "v1log", "moodreport", "searchqueryreport", "urlssearchpreload",
      "contentrecommendtargetreport", "inviteurlreport", "originalurlreport", "livedocreport",
      "skippathsskiprecord", "feedbackvideo",
      "feedbackcontent", "tasksubmit", "hivecontentreport", "reportmessageread", "reportreadtime",
      "clawdissatisfactionsubmit")
route(feedback_submit, "feedbacksubmit", "feedbacksubmiturl")
route(upload_token, "tokenv1", "tokenv2")

def share_kinds(c):
    """The relay (share to a chat) page's lists (ShareMixedListData): the recent chats (as the share panel's), and the
    caller's both-ways friends, fans and follows, each with the encPassport and the IM conversation a message to them goes in."""
    me = nim_account(S["users"].get(c.v, {}).get("account", c.v))
    def sub(uids):
        return {"items": [dict(brief(u, c.v), encPassport=encrypt(S["users"][u]["account"], PASSPORT_KEY),
                               conversationId="%s|1|%s" % (me, nim_account(S["users"][u]["account"])))
                          for u in uids if (S["users"].get(u) or {}).get("account")], "hasMore": False, "cursor": ""}
    mine = S["follows"].get(c.v, [])
    fans = [u for u, f in S["follows"].items() if c.v in f]
    return {"recentChatInfo": dict(share_targets(c), hasMore=False, cursor=""), "friendsInfo": sub([u for u in mine if u in fans]),
            "followerInfo": sub(fans), "followInfo": sub(mine)}
route(share_kinds, "kindpageurl")
route(revoke_message, "revokemessage")
route(react_to_message, "reacttomessage")

def audio_transfer(c):
    """STAND-IN: no speech recognition here. A voice's recognition (VoicePlayComp.requestVoiceInfo, form opusUrl and
    voiceUrl, the spx one) answers the voiceInfo of the URLs given with no recognized words and no status."""
    return {"voiceInfo": {"opusUrl": c.q.get("opusUrl", ""), "voiceUrl": c.q.get("voiceUrl", ""), "transcript": ""}}
route(audio_transfer, "bizbizaudiotransfer")

def norm(seg):
    return "".join(ch for ch in seg.lower() if ch.isalnum())

# ---- HTTP ------------------------------------------------------------------------------------
class Ctx:
    pass

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("[stub] " + (fmt % args) + "\n")

    def send(self, status, body, ctype="application/json; charset=utf-8"):
        if isinstance(body, (dict, list)):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_part(self, f):
        """A stored file from the start of a "Range: bytes=N-" (206), else whole; a file's "pace"
        (seconds) is waited after each 16 KB, as over a slow link."""
        body = base64.b64decode(f["b64"])
        r = (self.headers.get("Range") or "").partition("bytes=")[2].partition("-")[0]
        start = int(r) if r.isdigit() and int(r) < len(body) else 0
        self.send_response(206 if start else 200)
        self.send_header("Content-Type", f["type"])
        self.send_header("Content-Length", str(len(body) - start))
        if start:
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, len(body) - 1, len(body)))
        self.end_headers()
        try:
            for i in range(start, len(body) if self.command != "HEAD" else 0, 16384):
                self.wfile.write(body[i:i + 16384])
                time.sleep(f.get("pace") or 0)
        except (BrokenPipeError, ConnectionResetError):
            pass  # the client stopped reading (a paused download)

    def body_fields(self, raw):
        """JSON, form, multipart or encrypted text -> (fields, files)."""
        ctype = self.headers.get("Content-Type", "")
        if not raw:
            return {}, []
        if ctype.startswith("multipart/"):
            msg = BytesParser().parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + raw)
            fields, files = {}, []
            for part in msg.get_payload() if msg.is_multipart() else []:
                data = part.get_payload(decode=True) or b""
                if part.get_filename():
                    files.append((part.get_filename(), part.get_content_type(), data))
                else:
                    fields[part.get_param("name", header="content-disposition")] = data.decode("utf-8", "replace")
            return fields, files
        try:
            raw.decode("utf-8") if ctype.startswith(("application/json", "text/")) else raw.decode("ascii")
        except UnicodeDecodeError:  # bytes, e.g. FileUploader's raw small-file upload
            return {}, [("upload", ctype or "application/octet-stream", raw)]
        text = raw.decode("utf-8", "replace").strip()
        plain = decrypt(urllib.parse.unquote(text)) or decrypt(text, PUSH_RK)
        for cand in (text, plain):
            if cand and cand[:1] in "{[":
                try:
                    val = json.loads(cand)
                    return (val if isinstance(val, dict) else {"ids": val}), []
                except ValueError:
                    pass
        if plain is not None:
            return {"_raw": plain}, []
        if "=" in text:
            return {k: v[0] for k, v in urllib.parse.parse_qs(text, keep_blank_values=True).items()}, []
        return {"_raw": text}, []

    def read_body(self):
        """The body as sent: by Content-Length or in chunks, gunzipped when so encoded."""
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            raw = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline().strip():  # trailers
                        pass
                    break
                raw += self.rfile.read(size)
                self.rfile.readline()
        else:
            n = int(self.headers.get("Content-Length") or 0)
            raw = self.rfile.read(n) if n else b""
        if raw and (self.headers.get("Content-Encoding") or "").lower() == "gzip":
            raw = gzip.decompress(raw)
        return raw

    def caller(self, q):
        raw = self.headers.get("User-U") or q.get("passport") or q.get("p") or ""
        raw = urllib.parse.unquote(raw).strip()
        if not raw:
            return "guest"
        return user_of_account(decrypt(raw) or raw)

    def store_file(self, name, ctype, data):
        key = "f%d_%s" % (nextseq(), norm(os.path.basename(name or "file")) or "file")
        S["files"][key] = {"type": ctype, "b64": base64.b64encode(data).decode()}
        return key

    def handle_any(self):
        url = urllib.parse.urlsplit(self.path)  # absolute when used as a proxy
        path = url.path
        raw = self.read_body()
        host = self.headers.get("Host") or "%s:%d" % self.server.server_address
        segs = [s for s in path.split("/") if s]
        thumb = urllib.parse.parse_qs(url.query).get("url", [""])[0]
        if not segs and thumb:  # the image thumbnail service: the stored file itself, unscaled
            segs = [s for s in urllib.parse.urlsplit(thumb).path.split("/") if s]
        with LOCK:
            if segs[:1] == ["f"] and len(segs) == 2:  # uploaded files
                if self.command in ("PUT", "POST"):
                    S["files"][segs[1]] = {"type": self.headers.get("Content-Type") or "application/octet-stream",
                                           "b64": base64.b64encode(raw).decode()}
                    save()
                    return self.send(200, {"code": "0", "msg": "ok", "data": {"url": "http://%s%s" % (host, path)}})
                f = S["files"].get(segs[1])
                if not f:
                    return self.send(404, {"code": "1000102", "msg": "no such file"})
                if not self.headers.get("Range") and not f.get("pace"):
                    return self.send(200, base64.b64decode(f["b64"]), f["type"])
        if segs[:1] == ["f"] and len(segs) == 2:
            return self.send_part(f)
        with LOCK:
            q = {k: v[0] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
            fields, files = self.body_fields(raw)
            q.update(fields)
            norms = [norm(s) for s in segs]
            keys = ["".join(norms[-2:]), norms[-1] if norms else ""]
            if files and ("upload" in norms or not any(k in ROUTES for k in keys)):
                key = self.store_file(*files[0])
                save()
                return self.send(200, {"code": "0", "msg": "ok",
                                       "data": {"url": "http://%s/f/%s" % (host, key), "fileName": key}})
            key = next((k for k in keys if k in ROUTES), None)
            if key is None:
                self.log_message("NOT SERVED %s %s", self.command, path)
                return self.send(404, {"code": "-1", "msg": "not served by the stand-in: " + path})
            c = Ctx()
            c.q, c.b, c.key, c.host, c.h = q, fields, key, host, self.headers
            c.v = self.caller(q)
            try:
                data = ROUTES[key](c)
                if self.command != "GET":
                    save()
            except Err as e:
                return self.send(e.status, {"code": e.code, "msg": str(e)})
            if isinstance(data, dict) and data.pop("_plain", False):
                return self.send(200, data)
            return self.send(200, {"code": "0", "msg": "ok", "data": data})

    do_GET = do_POST = do_PUT = do_HEAD = do_DELETE = handle_any

def main():
    global DATA_FILE
    ap = argparse.ArgumentParser(description="Stand-in for the app's server (127.0.0.1 only).")
    ap.add_argument("port", nargs="?", type=int, default=8765)
    ap.add_argument("--port", dest="port_opt", type=int)
    ap.add_argument("--data", help="JSON file to load at start and save after each change")
    ap.add_argument("--routes", action="store_true", help="print the route keys and exit")
    a = ap.parse_args()
    if a.routes:
        print("\n".join("%-36s %s" % (k, f.__name__) for k, f in sorted(ROUTES.items())))
        return
    if a.data:
        DATA_FILE = a.data
        if os.path.exists(a.data):
            with open(a.data, encoding="utf-8") as f:
                S.update(json.load(f))
    port = a.port_opt or a.port
    srv = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("stand-in server on http://127.0.0.1:%d" % port, flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass

if __name__ == "__main__":
    main()
