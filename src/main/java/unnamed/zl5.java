/*
 * Protobuf-lite message with two ints, two booleans and two strings; the static block registers a
 * shared default instance, and u answers the runtime's requests by operation ordinal.
 */
package unnamed;

public final class zl5 extends GeneratedMessageLite {
    private static final zl5 zzg = new zl5();
    private int zzb;
    private int zzc;
    private boolean zzd;
    private boolean zzf;
    private String zza = "";
    private String zze = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(zl5.class, zzg);
    }

    @Override
    public final Object u(int operationIdentifier, GeneratedMessageLite metadata) {
        // Ordinal 2 returns the message info, 3 a fresh instance, 4 a p44 wrapping the default,
        // and any other value null.
        int type = ProtoFieldKind.ordinal(operationIdentifier);
        if (type != 2) {
            if (type != 3) {
                if (type != 4) {
                    return null;
                }
                return new p44(zl5.zzg);
            }
            return new zl5();
        }
        Object[] objectsToInfo = {"", "", "", "", "", ""};
        zl5 defaultInstance = zl5.zzg;
        return new RawMessageInfo(defaultInstance, "", objectsToInfo);
    }
}
