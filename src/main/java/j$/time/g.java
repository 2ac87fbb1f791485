/*
 * One class serves every query, and its int id picks the branch in a. The instances that l creates
 * use ids 1 to 7, so all of them take the branch that asks the accessor.
 */
package j$.time;

import j$.time.temporal.TemporalAccessor;
import j$.time.temporal.TemporalQuery;

/**
 * The time classes' queries, told apart by id: 0 obtains an Instant; the others are the
 * identity-only queries of j$.time.temporal.l, which an accessor answers itself.
 */
public final class g implements TemporalQuery {
    private final int id;

    public g(int id) {
        this.id = id;
    }

    @Override
    public Object a(TemporalAccessor temporal) {
        return id == 0 ? Instant.from(temporal) : temporal.i(this);
    }
}
