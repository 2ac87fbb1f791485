// Stand-in for NewPipe Extractor's CommentsInfo (~0.21): a video's comments, read from the stand-in server.
package org.schabi.newpipe.extractor.comments;

import java.io.IOException;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public class CommentsInfo extends ListInfo<CommentsInfoItem> {
    public static CommentsInfo getInfo(final String url) throws IOException, ExtractionException {
        // All comments come at once, while the library pages them.
        return NewPipe.fetch(CommentsInfo.class, "comments", "url", url);
    }
}
