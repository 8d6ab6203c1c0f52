/*
 * MessageSchema for messages whose state here is their unknownFields set: equality and hashing use
 * only that set. getSerializedSize computes the set's encoded size once and caches it in the set.
 * newInstance returns a new message from the source, or a message obtained through invokeMethod,
 * which is frozen first if it is still mutable. isInitialized, writeTo, makeImmutable and
 * mergeFromBytes all end by throwing what StringFormat.failure returns.
 */
package unnamed;

public final class GeneratedMessageSchema implements MessageSchema {
    public final MessageBase source;

    public GeneratedMessageSchema(MessageBase messageBase) {
        this.source = messageBase;
    }

    @Override
    public final boolean equals(ContentDelegate message, ContentDelegate other) {
        // Only unknown fields are compared, matching hashCode, so equal messages hash alike.
        if (!message.unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isInitialized(Object obj) {
        throw StringFormat.failure(obj);
    }

    @Override
    public final int hashCode(ContentDelegate message) {
        return message.unknownFields.hashCode();
    }

    @Override
    public final int getSerializedSize(ContentDelegate message) {
        FieldSet fields = message.unknownFields;
        int cachedSize = fields.cachedSize;
        // -1 marks a size not yet computed; a stored value is returned without looking at the
        // fields again, so any change to the set needs the cache reset to -1.
        if (cachedSize == -1) {
            int size = 0;
            for (int index = 0; index < fields.count; index++) {
                int fieldNumber = fields.tags[index] >>> 3;
                CodedInputStream codedInputStream = (CodedInputStream) fields.values[index];
                // Each (352 - 9 * leading zeros) >>> 6 term is the varint byte count of its value:
                // 8 has 28 leading zeros, 352 - 252 = 100, 100 >>> 6 = 1 byte; field number 300
                // has 23, 352 - 207 = 145, 145 >>> 6 = 2 bytes.
                int zeros8 = Integer.numberOfLeadingZeros(8) * 9;
                int zeros16 = Integer.numberOfLeadingZeros(16) * 9;
                int zerosField = Integer.numberOfLeadingZeros(fieldNumber) * 9;
                int zeros24 = Integer.numberOfLeadingZeros(24) * 9;
                int valueSize = codedInputStream.size();
                int valueTotal = (StringFormat.leadingZeroTerm(valueSize, 9, 352) >>> 6) + valueSize;
                // The size for 8 counts twice, next to the sizes for 16, 24 and the field number,
                // and valueTotal adds a leadingZeroTerm-based term to the value's own length.
                int tagSize = (352 - zeros8) >>> 6;
                size = StringFormat.sumOf((352 - zeros24) >>> 6, valueTotal, ((352 - zeros16) >>> 6) + ((352 - zerosField) >>> 6) + (tagSize + tagSize), size);
            }
            fields.cachedSize = size;
            return size;
        }
        return cachedSize;
    }

    @Override
    public final ContentDelegate newInstance() {
        MessageBase messageBase = this.source;
        if (messageBase instanceof ContentDelegate) {
            return ((ContentDelegate) messageBase).createInstance();
        }
        ContentSource contentSource = (ContentSource) ((ContentDelegate) messageBase).invokeMethod(5);
        // A still-mutable message is frozen through its schema and then marked immutable before it
        // is returned.
        if (contentSource.message.isMutable()) {
            ContentDelegate contentDelegate = contentSource.message;
            contentDelegate.getClass();
            SchemaRegistry.instance.schemaFor(contentDelegate.getClass()).makeImmutable(contentDelegate);
            contentDelegate.markImmutable();
        }
        return contentSource.message;
    }

    @Override
    public final void makeImmutable(Object obj) {
        FieldSet fields = ((ContentDelegate) obj).unknownFields;
        if (fields.mutable) {
            fields.mutable = false;
        }
        throw StringFormat.failure(obj);
    }

    @Override
    public final void mergeFrom(Object obj, Object obj2) {
        FieldMerger.merge(obj, obj2);
    }

    @Override
    public final void mergeFromBytes(Object obj, byte[] bArr, int i, int i2, DecodeState decodeState) {
        ContentDelegate contentDelegate = (ContentDelegate) obj;
        // Replaces the shared default set with a new one so this message gets a set of its own.
        if (contentDelegate.unknownFields == FieldSet.defaultInstance) {
            contentDelegate.unknownFields = FieldSet.create();
        }
        throw StringFormat.failure(obj);
    }

    @Override
    public final void writeTo(Object obj, FieldWriter writer) {
        throw StringFormat.failure(obj);
    }

    @Override
    public final void mergeFromReader(Object obj, FieldReader reader, ExtensionRegistryLite extensionRegistryLite) {
        CreationExtrasKey.verify(obj);
        obj.getClass();
        throw new ClassCastException();
    }
}
