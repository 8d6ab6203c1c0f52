/*
 * Bundles a one-byte kind with two untyped slots, primary and secondary, and the kind decides what
 * those slots hold and which methods make sense. Each constructor fixes the kind and fills the
 * slots; each interface or helper method then casts the slots to the types its constructor stored.
 * The roles include Room-style schema migration and table reset, a reference-counted lock table
 * with a small reuse pool, snapshot views over pending database writes, framed socket writes,
 * billing consume follow-up, load and fetch callbacks, and dialog handlers. Calling a method on an
 * instance built by a constructor meant for another role makes its casts fail.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;

import androidx.work.impl.WorkDatabase_Impl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.pelralin.dailycash539.activitys.LoginActivity;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.fitClass.IconUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The class implements several callback interfaces so that one object can be handed to any of
 * them. Methods like onLoaded, onFailed, onEvent and toString branch on kind, while most other
 * methods assume the one role they serve.
 */
public final class TaggedPayload
        implements
        EventListener2,
        ConsumeResponseListener,
        ResultCallback,
        LoadCallback,
        ResponseListener,
        com.facebook.internal.l,
        StreamLoader,
        MessageSink {
    /**
     * Set once by every constructor. Cases used below: 1, 2, 4, 5, 7, 8, 9, 12, 13, 14, 15, 22,
     * 25, 27 and 29. Any other kind goes to the default branches.
     */
    public final byte kind;
    /**
     * Untyped first slot, for example a lock map, a write path, a frame writer, a handler, an Info
     * node or a gradient colour array, depending on kind.
     */
    public Object primary;
    /**
     * Untyped second slot, paired with primary. For example it holds the LockPool beside the lock
     * map, or the pending-write tree beside a path.
     */
    public Object secondary;

    /**
     * Kind 14 leaves both slots null. Kind 29 puts a byte buffer (initial size 512, grows as
     * needed) in primary and a DataOutputStream writing into it in secondary, so bytes written
     * through secondary can be read back from primary. Every other kind gets an empty key-to-lock
     * HashMap plus a LockPool, which is the state release() works on.
     */
    public TaggedPayload(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 14:
                break;
            case 29:
                ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
                primary = stream;
                secondary = new DataOutputStream(stream);
                break;
            default:
                primary = new HashMap<>();
                secondary = new LockPool((byte) 0);
                break;
        }
    }


    /**
     * Kind 2 keeps the string in secondary and the provider in primary.
     */
    public TaggedPayload(String s, AuthProvider provider, AuthOptions options) {
        kind = 2;
        secondary = s;
        primary = provider;
    }

    private final void discardError(Event error) {
    }

    private final void skipError(Event error) {
    }

    /**
     * Kind 14 tagged message. The getClass call throws NullPointerException early when source is
     * null. The formatted text goes in secondary, so toString yields, for tag "Db", format "%d
     * rows" and args {3}, the text "<Db>: 3 rows".
     */
    public TaggedPayload(TagSource source, String format, Object[] args) {
        kind = 14;
        source.getClass();
        primary = source.getTag();
        secondary = String.format(format, args);
    }

    /**
     * Kind 22 socket role. The writer is linked back to this wrapper through writer.owner, so the
     * two refer to each other. writeString writes through the writer, and scheduleTask uses the
     * client's executor.
     */
    public TaggedPayload(SocketClient client, FrameWriter writer) {
        kind = 22;
        this.secondary = client;
        this.primary = writer;
        writer.owner = this;
    }


    /**
     * Kind 27. With no listener the handler is dropped, so postToHandler becomes a no-op. With a
     * listener, getClass forces a NullPointerException if the handler is missing.
     */
    public TaggedPayload(Handler handler, UpdateListener listener) {
        kind = 27;
        if (listener == null) {
            handler = null;
        } else {
            handler.getClass();
        }
        primary = handler;
        this.secondary = listener;
    }

    /**
     * Generic constructor. The argument order is primary, secondary, kind.
     */
    public TaggedPayload(Object primary, Object secondary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * The order here differs from the generic constructor: the second argument goes to secondary
     * and the third to primary. getChild depends on this to put the reference in secondary and the
     * Info in primary.
     */
    public TaggedPayload(byte kind, Object secondary, Object primary, boolean flag) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 25 stores only the holder, in secondary. Primary stays null.
     */
    public TaggedPayload(ResultHolder holder) {
        kind = 25;
        secondary = holder;
    }

    /**
     * Kind 7 keeps the context's event target in primary and a logger named "EventRaiser" in
     * secondary.
     */
    public TaggedPayload(CoreContext context) {
        kind = 7;
        primary = (EventTarget) context.eventTarget;
        secondary = context.logger("EventRaiser");
    }

    /**
     * Kind 13. Primary holds a TaskInput built from the argument, and applyQueryResult drains it
     * through collectEvents. A new EventBus goes in secondary.
     */
    public TaggedPayload(TaskInput input) {
        kind = 13;
        TaskInput copy = new TaskInput(input);
        secondary = new EventBus((byte) 2);
        primary = copy;
    }

    /**
     * Kind 1. A null app is fatal: three error lines are logged, Logger2.fail runs, and throw null
     * raises a NullPointerException if fail returns. Otherwise ensureAlive is called before the
     * app context is read into primary.
     */
    public TaggedPayload(AppHandle app) {
        kind = 1;
        new HashSet<>();
        secondary = app;
        if (app != null) {
            app.ensureAlive();
            primary = app.appContext;
        } else {
            Log.e("FirebaseDatabase", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            Log.e("FirebaseDatabase", "ERROR: You must call FirebaseApp.initializeApp() before using Firebase Database.");
            Log.e("FirebaseDatabase", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            Logger2.fail("You need to call FirebaseApp.initializeApp() before using Firebase Database.");
            throw null;
        }
    }

    /**
     * Kind 8 with a view Animation. Secondary is explicitly null, so callers can tell this form
     * from the Animator one by which slot is set.
     */
    public TaggedPayload(Animation animation) {
        kind = 8;
        primary = animation;
        secondary = null;
    }

    /**
     * Kind 8 with an Animator in secondary and primary null. This mirrors the Animation
     * constructor.
     */
    public TaggedPayload(Animator animator) {
        kind = 8;
        this.primary = null;
        this.secondary = animator;
    }


    /**
     * Kind 9 gradient as parallel arrays: colours in primary, stop positions in secondary. The
     * positions list must be at least as long as the colours list, or get throws
     * IndexOutOfBoundsException. A null element fails on unboxing. Example: colours [red, blue]
     * and positions [0.0, 1.0] give two stops.
     */
    public TaggedPayload(ArrayList<Integer> colors, ArrayList<Float> positions) {
        kind = 9;
        int size = colors.size();
        primary = new int[size];
        secondary = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) primary)[i] = ((Integer) colors.get(i)).intValue();
            ((float[]) secondary)[i] = ((Float) positions.get(i)).floatValue();
        }
    }


    /**
     * Two-colour kind 9 gradient with stops at 0.0 and 1.0.
     */
    public TaggedPayload(int start, int end) {
        kind = 9;
        primary = new int[]{start, end};
        secondary = new float[]{0.0F, 1.0F};
    }

    /**
     * Three-colour kind 9 gradient with the centre colour at the midpoint. Stops are 0.0, 0.5 and
     * 1.0.
     */
    public TaggedPayload(int start, int center, int end) {
        kind = 9;
        primary = new int[]{start, center, end};
        secondary = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Ensures the master table exists, then writes the schema hash row with fixed id 42. INSERT OR
     * REPLACE keeps a single row however often this runs. migrate calls it after a validated
     * migration.
     */
    public void createRoomMasterTable(SqlDatabase database) {
        SqlConnection db = (SqlConnection) database;
        db.execute("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execute("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
    }

    /**
     * In-memory and blank names have no file, so nothing is deleted. A failed deletion is only
     * logged as a warning and never thrown to the caller.
     */
    public static void deleteDatabaseFile(String str) {
        if (str.equalsIgnoreCase(":memory:") || str.trim().length() == 0) {
            return;
        }
        Log.w("SupportSQLite", "deleting the database file: " + str);
        try {
            SQLiteDatabase.deleteDatabase(new File(str));
        } catch (Exception e) {
            Log.w("SupportSQLite", "delete failed: ", e);
        }
    }

    /**
     * Finds a chain of registered migrations and applies it, or else falls back to dropping and
     * recreating every table. Secondary is the DbDelegate and primary the DbConfig. A null config
     * skips the chain search and goes straight to the fallback check.
     */
    public void migrate(SqlConnection db, int from, int to) {
        DbDelegate delegate = (DbDelegate) this.secondary;
        DbConfig config = (DbConfig) this.primary;
        if (config != null) {
            TaskDispatcher migrations = config.migrations;
            List path;
            // Walk the registered migrations step by step from the start version towards the target.
            findPath:
            {
                // When from equals to, the path is empty. Triggers are still cleared, the schema
                // is validated, and the master row is rewritten.
                if (from != to) {
                    boolean upgrade = to > from;
                    ArrayList steps = new ArrayList<>();
                    int current = from;
                    // Greedy search. For an upgrade, each version's targets are scanned from
                    // highest down, and the first target that is above current and at most to is
                    // taken. For a downgrade, targets are scanned from lowest up, and the first
                    // one below current and at least to is taken. Example: from 1 to 4 with
                    // {1:{2:A,3:B}, 3:{4:C}} picks B (1→3), then C (3→4).
                    while (upgrade ? current < to : current > to) {
                        TreeMap treeMap = (TreeMap) ((HashMap) migrations.target).get(current);
                        if (treeMap != null) {
                            Iterator it = (upgrade ? treeMap.descendingKeySet() : treeMap.keySet()).iterator();
                            boolean found = false;
                            while (it.hasNext()) {
                                Integer key = (Integer) it.next();
                                int version = key;
                                if (upgrade ? version <= to && version > current : version >= to && version < current) {
                                    steps.add(treeMap.get(key));
                                    found = true;
                                    current = version;
                                    break;
                                }
                            }
                            if (found) {
                                continue;
                            }
                        }
                        // A version with no registered migrations, or none that moves toward the
                        // target, leaves the path null. Control then reaches the destructive
                        // fallback below.
                        path = null;
                        break findPath;
                    }
                    path = steps;
                } else {
                    path = Collections.emptyList();
                }
            }
            if (path != null) {
                // All trigger names are read and the cursor is closed before any DROP runs, so the
                // schema is not changed while the query is being read.
                ArrayList triggers = new ArrayList();
                Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        triggers.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                Iterator triggerIterator = triggers.iterator();
                while (triggerIterator.hasNext()) {
                    String trigger = (String) triggerIterator.next();
                    // Only triggers whose names start with this prefix are dropped. All other
                    // triggers stay.
                    if (trigger.startsWith("room_fts_content_sync_")) {
                        db.execute("DROP TRIGGER IF EXISTS ".concat(trigger));
                    }
                }
                // Steps run in the order the search found them, each one against the same
                // connection.
                for (DbMigration migration : (List<DbMigration>) path) {
                    migration.migrate(db);
                }
                // After the steps, the resulting schema is checked. Only a valid schema gets the
                // master hash row rewritten. Otherwise the validation message goes to
                // ErrorLog.fail.
                SchemaCheck check = DbDelegate.validateSchema(db);
                if (check.valid) {
                    createRoomMasterTable(db);
                    return;
                }
                ErrorLog.fail(check.message, "Migration didn't properly handle: ");
                return;
            }
        }
        DbConfig currentConfig = (DbConfig) this.primary;
        // The fallback throws unless a config exists and either this is a downgrade with
        // destroyOnDowngrade set, or migrationRequired is false. Example: from 5 to 3 with
        // destroyOnDowngrade true does not throw, and all tables are reset.
        boolean migrationMissing = currentConfig == null || (!(from > to && currentConfig.destroyOnDowngrade) && currentConfig.migrationRequired);
        if (migrationMissing) {
            throw new IllegalStateException("A migration from " + from + " to " + to
                    + " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods.");
        }
        // Destructive path: all seven work tables are dropped. createTables then rebuilds them,
        // leaving an empty schema at the current version.
        db.execute("DROP TABLE IF EXISTS `Dependency`");
        db.execute("DROP TABLE IF EXISTS `WorkSpec`");
        db.execute("DROP TABLE IF EXISTS `WorkTag`");
        db.execute("DROP TABLE IF EXISTS `SystemIdInfo`");
        db.execute("DROP TABLE IF EXISTS `WorkName`");
        db.execute("DROP TABLE IF EXISTS `WorkProgress`");
        db.execute("DROP TABLE IF EXISTS `Preference`");
        WorkDatabase_Impl workDatabase = (WorkDatabase_Impl) delegate.database;
        if (workDatabase.mCallbacks != null) {
            int size = workDatabase.mCallbacks.size();
            for (int index = 0; index < size; index++) {
                ((DbCallback) workDatabase.mCallbacks.get(index)).getClass();
            }
        }
        DbDelegate.createTables(db);
    }

    /**
     * Posts a runnable so the update is handled on the handler's thread. A null handler, which the
     * kind 27 constructor sets when there is no listener, means the update is ignored.
     */
    public void postToHandler(UpdateEvent update) {
        Handler handler = (Handler) primary;
        if (handler != null) {
            handler.post(new TaskRunnable(this, update, (byte) 25));
        }
    }

    /**
     * Checks the installed package against expected certificates; primary is the Context and
     * secondary supplies certificate hex. Below API level 31 the completer gets the empty string
     * at once. Otherwise a release certificate, plus a debug one on non-"user" builds, is parsed
     * and passed to SignatureChecker with a callback that wraps the completer. Every path returns
     * the empty string. Result delivery on the checked path is left to that callback.
     */
    public Object verifyCertificates(ValueCompleter completer) {
        Context context = (Context) primary;
        CertificateSource source = (CertificateSource) secondary;
        String str = "";
        if (Build.VERSION.SDK_INT < 31) {
            completer.complete(str);
            return str;
        }
        try {
            String packageName = context.getPackageName();
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            String[] releaseCandidates = new String[2];
            // The source's own certificate hex takes priority. The built-in hex is only the
            // fallback candidate.
            releaseCandidates[0] = source.releaseCertificate();
            releaseCandidates[1] = "308204433082032ba003020102020900c2e08746644a308d300d06092a864886f70d01010405003074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964301e170d3038303832313233313333345a170d3336303130373233313333345a3074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f696430820120300d06092a864886f70d01010105000382010d00308201080282010100ab562e00d83ba208ae0a966f124e29da11f2ab56d08f58e2cca91303e9b754d372f640a71b1dcb130967624e4656a7776a92193db2e5bfb724a91e77188b0e6a47a43b33d9609b77183145ccdf7b2e586674c9e1565b1f4c6a5955bff251a63dabf9c55c27222252e875e4f8154a645f897168c0b1bfc612eabf785769bb34aa7984dc7e2ea2764cae8307d8c17154d7ee5f64a51a44a602c249054157dc02cd5f5c0e55fbef8519fbe327f0b1511692c5a06f19d18385f5c4dbc2d6b93f68cc2979c70e18ab93866b3bd5db8999552a0e3b4c99df58fb918bedc182ba35e003c1b4b10dd244a8ee24fffd333872ab5221985edab0fc0d0b145b6aa192858e79020103a381d93081d6301d0603551d0e04160414c77d8cc2211756259a7fd382df6be398e4d786a53081a60603551d2304819e30819b8014c77d8cc2211756259a7fd382df6be398e4d786a5a178a4763074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964820900c2e08746644a308d300c0603551d13040530030101ff300d06092a864886f70d010104050003820101006dd252ceef85302c360aaace939bcff2cca904bb5d7a1661f8ae46b2994204d0ff4a68c7ed1a531ec4595a623ce60763b167297a7ae35712c407f208f0cb109429124d7b106219c084ca3eb3f9ad5fb871ef92269a8be28bf16d44c8d9a08e6cb2f005bb3fe2cb96447e868e731076ad45b33f6009ea19c161e62641aa99271dfd5228c5c587875ddb7f452758d661f6cc0cccb7352e424cc4365c523532f7325137593c4ae341f4db41edda0d0b1071a7c440f0fe9ea01cb627ca674369d084bd2fd911ff06cdbf2cfa10dc0f893ae35762919048c7efc64c7144178342f70581c9de573af55b390dd7fdb9418631895d5f759f30112687ff621410c069308a";
            // The first non-empty candidate is used.
            String releaseHex = "";
            for (int i = 0; i < 2; i++) {
                if (!TextUtils.isEmpty(releaseCandidates[i])) {
                    releaseHex = releaseCandidates[i];
                    break;
                }
            }
            HexCodec codec = HexCodec.DEFAULT;
            byte[] releaseBytes = codec.decoder().decode(releaseHex);
            ArrayList certificates = new ArrayList();
            certificates.add(certificateFactory.generateCertificate(new ByteArrayInputStream(releaseBytes)));
            // Only builds whose type is not "user" also accept the debug certificate, which is
            // chosen the same way as the release one.
            if (!Build.TYPE.equals("user")) {
                String[] debugCandidates = new String[2];
                debugCandidates[0] = source.debugCertificate();
                debugCandidates[1] = "308204a830820390a003020102020900d585b86c7dd34ef5300d06092a864886f70d0101040500308194310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e20566965773110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f69643122302006092a864886f70d0109011613616e64726f696440616e64726f69642e636f6d301e170d3038303431353233333635365a170d3335303930313233333635365a308194310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e20566965773110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f69643122302006092a864886f70d0109011613616e64726f696440616e64726f69642e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100d6ce2e080abfe2314dd18db3cfd3185cb43d33fa0c74e1bdb6d1db8913f62c5c39df56f846813d65bec0f3ca426b07c5a8ed5a3990c167e76bc999b927894b8f0b22001994a92915e572c56d2a301ba36fc5fc113ad6cb9e7435a16d23ab7dfaeee165e4df1f0a8dbda70a869d516c4e9d051196ca7c0c557f175bc375f948c56aae86089ba44f8aa6a4dd9a7dbf2c0a352282ad06b8cc185eb15579eef86d080b1d6189c0f9af98b1c2ebd107ea45abdb68a3c7838a5e5488c76c53d40b121de7bbd30e620c188ae1aa61dbbc87dd3c645f2f55f3d4c375ec4070a93f7151d83670c16a971abe5ef2d11890e1b8aef3298cf066bf9e6ce144ac9ae86d1c1b0f020103a381fc3081f9301d0603551d0e041604148d1cc5be954c433c61863a15b04cbc03f24fe0b23081c90603551d230481c13081be80148d1cc5be954c433c61863a15b04cbc03f24fe0b2a1819aa48197308194310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e20566965773110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f69643122302006092a864886f70d0109011613616e64726f696440616e64726f69642e636f6d820900d585b86c7dd34ef5300c0603551d13040530030101ff300d06092a864886f70d0101040500038201010019d30cf105fb78923f4c0d7dd223233d40967acfce00081d5bd7c6e9d6ed206b0e11209506416ca244939913d26b4aa0e0f524cad2bb5c6e4ca1016a15916ea1ec5dc95a5e3a010036f49248d5109bbf2e1e618186673a3be56daf0b77b1c229e3c255e3e84c905d2387efba09cbf13b202b4e5a22c93263484a23d2fc29fa9f1939759733afd8aa160f4296c2d0163e8182859c6643e9c1962fa0c18333335bc090ff9a6b22ded1ad444229a539a94eefadabd065ced24b3e51e5dd7b66787bef12fe97fba484c423fb4ff8cc494c02f0f5051612ff6529393e8e46eac5bb21f277c151aa5f2aa627d1e89da70ab6033569de3b9897bfff7ca9da3e1243f60b";
                String debugHex = "";
                for (int i = 0; i < 2; i++) {
                    if (!TextUtils.isEmpty(debugCandidates[i])) {
                        debugHex = debugCandidates[i];
                        break;
                    }
                }
                byte[] debugBytes = codec.decoder().decode(debugHex);
                certificates.add(certificateFactory.generateCertificate(new ByteArrayInputStream(debugBytes)));
            }
            // The certificate list holds one or two entries at this point, release first.
            PackageManager packageManager = context.getPackageManager();
            VerifyCallback callback = new VerifyCallback(completer, (byte) 2);
            SignatureChecker.verify(packageManager, packageName, certificates, callback);
            return str;
        } catch (PackageManager.NameNotFoundException | CertificateException | NoClassDefFoundError e) {
            completer.complete(str);
            return str;
        }
    }

    /**
     * Returns the best-known value of one child, or null when it is unknown. A complete pending
     * write at the child path wins outright. Otherwise, if the cache is complete for that child,
     * the pending child writes are applied over the cached child.
     */
    public Node lookupEventSnap(ChildKey childKey, CacheEntry cache) {
        PendingWrites writeTree = (PendingWrites) secondary;
        Item childPath = ((Item) this.primary).withChild(childKey);
        Node shadowing = ((WriteSet) writeTree.writes).completeNode(childPath);
        if (shadowing != null) {
            return shadowing;
        }
        if (cache.isCompleteForChild(childKey)) {
            return ((WriteSet) writeTree.writes).childWrites(childPath).applyTo(((Info) cache.indexedNode).node.getImmediateChild(childKey));
        }
        return null;
    }

    /**
     * A null status means no error event is built. The events collected from the TaskInput in
     * primary are then posted through the dispatcher's target.
     */
    @Override
    public void applyQueryResult(String status, String message) {
        Event error = status != null ? Event.fromStatus(status, message) : null;
        List events = ((TaskInput) this.primary).collectEvents(error);
        ((SyncHolder) ((TaskDispatcher) secondary).target).postEvents(events);
    }

    @Override
    public Bundle c() {
        return WindowCompatUtils.createBundle(((com.facebook.internal.a) this.primary).a(), (ShareContent) this.secondary);
    }

    /**
     * Builds a node holding every child known at this path. A complete pending write replaces the
     * server data entirely, and if that write is a leaf the result stays EMPTY. Otherwise each
     * server child gets its pending child writes applied, and then fully written children are laid
     * over the top. Example: server {a:1, b:2} plus a pending write c:3 gives {a:1, b:2, c:3}.
     */
    public Node computeCompleteSnap(Node serverChildren) {
        PendingWrites writeTree = (PendingWrites) this.secondary;
        Item path = (Item) this.primary;
        Node result = EmptyNodes.EMPTY;
        Node topLevel = ((WriteSet) writeTree.writes).completeNode(path);
        if (topLevel != null) {
            if (!topLevel.isLeafNode()) {
                for (NamedNodePair pair : (Iterable<NamedNodePair>) topLevel) {
                    result = result.updateChild(pair.name, pair.node);
                }
            }
            return result;
        }
        WriteSet merge = ((WriteSet) writeTree.writes).childWrites(path);
        for (NamedNodePair pair : (Iterable<NamedNodePair>) serverChildren) {
            Node merged = merge.childWrites(new Item(pair.name)).applyTo(pair.node);
            result = result.updateChild(pair.name, merged);
        }
        // Complete children come either from a value at the merge root or from direct child trees
        // that carry a value. Deeper partial writes were already applied in the loop above.
        ArrayList completeChildren = new ArrayList();
        NodeTree tree = merge.tree;
        Object rootValue = tree.value;
        if (rootValue != null) {
            for (NamedNodePair pair : (Iterable<NamedNodePair>) (Node) rootValue) {
                completeChildren.add(new NamedNodePair(pair.name, pair.node));
            }
        } else {
            for (Map.Entry entry : (Iterable<Map.Entry>) tree.children) {
                NodeTree child = (NodeTree) entry.getValue();
                if (child.value != null) {
                    completeChildren.add(new NamedNodePair((ChildKey) entry.getKey(), (Node) child.value));
                }
            }
        }
        // Applied last, so a complete child write replaces the merged server child of the same
        // name.
        Iterator it = completeChildren.iterator();
        while (it.hasNext()) {
            NamedNodePair pair = (NamedNodePair) it.next();
            result = result.updateChild(pair.name, pair.node);
        }
        return result;
    }

    /**
     * Computes one child's event snapshot from pending writes over server data. Null is returned
     * when a complete write covers the path, since that write already gives the value. With no
     * pending child writes, the server child is returned unchanged.
     */
    public Node calcCompleteEventSnap(Item childPath, Node existingEventSnap, Node existingServerSnap) {
        PendingWrites writeTree = (PendingWrites) secondary;
        boolean snapExists = false;
        if (existingEventSnap != null) {
            snapExists = true;
        } else if (existingServerSnap != null) {
            snapExists = true;
        }
        // Precondition: at least one of the two snapshots is non-null. The assertion checks this
        // before any lookup.
        Assertions.check("Either existingEventSnap or existingServerSnap must exist", snapExists);
        Item treePath = ((Item) primary).concat(childPath);
        if (((WriteSet) writeTree.writes).completeNode(treePath) != null) {
            return null;
        }
        WriteSet childMerge = ((WriteSet) writeTree.writes).childWrites(treePath);
        if (childMerge.tree.isEmpty()) {
            return existingServerSnap.getChild(childPath);
        }
        return childMerge.applyTo(existingServerSnap.getChild(childPath));
    }

    /**
     * Sends the message from the client's executor rather than the caller's thread. The runnable
     * is built with kind 20 and carries this wrapper and the message.
     */
    public void scheduleTask(OutgoingMessage message) {
        ((ScheduledExecutorService) ((SocketClient) secondary).executor).execute(new TaskRunnable((byte) 20, this, message, false));
    }

    /**
     * Kind 5 prints "DataSnapshot { key = k, value = v }" from the reference key and the node
     * value. Kind 14 prints "<tag>: message". Any other kind uses Object's form.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 5:
                StringBuilder sb = new StringBuilder();
                sb.append("DataSnapshot { key = ");
                sb.append(((DataRef) secondary).getKey());
                sb.append(", value = ");
                sb.append(((Info) primary).node.toValue(true));
                sb.append(" }");
                return sb.toString();
            case 14:
                StringBuilder tagged = new StringBuilder("<");
                tagged.append((String) primary);
                tagged.append(">: ");
                tagged.append((String) secondary);
                return tagged.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Releases one hold on the lock for key. The count and map changes happen under this object's
     * monitor. Releasing a key that is absent, or whose count is already below 1, throws. When the
     * count reaches zero, the entry is removed and recycled into the pool.
     */
    public void release(String key) {
        HeldLock heldLock;
        synchronized (this) {
            heldLock = (HeldLock) ((HashMap) this.primary).get(key);
            DeviceInfo.checkNotNull(heldLock, "Argument must not be null");
            int holders = heldLock.holders;
            if (holders < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + key + ", interestedThreads: " + heldLock.holders);
            }
            heldLock.holders = holders - 1;
            if (heldLock.holders == 0) {
                HeldLock removed = (HeldLock) ((HashMap) this.primary).remove(key);
                // The removed entry must be the one just decremented. A different object means the
                // map was changed behind this code, and that is reported as an exception.
                if (removed.equals(heldLock)) {
                    LockPool lockPool = (LockPool) secondary;
                    synchronized (lockPool.queue) {
                        // The pool keeps at most 10 spare lock entries. Further ones are not kept.
                        if (lockPool.queue.size() < 10) {
                            lockPool.queue.offer(removed);
                        }
                    }
                } else {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + heldLock + ", but actually removed: " + removed + ", safeKey: " + key);
                }
            }
        }
        // Unlocking happens after leaving the synchronized block, so the map monitor is not held
        // while the underlying lock is released.
        heldLock.lock.unlock();
    }


    /**
     * Encodes the text with the writer's charset and sends it as a frame of type 1. Holding the
     * writer's monitor stops frames from concurrent callers from interleaving.
     */
    public void writeString(String str) {
        FrameWriter writer = (FrameWriter) this.primary;
        synchronized (writer) {
            writer.writeFrame((byte) 1, str.getBytes(FrameWriter.CHARSET));
        }
    }

    /**
     * Returns only a complete pending write at this path joined with the given path. The result is
     * null when writes cover it only partly or not at all.
     */
    public Node getEventSnap(Item path) {
        PendingWrites writeTree = (PendingWrites) this.secondary;
        Item treePath = ((Item) this.primary).concat(path);
        return ((WriteSet) writeTree.writes).completeNode(treePath);
    }

    @Override
    public Bundle getParameters() {
        return ParameterBundles.createBundle(((com.facebook.internal.a) this.primary).a(), (ShareContent) this.secondary);
    }

    /**
     * Kind 4 stores AGREE=false with a synchronous commit, dismisses the dialog, and dispatches
     * FALSE. The default branch checks the text typed into the confirmation dialog against the
     * stored user name before offering account deletion.
     */
    @Override
    public void onEvent(Dialog2 dialog) {
        switch (this.kind) {
            case 4:
                ((SharedPreferences.Editor) this.primary).putBoolean("AGREE", false).commit();
                dialog.dismiss();
                ((ActionDispatcher) this.secondary).dispatch(Boolean.FALSE);
                return;
            default:
                Context context = (Context) this.primary;
                Dialog2 confirmDialog = (Dialog2) this.secondary;
                // Exact, case-sensitive comparison with the current user's name.
                boolean equals = TextHelper.textOf(confirmDialog.inputField).equals(UserProfile.instance.userName);
                if (equals) {
                    DialogBuilder builder = new DialogBuilder(context);
                    builder.title = IconUtils.transFormat(context, "[report]警告");
                    builder.message = "確定要刪除帳戶嗎？\n確認後帳戶會立刻刪除\n並且無法復原！";
                    SpannableStringBuilder confirmText = IconUtils.transFormat(context, "[tick]確定");
                    // The delete confirmation goes on the neutral button slot and cancel on the
                    // positive slot. Both handlers receive this object.
                    ConfirmHandler confirm = new ConfirmHandler(this, (byte) 3);
                    builder.neutralButtonText = confirmText;
                    builder.neutralButton = confirm;
                    SpannableStringBuilder cancelText = IconUtils.transFormat(context, "[cross]取消");
                    ActionDispatcher2 cancel = new ActionDispatcher2(this, (byte) 28);
                    builder.positiveButtonText = cancelText;
                    builder.positiveButton = cancel;
                    builder.create();
                    return;
                }
                // On a mismatch, the confirmation dialog closes and a toast says the entered
                // nickname is wrong.
                confirmDialog.dismiss();
                ToastHelper.make(context, "輸入的暱稱有誤").show();
                return;
        }
    }


    @Override
    public void sendString(String str) {
        // Wraps the string with Payloads.wrap and sends it through the reply channel held in
        // primary.
        ReplyChannel channel = (ReplyChannel) primary;
        channel.send(Payloads.wrap(str));
    }

    @Override
    public void onLoaded(TaggedPayload snapshot) {
        // Kind 12 reports whether the snapshot has any value as TRUE or FALSE, then hides the
        // login progress. Kind 15 reacts only to a snapshot with children. The default form is
        // one-shot: it detaches from the query before forwarding the snapshot.
        switch (kind) {
            case 12: {
                Object value = snapshot.getValue();
                ResultCallback callback = (ResultCallback) this.primary;
                if (value == null) {
                    callback.onResult(Boolean.FALSE);
                } else {
                    callback.onResult(Boolean.TRUE);
                }
                ((LoginActivity) this.secondary).hideProgress();
                return;
            }
            case 15: {
                PostActivity post = (PostActivity) this.secondary;
                if (snapshot.hasChildren()) {
                    ((DataRef) this.primary).removeListener(this);
                    if (post.pendingImages != null && post.pendingImages.size() > 0) {
                        for (int i = 0; i < post.pendingImages.size(); i++) {
                            // Each pending image is loaded under "<articleId>_<index>". For
                            // example, article p9 with two images gives p9_0 and p9_1.
                            post.loadImage(post.articleId + "_" + i, (ImageItem) post.pendingImages.get(i));
                        }
                    }
                    DialogBuilder builder = new DialogBuilder(post);
                    builder.cancelable = true;
                    Dialog2 dialog = new Dialog2(builder);
                    dialog.setContentText(post.getModeTitle().concat("成功"));
                    dialog.setOnDismissListener(new DismissHandler(this, (byte) 8));
                    dialog.show();
                    if (post.loadingDialog != null) {
                        post.loadingDialog.dismiss();
                    }
                }
                return;
            }
            default:
                ((DataQuery) secondary).removeListener(this);
                ((LoadCallback) this.primary).onLoaded(snapshot);
                return;
        }
    }

    /**
     * The reference and the node are both walked with the same path string, so the new kind 5
     * snapshot stays consistent.
     */
    public TaggedPayload getChild(String path) {
        DataRef dataRef = ((DataRef) secondary).child(path);
        Node childNode = ((Info) primary).node.getChild(new Item(path));
        return new TaggedPayload((byte) 5, dataRef, Info.of(childNode), false);
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String str) {
        PurchaseRecovery recovery = (PurchaseRecovery) this.secondary;
        // A response code of 0 means the consume succeeded. Only then is the recovery record
        // written.
        if (billingResult.getResponseCode() == 0) {
            Context context = recovery.context;
            Purchase purchase = (Purchase) this.primary;
            // Every field is keyed under the part of the token before the first dot. Token
            // "abc.def" gives keys such as "abc/purchaseToken" and "abc/sku". Only the first
            // product is recorded.
            String tokenPrefix = purchase.getPurchaseToken().split("\\.")[0];
            HashMap hashMap = new HashMap();
            StringBuilder tokenKey = new StringBuilder();
            tokenKey.append(tokenPrefix);
            tokenKey.append("/purchaseToken");
            hashMap.put(tokenKey.toString(), purchase.getPurchaseToken());
            StringBuilder timeKey = new StringBuilder();
            timeKey.append(tokenPrefix);
            timeKey.append("/purchaseTime");
            hashMap.put(timeKey.toString(), purchase.getPurchaseTime());
            StringBuilder skuKey = new StringBuilder();
            skuKey.append(tokenPrefix);
            skuKey.append("/sku");
            hashMap.put(skuKey.toString(), purchase.getProducts().get(0));
            StringBuilder signatureKey = new StringBuilder();
            signatureKey.append(tokenPrefix);
            signatureKey.append("/signature");
            hashMap.put(signatureKey.toString(), purchase.getSignature());
            StringBuilder packageKey = new StringBuilder();
            packageKey.append(tokenPrefix);
            packageKey.append("/packageName");
            hashMap.put(packageKey.toString(), context.getPackageName());
            StringBuilder uidKey = new StringBuilder();
            uidKey.append(tokenPrefix);
            uidKey.append("/uid");
            hashMap.put(uidKey.toString(), UserProfile.instance.userId);
            try {
                StringBuilder versionKey = new StringBuilder();
                versionKey.append(tokenPrefix);
                versionKey.append("/version");
                hashMap.put(versionKey.toString(), Constants.appVersion);
            } catch (Exception ignored) {
            }
            // All fields go in one multi-path update. No completion listener is attached.
            ApiClient2.getInstance().reference("purchase/purchaseRecoveryEvent").update(hashMap, null);
        }
        // The pending counter drops for every response, whether it succeeded or failed. The
        // recovery finishes once the counter reaches zero or below.
        long remaining = recovery.pending - 1;
        recovery.pending = remaining;
        if (remaining <= 0) {
            recovery.finish();
        }
    }

    /**
     * The iterator walks the Info in primary, and this snapshot is passed along as the parent.
     */
    public Iterator2 iterator2() {
        Iterator iterator = ((Info) this.primary).iterator();
        return new Iterator2(this, iterator);
    }

    public Object getValue() {
        return ((Info) this.primary).node.getValue();
    }

    /**
     * Converts the raw node value into the requested class through ValueMapper.
     */
    public Object getValueAs(Class cls) {
        return ValueMapper.convert(cls, ((Info) this.primary).node.getValue());
    }

    /**
     * Ignored unless the fetcher's current load is still this request, so results from replaced
     * loads are dropped. Non-null data that the cache policy can store is kept as pending data,
     * and the decode task is re-run with run reason 2 on the job's chosen executor. Other data
     * goes straight to onFetchReady.
     */
    @Override
    public void onSuccess(Object data) {
        SourceFetcher fetcher = (SourceFetcher) this.secondary;
        LoadRequest request = (LoadRequest) this.primary;
        LoadRequest current = fetcher.loadData;
        if (current != null && current == request) {
            CachePolicy cachePolicy = fetcher.helper.cachePolicy;
            if (data != null && cachePolicy.isDataCacheable(request.fetcher.dataSource())) {
                fetcher.pendingData = data;
                DecodeTask task = fetcher.callback;
                task.runReason = 2;
                WorkerJob job = task.engineJob;
                (job.useAltPool ? job.altExecutor : job.mainExecutor).execute(task);
                return;
            }
            DecodeTask task = fetcher.callback;
            task.onFetchReady(request.sourceKey, data, request.fetcher, request.fetcher.dataSource(), fetcher.originalKey);
        }
    }

    @Override
    public void onFailure(Exception exc) {
        SourceFetcher fetcher = (SourceFetcher) this.secondary;
        LoadRequest request = (LoadRequest) this.primary;
        LoadRequest current = fetcher.loadData;
        if (current != null && current == request) {
            fetcher.callback.onFetchFailed(fetcher.originalKey, exc, request.fetcher, request.fetcher.dataSource());
        }
    }

    @Override
    public void onFailed(Event event) {
        // Kinds 12 and 15 ignore load failures. Other kinds forward the event to the wrapped
        // LoadCallback.
        switch (kind) {
            case 12:
            case 15:
                return;
            default:
                ((LoadCallback) primary).onFailed(event);
                return;
        }
    }

    /**
     * True when the wrapped node is not empty. onLoaded kind 15 uses this as its trigger.
     */
    public boolean hasChildren() {
        return !((Info) this.primary).node.isEmpty();
    }

    /**
     * A TRUE result shows the account migration prompt. The dialog is built once, cannot be closed
     * by an outside touch, and is cached in the prompt for reuse. The onDone action is replaced on
     * every call. FALSE lets the login activity show its normal starting message.
     */
    @Override
    public void onResult(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            MigrationPrompt prompt = (MigrationPrompt) this.primary;
            prompt.onDone = new ActionDispatcher2(this, (byte) 11);
            Context context = (Context) prompt.context;
            Dialog2 dialog = (Dialog2) prompt.dialog;
            if (dialog == null) {
                DialogBuilder builder = new DialogBuilder(context);
                builder.canceledOnTouchOutside = false;
                builder.title = IconUtils.transFormat(context, "[fb] FB登入即將淘汰");
                builder.message = IconUtils.transFormat(context, "FB即將停止支援登入功能\n預計2024年6月20日完全停止\n\n請設定一組帳號密碼[key]\n以便留存您的帳戶資料\n設定完成後\n您可在新帳號中繼承資料\n\n即將移轉的資料如下:\n[coin]藍鑽\n[star]VIP期限\n[battle]PK值\n[popularity]人氣值");
                ActionDispatcher2 settings = new ActionDispatcher2(prompt, (byte) 8);
                builder.positiveButtonText = "設定";
                builder.positiveButton = settings;
                dialog = new Dialog2(builder);
                prompt.dialog = dialog;
            }
            dialog.show();
            return;
        }
        LoginActivity login = (LoginActivity) ((ActivityRef) this.secondary).activity;
        login.showStartingMessage();
    }

    /**
     * Turns the token response into a TokenRecord, with the expiry boxed as a Long, and submits it
     * with the reply channel from primary and this as listener.
     */
    @Override
    public void sendCustomEvent(TokenResult result) {
        TokenResponse tokenResponse = (TokenResponse) result;
        TokenRecord record = new TokenRecord(tokenResponse.tokenType, tokenResponse.token, Long.valueOf(tokenResponse.expiresIn));
        Boolean bool = Boolean.TRUE;
        ReplyChannel channel = (ReplyChannel) this.primary;
        ((DbDelegate) this.secondary).submit(record, null, null, bool, null, channel, this);
    }
}
