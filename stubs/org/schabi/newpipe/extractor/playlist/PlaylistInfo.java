// Stand-in for NewPipe Extractor's PlaylistInfo (~0.21): a playlist's page, read from the stand-in server.
package org.schabi.newpipe.extractor.playlist;

import java.io.IOException;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class PlaylistInfo extends ListInfo<StreamInfoItem> {
    /** url names the playlist by its "list=" parameter. */
    public static PlaylistInfo getInfo(final String url) throws IOException, ExtractionException {
        // All of the playlist's videos come at once, while the library pages long playlists.
        return NewPipe.fetch(PlaylistInfo.class, "playlist", "url", url);
    }
}
