package unnamed

class EmitArgsLambda(
    val transform: suspend (Any?, Any?) -> Any?,
) : suspend (ValueEmitter, Array<Any?>) -> Unit {
    // Applies the transform to the first two values and emits the result
    override suspend fun invoke(collector: ValueEmitter, args: Array<Any?>) {
        // Only the first two values are used; fewer than two throws.
        collector.emit(transform(args[0], args[1]))
    }
}
