package app.bytes;

/**
 * Bytes held in a circular list of segments, starting at head.
 */
public final class Buffer {
  public Segment head;
  public long size;
}
