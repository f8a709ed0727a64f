#!/usr/bin/env python3
"""Swaps two type ids of package 0x7f in what aapt made: the resource package (resources.arsc
and every compiled XML in it) and the R.java files.

Debian's aapt (aapt1) stops with "First type is not attr!" unless attr is type 0x01, while the
code's ids put anim at 0x7f01 and attr at 0x7f04. So the build gives aapt a copy of public.xml
with those two type ids swapped, and this puts them back afterwards: the type chunks' ids, the
type name pool, every reference and attribute id in the table and in compiled XML, and the
literals in R.java. Entry indices are left alone, so each id ends up as the code gives it.

usage: swap-res-types.py A B RESOURCES_AP_ R_JAVA_DIR   (A, B: type ids such as 0x01 0x04)
"""
import os
import re
import struct
import sys
import zipfile

A, B = int(sys.argv[1], 0), int(sys.argv[2], 0)
AP, RDIR = sys.argv[3], sys.argv[4]
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(v):
    if v >> 24 == 0x7f:
        t = (v >> 16) & 0xff
        if t == A:
            return (v & 0xff00ffff) | (B << 16)
        if t == B:
            return (v & 0xff00ffff) | (A << 16)
    return v


def swap_u32(buf, off):
    v = struct.unpack_from('<I', buf, off)[0]
    struct.pack_into('<I', buf, off, swap_id(v))


def swap_value(buf, off):
    """A Res_value at off: size(2) res0(1) dataType(1) data(4)."""
    if buf[off + 3] in REF_TYPES:
        swap_u32(buf, off + 4)


def chunks(buf, start, end):
    off = start
    while off < end:
        ctype, hsize, size = struct.unpack_from('<HHI', buf, off)
        if size < 8 or off + size > end:
            raise ValueError('bad chunk at %d' % off)
        yield off, ctype, hsize, size
        off += size


def pool_strings(buf, off):
    """Offsets and byte lengths of each string's characters in a string pool chunk."""
    _, hsize, _, count, _, flags, strings_start, _ = struct.unpack_from('<HHIIIIII', buf, off)
    utf8 = flags & 0x100
    out = []
    for i in range(count):
        s = off + strings_start + struct.unpack_from('<I', buf, off + hsize + 4 * i)[0]
        if utf8:
            s += 2 if buf[s] & 0x80 else 1          # length in chars
            n = buf[s]
            if n & 0x80:
                n = ((n & 0x7f) << 8) | buf[s + 1]
                s += 2
            else:
                s += 1
            out.append((s, n))
        else:
            n = struct.unpack_from('<H', buf, s)[0]
            s += 2
            if n & 0x8000:
                n = ((n & 0x7fff) << 16) | struct.unpack_from('<H', buf, s)[0]
                s += 2
            out.append((s, 2 * n))
    return out


def fix_table(buf):
    _, hsize, size, _ = struct.unpack_from('<HHII', buf, 0)
    for poff, ptype, phsize, psize in chunks(buf, hsize, size):
        if ptype != 0x0200:
            continue
        if struct.unpack_from('<I', buf, poff + 8)[0] != 0x7f:
            continue
        type_strings = struct.unpack_from('<I', buf, poff + 8 + 4 + 256)[0]
        names = pool_strings(buf, poff + type_strings)
        (sa, la), (sb, lb) = names[A - 1], names[B - 1]
        if la != lb:
            raise ValueError('type names of %d and %d differ in length' % (A, B))
        buf[sa:sa + la], buf[sb:sb + lb] = bytes(buf[sb:sb + lb]), bytes(buf[sa:sa + la])
        for off, ctype, chsize, csize in chunks(buf, poff + phsize, poff + psize):
            if ctype == 0x0202:                                   # type spec
                if buf[off + 8] in (A, B):
                    buf[off + 8] = B if buf[off + 8] == A else A
            elif ctype == 0x0201:                                 # type
                if buf[off + 8] in (A, B):
                    buf[off + 8] = B if buf[off + 8] == A else A
                if buf[off + 9] & 0x01:
                    raise ValueError('sparse type chunks are not handled')
                count, entries = struct.unpack_from('<II', buf, off + 12)
                for i in range(count):
                    eo = struct.unpack_from('<I', buf, off + chsize + 4 * i)[0]
                    if eo == 0xffffffff:
                        continue
                    e = off + entries + eo
                    esize, eflags = struct.unpack_from('<HH', buf, e)
                    if eflags & 0x0001:                           # a bag
                        swap_u32(buf, e + 8)                      # parent
                        n = struct.unpack_from('<I', buf, e + 12)[0]
                        m = e + esize
                        for _ in range(n):
                            swap_u32(buf, m)                      # name: an attr id
                            swap_value(buf, m + 4)
                            m += 12
                    else:
                        swap_value(buf, e + esize)


def fix_xml(buf):
    _, hsize, size = struct.unpack_from('<HHI', buf, 0)
    for off, ctype, chsize, csize in chunks(buf, hsize, size):
        if ctype == 0x0180:                                       # resource map
            for o in range(off + chsize, off + csize, 4):
                swap_u32(buf, o)
        elif ctype == 0x0102:                                     # start element
            ext = off + chsize
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(acount):
                swap_value(buf, ext + astart + i * asize + 12)
        elif ctype == 0x0104:                                     # cdata
            swap_value(buf, off + chsize + 4)


tmp = AP + '.tmp'
with zipfile.ZipFile(AP) as zin, zipfile.ZipFile(tmp, 'w') as zout:
    for info in zin.infolist():
        data = bytearray(zin.read(info))
        if info.filename == 'resources.arsc':
            fix_table(data)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            fix_xml(data)
        zout.writestr(info, bytes(data))
os.replace(tmp, AP)

lit = re.compile(r'0x7f(%02x|%02x)([0-9a-f]{4})' % (A, B))
for d, _, files in os.walk(RDIR):
    for f in files:
        if f == 'R.java':
            p = os.path.join(d, f)
            src = open(p).read()
            out = lit.sub(lambda m: '0x7f%02x%s' % (B if int(m.group(1), 16) == A else A, m.group(2)), src)
            if out != src:
                open(p, 'w').write(out)
