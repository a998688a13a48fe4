package app.bytes;

/**
 * A part of a buffer: the bytes of data from pos up to limit, linked to its neighbours. A shared
 * segment's data may be read by others too; the owner may append to it.
 */
public final class Segment {
  public final byte[] data;
  public int pos;
  public int limit;
  public boolean shared;
  public boolean owner;
  public Segment next;
  public Segment prev;

  public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    this.shared = shared;
    this.owner = owner;
  }

  /** Links segment in after this one and returns it. */
  public Segment push(Segment segment) {
    segment.prev = this;
    segment.next = next;
    next.prev = segment;
    next = segment;
    return segment;
  }
}
