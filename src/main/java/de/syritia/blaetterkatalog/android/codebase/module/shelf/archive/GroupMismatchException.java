/*
 * Unchecked exception thrown by Group.mergeFrom when the two groups' property lists differ.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

public final class GroupMismatchException extends RuntimeException {
    public GroupMismatchException(String detailMessage) {
        super(detailMessage);
    }
}
