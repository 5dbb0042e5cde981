/*
 * Simple XML mapping of the channel textInput element, with five child elements stored as strings.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.rss.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "textInput", strict = false)
public class TextInput {
    /**
     * description, link, name and title lack required=false, so a textInput element missing any of
     * them fails the parse; only location may be left out.
     */
    @Element(name = "description")
    private String description;

    @Element(name = "link")
    private String link;

    @Element(name = "location", required = false)
    private String location;

    @Element(name = "name")
    private String name;

    @Element(name = "title")
    private String title;

    public TextInput() {
    }

    /**
     * @return Description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return link
     */
    public String getLink() {
        return link;
    }

    /**
     * @return Location
     */
    public String getLocation() {
        // Null whenever the optional location element was absent.
        return location;
    }

    /**
     * @return Name
     */
    public String getName() {
        return name;
    }

    /**
     * @return Title
     */
    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
