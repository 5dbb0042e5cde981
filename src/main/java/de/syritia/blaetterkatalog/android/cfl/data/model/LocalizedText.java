/*
 * Stores a heading, a caption and a body text as a Realm object. copy() returns a new instance
 * with the same three strings; NewsArticle and NewsSection call it when duplicating their texts
 * lists.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model;

import io.realm.RealmObject;

public class LocalizedText extends RealmObject {

    private String heading;

    private String caption;

    private String body;

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getHeading() {
        return heading;
    }

    public String getCaption() {
        return caption;
    }

    public String getBody() {
        return body;
    }

    /**
     * Nothing is validated: each setter only assigns its own field, so a null heading, caption or
     * body is carried over as null.
     */
    public LocalizedText copy() {
        LocalizedText localizedText = new LocalizedText();
        localizedText.setBody(getBody());
        localizedText.setCaption(getCaption());
        localizedText.setHeading(getHeading());
        return localizedText;
    }
}
