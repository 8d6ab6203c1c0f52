package unnamed;

public interface ValueEmitter
{
    public abstract Object emit(Object obj, Continuation3 continuation);
}
