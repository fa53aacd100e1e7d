package app.playback;

import java.util.Arrays;

/**
 * Up to 10 int slots (indices 0..9), each marked present by its own bit in flags.
 */
public final class SparseSlots {
    // Bit i of flags is set when values[i] holds a value.
    public int flags;
    public final int[] values = new int[10];

    /**
     * Does not check flags; a slot that was never put, or was cleared, reads as 0.
     */
    public int get(int index) {
        return this.values[index];
    }

    public boolean isSet(int index) {
        return (this.flags & (1 << index)) != 0;
    }

    public int getSlot1() {
        if (isSet(1)) {
            return this.values[1];
        }
        return -1;
    }

    /**
     * Slot 7 falls back to 65535 and slot 1 to -1 when unset.
     */
    public int getSlot7() {
        if (isSet(7)) {
            return this.values[7];
        }
        return 65535;
    }

    public int getSlot4OrDefault(int defaultValue) {
        if (isSet(4)) {
            return this.values[4];
        }
        return defaultValue;
    }

    public int getSlot5OrDefault(int defaultValue) {
        if (isSet(5)) {
            return this.values[5];
        }
        return defaultValue;
    }

    /**
     * Indices outside 0..9 are silently ignored; returns this for chaining.
     */
    public SparseSlots put(int index, int value) {
        if (index >= 0 && index < this.values.length) {
            this.flags = (1 << index) | this.flags;
            this.values[index] = value;
        }
        return this;
    }

    /**
     * Merge: only slots set in the source overwrite; others keep their values.
     */
    public void putAll(SparseSlots sparseSlots) {
        for (int i = 0; i < 10; i++) {
            if (sparseSlots.isSet(i)) {
                put(i, sparseSlots.get(i));
            }
        }
    }

    /**
     * Counts set bits, e.g. flags 0b10010 gives 2.
     */
    public int size() {
        return Integer.bitCount(this.flags);
    }

    public void clear() {
        this.flags = 0;
        Arrays.fill(this.values, 0);
    }
}
