package unnamed

class CounterUpdateLambda(
    val counter: Counter,
    val store: VersionedStore,
    val value: Any?,
    val updateCache: Boolean,
) : suspend (ValueSink) -> Unit {
    override suspend fun invoke(sink: ValueSink) {
        // Takes the next version before writing, then publishes the value with it
        counter.count = store.coordinator().versionHolder.value.incrementAndGet()
        sink.consume(value)
        if (updateCache) {
            // The notification carries the value, its hash (0 for null) and the version just
            // taken.
            store.cache.update(Notification(value, value?.hashCode() ?: 0, counter.count))
        }
    }
}
