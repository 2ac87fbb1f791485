// Stand-in for NewPipe Extractor's Info (~0.21): what every extracted page has.
package org.schabi.newpipe.extractor;

import java.io.Serializable;

public abstract class Info implements Serializable {
    private String id;
    private String url;
    private String name;

    public String getId() { return id; }
    public String getUrl() { return url; }
    public String getName() { return name; }
}
