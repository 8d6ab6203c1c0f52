/*
 * Collects unrelated static helpers. They convert plain maps, lists and scalars into node or value
 * trees, merge maps copy-on-write, do integer math with fixed rounding, and check arguments.
 * Others look up a security provider and build store intents. Three startup gates show a
 * non-cancelable dialog and return false when the network, the server state or the app version
 * rules out continuing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;

import com.pelralin.dailycash539.fitClass.IconUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.math.RoundingMode;
import java.security.Provider;
import java.security.Security;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public abstract class MiscUtils implements FilterableView {
    public static final int NONE;
    public static final int[] VECTOR_ATTRS;
    public static final int[] GROUP_ATTRS;
    public static final int[] PATH_ATTRS;
    public static final int[] CLIP_PATH_ATTRS;
    public static final int[] DRAWABLE_ATTRS;
    public static final int[] ANIMATED_ATTRS;
    public static final Object LOCK;
    public static final SharedHandler SHARED_HANDLER;
    public static final SharedCallback SHARED_CALLBACK;
    public static final String[] PROVIDER_NAMES;

    static {
        NONE = 0;
        // Attribute id sets grouped by vector drawable element kind: root, group, path, clip path,
        // drawable and animation target.
        VECTOR_ATTRS = new int[]{android.R.attr.name, android.R.attr.tint, android.R.attr.height, android.R.attr.width,
                android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode,
                android.R.attr.viewportWidth, android.R.attr.viewportHeight};
        GROUP_ATTRS = new int[]{android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY, android.R.attr.scaleX,
                android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.translateX, android.R.attr.translateY};
        PATH_ATTRS = new int[]{android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData,
                android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart,
                android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap,
                android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha,
                android.R.attr.fillAlpha, android.R.attr.fillType};
        CLIP_PATH_ATTRS = new int[]{android.R.attr.name, android.R.attr.pathData, android.R.attr.fillType};
        DRAWABLE_ATTRS = new int[]{android.R.attr.drawable};
        ANIMATED_ATTRS = new int[]{android.R.attr.name, android.R.attr.animation};
        LOCK = new Object();
        SHARED_HANDLER = new SharedHandler((byte) 15);
        SHARED_CALLBACK = new SharedCallback((byte) 11);
        // Provider names in preference order; getSecurityProvider returns the first one that is
        // installed.
        PROVIDER_NAMES = new String[]{"AndroidOpenSSL", "GmsCore_OpenSSL", "Conscrypt"};
    }

    /**
     * Converts a plain object tree into a Node. Null gives the empty node, and strings, longs,
     * integers widened to long, doubles and booleans become leaf nodes carrying the priority. Maps
     * and lists recurse, and any other class raises NodeParseException.
     */
    public static Node parseNode(Object value, Node priority) {
        try {
            if (value instanceof Map) {
                Map wrapper = (Map) value;
                // .priority and .value are read from the wrapper before type dispatch, so a map
                // holding .value 5 and .priority 1 parses as the long 5 with priority 1.
                if (wrapper.containsKey(".priority")) {
                    priority = CommonUtils.nodeFor(null, wrapper.get(".priority"));
                }
                if (wrapper.containsKey(".value")) {
                    value = wrapper.get(".value");
                }
            }
            if (value == null) {
                return ColorValues.EMPTY;
            }
            if (value instanceof String) {
                return new PriorityString((String) value, priority);
            }
            if (value instanceof Long) {
                return new PriorityLong((Long) value, priority);
            }
            if (value instanceof Integer) {
                return new PriorityLong((long) ((Integer) value).intValue(), priority);
            }
            if (value instanceof Double) {
                return new ColorStop((Double) value, priority);
            }
            if (value instanceof Boolean) {
                return new PriorityBoolean((Boolean) value, priority);
            }
            if (!(value instanceof Map) && !(value instanceof List)) {
                throw new NodeParseException("Failed to parse node with class " + value.getClass().toString());
            }
            HashMap children;
            if (value instanceof Map) {
                Map source = (Map) value;
                if (source.containsKey(".sv")) {
                    return new ServerValueNode(source, priority);
                }
                children = new HashMap<>(source.size());
                for (String key : (Set<String>) source.keySet()) {
                    // Dot-prefixed keys are skipped as children, and children that parse empty are
                    // dropped, so a map holding only nulls collapses to EMPTY below.
                    if (!key.startsWith(".")) {
                        Node child = parseNode(source.get(key), ColorValues.EMPTY);
                        if (!child.isEmpty()) {
                            children.put(ChildKey.of(key), child);
                        }
                    }
                }
            } else {
                List source = (List) value;
                children = new HashMap<>(source.size());
                for (int index = 0; index < source.size(); index++) {
                    // List positions become string keys, so element 2 is stored under key "2";
                    // null elements parse empty and leave gaps.
                    String key = "" + index;
                    Node child = parseNode(source.get(index), ColorValues.EMPTY);
                    if (!child.isEmpty()) {
                        children.put(ChildKey.of(key), child);
                    }
                }
            }
            if (children.isEmpty()) {
                return ColorValues.EMPTY;
            }
            ChildrenMap childrenMap = CommonUtils.buildChildren(children);
            return new ChildrenNode(childrenMap, priority);
        } catch (ClassCastException e) {
            throw new NodeParseException("Failed to parse node", e);
        }
    }

    /**
     * Wraps the handler in a dynamic proxy that implements only the given interface and is defined
     * through this class's loader; a null handler yields null rather than a proxy.
     */
    public static Object newProxy(Class type, InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        return type.cast(Proxy.newProxyInstance(MiscUtils.class.getClassLoader(), new Class[]{type}, handler));
    }

    // Integer division rounded towards positive infinity.
    public static int divideCeiling(int dividend, int divisor) {
        // The mode is fixed to CEILING, so of the switch below only the CEILING case is reached.
        RoundingMode mode = RoundingMode.CEILING;
        mode.getClass();
        if (divisor == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int quotient = dividend / divisor;
        int remainder = dividend - divisor * quotient;
        if (remainder != 0) {
            // sign is -1 when the operands' signs differ and 1 otherwise: the arithmetic shift
            // spreads the XOR's sign bit, and OR with 1 maps 0 to 1.
            int sign = (dividend ^ divisor) >> 31 | 1;
            switch (mode) {
                case UNNECESSARY:
                    if (remainder != 0) {
                        throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                    }
                    return quotient;
                case DOWN:
                    return quotient;
                case FLOOR:
                    if (sign < 0) {
                        break;
                    }
                    return quotient;
                case UP:
                    break;
                // Truncation already rounded a negative quotient up, so only positive results gain
                // one: 7/2 gives 3 remainder 1 and returns 4, while -7/2 gives -3 remainder -1 and
                // stays -3.
                case CEILING:
                    if (sign > 0) {
                        break;
                    }
                    return quotient;
                case HALF_DOWN:
                case HALF_UP:
                case HALF_EVEN:
                    {
                        int absRemainder = Math.abs(remainder);
                        int difference = absRemainder - (Math.abs(divisor) - absRemainder);
                        if (difference == 0) {
                            RoundingMode halfUp = RoundingMode.HALF_UP;
                            RoundingMode halfEven = RoundingMode.HALF_EVEN;
                            return quotient;
                        }
                        if (difference > 0) {
                            break;
                        }
                        return quotient;
                    }
                default:
                    throw new AssertionError();
            }
            return quotient + sign;
        }
        // Exact divisions return the truncated quotient unchanged; for example 8/2 gives 4.
        return quotient;
    }

    /**
     * Encodes the text with TextCharsets.CHARSET and keeps the source string on the sequence;
     * text.getClass() makes a null argument fail at once with NullPointerException.
     */
    public static ByteSequence encode(String text) {
        text.getClass();
        ByteSequence sequence = new ByteSequence(Objects.requireNonNull(text.getBytes(TextCharsets.CHARSET)));
        sequence.text = text;
        return sequence;
    }

    /**
     * Sums element hash codes with wrapping int overflow and counts null as 0, following the
     * Set.hashCode contract; for example, Integers 1 and 2 give 3.
     */
    public static int setHashCode(Set set) {
        int hash = 0;
        for (Object element : set) {
            // ~~ is a double bitwise complement and leaves the sum unchanged.
            hash = ~~(hash + (element != null ? element.hashCode() : 0));
        }
        return hash;
    }

    // Exact base-2 logarithm; the argument must be a positive power of two.
    public static int log2Exact(int value) {
        // The mode is fixed to UNNECESSARY, so only that case of the switch runs.
        RoundingMode mode = RoundingMode.UNNECESSARY;
        if (value <= 0) {
            // Capacity 27 fits the 16 literal characters plus the 11 characters of the longest
            // int, -2147483648.
            throw new IllegalArgumentException(new StringBuilder(27).append("x (").append(value).append(") must be > 0")
                    .toString());
        }
        int one = 1;
        switch (mode) {
            case UNNECESSARY:
                // (value - 1) & value is 0 only for powers of two: 8 gives 7 & 8 = 0 and passes,
                // while 12 gives 11 & 12 = 8 and throws.
                if (((value > 0 ? 1 : 0) & ((value - 1 & value) != 0 ? 0 : one)) == 0) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                break;
            case DOWN:
            case FLOOR:
                break;
            case UP:
            case CEILING:
                return 32 - Integer.numberOfLeadingZeros(value - 1);
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                {
                    int numberOfLeadingZeros = Integer.numberOfLeadingZeros(value);
                    return 31 - numberOfLeadingZeros + (~~((-1257966797 >>> numberOfLeadingZeros) - value) >>> 31);
                }
            default:
                throw new AssertionError();
        }
        // For a power of two the result is the index of its set bit: 8 has 28 leading zeros, so
        // the result is 31 - 28 = 3.
        return 31 - Integer.numberOfLeadingZeros(value);
    }

    /**
     * Sizes the backing table so that expectedSize elements fit without a resize at the default
     * 0.75 load factor.
     */
    public static HashSet newHashSetWithExpectedSize(int expectedSize) {
        int capacity;
        if (expectedSize < 3) {
            ArgChecks.checkNonNegative(expectedSize, "expectedSize");
            // Small sizes, first passed to ArgChecks.checkNonNegative, get n + 1 buckets; for
            // example, 2 gives 3.
            capacity = expectedSize + 1;
        } else {
            // Otherwise the capacity is n / 0.75 + 1, truncated, so 12 gives 17; from 2^30 upward
            // the capacity is capped at Integer.MAX_VALUE.
            capacity = expectedSize < 1073741824 ? (int) (expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
        }
        return new HashSet<>(capacity);
    }

    // Shows an error dialog and returns false when there is no usable network connection.
    public static boolean checkNetwork(Activity activity) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; no active network, a
        // failover network, or one that is not both connected and available counts as unusable.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getApplicationContext()
                .getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null && !activeNetworkInfo.isFailover() && activeNetworkInfo.isConnected()
                && activeNetworkInfo.isAvailable()) {
            return true;
        }
        DialogBuilder dialog = new DialogBuilder(activity);
        // The dialog cannot be dismissed, so the user must pick one of its two buttons.
        dialog.cancelable = false;
        dialog.title = "\u7db2\u8def\u9023\u7dda\u7570\u5e38";
        dialog.message = "\u8acb\u6aa2\u67e5\u60a8\u7684\u7db2\u8def\u9023\u7dda\u72c0\u614b...";
        ActivityCommand restartCommand = new ActivityCommand(activity, (byte) 2);
        dialog.secondText = "\u91cd\u65b0\u555f\u52d5";
        dialog.secondAction = restartCommand;
        ActivityTask leaveTask = new ActivityTask(activity, (byte) 28);
        dialog.firstText = "\u96e2\u958b";
        dialog.firstAction = leaveTask;
        dialog.show();
        return false;
    }

    // Shows the server's closing message and returns false when the server is not open.
    public static boolean checkServerOpen(Activity activity) {
        // Settings come from the shared ServerState singleton; an open server skips the dialog
        // entirely.
        if (ServerState.INSTANCE.getSettings().serverOpen) {
            return true;
        }
        String closeMessage = ServerState.INSTANCE.getSettings().closeMessage;
        DialogBuilder dialog = new DialogBuilder(activity);
        // Non-cancelable, with one button wired to the ActivityHook.
        dialog.cancelable = false;
        dialog.title = "\u4f3a\u670d\u5668\u95dc\u9589";
        dialog.message = closeMessage;
        ActivityHook confirmHook = new ActivityHook(activity, (byte) 1);
        dialog.firstText = "\u78ba\u5b9a";
        dialog.firstAction = confirmHook;
        dialog.show();
        return false;
    }

    // Shows an update dialog and returns false when a newer version is required.
    public static boolean checkUpdate(Activity activity) {
        String updateMessage = ServerState.INSTANCE.getSettings().updateMessage;
        // The gate passes when the installed versionCode is at least latestVersion: with 5
        // installed and 6 required, the dialog shows and false is returned, while 6 against 6
        // returns true.
        if (AppInfo.versionCode < ServerState.INSTANCE.getSettings().latestVersion) {
            DialogBuilder dialog = new DialogBuilder(activity);
            dialog.cancelable = false;
            // Labels are passed through IconUtils.transFormat with bracketed tokens, which gives
            // spannable text for the title and the buttons.
            dialog.title = IconUtils.transFormat(activity, "[google_play] \u7a0b\u5f0f\u66f4\u65b0");
            dialog.message = updateMessage;
            SpannableStringBuilder updateText = IconUtils.transFormat(activity, "[google_play]\u66f4\u65b0");
            ActivityOperation updateOperation = new ActivityOperation(activity, (byte) 5);
            dialog.firstText = updateText;
            dialog.firstAction = updateOperation;
            SpannableStringBuilder exitText = IconUtils.transFormat(activity, "[exit]\u96e2\u958b");
            ActivityJob exitJob = new ActivityJob(activity, (byte) 3);
            dialog.secondText = exitText;
            dialog.secondAction = exitJob;
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Builds a VIEW intent for the store's app-details page with id and referrer. Extra parameters
     * are appended except keys id and referrer, so the two fixed ones cannot be duplicated, and a
     * null map adds none.
     */
    public static Intent storeDetailsIntent(String packageName, String referrer, Map extraParams) {
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("play.google.com").path("store/apps/details")
                .appendQueryParameter("id", packageName).appendQueryParameter("referrer", referrer);
        if (extraParams != null) {
            for (Map.Entry entry : (Set<Map.Entry>) extraParams.entrySet()) {
                String key = (String) entry.getKey();
                if (!key.equals("id") && !key.equals("referrer")) {
                    // Each value must be a String, or the cast throws ClassCastException.
                    builder.appendQueryParameter(key, (String) entry.getValue());
                }
            }
        }
        Uri uri = builder.build();
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // Setting the package limits intent resolution to that single package instead of any
        // handler of the URI.
        intent.setPackage("com.android.vending");
        return intent;
    }

    public static Provider getSecurityProvider() {
        // The bound 3 matches PROVIDER_NAMES; the method returns null when none of the named
        // providers is registered.
        for (int index = 0; index < 3; index++) {
            Provider provider = Security.getProvider(PROVIDER_NAMES[index]);
            if (provider != null) {
                return provider;
            }
        }
        return null;
    }

    /**
     * Recursively converts plain Java values into the Value model: null maps to NULL_VALUE,
     * strings are interned when StringPool is enabled, numeric types become doubles, and maps and
     * lists become object and array values.
     */
    public static Value toValue(Object source) {
        if (source == null) {
            return Value.NULL_VALUE;
        }
        if (source instanceof String) {
            String text = (String) source;
            String pooled = StringPool.enabled ? (String) StringPool.pool.intern(text) : text;
            return new StringValue(pooled);
        }
        if (source instanceof Double) {
            Double number = (Double) source;
            return new NumberValue(number);
        }
        if (source instanceof Long) {
            // Widening a long to double loses precision past 2^53, so 9007199254740993 becomes
            // 9007199254740992.
            Double number = ((Long) source).doubleValue();
            return new NumberValue(number);
        }
        if (source instanceof Integer) {
            Double number = ((Integer) source).doubleValue();
            return new NumberValue(number);
        }
        if (source instanceof Boolean) {
            Boolean flag = (Boolean) source;
            return new BooleanValue(flag);
        }
        if (source instanceof Map) {
            ObjectValue object = new ObjectValue();
            Map map = (Map) source;
            for (Object key : map.keySet()) {
                Value converted = toValue(map.get(key));
                // Entries with a null key are dropped after their value is converted; other keys
                // are stringified, so key 1 becomes "1".
                if (key != null) {
                    if (!(key instanceof String)) {
                        key = key.toString();
                    }
                    object.put((String) key, converted);
                }
            }
            return object;
        }
        if (source instanceof List) {
            ArrayValue array = new ArrayValue();
            for (Object element : (List) source) {
                Value converted = toValue(element);
                // Appending at length() keeps list order, so element i lands at index i.
                array.set(array.length(), converted);
            }
            return array;
        }
        // Unsupported classes are reported and, if Errors.report returns, yield null.
        Errors.report("Invalid value type");
        return null;
    }

    /**
     * A null key fails first and shows the value; a non-null key with a null value fails and shows
     * the key text; when both are present the method returns quietly.
     */
    public static void checkEntryNotNull(Object key, Object value) {
        if (key != null) {
            if (value != null) {
                return;
            }
            String keyText = key.toString();
            int length = keyText.length();
            // Capacity is 21 for the prefix plus 5 for "=null" plus the key length, so key "a"
            // gives 27.
            ErrorReporter.fail(StringConcat.appendToString(new StringBuilder(length + 26), "null value in entry: ", keyText, "=null"));
            return;
        }
        ErrorReporter.fail("null key in entry: null=".concat(String.valueOf(value)));
    }

    /**
     * Like storeDetailsIntent, but built on overlayUri and tagged with overlay=true, the caller id
     * and a fixed source tag.
     */
    public static Intent overlayIntent(String packageName, String referrer, String callerId, HashMap extraParams) {
        Intent intent = new Intent("android.intent.action.VIEW", overlayUri(packageName, referrer, extraParams));
        intent.setPackage("com.android.vending");
        intent.putExtra("overlay", true);
        intent.putExtra("callerId", callerId);
        intent.putExtra("hsdp_caller_source", "hpoa");
        return intent;
    }

    /**
     * Copy-on-write merge: an empty source returns target itself. Otherwise an immutable target is
     * first replaced by its mutable copy, then the source entries are added, replacing values for
     * keys already present.
     */
    public static final MutableMapField mergeMaps(Object target, Object source) {
        MutableMapField result = (MutableMapField) target;
        AbstractMap other = (MutableMapField) source;
        if (!other.isEmpty()) {
            if (!result.isMutable) {
                result = result.mutableCopy();
            }
            result.checkMutable();
            if (!other.isEmpty()) {
                result.putAll(other);
            }
        }
        return result;
    }

    /**
     * Converts an entity tree to a Value by its type code minus one: 1 string, 2 number, 3
     * boolean, 4 call with recursively converted children. Null gives UNDEFINED_VALUE; any other
     * code is reported and, if reporting returns, yields null.
     */
    public static Value fromEntity(EntityProto entity) {
        if (entity == null) {
            return Value.UNDEFINED_VALUE;
        }
        int type = entity.getType() - 1;
        // For example, a getType() of 3 gives 2 and takes the number branch.
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type == 4) {
                        List children = entity.getChildren();
                        ArrayList converted = new ArrayList<>();
                        for (EntityProto child : (List<EntityProto>) children) {
                            converted.add(fromEntity(child));
                        }
                        String name = entity.getName();
                        return new CallValue(name, converted);
                    }
                    Errors.report("Unknown type found. Cannot convert entity");
                    return null;
                }
                if (entity.hasBooleanValue()) {
                    Boolean flag = entity.getBooleanValue();
                    return new BooleanValue(flag);
                }
                // Missing scalar fields still yield typed values: a null boolean or number here,
                // and EMPTY_STRING for strings.
                return new BooleanValue(null);
            }
            if (entity.hasNumberValue()) {
                Double number = entity.getNumberValue();
                return new NumberValue(number);
            }
            return new NumberValue(null);
        }
        if (entity.hasStringValue()) {
            String text = entity.getStringValue();
            String pooled = StringPool.enabled ? (String) StringPool.pool.intern(text) : text;
            return new StringValue(pooled);
        }
        return Value.EMPTY_STRING;
    }

    /**
     * Throws IllegalArgumentException for negative values; the capacity adds 29 for the fixed
     * text, so name "expectedSize" and -1 yield "expectedSize cannot be negative but was: -1".
     */
    public static void checkNonNegative(int value, String name) {
        if (value < 0) {
            int capacity = name.length() + 29 + String.valueOf(value).length();
            String message = new StringBuilder(capacity).append(name).append(" cannot be negative but was: ").append(value).toString();
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Builds the store URI with path d, id and referrer, plus every other extra parameter; unlike
     * storeDetailsIntent, the map must not be null, since it is iterated unchecked.
     */
    public static Uri overlayUri(String packageName, String referrer, HashMap extraParams) {
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("play.google.com").path("d")
                .appendQueryParameter("id", packageName).appendQueryParameter("referrer", referrer);
        for (Map.Entry entry : (Set<Map.Entry>) extraParams.entrySet()) {
            String key = (String) entry.getKey();
            if (!key.equals("id") && !key.equals("referrer")) {
                builder.appendQueryParameter(key, (String) entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Abstract members left to subclasses; none of the static helpers here call them.
     */
    public abstract InputFilter[] getFilters(InputFilter[] filters);

    public abstract void setActive(boolean active);

    public abstract void setEnabled(boolean enabled);
}
