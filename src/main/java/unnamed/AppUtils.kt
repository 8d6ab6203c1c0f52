/*
 * Gathers static helpers in a companion object: Android view builders for weighted rows of
 * auto-fit buttons, toast and remote-write helpers, numeric narrowing and parsing, lenient string
 * templating, byte escaping, rope rebalancing, future listener wiring and lookups into fixed
 * frame-size tables. drawArcPoint is the only instance member and the only one a subclass can
 * override. Most helpers keep no state. The shared state is in the companion fields:
 * newTimedBuffer hands byteCodec to every TaskInput it builds, and syncFrameSize reads
 * sampleRates, bitrateTable and frameSizeTable. Buttons from createAutoFitButton have width 0 and
 * weight 1, so they split a row from createHorizontalRow evenly.
 */
package unnamed

import android.content.Context
import android.widget.LinearLayout
import com.pelralin.dailycash539.R
import com.pelralin.dailycash539.fitClass.TextViewAutoFit
import java.math.RoundingMode
import java.util.AbstractCollection
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.RandomAccess
import java.util.logging.Level
import java.util.logging.Logger

abstract class AppUtils {

    open fun drawArcPoint(path: PathBuilder, startT: Float, endT: Float) {
        // The product of the two arguments is used both as the arc's first argument and as the
        // radius. For example, startT 2 and endT 3 give 6.
        val mod_360: Float = endT * startT
        path.arcPoint(
            mod_360,
            180F,
            90F
        )
        val arcEndT = 90.toDouble()
        val arcStartT = 0.toDouble()
        val radius = mod_360.toDouble()

        // sin(90°) is 1 and sin(0°) is 0, so the line always ends at (radius, 0). With a radius of
        // 6 that is (6, 0).
        path.linePoint(
            (Math.sin(Math.toRadians(arcEndT)) * radius).toFloat(),
            (Math.sin(Math.toRadians(arcStartT)) * radius).toFloat()
        )
    }

