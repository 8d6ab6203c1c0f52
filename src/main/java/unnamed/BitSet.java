/*
 * Growable sequence of bits packed 32 per int word, least significant bit first within each word.
 * Bits are only ever appended, through appendBit or appendBits, and ensureCapacity grows the
 * backing array as needed. getBit, getSizeInBytes and toString read the packed words back.
 */
package unnamed;

import java.util.Arrays;

public final class BitSet implements Cloneable {
    public int size;
    public int[] bits;
    /**
     * Starts empty with one word, so the first 32 appends need no reallocation.
     */
    public BitSet(){
        this.size = 0;
        this.bits = new int[1];
    }
    public final void appendBit(boolean value) {
        this.ensureCapacity(this.size + 1);
        if (value) {
            int[] currentBits = this.bits;
            // Bit n lives in word n / 32 at position n & 31; for example, bit 37 is word 1,
            // position 5.
            int wordIndex = this.size / 32;
            currentBits[wordIndex] |= 1 << (this.size & 31);
        }

        ++this.size;
    }

    /**
     * Appends the low numBits bits of value, most significant first; appendBits(5, 3) appends 1,
     * 0, 1. Counts outside 0 to 32 are only logged, and nothing is appended.
     */
    public final void appendBits(int value, int numBits) {
        if (numBits >= 0 && numBits <= 32) {
            // Grows once up front so the per-bit appends below never reallocate.
            this.ensureCapacity(this.size + numBits);

            for (int i = numBits; i > 0; --i) {
                this.appendBit(1 == (value >> i - 1 & 1));
            }
        } else {
            Logger2.i("Num bits must be between 0 and 32");
        }
    }



    /**
     * Reads the word directly without checking i against size, so callers must pass 0 <= i < size.
     */
    public final boolean getBit(int i) {
        return (this.bits[i / 32] & 1 << (i & 31)) != 0;
    }



    /**
     * Rounds up to whole bytes: 9 bits gives (9 + 7) / 8 = 2.
     */
    public final int getSizeInBytes() {
        return (this.size + 7) / 8;
    }

    public final void ensureCapacity(int size) {
        int[] currentBits = this.bits;
        // Capacity in bits is the word count times 32; with one word and a request for 33 bits,
        // the array becomes (33 + 31) / 32 = 2 words.
        if (size > currentBits.length << 5) {
            int[] newBits = new int[(size + 31) / 32];
            System.arraycopy(currentBits, 0, newBits, 0, currentBits.length);
            this.bits = newBits;
        }

    }

    public  String toString() {
        StringBuilder result = new StringBuilder(1 + this.size + this.size / 8);

        for(int i = 0; i < this.size; ++i) {
            // Puts a space before every group of 8 bits, so 10 bits render as " XX.X.X.. X.".
            if ((i & 7) == 0) {
                result.append(' ');
            }

            result.append(this.getBit(i) ? 'X' : '.');
        }

        return result.toString();
    }

    public  boolean equals(Object o) {
        if (!(o instanceof BitSet)) {
            return false;
        } else {
            BitSet other = (BitSet)o;
            return this.size == other.size && Arrays.equals(this.bits, other.bits);
        }
    }

    public  int hashCode() {
        return 31 * this.size + Arrays.hashCode(this.bits);
    }

    public  Object clone() {
        int[] copiedBits = (int[])this.bits.clone();
        int copiedSize = this.size;
        // Uses the marker constructor, which allocates nothing, because the fields are replaced
        // immediately by the copied array and size.
        BitSet copy = new BitSet(0);
        copy.bits = copiedBits;
        copy.size = copiedSize;
        return copy;
    }

    // Leaves the fields unset; the caller fills them in
    public BitSet(int marker) {}
}
