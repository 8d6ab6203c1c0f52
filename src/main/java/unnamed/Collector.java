package unnamed;

public interface Collector {
    Object collect(ValueEmitter emitter, Continuation3 continuation);
}
