// Stand-in for NewPipe Extractor's Page (~0.21): where a further page of a list is read from (here a
// route and query under the extractor JSON's base URL).
package org.schabi.newpipe.extractor;

import java.io.Serializable;

public class Page implements Serializable {
    private final String url;

    public Page(final String url) { this.url = url; }
    public String getUrl() { return url; }
}
