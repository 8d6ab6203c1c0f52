/*
 * Generated message with optional Settings and Data fields whose presence is tracked in a bit
 * field. One default instance is created and registered at class load. dynamicMethod returns a
 * builder, a new instance or message info depending on the operation.
 */
package unnamed;

public final class ProtoMessage8 extends GeneratedMessage {
	/**
	 * Bit 1 is read by hasFlagA and bit 2 by hasFlagB.
	 */
	private int bitField;
	private Settings settings;
	private Data data;
	private static final ProtoMessage8 DEFAULT_INSTANCE;
	public static ProtoMessage8 getDefaultInstance() { return ProtoMessage8.DEFAULT_INSTANCE; }

	public ProtoMessage8() {
		this.data = Data.EMPTY;
	}

	public final boolean hasFlagB() {
		return (this.bitField & 2) != 0;
	}

	public final Data getData() {
		return this.data;
	}

	@Override
	public final Object dynamicMethod(int op, GeneratedMessage prototype) {
		// The op is mapped to an ordinal first: 4 gives a builder, 3 a new message, 2 message info
		// built on the default instance, and anything else returns null.
		int type = EnumUtils.ordinalOf(op);
		switch(type) {
			default: {
				return null;
			}
			case 4: {
				return new MessageBuilder(ProtoMessage8.DEFAULT_INSTANCE);
			}
			case 3: {
				return new ProtoMessage8();
			}
			case 2: {
				Object[] ref = new Object[3];
				ref[0] = "";
				ref[1] = "";
				ref[2] = "";
				return new RawMessageInfo2(ProtoMessage8.DEFAULT_INSTANCE, "", ref);
			}
		}
	}

	public final boolean hasFlagA() {
		return (this.bitField & 1) != 0;
	}

	public final Settings getSettings() {
		Settings settings = this.settings;
		// An unset settings field reads as Settings' default instance, never null.
		return settings == null ? Settings.getDefaultInstance() : settings;
	}
	static {
		// Registration makes this instance the one the generated-message base associates with
		// ProtoMessage8.
		ProtoMessage8 instance = new ProtoMessage8();
		DEFAULT_INSTANCE = instance;
		GeneratedMessage.registerDefaultInstance(ProtoMessage8.class, instance);
	}

}
