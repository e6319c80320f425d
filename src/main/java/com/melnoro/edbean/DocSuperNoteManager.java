/*
 * Singleton holding two in-memory sets of super-note ids: all ids gathered so far, and the ids
 * marked as removed from the cloud. Because both are HashSets, duplicate ids collapse and
 * insertion order is not kept.
 */
package com.melnoro.edbean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DocSuperNoteManager {
    private static final String TAG = "DocSuperNoteManager";

    public static DocSuperNoteManager getInstance() {
        return DocSuperNoteManagerHolder.get();
    }

    /**
     * The instance is built on first access through the holder's class initialization.
     */
    public static class DocSuperNoteManagerHolder {
        private static final DocSuperNoteManager INSTANCE = new DocSuperNoteManager();

        public static DocSuperNoteManager get() {
            return INSTANCE;
        }

        private DocSuperNoteManagerHolder() {
        }
    }


    private final Set<String> allSuperNoteIds;
    private final Set<String> removeIdsFromCloud;

    public void addSuperNoteId(String superNoteId) {
        allSuperNoteIds.add(superNoteId);
    }

    public void clearSuperNoteIds() {
        allSuperNoteIds.clear();
    }

    /**
     * Returns a new list, so changes to it do not affect the set; the order is unspecified.
     */
    public List getAllSuperNoteIds() {
        return new ArrayList(allSuperNoteIds);
    }

    /**
     * True only for ids added through addRemovedFromCloudId since the last clearAll.
     */
    public boolean isRemovedFromCloud(String superNoteId) {
        if (removeIdsFromCloud.contains(superNoteId)) {
            return true;
        }
        return false;
    }

    public void addRemovedFromCloudId(String superNoteId) {
        removeIdsFromCloud.add(superNoteId);
    }

    /**
     * Empties both sets, whereas clearSuperNoteIds empties only the first.
     */
    public void clearAll() {
        allSuperNoteIds.clear();
        removeIdsFromCloud.clear();
    }

    private DocSuperNoteManager() {
        this.allSuperNoteIds = new HashSet<>();
        this.removeIdsFromCloud = new HashSet<>();
    }
}
