package unnamed;

/** Slot that holds an index into a {@link ReplayBuffer} while allocated. */
public final class PendingFlush extends FlowSlot {

  /** The waiter attached to this slot; cleared when the slot is freed. */
  public Waiter pendingBuffer;

  /** The index held by this slot; set to -1 when the slot is freed. */
  public long pendingSequence;

  @Override
  public final boolean allocate(final SlotOwner owner) {
    final ReplayBuffer buffer = (ReplayBuffer)owner;
    long index = pendingSequence;
    if (index >= 0L) {
      return false;
    }
    index = buffer.nextIndex;
    final long min = buffer.minIndex;
    if (index < min) {
       buffer.minIndex = index;
    }
    pendingSequence = index;
    return true;
  }

  @Override
  public final Resumption[] free(final SlotOwner owner) {
    final ReplayBuffer buffer = ((ReplayBuffer)owner);
    final long pendingFlush = pendingSequence;
    pendingSequence = -1L;
    pendingBuffer = null;
    return buffer.release(pendingFlush);
  }
}
