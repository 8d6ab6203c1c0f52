/*
 * Value emitter that stores what it receives in a shared holder. Modes 0 and 1 store the first
 * value and throw to stop the flow. Other modes accept one value, and a second value is logged as
 * an error while the holder keeps the first.
 */
package unnamed;

public final class SingleElementCollector implements ValueEmitter {
    public final byte mode;
    public final SingleValueHolder holder;

    public SingleElementCollector(SingleValueHolder holder, byte tag) {
        this.mode = tag;
        this.holder = holder;
    }

    public final Object emit(Object value, Continuation3 continuation) {
        SingleValueHolder holder = this.holder;
        Object item = null;
        switch (mode){
            case 0:
                holder.value = value;
                // The caller must catch this exception; it carries this collector as its owner.
                throw new FlowAbortedException(this);
            case 1:
                holder.value = value;
                throw new FlowAbortedException(this);
            default:
                // FlowSymbols.NULL marks that nothing has been received yet.
                if (holder.value == FlowSymbols.NULL) {
                    holder.value = value;
                    item = UnitValue.INSTANCE;
                } else {
                    // The holder keeps the first value, and this call returns null.
                    Logger2.error("Flow has more than one element");
                }
                return item;
        }
    }
}
