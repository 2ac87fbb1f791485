// Stand-in for NewPipe Extractor's ExtractionException (~0.21): a page could not be extracted.
package org.schabi.newpipe.extractor.exceptions;

public class ExtractionException extends Exception {
    public ExtractionException(final String message) {
        super(message);
    }
}
