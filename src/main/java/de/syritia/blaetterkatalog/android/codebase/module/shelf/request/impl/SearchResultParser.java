/*
 * parse walks the whole document with one pull parser and fills a SearchResultImpl from top-level
 * text elements. When it reaches resultcatalogs, it hands the same parser to readCatalogs, which
 * consumes events up to the matching end tag and returns the collected items. Those items are
 * sorted by their natural order and stored as a list. readCatalogs keeps the catalog and the
 * product under construction in two local variables, so each product is attached to whichever
 * catalog is current when the product's end tag is read.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.request.impl;

import android.util.Xml;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.SearchItem;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.SearchResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns a search response stream into a SearchResult. Tags are matched case-insensitively, and
 * tags it doesn't know are skipped.
 */
class SearchResultParser {
    // Parse search result.
    static SearchResult parse(InputStream inputStream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // Relaxed mode makes the parser tolerate markup that strict XML parsing would reject.
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        // A fixed charset is given instead of null, which would ask the parser to detect the
        // encoding itself.
        parser.setInput(inputStream, "UTF-8");

        SearchResultImpl result = new SearchResultImpl();
        // Each pass handles the current event and then advances with next(). A text-reading branch
        // first calls next() itself to reach the element's text, and the loop's next() then moves
        // on past that text.
        for (int startTag = parser.getEventType(); startTag != XmlPullParser.END_DOCUMENT; startTag = parser.next()) {
            if (startTag == XmlPullParser.START_TAG) {
                if (parser.getName().equalsIgnoreCase("version")) {
                    // Steps from the start tag to its content so getText() returns the element's
                    // text; for an empty element such as <version/> the next event is the end tag
                    // and getText() returns null.
                    parser.next();
                    result.setVersion(parser.getText());
                } else if (parser.getName().equalsIgnoreCase("code")) {
                    parser.next();
                    // Integer.parseInt does not trim, so a body such as " 200" throws
                    // NumberFormatException, which propagates out of parse.
                    result.setCode(Integer.parseInt(parser.getText()));
                } else if (parser.getName().equalsIgnoreCase("queryID")) {
                    parser.next();
                    result.setQueryId(parser.getText());
                } else if (parser.getName().equalsIgnoreCase("query_term")) {
                    parser.next();
                    result.setQueryTerm(parser.getText());
                } else if (parser.getName().equalsIgnoreCase("time")) {
                    parser.next();
                    // Float.parseFloat trims surrounding whitespace, so " 0.25 " parses to 0.25f,
                    // unlike the integer fields.
                    result.setTime(Float.parseFloat(parser.getText()));
                } else if (parser.getName().equalsIgnoreCase("nof_hits")) {
                    parser.next();
                    result.setHitCount(Integer.parseInt(parser.getText()));
                } else if (parser.getName().equalsIgnoreCase("catalogcount")) {
                    parser.next();
                    result.setCatalogCount(Integer.parseInt(parser.getText()));
                } else if (parser.getName().equalsIgnoreCase("resultcatalogs")) {
                    // readCatalogs starts on this start tag and returns while positioned on the
                    // closing resultcatalogs tag, so the loop's next() resumes after the block.
                    // Its unordered HashSet is put in order by sortedCopy before being copied into
                    // a list.
                    result.setCatalogs(new ArrayList<>(sortedCopy(readCatalogs(parser))));
                }
            }
        }

        return result;
    }

    /**
     * Collections.sort uses SearchItem's natural ordering. Wrapping the sorted list in a
     * LinkedHashSet keeps that order as the iteration order.
     */
    private static Set<SearchItem> sortedCopy(Set<SearchItem> set) {
        ArrayList<SearchItem> items = new ArrayList<>(set);
        Collections.sort(items);
        return new LinkedHashSet<>(items);
    }

