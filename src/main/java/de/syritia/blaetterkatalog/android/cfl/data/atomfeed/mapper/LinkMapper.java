/*
 * Converts Atom links to Video entities and back, copying href to url and carrying rel, type and
 * title unchanged. CategoryMapper uses it for an entry's links, which is why those links end up
 * stored as videos, and lists keep their order and length.
 */
package de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.model.Video;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomLink;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps Atom links to and from their stored form (Video: URL, relation, type, title). Null maps to an
 * empty list.
 */
public class LinkMapper {

    public List<AtomLink> toDomain(RealmList<Video> videos) {
        List<AtomLink> links = new ArrayList<>();
        if (videos != null) {
            for (Video video : videos) {
                AtomLink link = new AtomLink();
                link.setHref(video.getUrl());
                link.setRel(video.getRel());
                link.setType(video.getType());
                link.setTitle(video.getTitle());
                links.add(link);
            }
        }
        return links;
    }

    public RealmList<Video> toEntity(List<AtomLink> links) {
        // Null input gives an empty unmanaged list rather than null, so CategoryMapper.toEntity
        // always sets a list on the section.
        RealmList<Video> videos = new RealmList<>();
        if (links != null) {
            for (AtomLink link : links) {
                Video video = new Video();
                video.setUrl(link.getHref());
                video.setRel(link.getRel());
                video.setType(link.getType());
                video.setTitle(link.getTitle());
                videos.add(video);
            }
        }
        return videos;
    }
}
