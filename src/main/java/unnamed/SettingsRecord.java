/*
 * Message record with string, list and sub-message fields, built from a default instance that is
 * registered with MessageBase when the class loads. Setters mark presence in the bits mask, one
 * bit per optional field. List adders swap out a non-modifiable list before adding. dynamicMethod
 * dispatches on an operation number to read or set the initialization flag, or to return the
 * schema, a new instance or a builder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SettingsRecord extends MessageBase {
    /**
     * Shared default instance: newBuilder starts from it and clearUnit reads its unit.
     */
    private static final SettingsRecord DEFAULT_INSTANCE;
    private RuleSet rules;
    private Schedule schedule;
    private Limits limits;
    private int count;
    private long timeout;
    private FilterSpec filter;
    private GroupingSpec grouping;
    private SortingSpec sorting;
    private int bits;
    private int mode;
    private int category;
    private SourceInfo source;
    private ConfigInfo config;
    private boolean enabled;
    private boolean visible;
    private boolean required;
    private ExtraInfo extra;
    private boolean hidden;
    /**
     * Starts at 2; case 1 of dynamicMethod overwrites it with 0 or 1, and case 0 returns it.
     */
    private byte memoizedIsInitialized;
    private String label;
    private String description;
    private String code;
    private MessageList items;
    private MessageList extraItems;
    private String unit;
    private MessageList optionTags;
    private String name;
    private Data payload;
    private String summary;
    private MessageList tags;
    private MessageList groups;
    private MessageList optionGroups;

    private String hint;
    private MessageList fieldTags;
    private MessageList fieldGroups;
    private MessageList nodeTags;
    private String note;
    private MessageList nodeGroups;

    static {
        SettingsRecord defaultInstance = new SettingsRecord();
        DEFAULT_INSTANCE = defaultInstance;
        MessageBase.registerDefaultInstance(SettingsRecord.class, defaultInstance);
    }

    public SettingsRecord() {
        this.memoizedIsInitialized = (byte) 2;

        this.label = "";
        this.description = "";
        this.code = "";
        // Through this chain of assignments every list field points at the same
        // ArrayMessageList.EMPTY object, so adders must replace a list before adding to it.
        this.items = ArrayMessageList.EMPTY;
        this.extraItems = this.items;

        this.unit = "";
        this.optionTags = this.extraItems;

        this.name = "";
        this.payload = Data.EMPTY;
        this.summary = "";
        this.tags = this.optionTags;
        this.groups = this.optionTags;
        this.optionGroups = this.optionTags;

        this.hint = "";
        this.fieldTags = this.optionGroups;
        this.fieldGroups = this.fieldTags;
        this.nodeTags = this.fieldGroups;

        this.note = "";
        this.nodeGroups = this.nodeTags;
    }

    public final String getLabel() {
        return this.label;
    }

    public final List getItemsList() {
        // Returns the stored list object itself, not a copy.
        return this.items;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final void setLabel(String label) {
        Objects.requireNonNull(label);
        // Presence bits: mode 1, label 4, description 8, source 32, unit 64, config 128, extra
        // 8192.
        this.bits |= 4;
        this.label = label;
    }

    public final void setDescription(String description) {
        Objects.requireNonNull(description);
        this.bits |= 8;
        this.description = description;
    }

    public final void setSource(SourceInfo source) {
        // Sub-message setters store the argument without the null check that the string setters
        // make.
        this.source = source;
        this.bits |= 32;
    }

    public final void addItem(SettingsItem item) {
        MessageList items = this.items;
        // shared or immutable lists are copied before the first change
        if (!((AbstractMessageList) items).modifiable) {
            int n = items.size();
            // withCapacity(n + n) doubles the room, so 3 items give capacity 6; the new list
            // replaces the field before the add.
            this.items = items.withCapacity(n + n);
        }
        this.items.add(item);
    }

    public final void setUnit(String unit) {
        Objects.requireNonNull(unit);
        this.bits |= 64;
        this.unit = unit;
    }

    public final void clearUnit() {
        // -65 is ~64, which clears only the unit bit; the unit goes back to the default instance's
        // value.
        this.bits &= -65;
        this.unit = DEFAULT_INSTANCE.unit;
    }

    public final void setConfig(ConfigInfo config) {
        this.config = config;
        this.bits |= 128;
    }

    public final void setExtra(ExtraInfo extra) {
        this.extra = extra;
        this.bits |= 8192;
    }

    public final void addAllTags(ArrayList tags) {
        if (!((AbstractMessageList) this.tags).modifiable) {
            int n = this.tags.size();
            this.tags = this.tags.withCapacity(n + n);
        }
        MessageBuilder.addAll(tags, this.tags);
    }

    public final void addAllGroups(ArrayList groups) {
        MessageList groupList = this.groups;
        if (!((AbstractMessageList) groupList).modifiable) {
            int n = groupList.size();
            this.groups = groupList.withCapacity(n + n);
        }
        MessageBuilder.addAll(groups, this.groups);
    }

    public final void setMode(int i) {
        // Stores one less than the argument, so setMode(3) keeps 2, then sets bit 1.
        this.mode = i - 1;
        this.bits |= 1;
    }

    @Override
    public final Object dynamicMethod(int i, MessageBase other) {
        // Maps i to an operation: 0 returns the flag, 1 sets it, 2 builds the schema, 3 makes a
        // new instance, 4 makes a builder, and any other number returns null.
        int h = StringFormat.methodIndex(i);
        if (h != 0) {
            int initializedFlag = 1;
            if (h != 1) {
                if (h != 2) {
                    if (h != 3) {
                        if (h != 4) {
                            return null;
                        }
                        return new SettingsRecordBuilder(DEFAULT_INSTANCE);
                    }
                    return new SettingsRecord();
                }
                Object[] objs = {"", "", "", "", "", SettingsItem.class, "", "", "", "", "", "",
                        SettingsEnums.modeVerifier, "", SettingsEnums.categoryVerifier, "", "", "", "", "", TagEntry.class, "", "", "", "",
                        "", "", "", GroupEntry.class, "", "", "", "", OptionEntry.class, "", SettingsEnums.kindVerifier, "",
                        FieldEntry.class, "", NodeEntry.class, "", "", "", "", "", "", NoteEntry.class};
                return new MessageSchema(DEFAULT_INSTANCE, "",
                        objs);
            }
            // A null argument records 0; any other records 1.
            this.memoizedIsInitialized = other == null ? (byte) 0 : (byte) initializedFlag;
            return null;
        }
        return this.memoizedIsInitialized;
    }

    public static SettingsRecordBuilder newBuilder() {
        // Builder created from the default instance and cast to SettingsRecordBuilder.
        return (SettingsRecordBuilder) DEFAULT_INSTANCE.createBuilder();
    }
}
