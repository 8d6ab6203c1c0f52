/*
 * Binds a value-event listener to a repo and query, builds type-5 events from changes, and
 * forwards both data and cancellation errors to the listener.
 */
package unnamed;

public final class ValueEventRegistration extends EventRegistration {
    public final Repo d;
    public final ValueEventListener e;
    public final QuerySpec f;

    public ValueEventRegistration(Repo repo, ValueEventListener eventListener, QuerySpec query) {
        this.d = repo;
        this.e = eventListener;
        this.f = query;
    }

    @Override
    public final EventRegistration a(QuerySpec query) {
        // Makes a copy for another query, keeping the same repo and listener.
        return new ValueEventRegistration(this.d, this.e, query);
    }

    @Override
    public final DataEvent b(Change change, QuerySpec query) {
        Path path = query.a;
        DatabaseReference reference = new DatabaseReference(this.d, path);
        // Type 5 matches the only event type this registration accepts in g.
        TaggedPayload snapshot = new TaggedPayload((byte) 5, reference, change.b, false);
        DataEvent event = new DataEvent(5, this, snapshot, null);
        return event;
    }

    @Override
    public final void c(DatabaseError error) {
        this.e.t(error);
    }

    @Override
    public final void d(DataEvent event) {
        // Delivery is skipped once the inherited flag is set.
        if (this.a.get()) {
            return;
        }
        this.e.g(event.c);
    }

    @Override
    public final QuerySpec e() {
        return this.f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ValueEventRegistration)) {
            return false;
        }
        ValueEventRegistration that = (ValueEventRegistration) obj;
        // Equality needs the same listener, repo and query, whereas f matches on the listener
        // alone, whatever the repo or query.
        return that.e.equals(this.e) && that.d.equals(this.d) && that.f.equals(this.f);
    }

    @Override
    public final boolean f(EventRegistration callback) {
        return (callback instanceof ValueEventRegistration) && ((ValueEventRegistration) callback).e.equals(this.e);
    }

    @Override
    public final boolean g(int eventType) {
        return 5 == eventType;
    }

    @Override
    public final int hashCode() {
        // Computes (listener * 31 + repo) * 31 + query, using the same three fields as equals.
        int listenerHash = this.e.hashCode() * 31;
        int repoHash = this.d.hashCode() + listenerHash;
        int queryHash = this.f.hashCode() + (repoHash * 31);
        return queryHash;
    }

    @Override
    public final String toString() {
        return "ValueEventRegistration";
    }
}
