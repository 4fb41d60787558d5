#!/usr/bin/env python3
"""Placeholder art for the images that the code sets (R.drawable.* and R.mipmap.* in src/main/java).

The first commit holds no images. Each such name that stands as a colour value (values/*.xml) or as a
shape file is written as a small PNG in its folder (res/drawable or res/mipmap): one solid shape (a disc for
an oval, an inset square for a rectangle) on a transparent ground, in the colour it had, at its <size> in dp
(mdpi pixels) or 48x48; a button that shows only its art (WORDS) has its word on it, at three times the size in
drawable-xxhdpi. A selector keeps its states: each state's shape becomes <name>_<state>.png and the
item points at it. Backgrounds that stretch with their view (BACKGROUNDS) stay shapes. Run again after new
names come in: names that already have a PNG are left alone.

Usage: /usr/bin/python3 build/placeholder-art.py  (Debian's python3-pil and fonts-dejavu-core)
"""
import glob, os, re, sys

from PIL import Image, ImageDraw, ImageFont  # Debian's python3-pil

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(root, 'src/main/res')
BACKGROUNDS = {
    'drawable_button_location_rounded', 'drawable_disable_button_location_rounded', 'item_home_border_unread',
    'item_home_border_more_unread', 'item_ta_scheduling_shifts_selected_background', 'size_upcoming1_09',
    'size_upcoming1_blue_09', 'spinner_down', 'spinner_up', 'tube_info_line', 'tube_20150202_a2_1',
    'tube_20150202_a2_3',
}
# Buttons that show only their art: the word each shows on it (the login form's three provider buttons, the
# action bar's plus/more actions, and image buttons in the layouts).
WORDS = {
    'signin_logo_microsoft': 'Microsoft', 'signin_logo_google': 'Google', 'signin_logo_okta': 'Okta',
    'button_add_selector': 'Add', 'button_close_selector': 'Close', 'button_edit_selector': 'Edit',
    'button_filter_selector': 'Filter', 'button_finish_selector': 'Done', 'button_more_selector': 'More',
    'ic_actionbar_back_login': 'Back', 'ic_actionbar_plus_login': 'Add', 'button_camera': 'Camera',
    'button_add_todo': 'To-do', 'button_add_note': 'Note', 'button_shifts_leave_switch': 'Switch',
}
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'  # fonts-dejavu-core


def png(path, w, h, rgba, oval, word=None):
    """One solid shape on a transparent ground; a button's word, if any, on it at three times the size."""
    if word:
        path = path.replace('/drawable/', '/drawable-xxhdpi/').replace('/mipmap/', '/mipmap-xxhdpi/')
        w, h = w * 3, h * 3
        os.makedirs(os.path.dirname(path), exist_ok=True)
    image = Image.new('RGBA', (w, h), (0, 0, 0, 0))
    draw = ImageDraw.Draw(image)
    if oval:
        draw.ellipse((0, 0, w - 1, h - 1), fill=rgba)
    else:
        draw.rectangle((w // 10, h // 10, w - w // 10 - 1, h - h // 10 - 1), fill=rgba)
    if word:
        size = h // 2
        font = ImageFont.truetype(FONT, size)
        while draw.textlength(word, font=font) > w * 0.8:
            size -= 1
            font = ImageFont.truetype(FONT, size)
        light = rgba[0] * 0.299 + rgba[1] * 0.587 + rgba[2] * 0.114 > 150
        draw.text((w / 2, h / 2), word, font=font, anchor='mm', fill=(0, 0, 0, 255) if light else (255, 255, 255, 255))
    image.save(path)


colors = {}
for f in glob.glob(res + '/values/*.xml'):
    for name, value in re.findall(r'<color name="([^"]+)">([^<]+)</color>', open(f, encoding='utf-8').read()):
        colors[name] = value.strip()


def rgba(value):
    while value.startswith('@color/'):
        value = colors[value[len('@color/'):]]
    h = value.lstrip('#')
    if len(h) in (3, 4):
        h = ''.join(c * 2 for c in h)
    if len(h) == 6:
        h = 'FF' + h
    a, r, g, b = (int(h[i:i + 2], 16) for i in range(0, 8, 2))
    return r, g, b, a


def dp(text, name, fallback=48):
    m = re.search(r'android:%s="(\d+)dp"' % name, text)
    return int(m.group(1)) if m else fallback


def shape_png(path, shape_xml, word=None):
    solid = re.search(r'<solid[^>]*android:color="([^"]+)"', shape_xml)
    png(path, dp(shape_xml, 'width'), dp(shape_xml, 'height'), rgba(solid.group(1)),
        'android:shape="oval"' in shape_xml, word)


src = ''.join(open(f, encoding='utf-8', errors='replace').read()
              for f in glob.glob(root + '/src/main/java/**/*.*', recursive=True))
for kind in ('drawable', 'mipmap'):
    folder = os.path.join(res, kind)
    names = set(re.findall(r'R\.%s\.(\w+)' % kind, src)) | (set(WORDS) if kind == 'drawable' else set())
    for name in sorted(names - BACKGROUNDS):
        if glob.glob(os.path.join(res, kind + '*', name + '.png')) or glob.glob(os.path.join(folder, name + '_*.png')):
            continue
        target = os.path.join(folder, name + '.png')
        xml = os.path.join(folder, name + '.xml')
        if os.path.exists(xml):
            text = open(xml, encoding='utf-8').read()
            if re.search(r'<selector', text):
                def state_item(m):
                    state = re.search(r'android:state_(\w+)="true"', m.group(1))
                    part = '%s_%s' % (name, state.group(1) if state else 'normal')
                    shape_png(os.path.join(folder, part + '.png'), m.group(2), WORDS.get(name))
                    return '<item%s android:drawable="@%s/%s" />' % (m.group(1), kind, part)
                text = re.sub(r'<item([^>]*)>\s*(<shape.*?</shape>)\s*</item>', state_item, text, flags=re.S)
                open(xml, 'w', encoding='utf-8').write(text)
            elif re.search(r'<shape', text):
                shape_png(target, text, WORDS.get(name))
                os.remove(xml)
            else:
                print('left as it is: %s/%s.xml' % (kind, name), file=sys.stderr)
            continue
        for values in glob.glob(res + '/values/*.xml'):
            text = open(values, encoding='utf-8').read()
            entry = re.compile(r'\n\s*<(?:%s|item type="%s") name="%s">([^<]+)</(?:%s|item)>' % (kind, kind, name, kind))
            m = entry.search(text)
            if m:
                png(target, 48, 48, rgba(m.group(1).strip()), True, WORDS.get(name))
                open(values, 'w', encoding='utf-8').write(entry.sub('', text, count=1))
                break
        else:
            print('not found: %s/%s' % (kind, name), file=sys.stderr)
