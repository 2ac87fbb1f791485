// Stand-in for NewPipe Extractor's SubtitlesStream (~0.21): a subtitle track of a video.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;
import java.util.Locale;
import org.schabi.newpipe.extractor.MediaFormat;

public class SubtitlesStream implements Serializable {
    private String url;
    private String languageCode;
    private MediaFormat format;

    public String getUrl() { return url; }
    public MediaFormat getFormat() { return format; }
    public Locale getLocale() { return Locale.forLanguageTag(languageCode); }
    public String getDisplayLanguageName() { return getLocale().getDisplayName(getLocale()); }
}