    private static Set<SearchItem> readCatalogs(XmlPullParser parser) throws IOException, XmlPullParserException {
        // A HashSet merges items that are equal under their equals method and has no defined
        // iteration order, which is why parse sorts the result.
        Set<SearchItem> catalogs = new HashSet<>();
        SearchItemImpl currentItem = null;
        Product currentProduct = null;
        // The current event is handled before next() is called, so the first pass sees the
        // resultcatalogs start tag that parse was on; that tag matches no branch.
        while (true) {
            boolean endReached = false;
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equalsIgnoreCase("catalog")) {
                        // A new catalog tag replaces currentItem; an item enters the set only when
                        // its closing tag is read.
                        currentItem = new SearchItemImpl();
                    } else if (parser.getName().equalsIgnoreCase("cat_id") && currentItem != null) {
                        parser.next();
                        currentItem.setName(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("group_id") && currentItem != null) {
                        parser.next();
                        currentItem.setGroupId(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("nof_cat_hits") && currentItem != null) {
                        parser.next();
                        currentItem.setPriority(Integer.parseInt(parser.getText()));
                    } else if (parser.getName().equalsIgnoreCase("nof_page_hits") && currentItem != null) {
                        parser.next();
                        currentItem.setPageCount(Integer.parseInt(parser.getText()));
                    } else if (parser.getName().equalsIgnoreCase("cat_name") && currentItem != null) {
                        parser.next();
                        currentItem.setSubtitle(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("text") && currentItem != null) {
                        parser.next();
                        currentItem.setText(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("permitted") && currentItem != null) {
                        parser.next();
                        // Boolean.parseBoolean yields true only for "true" in any letter case, so
                        // "1" gives false here, unlike the consumable field below.
                        currentItem.setVisible(Boolean.parseBoolean(parser.getText()));
                    } else if (parser.getName().equalsIgnoreCase("purchased") && currentItem != null) {
                        parser.next();
                        currentItem.setDownloadable(Boolean.parseBoolean(parser.getText()));
                    } else if (parser.getName().equalsIgnoreCase("element") && currentItem != null) {
                        parser.next();
                        currentItem.addTag(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("cat_url") && currentItem != null) {
                        parser.next();
                        currentItem.setThumbnailUrl(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("cover_url") && currentItem != null) {
                        parser.next();
                        currentItem.setCoverUrl(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("cover_small_url") && currentItem != null) {
                        parser.next();
                        currentItem.setPreviewUrl(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("search_url") && currentItem != null) {
                        parser.next();
                        currentItem.setLabel(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("preview_url") && currentItem != null) {
                        parser.next();
                        currentItem.setDescription(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("product")) {
                        // A product is built even when no catalog is open, but it is attached only
                        // at its end tag, and only if a catalog is current.
                        currentProduct = new Product();
                    } else if (parser.getName().equalsIgnoreCase("info") && currentProduct != null) {
                        parser.next();
                        currentProduct.setInfo(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("prod_ident") && currentProduct != null) {
                        parser.next();
                        currentProduct.setProductIdentifier(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("valid_duration") && currentProduct != null) {
                        parser.next();
                        currentProduct.setValidDuration(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("consumable") && currentProduct != null) {
                        parser.next();
                        String value = parser.getText();
                        // Accepts both numeric and textual truth: "1" and "TRUE" give true, while
                        // "0" and "false" give false.
                        currentProduct.setConsumable(value.equals("1") || Boolean.parseBoolean(value));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Reaching the closing resultcatalogs tag ends the loop without calling
                    // next(), leaving the parser on that tag for parse to advance past.
                    if (parser.getName().equalsIgnoreCase("resultcatalogs")) {
                        // all rows done
                        endReached = true;
                    } else if (parser.getName().equalsIgnoreCase("catalog") && currentItem != null) {
                        // next row done
                        catalogs.add(currentItem);
                    } else if (parser.getName().equalsIgnoreCase("product") && currentItem != null &&
                               currentProduct != null) {
                        // The product is added as an offer only at its end tag, after all its
                        // child fields have been filled in.
                        currentItem.addOffer(currentProduct);
                    }
                    break;
            }

            // This break leaves the while loop; the break statements inside the switch only leave
            // the switch.
            if (endReached) {
                break;
            }

            // Advancing after handling visits each event once; branches that read text have
            // already moved onto the text, so this call moves past it.
            parser.next();
        }

        return catalogs;
    }
}
