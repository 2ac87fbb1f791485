// Stand-in for NewPipe Extractor's VideoStream (~0.21): a playable media URL of a video.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;

public class VideoStream implements Serializable {
    private String url;

    public String getUrl() { return url; }
}
