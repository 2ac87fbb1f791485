// Stand-in for NewPipe Extractor's ListInfo (~0.21): a page holding a list of items.
package org.schabi.newpipe.extractor;

import java.util.ArrayList;
import java.util.List;

public abstract class ListInfo<T extends InfoItem> extends Info {
    private List<T> relatedItems = new ArrayList<>();
    private Page nextPage;

    public List<T> getRelatedItems() { return relatedItems; }

    public void setRelatedItems(final List<T> relatedItems) { this.relatedItems = relatedItems; }
    public Page getNextPage() { return nextPage; }
}
