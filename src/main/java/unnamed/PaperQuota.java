/*
 * Holds two limits and two untyped slots whose contents depend on how the object was built.
 * loadSnapshot puts maps from a tagged snapshot in paperTypes and uploadRewards, and restore puts
 * a ProtocolClient and a version string there; newCursor and seekTo read those slots as a
 * StreamTable and a TaggedPayload. postPaperLimit is a pending value that seekTo sets and
 * nextToken hands out once.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public final class PaperQuota implements StreamSeeker {

  public long queryLimit;
  public Object paperTypes;
  public Object uploadRewards;
  public long postPaperLimit;

  public PaperQuota(long timeUs) {
    Preconditions3.checkArgument((SourceHandle) paperTypes == null);
    this.queryLimit = timeUs;
    // The pending limit starts 65536 past the given time, so the first nextToken call returns
    // -(timeUs + 65538).
    postPaperLimit = timeUs + 65536L;
  }

  // Hands out the pending limit once, encoded as -(limit + 2); -1 when none is pending.
  @Override
  public long nextToken(StreamInput moveTo) {
    long seekTimeUs = postPaperLimit;
    if (seekTimeUs >= 0L) {
      postPaperLimit = -1L;
      // Example: a pending 0 returns -2, so every pending value maps to -2 or below and never
      // equals the -1 that means none.
      return -(seekTimeUs + 2L);
    }
    return -1L;
  }

  public void loadSnapshot(TaggedPayload snapshot) {
    try {
      Object queryLimitCount = snapshot.getChild("queryLimitCount").getValue();
      // A missing child value keeps the current limit instead of zeroing it.
      queryLimit = queryLimitCount != null ? ((Long) queryLimitCount).longValue() : queryLimit;

      Object postPaperCountLimit = snapshot.getChild("postPaperCountLimit").getValue();
      this.postPaperLimit = postPaperCountLimit != null ? ((Long) postPaperCountLimit).longValue() : this.postPaperLimit;

      // Both maps are rebuilt on each load and keyed by each child's reference key. An exception
      // is logged and swallowed, and any field already assigned keeps its new value.
      this.paperTypes = new HashMap<String, String>();
      Iterator2 paperTypeNodes = snapshot.getChild("paperType").iterator2();
      for (Iterator it = (Iterator) paperTypeNodes.iterator; it.hasNext(); ) {
        NamedNodePair namedNode = (NamedNodePair) it.next();
        NodeRef ref = ((NodeRef) ((TaggedPayload) paperTypeNodes.parent).reference).child(namedNode.key.name);
        Info info = Info.of(namedNode.node);
        ((HashMap<String, String>) this.paperTypes).put(ref.getKey(), info.holder.getValue().toString());
      }

      this.uploadRewards = new HashMap<String, Long>();
      Iterator2 rewardNodes = snapshot.getChild("reward").getChild("uploadPaper").iterator2();
      for (Iterator it = (Iterator) rewardNodes.iterator; it.hasNext(); ) {
        NamedNodePair namedNode = (NamedNodePair) it.next();
        NodeRef ref = ((NodeRef) ((TaggedPayload) rewardNodes.parent).reference).child(namedNode.key.name);
        // Reward values go through ValueConverter to Long, while paper types above are stored as
        // toString text.
        Info info = Info.of(namedNode.node);
        ((HashMap<String, Long>) this.uploadRewards).put(ref.getKey(), (Long) ValueConverter.convert(Long.class, info.holder.getValue()));
      }

    } catch (Exception ex) {
      Log2.logException(ex, new StringBuilder("Parameter.Paper.resolveDataSnapshot : "), "error");
    }
  }

  @Override
  public void seekTo(long positionUs) {
    long[] tookTimes = (long[]) ((TaggedPayload) uploadRewards).primary;
    // The element chosen by ArraySearch.floorIndex becomes the pending limit that the next
    // nextToken call returns.
    this.postPaperLimit = tookTimes[ArraySearch.floorIndex(tookTimes, positionUs, true)];
  }

  @Override
  public SeekCursor newCursor() {
    // A queryLimit of -1 is rejected before a cursor is built.
    Preconditions3.checkArgument(queryLimit != -1L);
    return new TableSeekCursor((StreamTable) paperTypes, queryLimit, (byte) 0);
  }

  public static PaperQuota restore(ProtocolClient client, byte[] bytes, boolean secure) throws ReadFailure, ParseFailure {
    client.reset();
    ((Transport) client.transport).buffer.data = ByteData.wrap(bytes);
    // The decoded list must hold the ack id, the query limit and the post-paper limit at indexes
    // 0, 1 and 2; the ack id is acknowledged before the version string is built.
    List values = (List) client.readValues(Optional.empty());
    long ackId = (Long) values.get(0);
    long queryLimit = (Long) values.get(1);
    long postPaperLimit = (Long) values.get(2);
    client.acknowledge(ackId, Optional.empty());
    byte[] token = TokenSource.newToken();
    String encoded = Encoding.DEFAULT.encode(token.length, token);
    String suffix = secure ? "-s" : "";
    // The extra capacity of 12 equals the length of the fixed prefix. With 10 encoded characters
    // and secure set, 24 characters are reserved for a 24-character result.
    String version = StringFormat.appendAll(new StringBuilder(suffix.length() + encoded.length() + 12), "3.960507516.", encoded, suffix);
    PaperQuota quota = new PaperQuota();
    quota.paperTypes = client;
    quota.queryLimit = queryLimit;
    quota.postPaperLimit = postPaperLimit;
    quota.uploadRewards = version;
    return quota;
  }

  public PaperQuota(String paperTypes, byte[] uploadRewards, long queryLimit, long postPaperLimit) {
    this.paperTypes = paperTypes;
    this.uploadRewards = uploadRewards;
    this.queryLimit = queryLimit;
    this.postPaperLimit = postPaperLimit;
  }

  public PaperQuota() {}
}
