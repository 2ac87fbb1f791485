// Stand-in for NewPipe Extractor's SearchInfo (~0.21): search results, read from the stand-in server.
package org.schabi.newpipe.extractor.search;

import java.io.IOException;
import java.util.List;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public class SearchInfo extends ListInfo<InfoItem> {
    /** contentFilter holds "videos" and/or "playlists". */
    public static SearchInfo getInfo(final String query, final List<String> contentFilter, final String sortFilter)
            throws IOException, ExtractionException {
        return NewPipe.fetch(SearchInfo.class, "search", "q", query, "filter", String.join(",", contentFilter),
                "sort", sortFilter);
    }

    /**
     * Like getInfo, this method takes no service or query handler, unlike the library; the page
     * URL alone is the route read.
     */
    public static InfoItemsPage<InfoItem> getMoreItems(final Page page) throws IOException, ExtractionException {
        final SearchInfo info = NewPipe.fetch(SearchInfo.class, page.getUrl());
        return new InfoItemsPage<>(info.getRelatedItems(), info.getNextPage());
    }
}
