/*
 * Event that, when fired, passes its stored database error to its registration's error callback;
 * as text it reads as the path followed by ":CANCEL".
 */
package unnamed;

public final class CancelEvent implements Event {
    public final EventRegistration b;
    public final Path a;
    public final DatabaseError c;

    public CancelEvent(EventRegistration eventRegistration, DatabaseError error, Path path) {
        this.b = eventRegistration;
        this.a = path;
        this.c = error;
    }

    @Override
    public final void a() {
        this.b.c(this.c);
    }

    @Override
    public final String toString() {
        return this.a + ":CANCEL";
    }
}
