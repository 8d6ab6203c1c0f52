/*
 * A generated message type with name, version, size and bit-field state, whose dynamicMethod
 * answers generic requests for new instances, the default instance and message info.
 */
package unnamed;

public final class ProtoMessage4 extends GeneratedMessage {
	
	// Generated-message operations: message info, new instance and builder
	@Override
	public final Object dynamicMethod(int kind, GeneratedMessage arg) {
		// The raw kind is mapped first: 3 gives a new instance, 4 a factory over the default
		// instance, 2 the raw message info, and any other value gives null.
		int methodKind = StringFormat.getMethodKind(kind);

		switch(methodKind) {

			case 3:
				return new ProtoMessage4();
			case 4:
				return new DefaultInstanceFactory(DEFAULT_INSTANCE);
			case 2:
				Object[] objects = {"","","", ProtoInfo.rawInfo,""};
				ProtoMessage4 defaultInstance = DEFAULT_INSTANCE;
				return new RawMessageInfo2(defaultInstance,"",objects);
			default:
				return null;
		}
	}

	private String name = "";

	private int version;

	private int size;

	/**
	 * Declared above the static block, so it is already set when registration runs.
	 */
	private static final ProtoMessage4 DEFAULT_INSTANCE = new ProtoMessage4();

	static {
		GeneratedMessage.registerDefaultInstance(ProtoMessage4.class, DEFAULT_INSTANCE);
	}
	
	private int bitField;
}
