/*
 * Translates one AtomContent to a LocalizedText and back, reusing the text's heading, caption and
 * body for the content's type, source and value.
 */
package de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.model.LocalizedText;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomContent;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps Atom contents to and from stored texts: the media type as heading, the referenced source as
 * caption, the inline text as body. Null maps to null (single) or an empty list.
 */
public class ContentMapper {

    public AtomContent toDomain(LocalizedText text) {
        if (text == null) {
            return null;
        }
        AtomContent content = new AtomContent();
        content.setType(text.getHeading());
        content.setSrc(text.getCaption());
        content.setValue(text.getBody());
        return content;
    }

    public LocalizedText toEntity(AtomContent content) {
        if (content == null) {
            return null;
        }
        LocalizedText text = new LocalizedText();
        text.setHeading(content.getType());
        text.setCaption(content.getSrc() != null ? content.getSrc() : content.getHref());
        text.setBody(content.getValue());
        return text;
    }

    /**
     * The list forms call the single forms, so a null text or content inside a list yields a null
     * element, while a null list yields an empty one.
     */
    public List<AtomContent> toDomain(RealmList<LocalizedText> texts) {
        List<AtomContent> contents = new ArrayList<>();
        if (texts != null) {
            for (LocalizedText text : texts) {
                contents.add(toDomain(text));
            }
        }
        return contents;
    }

    public RealmList<LocalizedText> toEntity(List<AtomContent> contents) {
        RealmList<LocalizedText> texts = new RealmList<>();
        if (contents != null) {
            for (AtomContent content : contents) {
                texts.add(toEntity(content));
            }
        }
        return texts;
    }
}
