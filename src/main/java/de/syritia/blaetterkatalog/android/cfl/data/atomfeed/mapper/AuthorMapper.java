/*
 * Converts between stored Photo lists and AtomAuthor lists, carrying one value only: the author
 * name travels through the photo's title, so a photo's URL and other fields are dropped on the way
 * to the domain and left unset on the way back.
 */
package de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.model.Photo;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomAuthor;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the authors of an Atom feed to and from the stored photos of a NewsArticle, keeping each
 * author's name as the photo's title. Null maps to an empty list.
 */
public class AuthorMapper {

    public List<AtomAuthor> toDomain(RealmList<Photo> photos) {
        List<AtomAuthor> authors = new ArrayList<>();
        if (photos != null) {
            for (Photo photo : photos) {
                AtomAuthor author = new AtomAuthor();
                // Only the title is read, so a photo with a null title yields an author with a
                // null name.
                author.setName(photo.getTitle());
                authors.add(author);
            }
        }
        return authors;
    }

    public RealmList<Photo> toEntity(List<AtomAuthor> authors) {
        RealmList<Photo> photos = new RealmList<>();
        if (authors != null) {
            for (AtomAuthor author : authors) {
                Photo photo = new Photo();
                photo.setTitle(author.getName());
                photos.add(photo);
            }
        }
        return photos;
    }
}