    companion object {
        @JvmField
        val sharedLock = LockHolder()

        @JvmField
        val byteCodec = ByteFormatter(6)

        @JvmField
        val defaultScheduler = TaskScheduler(1)

        @JvmField
        val layerIds = intArrayOf(1, 2, 3, 6)

        @JvmField
        val sampleRates = intArrayOf(48000, 44100, 32000)

        @JvmField
        val lowSampleRates = intArrayOf(24000, 22050, 16000)

        @JvmField
        val channelModes = intArrayOf(2, 1, 2, 3, 3, 4, 4, 5)

        @JvmField
        val bitrateTable = intArrayOf(
            32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640
        )

        /**
         * This table and bitrateTable both have 19 entries, which is the bound syncFrameSize
         * checks its halved code against.
         */
        @JvmField
        val frameSizeTable = intArrayOf(
            69, 87, 104, 121, 139,
            174, 208, 243, 278, 348,
            417, 487, 557, 696, 835,
            975, 1114, 1253, 1393
        )

        @JvmField
        val hashCodec = HashCodec(14)

        @JvmStatic
        fun checkNotNull(
            value: Any?,
            message: String?,
        ) {
            // On a null value, the message is only handed to Logger2.reportError. What happens
            // after that is up to that helper.
            if (value != null) return
            Logger2.reportError(message)
        }

        @JvmStatic
        fun checkNotNullIllegal(
            value: Any?,
            message: String?,
        ) {
            if (value != null) return
            AssertionHelper.reportError(message)
        }

        @JvmStatic
        fun createAutoFitButton(
            context: Context,
            str: String?,
        ): TextViewAutoFit {
            val margin = context.resources.getDimensionPixelOffset(R.dimen.veryLittle)
            val textViewAutoFit = TextViewAutoFit(context)
            textViewAutoFit.setTextSize(0, context.resources.getDimension(R.dimen.base))
            // A width of 0 with weight 1 lets the parent LinearLayout share its width among the
            // buttons by weight. A height of -1 is MATCH_PARENT.
            val layoutParams = LinearLayout.LayoutParams(0, -1, 1.0f)
            val halfMargin = margin / 2
            layoutParams.setMargins(halfMargin, margin, halfMargin, margin)
            layoutParams.gravity = 17
            textViewAutoFit.setLayoutParams(layoutParams)
            textViewAutoFit.setGravity(17)
            textViewAutoFit.setBackgroundResource(R.drawable.bg_button_yellow)
            val dimensionPixelOffset = context.resources.getDimensionPixelOffset(R.dimen.verySmall)
            val verticalPadding = (dimensionPixelOffset * 0.9).toInt()
            textViewAutoFit.setPadding(1, verticalPadding, 1, verticalPadding)
            // These are the Android constants for opaque black, used here as the text colour, and
            // gray, used below for the shadow.
            textViewAutoFit.setTextColor(-16777216)
            textViewAutoFit.setClickable(true)
            textViewAutoFit.setShadowLayer(2.0f, 2.0f, 2.0f, -7829368)
            textViewAutoFit.setText(str)
            // Action 0 (ACTION_DOWN) shrinks the view to 95%. Actions 1 (ACTION_UP) and 3
            // (ACTION_CANCEL) restore it. Returning false leaves the event unconsumed, so normal
            // click handling still runs.
            textViewAutoFit.setOnTouchListener { view, motionEvent ->
                when (motionEvent!!.getAction()) {
                    0 -> {
                        view!!.setScaleX(0.95f)
                        view.setScaleY(0.95f)
                    }

                    1, 3 -> {
                        view!!.setScaleX(1.0f)
                        view.setScaleY(1.0f)
                    }
                }
                false
            }
            return textViewAutoFit
        }

        @JvmStatic
        fun createHorizontalRow(
            context: Context,
            i: Int,
        ): LinearLayout {
            val padding = context.resources.getDimensionPixelOffset(R.dimen.base)
            val linearLayout = LinearLayout(context)
            linearLayout.setPadding(padding, 0, padding, 0)
            linearLayout.setOrientation(0)
            // With i = 3, three weight-1 buttons each get a third of the width. For i <= 0 the
            // weight sum is left unset, so the layout uses the total of its children's weights.
            if (i > 0) {
                linearLayout.setWeightSum(i.toFloat())
            }
            LayoutHelper.applyLayoutParams(-1, -2, linearLayout)
            return linearLayout
        }

        @JvmStatic
        suspend fun resumeCatching(
            collector: ValueCollector,
            block: suspend (ValueCollector, Throwable?) -> Unit,
            cause: Throwable?,
        ) {
            try {
                block.invoke(collector, cause)
            } catch (e: Throwable) {
                // A failure from the block carries the original cause as a suppressed exception,
                // unless it is that same cause. This avoids attaching an exception to itself.
                if (cause != null && cause !== e) {
                    ThrowableHelper.addSuppressed(e, cause)
                }
                throw e
            }
        }

        @JvmStatic
        fun checkAdminLevel(context: Context): Boolean {
            // Access is granted when the user's level is at least the required level from the
            // current remote config. Otherwise a toast is shown and false is returned.
            if (UserProfile.instance.permissionLevel >= RemoteConfig.adminSetting.current().requiredLevel) {
                return true
            } else {
                ToastHelper.make(context, "權限不足").show()
                return false
            }
        }

        @JvmStatic
        fun toImmutableList(list: List<*>?): List<*> {
            // Lists that are already immutable are unwrapped or transformed instead of being
            // wrapped again. A null list matches none of the checks and ends up in an
            // ImmutableListWrapper.
            if (list is ImmutableListBase) {
                return list.reverse()
            } else if (list is ImmutableListWrapper) {
                return list.source
            } else if (list is RandomAccess) {
                return RandomAccessListWrapper(list)
            }
            return ImmutableListWrapper(list)
        }

        @JvmStatic
        fun showResultToast(
            context: Context,
            error: RemoteError?,
            str: String
        ) {
            // A null error selects the success suffix, and any error selects the failure suffix.
            if (error == null) {
                ToastHelper.make(context, str + "成功").show()
            } else {
                ToastHelper.make(context, str + "失敗").show()
            }
        }

        @JvmStatic
        fun newTimedBuffer(i: Int, source: TaskSource): TaskInput {
            return TaskInput(IntHolder(i), source, byteCodec, 8)
        }

        @JvmStatic
        fun banAllUsers(context: Context, str: String, deleteAll: Boolean) {
            val computationSerialExecutor =
                RemoteStore.instance().child("eventAdmin/banAll/" + str)
            val map = HashMap<String, Any>()
            map["deleteAll"] = deleteAll
            // The update sends one field, deleteAll, to the path under eventAdmin/banAll named by
            // str.
            computationSerialExecutor.update(map, ContextCallback(context, 3))
        }

        @JvmStatic
        fun checkedToInt(value: Long): Int {
            val result = value.toInt()
            // The condition is false when truncation changed the value. For example, 2147483648L
            // truncates to -2147483648 and fails the check.
            ArgumentChecks.checkArgument(value, "Out of range: %s", result.toLong() == value)
            return result
        }

        @JvmStatic
        fun safeRatioInt(value: Long, divisor: Long): Int {
            // The sentinel -2147483647 is returned when either input is not positive, and also
            // when the rounded result is outside 1..Int.MAX_VALUE.
            var i = -2147483647
            if (value <= 0 || divisor <= 0) {
                return i
            }
            // The result is what RoundingMath.multiplyDivide returns for value, the constant
            // 8000000 and divisor, rounded HALF_UP.
            val quotientAndRemainder =
                RoundingMath.multiplyDivide(value, 8000000L, divisor, RoundingMode.HALF_UP)
            if (quotientAndRemainder <= 0 || quotientAndRemainder > 2147483647L) {
                return i
            }
            i = quotientAndRemainder.toInt()
            return i
        }

        @JvmStatic
        fun formatTemplate(
            str: String,
            vararg objArr: Any?,
        ): String {
            // The arguments are replaced in place by their string forms
            @Suppress("UNCHECKED_CAST")
            val args = objArr as Array<Any?>
            var argIndex = 0
            while (argIndex < args.size) {
                val obj = args[argIndex]
                var text: String
                if (obj == null) {
                    text = "null"
                } else {
                    // If an argument's toString throws, the failure is logged as a warning. The
                    // argument is then shown as "<ClassName@identityHash threw ExceptionClass>",
                    // so formatting still completes.
                    try {
                        text = obj.toString()
                    } catch (exception: Exception) {
                        val obj3 = StringBuilder()
                        obj3.append(obj.javaClass.getName())
                        obj3.append("@")
                        obj3.append(Integer.toHexString(System.identityHashCode(obj)))
                        val lookingForMessage: String = obj3.toString()
                        val logger = Logger.getLogger("com.google.common.base.Strings")
                        val level: Level = Level.WARNING
                        val sb = StringBuilder()
                        sb.append("Exception during lenientFormat for ")
                        sb.append(lookingForMessage)
                        logger.logp(
                            level,
                            "com.google.common.base.Strings",
                            "lenientToString",
                            sb.toString(),
                            exception
                        )
                        val obj4 = StringBuilder()
                        obj4.append("<")
                        obj4.append(lookingForMessage)
                        obj4.append(" threw ")
                        obj4.append(exception.javaClass.getName())
                        obj4.append(">")
                        text = obj4.toString()
                    }
                }
                args[argIndex] = text
                argIndex++
            }
            val stringBuilder = StringBuilder(str.length + args.size * 16)
            var filled = 0
            var templateStart = 0
            // Each %s in turn takes the next argument. For example, "a %s b %s" with the single
            // argument 1 gives "a 1 b %s", and the second placeholder stays literal.
            while (filled < args.size) {
                val placeholder = str.indexOf("%s", templateStart)
                if (placeholder == -1) {
                    break
                }
                stringBuilder.append(str, templateStart, placeholder)
                stringBuilder.append(args[filled])
                filled++
                templateStart = placeholder + 2
            }
            stringBuilder.append(str, templateStart, str.length)
            // Arguments without a placeholder are listed in brackets at the end
            if (filled < args.size) {
                stringBuilder.append(" [")
                stringBuilder.append(args[filled])
                var rest = filled + 1
                while (rest < args.size) {
                    stringBuilder.append(", ")
                    stringBuilder.append(args[rest])
                    rest++
                }
                stringBuilder.append(']')
            }
            return stringBuilder.toString()
        }

        @JvmStatic
        fun saturatedToInt(value: Long): Int {
            // Values outside the Int range clamp to its nearest bound. For example, 3000000000L
            // becomes 2147483647.
            if (value > Int.MAX_VALUE) {
                return Int.MAX_VALUE
            } else if (value < Int.MIN_VALUE) {
                return Int.MIN_VALUE
            }
            return value.toInt()
        }

        @JvmStatic
        fun subscribeIfEnabled(future: FutureValue<*>, handler: ResultHandler) {
            // Nothing is subscribed unless the setUseTimeline6 flag is true. The listener then
            // runs the callback on the SEQUENCE_BUILDER executor once the wrapped future
            // completes.
            if (!(FutureWrapper.setUseTimeline6.value() as Boolean)) {
                return
            }
            val wrapped = FutureAdapters.wrap(future)
            val callback = CallbackAdapter(handler, 20)
            val executor = ExecutorHolder.SEQUENCE_BUILDER
            wrapped.addListener(ListenerRunnable(wrapped, callback, 0), executor)
        }

        @JvmStatic
        fun pushRopeLeaves(node: Data, deque: ArrayDeque<Data>) {
            // The deque is used as a stack of subtrees in content order, with the most recent
            // subtree on top. Balanced nodes are pushed and merged with smaller neighbours there,
            // and unbalanced ropes are split further.
            if (node.isBalanced()) {
                val size: Int = node.size()
                var index: Int = Arrays.binarySearch(RopeData.lengthTable, size)
                if (index < 0) {
                    // A miss returns -(insertion point) - 1, so this picks the largest table entry
                    // not above size. For example, a result of -4 gives insertion point 3 and
                    // index 2.
                    index = -(index + 1) - 1
                }
                val nextMinLength: Int = RopeData.minLength(index + 1)
                // A top entry that is too short for the next depth is merged first. Popped entries
                // hold earlier content, so they always become the left child.
                if (!deque.isEmpty() && deque.peek().size() < nextMinLength) {
                    val minLength: Int = RopeData.minLength(index)
                    var merged: Data = deque.pop()
                    while (!deque.isEmpty() && deque.peek().size() < minLength) {
                        val left: Data = deque.pop()
                        merged = RopeData(left, merged)
                    }
                    var rope = RopeData(merged, node)
                    // The combined rope keeps absorbing entries from the stack until the top entry
                    // is at least the minimum length for the rope's own depth plus one.
                    while (!deque.isEmpty()) {
                        var depth: Int = Arrays.binarySearch(RopeData.lengthTable, rope.totalLength)
                        if (depth < 0) {
                            depth = -(depth + 1) - 1
                        }
                        depth += 1
                        val depthMinLength: Int = RopeData.minLength(depth)
                        if (deque.peek().size() >= depthMinLength) {
                            break
                        }
                        val left: Data = deque.pop()
                        rope = RopeData(left, rope)
                    }
                    deque.push(rope)
                    return
                }
                deque.push(node)
                return
            } else {
                // Only RopeData can be unbalanced here. Any other type is reported and skipped.
                if (node !is RopeData) {
                    val obj = StringBuilder()
                    obj.append("Has a new type of ByteString been created? Found ")
                    obj.append(node.javaClass)
                    Logger2.reportError(obj.toString())
                    return
                }
                // The left subtree is handled before the right one, so leaves reach the stack in
                // content order.
                pushRopeLeaves(node.left, deque)
                pushRopeLeaves(node.right, deque)
                return
            }
        }

        @JvmStatic
        fun thrower(b: ByteArray): Int {
            var i: Int
            // The sign bits that b[0] gains when widened are shifted out by shl 24, so only the
            // other three bytes need masking. For example, bytes 01 02 03 04 give 0x01020304.
            if (b.size >= 4) {
                // Big-endian int from the first four bytes
                i = b[0].toInt() shl 24 or (b[1].toInt() and 255 shl 16) or (b[2].toInt() and 255 shl 8) or (b[3].toInt() and 255)
            } else {
                Logger2.reportError(Messages.format("array too small: %s < %s", b.size, 4))
                // Arrays shorter than four bytes are reported and give 0.
                i = 0
            }
            return i
        }

        @JvmStatic
        fun toIntArray(collection: AbstractCollection<*>): IntArray {
            // The fast path copies the backing array between start and end. Any other collection
            // must hold only Number elements, or the cast fails.
            if (collection is ImmutableIntList) {
                return Arrays.copyOfRange(collection.array, collection.start, collection.end)
            }
            val items = collection.toTypedArray()
            val length = items.size
            val result = IntArray(length)
            for (i in 0 until length) {
                result[i] = (items[i] as Number).toInt()
            }
            return result
        }

        @JvmStatic
        fun syncFrameSize(sampleRateCode: Int, frameSizeCode: Int): Int {
            // sampleRateCode must be 0..2, and frameSizeCode >> 1 must be below 19. Anything else
            // gives -1.
            if (sampleRateCode >= 0 && sampleRateCode < 3 && frameSizeCode >= 0) {
                val half = frameSizeCode shr 1
                if (half < 19) {
                    val sampleRate = sampleRates[sampleRateCode]
                    if (sampleRate == 44100) {
                        // The low bit of the code adds one padding word
                        val words = frameSizeTable[half] + (frameSizeCode and 1)
                        return words + words
                    }
                    // For example, code 0 gives 32 * 6 = 192 at 32000 and 32 * 4 = 128 at 48000.
                    val bitrate = bitrateTable[half]
                    if (sampleRate == 32000) {
                        return bitrate * 6
                    }
                    return bitrate * 4
                }
            }
            return -1
        }

        @JvmStatic
        fun asIntList(vararg values: Int): List<*> {
            val length = values.size
            if (length == 0) {
                // An empty input returns the shared empty list instead of a new ImmutableIntList.
                return Collections.EMPTY_LIST
            }
            return ImmutableIntList(0, length, values)
        }

        @JvmStatic
        fun typeCode(info: TypeInfo): Int {
            // Returns 7 when kindOf gives 1 or 2, and 23 for any other kind.
            val kind = TypeInfoUtils.kindOf(info) - 1
            if (kind != 0 && kind != 1) {
                return 23
            }
            return 7
        }

        @JvmStatic
        fun tryParseInt(s: String): Int? {
            // Digits are accumulated negatively so that Long.MIN_VALUE stays representable
            val parsed: Long? = run {
                if (s.isEmpty()) {
                    return@run null
                }
                var index = 0
                val first = s[0]
                if (first == '-') {
                    index = 1
                }
                // A string that is just "-" is rejected.
                if (index == s.length) {
                    return@run null
                }
                val firstChar = s[index++]
                val firstDigit = if (firstChar < '\u0080') DigitTable.values[firstChar.code].toInt() else -1
                if (firstDigit < 0 || firstDigit >= 10) {
                    return@run null
                }
                var accum = (-firstDigit).toLong()
                while (index < s.length) {
                    val nextChar = s[index++]
                    val digit = if (nextChar < '\u0080') DigitTable.values[nextChar.code].toInt() else -1
                    // -922337203685477580 is Long.MIN_VALUE / 10. Any accumulator below it would
                    // overflow when multiplied by 10.
                    if (digit < 0 || digit >= 10 || accum < -922337203685477580L) {
                        return@run null
                    }
                    accum *= 10L
                    if (accum < Long.MIN_VALUE + digit) {
                        return@run null
                    }
                    accum -= digit
                }
                if (first == '-') {
                    accum
                } else if (accum == Long.MIN_VALUE) {
                    null
                } else {
                    -accum
                }
            }
            // The Long result is kept only if it survives narrowing to Int. For example,
            // "2147483648" parses as a Long but gives null here, while "-2147483648" is accepted.
            if (parsed != null && parsed == parsed.toInt().toLong()) {
                return parsed.toInt()
            }
            return null
        }

        @JvmStatic
        fun escapeBytes(bytes: ByteSequence): String {
            val sb = StringBuilder(bytes.size())
            for (i in 0 until bytes.size()) {
                val b = bytes.byteAt(i)
                // Bytes are signed, so the values 128..255 arrive as negative numbers. They fail
                // the printable range check below and get octal escapes.
                when (b.toInt()) {
                    34 -> {
                        sb.append("\\\"")
                    }

                    39 -> {
                        sb.append("\\'")
                    }

                    92 -> {
                        sb.append("\\\\")
                    }

                    7 -> {
                        sb.append("\\a")
                    }

                    8 -> {
                        sb.append("\\b")
                    }

                    9 -> {
                        sb.append("\\t")
                    }

                    10 -> {
                        sb.append("\\n")
                    }

                    11 -> {
                        sb.append("\\v")
                    }

                    12 -> {
                        sb.append("\\f")
                    }

                    13 -> {
                        sb.append("\\r")
                    }

                    else -> {
                        if (b >= 32 && b <= 126) {
                            sb.append(b.toInt().toChar())
                        } else {
                            // Three-digit octal escape
                            sb.append('\\')
                            // ushr on the sign-extended Int and the masks keep only the low eight
                            // bits. For example, byte -1 (0xFF) gives "\377" and byte 0 gives
                            // "\000".
                            sb.append(((b.toInt() ushr 6 and 3) + 48).toChar())
                            sb.append(((b.toInt() ushr 3 and 7) + 48).toChar())
                            sb.append(((b.toInt() and 7) + 48).toChar())
                        }
                    }
                }
            }
            return sb.toString()
        }

        @JvmStatic
        fun subscribeWithOptions(future: FutureValue<*>, spec: RequestSpec, handler: ResultHandler, option: Boolean) {
            // Like subscribeIfEnabled, but the completion is handled by an OptionsCallback that
            // carries the request spec and the option flag.
            if (!(FutureWrapper.setUseTimeline6.value() as Boolean)) {
                return
            }
            val wrapped = FutureAdapters.wrap(future)
            val callback = OptionsCallback(10, spec, handler, option)
            val executor = ExecutorHolder.SEQUENCE_BUILDER
            wrapped.addListener(ListenerRunnable(wrapped, callback, 0), executor)
        }
    }
}
