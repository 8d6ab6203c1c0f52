/*
 * Message class in the protocol-message style that holds kind and level as stored ints. Its shared
 * default instance is registered with GeneratedMessage2 when the class loads, and dispatch answers
 * framework requests by number.
 */
package unnamed;

public final class StatusProto extends GeneratedMessage2 {

	private static final StatusProto DEFAULT_INSTANCE = new StatusProto();
	private int flags;
	private int kind;
	private int level;

	static {
		GeneratedMessage2.registerDefaultInstance(StatusProto.class, DEFAULT_INSTANCE);
	}

	@Override
	public final Object dispatch(int method) {
		// Only method values 3 to 7 return objects, in order: message info, a new instance, a
		// StatusWrapper, the default instance and a created default instance; every other value
		// gives null.
		switch (method - 1) {
			case 2: {
				Object[] objects = {"", "", EnumVerifiers.kindVerifier, "", EnumVerifiers.levelVerifier};
				return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
			}
			case 3:
				return new StatusProto();
			case 4:
				return new StatusWrapper(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			case 6:
				return GeneratedMessage2.createDefaultInstance(StatusProto.class);
			default:
				return null;
		}
	}

	/**
	 * Maps stored kind 0..4 to 1..5, and getLevelNumber maps level 0..2 to 1..3 the same way; any
	 * other stored value, such as 9, yields 1.
	 */
	public final int getKindNumber() {
		int kind = this.kind;
		byte number = 1;
		if (kind != 0) {
			if (kind != 1) {
				if (kind != 2) {
					if (kind != 3) {
						if (kind != 4) {
							number = 0;
						} else {
							number = 5;
						}
					} else {
						number = 4;
					}
				} else {
					number = 3;
				}
			} else {
				number = 2;
			}
		}

		int result;
		if (number == 0) {
			result = 1;
		} else {
			result = number;
		}

		return result;
	}

	public final int getLevelNumber() {
		int level = this.level;
		byte number = 1;
		if (level != 0) {
			if (level != 1) {
				if (level != 2) {
					number = 0;
				} else {
					number = 3;
				}
			} else {
				number = 2;
			}
		}

		int result;
		if (number == 0) {
			result = 1;
		} else {
			result = number;
		}

		return result;
	}
}
