/*
 * Decodes a Base64 string into bytes, or returns null when a character is rejected or the input
 * ends where no byte can be formed. Whole four-character groups go through a fast path. Anything
 * else goes through a per-character state machine kept in type and e: table value -1 is skipped
 * and -2 acts as padding.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class Base64Decoder {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] decode(String s) {
        byte[] input = s.getBytes(UTF8);
        int outputIndex = 0;
        int inputLength = input.length;
        int decoderIndex = 0;
        int type = 0;
        // Allows three bytes per four input bytes, so 8 input bytes give 6. Skipped characters and
        // padding leave it partly unused, so the result is trimmed at the end.
        byte[] output = new byte[inputLength * 3/4];
        int e = 0;
        int[] base64 = Base64Tables.decodeTable;
        // type counts data characters in the current group, from 0 to 3. Value 4 means one padding
        // mark followed two characters, and 5 means padding is complete. e gathers six bits per
        // character.
        for (; decoderIndex < inputLength; decoderIndex++) {
            if (type == 0) {
                // Decode whole groups of four valid characters at once
                while (decoderIndex + 4 <= inputLength) {
                    // Values 19, 22, 5 and 46 give e = 0x4D616E and the bytes 0x4D, 0x61 and 0x6E.
                    // Valid values are 0 to 63, so e is negative only when one of the four is
                    // negative, which hands that group to the per-character path.
                    e = base64[input[decoderIndex] & 0xff] << 18 | base64[input[decoderIndex + 1] & 0xff] << 12
                            | base64[input[decoderIndex + 2] & 0xff] << 6 | base64[input[decoderIndex + 3] & 0xff];
                    if (e < 0) {
                        break;
                    }
                    output[outputIndex + 2] = (byte) e;
                    output[outputIndex + 1] = (byte) (e >> 8);
                    output[outputIndex] = (byte) (e >> 16);
                    outputIndex += 3;
                    decoderIndex += 4;
                }
                if (decoderIndex >= inputLength) {
                    break;
                }
            }
            int i = base64[input[decoderIndex] & 0xff];
            switch (type) {
                case 0:
                    if (i < 0) {
                        // A -1 character is skipped without changing state, and any other negative
                        // value returns null.
                        if (i != -1) {
                            Logger2.i("bad base-64");
                            return null;
                        }
                        continue;
                    }
                    type = 1;
                    e = i;
                    continue;
                case 1:
                    if (i < 0) {
                        if (i != -1) {
                            Logger2.i("bad base-64");
                            return null;
                        }
                        continue;
                    }
                    type = 2;
                    e = e << 6 | i;
                    continue;
                case 2:
                    if (i < 0) {
                        if (i == -2) {
                            // Padding after two characters: their 12 bits hold one byte, the top
                            // eight. State 4 then requires a second padding mark.
                            output[outputIndex++] = (byte) (e >> 4);
                            type = 4;
                            continue;
                        }
                        if (i != -1) {
                            Logger2.i("bad base-64");
                            return null;
                        }
                        continue;
                    }
                    type = 3;
                    e = e << 6 | i;
                    continue;
                case 3:
                    if (i < 0) {
                        if (i == -2) {
                            // Padding after three characters: the 18 bits hold two bytes, bits 17
                            // to 10 and 9 to 2, and the low two bits are dropped.
                            output[outputIndex + 1] = (byte) (e >> 2);
                            output[outputIndex] = (byte) (e >> 10);
                            outputIndex += 2;
                            type = 5;
                            continue;
                        }
                        if (i != -1) {
                            Logger2.i("bad base-64");
                            return null;
                        }
                        continue;
                    }
                    e = e << 6 | i;
                    output[outputIndex + 2] = (byte) e;
                    output[outputIndex + 1] = (byte) (e >> 8);
                    output[outputIndex] = (byte) (e >> 16);
                    outputIndex += 3;
                    type = 0;
                    continue;
                case 4:
                    if (i != -2) {
                        if (i == -1) {
                            continue;
                        }
                        Logger2.i("bad base-64");
                        return null;
                    }
                    type++;
                    continue;
                // After padding only skipped characters may follow.
                case 5:
                    if (i == -1) {
                        continue;
                    }
                    Logger2.i("bad base-64");
                    return null;
            }
        }
        // Ending after one character, or after a single padding mark, fails. Ending after two or
        // three characters without padding emits one or two bytes as if padded.
        switch (type) {
            case 1:
            case 4:
                Logger2.i("bad base-64");
                return null;
            case 2:
                output[outputIndex++] = (byte) (e >> 4);
                break;
            case 3:
                output[outputIndex + 1] = (byte) (e >> 2);
                output[outputIndex] = (byte) (e >> 10);
                outputIndex += 2;
                break;
        }
        // Returns the buffer itself when it was filled exactly, otherwise a copy cut to
        // outputIndex bytes.
        if (outputIndex == output.length) {
            return output;
        }
        byte[] temp = new byte[outputIndex];
        System.arraycopy(output, 0, temp, 0, outputIndex);
        return temp;
    }

}
