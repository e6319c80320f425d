package com.melnoro.edbean.edobject;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import java.util.Vector;

public class EDMMShape extends EDShape {

    /**
     * Tries strategies in a fixed order and returns the first hit: related shapes, then the
     * id-based lookup, then summary and callout chains, then the parent chain, and finally cycling
     * through root shapes.
     */
    public EDMMShape findNextShape() {
        Vector related = new Vector<>();
        int fallbackIndex = 0;
        collectRelated(related, false, 3, true);
        if (!related.isEmpty()) {
            return (EDMMShape) related.get(0);
        }
        EDObject anchor = isDriller() ? this : getSuperMMShape();
        int ownId = getObjectId();
        int anchorId = anchor != null ? anchor.getObjectId() : 0;
        EDMMShape candidate = findNextShapeByIds(ownId, anchorId);
        if (candidate != null) {
            if (!candidate.hasDriller()) {
                return candidate;
            }
            // A candidate that has a driller is replaced by the driller shape itself.
            candidate = this.page.getShapeById(candidate.getDrillerID());
            if (candidate != null) {
                return candidate;
            }
        }
        EDMMShape current = this.page != null ? this.page.getShapeById(ownId) : null;
        // The chain walk below runs only when the anchor id does not resolve to a shape on the
        // page.
        if ((this.page != null ? this.page.getShapeById(anchorId) : null) == null) {
            EDMMShape previous;
            EDMMShape last;
            if (current == null || current.getSchemaType() == ID_Schema4.ID4_SummaryTopic || current.getSchemaType() == ID_Schema4.ID4_Callout) {
                previous = current;
                EDMMShape parent = null;
                int guard = 0;
                // Summary-like shapes and shapes with data links are skipped outward until a
                // following shape is found or no such shape remains.
                while (current != null && (current.isSummaryLike() || current.hasDataLink())) {
                    if (current.isSummaryLike()) {
                        EDObject container = current.getSuperShape();
                        if (container == null) {
                            // Scans page children only while they are boundaries, stopping at the
                            // first child that is not one. A match is stored with setSuperID so
                            // later lookups find the container directly.
                            for (int index = 0; index < this.page.getChildCount(); index++) {
                                EDBoundary boundary = this.page.getChild(index).asBoundary();
                                if (boundary == null) {
                                    break;
                                }
                                if (boundary.containsShape(current.getObjectId())) {
                                    current.setSuperID(boundary.getObjectId());
                                    container = boundary;
                                    break;
                                }
                            }
                        }
                        if (container != null && container.asBoundary() != null) {
                            EDBoundary boundary = container.asBoundary();
                            boundary.getTopShapeCount();
                            current = boundary.getLastTopShape();
                            if (current != null) {
                                parent = current.getSuperMMShape();
                                if (parent != null) {
                                    Vector boundaries = new Vector<>();
                                    while (!current.isSummaryLike()) {
                                        boundaries.clear();
                                        current.collectBoundaries(boundaries);
                                        if (!boundaries.isEmpty()) {
                                            // If the outer boundary is not in the list, indexOf
                                            // gives -1 and the scan starts at 0, so every
                                            // collected boundary is checked.
                                            for (int j = boundaries.indexOf(boundary) + 1; j < boundaries.size(); j++) {
                                                if (((EDBoundary) boundaries.get(j)).isLastTopShape(current)
                                                        && ((EDBoundary) boundaries.get(j)).getSubShapeCount() > 0) {
                                                    return ((EDBoundary) boundaries.get(j)).getFirstSubShape();
                                                }
                                            }
                                        }
                                        if (parent == null) {
                                            previous = current;
                                            current = previous;
                                            break;
                                        }
                                        EDMMShape nextSub = parent.getNextSubMMShape(current.getObjectId());
                                        if (nextSub != null) {
                                            return nextSub;
                                        }
                                        EDMMShape grandParent = parent.getSuperMMShape();
                                        current = parent;
                                        parent = grandParent;
                                    }
                                }
                            }
                        }
                    } else if (current.hasDataLink()) {
                        EDCallout callout = current.asCallout();
                        if (callout != null) {
                            EDMMShape owner = callout.getFromShapeInPage();
                            if (owner != null) {
                                int calloutIndex = owner.indexOfCallout(callout);
                                // Moves to the owner's next callout. With three callouts, index 1
                                // returns callout 2, while index 2 falls through to the owner's
                                // first sub shape.
                                if (calloutIndex < owner.getCalloutCount() - 1) {
                                    return owner.getCallout(calloutIndex + 1);
                                }
                                Vector subShapes = new Vector<>();
                                owner.collectSubShapes(subShapes, false);
                                if (!subShapes.isEmpty()) {
                                    return (EDMMShape) subShapes.get(0);
                                }
                                int previousId = previous.getObjectId();
                                int ownerId = owner.getObjectId();
                                EDMMShape next = findNextShapeByIds(previousId, ownerId);
                                if (next != null) {
                                    return next;
                                }
                                current = this.page != null ? this.page.getShapeById(ownerId) : null;
                                previous = this.page != null ? this.page.getShapeById(previousId) : null;
                            }
                        }
                    }
                    // safety limit against cyclic parent chains
                    if (++guard > 1000) {
                        break;
                    }
                }
                last = current;
                current = parent;
            } else {
                EDMMShape parent = current.getSuperMMShape();
                previous = current;
                current = parent;
                last = previous;
            }
            if (current != null && last != null) {
                // A driller reached here becomes the start of the root-shape step instead of being
                // searched for siblings.
                if (last.isDriller()) {
                    current = last;
                } else {
                    EDMMShape nextSub = current.findNextSubMMShape(last.getObjectId(), false);
                    if (nextSub != null) {
                        return nextSub;
                    }
                }
            } else {
                current = previous;
            }
        }
        if (this.page != null) {
            Vector rootShapes = new Vector<>();
            this.page.collectRootShapes(rootShapes);
            // A page with a single root always returns that root, whatever the current shape.
            if (rootShapes.size() == 1) {
                return (EDMMShape) rootShapes.firstElement();
            }
            // Climbs from the current shape to its driller, restarting whenever a step finds a
            // parent, then returns the root after it. The last root wraps to fallbackIndex, so
            // with three roots a driller at index 2 yields index 0. A start absent from the roots
            // is returned as is.
            climb: while (true) {
                EDMMShape start = current;
                while (current != null && !current.isDriller()) {
                    if (!start.isSummaryLike() && !start.hasDataLink()) {
                        current = this.page != null ? this.page.getShapeById(start.superID) : null;
                    } else {
                        current = findTopAnchor(start);
                    }
                    if (current != null) {
                        continue climb;
                    }
                }
                int indexOf = rootShapes.indexOf(start);
                if (indexOf != -1) {
                    int nextIndex = indexOf + 1;
                    return (EDMMShape) rootShapes.get(nextIndex < rootShapes.size() ? nextIndex : fallbackIndex);
                }
                return start;
            }
        }
        return current;
    }

