package de.syritia.blaetterkatalog.android.cfl.article.settings;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Outputs a line break, a bullet and a horizontal tab when an Html.fromHtml("...")
 * string contains an opening list item ('<li>') tag.
 */
public class ListItemTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        // Only opening tags produce output; closing '</li>' is ignored, so every item starts on
        // its own line and nothing is added after it.
        if (tag.equals("li") && opening) {
            output.append("\n" + "\u2022" + "\t");
        }
    }
		
}
