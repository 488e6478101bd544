# One-off: merge the R pieces under cn/xs8/app/redbook into app/comment/R.java
import re, collections, os
base = 'src/main/java/cn/xs8/app/redbook/'
order = ['R.java', 'R.2.java', 'R.3.java', 'R.4.java', 'R.5.java', 'R.6.java']
classes = collections.OrderedDict()
header = []
seen = set()
for f in order:
    lines = open(base + f, encoding='utf-8').read().split('\n')
    cur = None
    depth = 0
    for l in lines:
        s = l.strip()
        m = re.match(r'public static final class (\w+) \{', s)
        if cur is None:
            if m:
                cur = m.group(1); depth = 1
                classes.setdefault(cur, [])
                continue
            if s.startswith('package') or s.startswith('public final class R') or s == '}' or not s:
                continue
            header.append(l)
            continue
        depth += l.count('{') - l.count('}')
        if depth == 0:
            cur = None
            continue
        nm = re.search(r'int(?:\[\])? (\w+)\s*=', s)
        if nm:
            key = (cur, nm.group(1))
            if key in seen:
                print('dup', key, f)
            seen.add(key)
        classes[cur].append(l)
out = ['package app.comment;', ''] + header + ['public final class R {']
for c, body in classes.items():
    out.append('    public static final class %s {' % c)
    out.extend(body)
    out.append('    }')
    out.append('')
out.append('}')
os.makedirs('src/main/java/app/comment', exist_ok=True)
open('src/main/java/app/comment/R.java', 'w', encoding='utf-8').write('\n'.join(out) + '\n')