    @Override
    public void notifyBoundsChanged(boolean z) {
        // Marks each callout outline as dirty only when z is set. The base call always receives
        // false.
        if (z && this.page != null) {
            Vector vector = new Vector<>();
            collectCallouts(vector, false);
            for (int i = 0; i < vector.size(); i++) {
                this.page.addDirtyRect(((EDCallout) vector.get(i)).getOutline());
            }
        }
        super.notifyBoundsChanged(false);
    }

    @Override
    public boolean isGroupable() {
        return hasMarkedChild();
    }

    @Override
    public void onCoversChanged(Vector vector, boolean z) {
        if (this.page == null) {
            return;
        }
        // Each sub shape without flag 16 adds its to-super shape once, with no duplicates. When z
        // is set, the walk recurses into that sub shape.
        for (int i = 0; i < this.subShapeIDs.size(); i++) {
            EDShape shapeAt = this.page.getShapeAt(this.subShapeIDs.get(i).intValue());
            if (shapeAt != null && !shapeAt.hasFlag(16)) {
                EDShape shapeAt2 = this.page.getShapeAt(shapeAt.getToSuperID());
                if (shapeAt2 != null && !vector.contains(shapeAt2)) {
                    vector.add(shapeAt2);
                }
                if (z) {
                    shapeAt.onCoversChanged(vector, true);
                }
            }
        }
    }
}
