/*
 * Runs an entry's modifiers over a content string. Only modifiers whose kind is among the enabled
 * kinds are applied, in the entry's list order, and each one receives the previous one's output.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Modifier;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Entry;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class ContentTransformer {

    public Single<String> applyTransforms(final String content, final Entry entry, final Modifier.Kind... enabledTransforms) {
        // Empty content, a null entry, an entry with no modifiers, or no enabled kinds all yield
        // the content unchanged, and no modifier runs.
        if (StringUtils.isEmpty(content) || entry == null ||
                entry.getModifiers().size() == 0 || enabledTransforms == null || enabledTransforms.length == 0) {
            return Single.just(content);
        }

        // The work runs once per subscription, and an exception thrown by a modifier reaches
        // subscribers through onError. Example: with modifiers A and B and only B's kind enabled,
        // the result is B.apply(content).
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                String result = content;
                for (Modifier modifier : entry.getModifiers()) {
                    if (contains(modifier.getKind(), enabledTransforms)) {
                        result = modifier.apply(result);
                    }
                }
                emitter.onSuccess(result);
            }
        });
    }

    /**
     * A null kind never matches, so a modifier without a kind is always skipped.
     */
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
