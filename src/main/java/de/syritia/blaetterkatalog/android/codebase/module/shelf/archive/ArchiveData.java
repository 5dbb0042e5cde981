package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Archive from the server, as a list of groups keyed by id.
 */
public final class ArchiveData {
    @SerializedName("groups")
    private final List<Group> _groups;

    public ArchiveData(List<Group> _groups) {
        this._groups = _groups;
    }

    public ArchiveData() {
        this(new ArrayList<>());
    }

    /**
     * @param other archive whose groups are added if this archive does not contain a group with the same id;
     *              groups with the same id are merged into the existing group.
     */
    public final void merge(ArchiveData other) {
        // A group from other is added by reference, not copied, so both archives then share it. A
        // group with a known id is merged in place, and this can throw GroupMismatchException.
        for (Group group : other.getGroups()) {
            Group myGroup = findGroupById(group.getId());
            if (myGroup != null) {
                // Equal groups are skipped, so no property check runs for them.
                if (!myGroup.equals(group)) {
                    myGroup.mergeFrom(group, true);
                }
            } else {
                _groups.add(group);
            }
        }
    }

    /**
     * Only the list is copied. The groups are the stored objects, which lets findGroupById hand
     * back a group that merge can change.
     */
    public final List<Group> getGroups() {
        return new ArrayList<>(_groups);
    }

    /**
     * Returns an archive with a single group into which all following groups are merged
     * without replacing the first group's name and description.
     */
    public final ArchiveData mergeAllGroups() {
        // The first group stays the same object as in this archive, so merging into it also
        // changes this archive's first group. Properties that differ throw GroupMismatchException.
        List<Group> groups = getGroups();
        if (groups.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        List<Group> merged = new ArrayList<>();
        merged.add(groups.get(0));
        for (Group group : groups.subList(1, groups.size())) {
            merged.get(0).mergeFrom(group, false);
        }
        return new ArchiveData(merged);
    }

    private Group findGroupById(int id) {
        for (Group group : getGroups()) {
            if (group.getId() == id) {
                return group;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ArchiveData) {
            ArchiveData other = (ArchiveData) o;
            return Objects.equals(_groups, other._groups);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return _groups != null ? _groups.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Archive(_groups=" + _groups + ")";
    }
}
