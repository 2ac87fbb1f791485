/*
 * Turns a StreamInfo's related items into a ListInfo of their own, so they can be handled like any
 * other list.
 */
package com.altenor.apps.components.extroctor;

import java.util.ArrayList;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.stream.StreamInfo;

/** A stream's related items as a list of their own. */
public class RelatedStreamInfo extends ListInfo<InfoItem> {
    public static RelatedStreamInfo getInfo(final StreamInfo info) {
        final RelatedStreamInfo related = new RelatedStreamInfo();
        // Puts them in a new list, so later changes don't touch info's list.
        related.setRelatedItems(new ArrayList<>(info.getRelatedItems()));
        return related;
    }
}
