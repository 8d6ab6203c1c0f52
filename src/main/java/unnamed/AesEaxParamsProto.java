/*
 * Holds the fields of a lite protocol-buffer message and registers a default instance for it. Each
 * setter marks its field as present by OR-ing a distinct bit into bitField0. handleMethod answers
 * the runtime's requests for the initialized flag, message info, new instances and builders.
 * Repeated string values start in a shared immutable list and are copied into a mutable one on the
 * first add.
 */
package unnamed;

import java.util.Objects;

public final class AesEaxParamsProto extends BaseLiteMessage {
    private static final AesEaxParamsProto DEFAULT_INSTANCE = new AesEaxParamsProto();
    private int bitField0;
    private int version_;
    private EntryList params_;
    private ProtoMessage3 hashParams_;
    private int mode_;
    private int variant_;
    /**
     * Starts at 2, a value that differs from both values kind 1 can store (0 or 1), so kind 0
     * reports 2 until kind 1 has run.
     */
    private byte memoizedIsInitialized = 2;
    private String description_ = "";
    private IntListField extras_ = IntArrayListImpl.EMPTY;
    private String keyName_ = "";
    private StringListField values_ = StringArrayList.EMPTY;

    static {
        BaseLiteMessage.registerDefault(AesEaxParamsProto.class, DEFAULT_INSTANCE);
    }

    public static AesEaxParamsBuilder newBuilder() {
        return (AesEaxParamsBuilder) DEFAULT_INSTANCE.newBuilderInstance();
    }

    public final void setVersion(int i) {
        this.bitField0 |= 1;
        this.version_ = i;
    }

    public final void setDescription(String str) {
        Objects.requireNonNull(str);
        this.bitField0 |= 2;
        this.description_ = str;
    }

    public final void setParams(EntryList entryList) {
        this.params_ = entryList;
        this.bitField0 |= 4;
    }

    public final void addValue(String str) {
        Objects.requireNonNull(str);
        StringListField values = this.values_;
        // Copy-on-write: an immutable list, such as the shared EMPTY, is replaced by a copy before
        // the add. The copy is requested at twice the current size, so 3 elements request a
        // capacity of 6.
        if (!((AbstractListField) values).isMutable) {
            int size = values.size();
            this.values_ = values.copyWithCapacity(size + size);
        }
        this.values_.add(str);
    }

    public final void setVariant(int i) {
        // Stores the argument minus one, so a caller passing 1 stores 0. Bit 64 marks the field as
        // present.
        this.variant_ = i - 1;
        this.bitField0 |= 64;
    }

    @Override
    public final Object handleMethod(int i, BaseLiteMessage message) {
        // MethodKinds.indexOf maps the runtime's request code to a kind from 0 to 4. Any other
        // kind returns null.
        int kind = MethodKinds.indexOf(i);
        if (kind == 0) {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        if (kind == 1) {
            this.memoizedIsInitialized = (byte) (message == null ? 0 : 1);
            return null;
        }
        if (kind == 2) {
            Object[] objArr = {"", "", "", "", "", "", "", "", "", ValueVerifiers.DEFAULT, ""};
            AesEaxParamsProto aesEaxParamsProto = DEFAULT_INSTANCE;
            return new RawMessageInfo2(aesEaxParamsProto, "", objArr);
        }
        if (kind == 3) {
            return new AesEaxParamsProto();
        }
        if (kind != 4) {
            return null;
        }
        return new AesEaxParamsBuilder(DEFAULT_INSTANCE);
    }

    public final String getDescription() {
        return this.description_;
    }

    public final int getValueCount() {
        return this.values_.size();
    }
}
