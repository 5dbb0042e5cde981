package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Modifier;
import de.syritia.blaetterkatalog.android.cfl.domain.b.f.Entry;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.util.StringUtils;

import g.a.w;
import g.a.x;
import g.a.z;

public class ContentTransformer {

    public w<String> applyTransforms(final String content, final Entry entry, final Modifier.Kind... enabledTransforms) {
        if (StringUtils.isEmpty(content) || entry == null ||
                entry.getModifiers().size() == 0 || enabledTransforms == null || enabledTransforms.length == 0) {
            return w.b(content);
        }

        return w.a(new z<String>() {
            @Override
            public void a(x<String> emitter) throws Exception {
                String result = content;
                for (Modifier modifier : entry.getModifiers()) {
                    if (contains(modifier.getKind(), enabledTransforms)) {
                        result = modifier.apply(result);
                    }
                }
                emitter.a(result);
            }
        });
    }

    private boolean contains(Modifier.Kind kind, Modifier.Kind[] additionalTransforms) {
        boolean result = false;

        if (kind == null || additionalTransforms == null || additionalTransforms.length == 0) {
            return result;
        }

        for (Modifier.Kind item : additionalTransforms) {
            if (kind.equals(item)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
