// Stand-in for NewPipe Extractor's ListExtractor (~0.21); only its InfoItemsPage is used.
package org.schabi.newpipe.extractor;

import java.util.List;

public final class ListExtractor {
    private ListExtractor() {
    }

    /** One further page of a list, and where the next one is. */
    public static final class InfoItemsPage<T extends InfoItem> {
        private final List<T> items;
        private final Page nextPage;

        /**
         * This page type has no errors list and no hasNextPage, unlike the library's
         * InfoItemsPage.
         */
        public InfoItemsPage(final List<T> items, final Page nextPage) {
            this.items = items;
            this.nextPage = nextPage;
        }
        public List<T> getItems() { return items; }
        public Page getNextPage() { return nextPage; }
    }
}
