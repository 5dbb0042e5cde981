/*
 * Instantiates text modifiers reflectively from entities: the entity's type is parsed as
 * Modifier.Kind, its class name is qualified and loaded, and the class's public constructor taking
 * a Kind is called with that value.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.entity.ModifierEntity;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Modifier;
import de.syritia.blaetterkatalog.android.cfl.domain.b.g.ValidationException;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class ModifierMapper {

    public Modifier map(ModifierEntity entity) {
        // Entities without a class name, or with an empty one, yield null before the type is
        // looked at.
        if (entity != null && entity.getClassName() != null && !entity.getClassName().isEmpty()) {
            Modifier.Kind type = null;
            try {
                // Parsed before the reflective step, so an invalid type throws ValidationException
                // even when the class could not be loaded either.
                type = Modifier.Kind.valueOf(entity.getType());
            } catch (RuntimeException re) {
                throw new ValidationException("Invalid text-modifier type: '" + entity.getType() + "'.", re);
            }

            // Any reflection failure, such as a missing class, no public Kind constructor, a
            // throwing constructor or a class that isn't a Modifier, is logged and turns into a
            // null result.
            try {
                Class<?> modifierClazz = Class.forName(qualifyClassName(entity.getClassName()));
                Constructor<?> constructor = modifierClazz.getConstructor(Modifier.Kind.class);
                return (Modifier) constructor.newInstance(type);
            } catch (Exception e) {
                timber.log.Timber.e(e, "Couldn't create Textmodifier from clazz '%s'.", qualifyClassName(entity.getClassName()));
            }
        }
        return null;
    }

    /**
     * Null results are dropped, so modifiers that fail to load vanish from the list, while a
     * ValidationException stops the whole mapping.
     */
    public List<Modifier> mapAll(List<ModifierEntity> entities) {
        List<Modifier> modifiers = new ArrayList<>();
        for (ModifierEntity entity : entities) {
            Modifier modifier = map(entity);
            if (modifier != null) modifiers.add(modifier);
        }
        return modifiers;
    }

    // Short class names are resolved against the default interactor package.
    private static String qualifyClassName(String clazzName) {
        // For example, Foo becomes
        // de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.Foo, while any name already
        // starting with the base package prefix is used unchanged.
        if (clazzName.startsWith("de.syritia.blaetterkatalog.android")) {
            return clazzName;
        } else {
            return "de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor." + clazzName;
        }
    }
}
