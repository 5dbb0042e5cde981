/*
 * Turns each stored Photo into a FeedLink and each FeedLink back into a Photo, copying only the
 * URL and title, so list order and length are kept one to one.
 */
package de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.model.Photo;
import de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model.FeedLink;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the images of an Atom feed to and from stored photos (URL and title). Null maps to an empty
 * list.
 */
public class ImageMapper {

    public List<FeedLink> toDomain(RealmList<Photo> photos) {
        List<FeedLink> images = new ArrayList<>();
        if (photos != null) {
            for (Photo photo : photos) {
                FeedLink image = new FeedLink();
                image.setUrl(photo.getUrl());
                image.setTitle(photo.getTitle());
                images.add(image);
            }
        }
        return images;
    }

    public RealmList<Photo> toEntity(List<FeedLink> images) {
        // A new unmanaged RealmList is returned even for null input, so callers can always set the
        // result on an entity without a null check.
        RealmList<Photo> photos = new RealmList<>();
        if (images != null) {
            for (FeedLink image : images) {
                Photo photo = new Photo();
                photo.setUrl(image.getUrl());
                photo.setTitle(image.getTitle());
                photos.add(photo);
            }
        }
        return photos;
    }
}
