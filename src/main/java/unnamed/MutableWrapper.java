/*
 * Builder-style wrapper over the RecordMessage held in the inherited instance field. Getters read
 * the current instance directly, while every setter and add method calls copyOnWrite before
 * changing it. Any new mutator must keep that order. Items can be added as built messages or as
 * builders, which are built at the moment they are added.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class MutableWrapper extends RecordBuilderBase {
    public final List getItems() {
        // Wraps the item list with Collections.unmodifiableList, so the returned list rejects
        // changes; items are added only through the add methods.
        return Collections.unmodifiableList(((RecordMessage)this.instance).getItemList());
    }

    public final int getCount() {
        return ((RecordMessage)this.instance).getItemCount();
    }

    public final ItemMessage getItem(final int n) {
        // Index n is passed straight through with no range check here.
        return ((RecordMessage)this.instance).getItemAt(n);
    }

    public final void addItem(final ItemMessage item) {
        this.copyOnWrite();
        ((RecordMessage)this.instance).addItem(item);
    }

    public final void addItemBuilder(final ItemMessageBuilder itemBuilder) {
        this.copyOnWrite();
        ((RecordMessage)this.instance).addItem((ItemMessage)itemBuilder.build());
    }

    public final void setFlags(final int n) {
        this.copyOnWrite();
        ((RecordMessage)this.instance).setFlags(n);
    }

    public final String getName() {
        return ((RecordMessage)this.instance).getName();
    }

    public final void setName(final String s) {
        this.copyOnWrite();
        ((RecordMessage)this.instance).setName(s);
    }

    public final long getCreatedAt() {
        return ((RecordMessage)this.instance).getCreatedAt();
    }

    public final void setCreatedAt(final long n) {
        this.copyOnWrite();
        ((RecordMessage)this.instance).setCreatedAt(n);
    }

    public final boolean isHidden() {
        return ((RecordMessage)this.instance).isHidden();
    }

    public final boolean isFlagged() {
        return ((RecordMessage)this.instance).isFlagged();
    }

    public final void setLimit(final long n) {
        this.copyOnWrite();
        ((RecordMessage)this.instance).setLimit(n);
    }

    public MutableWrapper(final GeneratedMessage2 generatedMessage2) {
        super(generatedMessage2);
    }
}
