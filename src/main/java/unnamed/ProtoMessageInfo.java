/*
 * Holds protobuf message schema data: syntax, whether MessageSet wire format is used, field
 * offsets, field entries and the default instance. It exposes the default instance, syntax and
 * wire-format flag through MessageInfo. Only the default instance is checked for null; the two
 * arrays are stored as passed.
 */
package unnamed;

import com.google.protobuf.Internal;
import com.google.protobuf.MessageLite;
import com.google.protobuf.ProtoSyntax;

public final class ProtoMessageInfo
implements MessageInfo {
    public final MessageLite defaultInstance;
    public final com.google.protobuf.n0[] fields;
    public final boolean messageSetWireFormat;
    public final int[] offsets;
    public final ProtoSyntax syntax;

    public ProtoMessageInfo(ProtoSyntax syntax, boolean messageSetWireFormat, int[] offsets, com.google.protobuf.n0[] fields, Object defaultInstance) {
        this.syntax = syntax;
        this.messageSetWireFormat = messageSetWireFormat;
        this.offsets = offsets;
        this.fields = fields;
        // A null defaultInstance makes construction fail at Internal.checkNotNull, which reports
        // the name defaultInstance.
        this.defaultInstance = (MessageLite)Internal.checkNotNull(defaultInstance, "defaultInstance");
    }

    @Override
    public final MessageLite getDefaultInstance() {
        return this.defaultInstance;
    }

    @Override
    public final ProtoSyntax getSyntax() {
        return this.syntax;
    }

    @Override
    public final boolean isMessageSetWireFormat() {
        return this.messageSetWireFormat;
    }
}
