/*
 * Wraps the NewPipe extractor's blocking getInfo calls in RxJava Singles. Each Single defers its
 * call until subscription and repeats it on every subscription, and any exception the extractor
 * throws becomes the Single's error. Search is paged: the first-page overload returns a SearchInfo
 * whose next page feeds the overload that takes a Page.
 */
package com.altenor.apps.components.extroctor;

import io.reactivex.Single;
import java.util.List;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.channel.ChannelInfo;
import org.schabi.newpipe.extractor.comments.CommentsInfo;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.search.SearchInfo;
import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * The extractor's calls as Singles that run where they are subscribed (callers pick the threads).
 * serviceId 0 is YouTube, the only service; forceLoad is accepted for the callers' sake (nothing is
 * cached).
 */
public final class ExtractorHelper {
    private ExtractorHelper() {
    }

    /**
     * Network access and parsing happen inside the callable, so subscribe on a background thread.
     */
    public static Single<StreamInfo> getStreamInfo(final int serviceId, final String url, final boolean forceLoad) {
        return Single.fromCallable(() -> StreamInfo.getInfo(url));
    }

    public static Single<ChannelInfo> getChannelInfo(final int serviceId, final String url, final boolean forceLoad) {
        return Single.fromCallable(() -> ChannelInfo.getInfo(url));
    }

    public static Single<PlaylistInfo> getPlaylistInfo(final int serviceId, final String url, final boolean forceLoad) {
        return Single.fromCallable(() -> PlaylistInfo.getInfo(url));
    }

    /** The first page of results; contentFilter holds "videos" or "playlists". */
    public static Single<SearchInfo> searchFor(final int serviceId, final String searchString,
                                               final List<String> contentFilter, final String sortFilter) {
        // hasNextPage() on the answer tells whether more results exist; getNextPage() gives the
        // Page for the overload below.
        return Single.fromCallable(() -> SearchInfo.getInfo(searchString, contentFilter, sortFilter));
    }

    /** The results page that an earlier answer's nextPage names. */
    public static Single<InfoItemsPage<InfoItem>> searchFor(final int serviceId, final String searchString,
                                                            final List<String> contentFilter, final String sortFilter,
                                                            final Page page) {
        // Each call returns one page, and its own getNextPage() leads to the one after, so loading
        // more repeats this call with the latest page.
        return Single.fromCallable(() -> SearchInfo.getMoreItems(page));
    }

    /** A video's comments; url is its watch URL. */
    public static Single<CommentsInfo> getCommentsInfo(final int serviceId, final String url, final boolean forceLoad) {
        return Single.fromCallable(() -> CommentsInfo.getInfo(url));
    }
}
