/*
 * A generated-style protocol message with a repeated KeyValueMessage list, a nested message and
 * two byte fields. dynamicMethod answers the message runtime by ordinal: it reports or stores the
 * memoized initialization flag, supplies schema info, and creates new instances or builders.
 * addItem appends to the repeated list.
 */
package unnamed;

public final class EntryList extends ProtoMessage
{
    private static final EntryList defaultInstance = new EntryList();
    private int bitField0_;
    private NestedMessage nested;
    private int memoizedSize;
    /**
     * Starts at 2, a value that case 1 never writes, so 2 marks that no result has been stored
     * yet.
     */
    private byte memoizedIsInitialized = 2;
    /**
     * Starts as the shared ProtoArrayList.EMPTY, which addItem replaces with a mutable copy before
     * the first add.
     */
    private ProtoList items = ProtoArrayList.EMPTY;
    private ByteBlock data = ByteBlock.EMPTY;
    private ByteBlock extraData = data;
    
    static {
        ProtoMessage.registerDefaultInstance(EntryList.class, EntryList.defaultInstance);
    }
    
    public static EntryListBuilder newBuilder() {
        return (EntryListBuilder)EntryList.defaultInstance.createBuilder();
    }
    
    @Override
    public final Object dynamicMethod(
            final int fieldNumber,
            final ProtoMessage generatedMessage)
    {
        // The field number is mapped to an ordinal by ProtoFieldKind.ordinal, and any ordinal not
        // listed below returns null.
        int wtType = ProtoFieldKind.ordinal(fieldNumber);
        
        switch (wtType) {
            case 0:  return memoizedIsInitialized;
            case 1:  memoizedIsInitialized = (generatedMessage != null ?
                        (byte) 1 : (byte) 0);
                     return null;
            case 2:
                Object[] fieldObjects =
                {
                        "", "", "", KeyValueMessage.class, "", "", ""
                    };
                
                return new MessageInfo(
                        EntryList.defaultInstance,
                        "",
                        fieldObjects);
            case 3:  return new EntryList();
            case 4:  return new EntryListBuilder(EntryList.defaultInstance);
            default: return null;
        }
    }
    
    public final void addItem(final KeyValueMessage item) {
        ProtoList items = this.items;
        // Eine unveränderliche Liste wird vor dem Hinzufügen kopiert.
        if (!((AbstractProtoList) items).isMutable) {
            int size = items.size();
            // The new capacity is twice the current size, for example 5 items give a copy with
            // capacity 10; for an empty list it is 0.
            items = items.mutableCopyWithCapacity(size + size);
            this.items = items;
        }
        
        items.add(item);
    }
}
