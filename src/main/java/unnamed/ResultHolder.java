/*
 * Exposes the current value of a SourceHolder through ValueProvider.get and a typed getValue. Both
 * read source.value on every call and pass it through Preconditions2.checkNotNull, so nothing is
 * cached and later changes to the source are seen.
 */
package unnamed;

public final class ResultHolder implements ValueProvider {
    public final SourceHolder source;

    public ResultHolder(SourceHolder sourceHolder) {
        this.source = sourceHolder;
    }

    @Override // unnamed.ValueProvider
    public final Object get() {
        ResultValue resultValue = this.source.value;
        Preconditions2.checkNotNull(resultValue);
        return resultValue;
    }

    public final ResultValue getValue() {
        ResultValue resultValue = this.source.value;
        Preconditions2.checkNotNull(resultValue);
        return resultValue;
    }
}
