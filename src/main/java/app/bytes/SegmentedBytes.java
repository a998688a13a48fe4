/*
 * Presents a prefix of a buffer's bytes as an immutable byte string by keeping references to the
 * buffer's segment arrays instead of copying them. The constructor marks each used segment shared
 * and records where each slice starts and where it ends in the overall byte sequence. Lookups
 * binary-search those end offsets to find the segment holding a position. Copying and text
 * operations go through toByteString, which flattens everything into one array; comparisons,
 * writes back into a buffer and single-byte reads work on the segments directly.
 */
package app.bytes;

import java.util.Arrays;

/**
 * A byte string that shares the segments of a buffer instead of copying their bytes.
 */
public final class SegmentedBytes extends ByteString {
  /**
   * One entry per segment, in buffer order; each entry is the whole backing array, so only the
   * range described by directory belongs to this string.
   */
  public final transient byte[][] segments;

  /**
   * First half: the cumulative end offset of each segment. Second half: the start position of
   * each segment within its array.
   */
  public final transient int[] directory;

  public SegmentedBytes(Buffer buffer, int byteCount) {
    super(null);
    // Rejects a byteCount larger than the buffer's size before either walk relies on enough
    // segments existing.
    Bounds.checkOffsetAndCount(buffer.size, 0, byteCount);

    // Walk through the buffer to count how many segments we'll need.
    int offset = 0;
    int segmentCount = 0;
    // The first walk only sizes the arrays; it stops as soon as the counted bytes reach byteCount,
    // so a trailing segment that is only partly needed still counts as one.
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty segment.
      }
      segmentCount++;
      offset += (s.limit - s.pos);
    }

    // Walk through the buffer again to assign segments.
    segments = new byte[segmentCount][];
    directory = new int[segmentCount * 2];
    offset = 0;
    segmentCount = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      segments[segmentCount] = s.data;
      offset += (s.limit - s.pos);
      // Clamps the last end offset so a partly used final segment contributes only the bytes up to
      // byteCount.
      if (offset > byteCount)
        offset = byteCount;
      directory[segmentCount] = offset;
      directory[segments.length + segmentCount] = s.pos;
      // Marked shared because this string now reads the same array, so the buffer must not treat
      // the bytes as its own to change in place.
      s.shared = true;
      segmentCount++;
    }
  }

  @Override public String base64() {
    return toByteString().base64();
  }

  @Override public String hex() {
    return toByteString().hex();
  }

  @Override public ByteString toAsciiLowercase() {
    return toByteString().toAsciiLowercase();
  }

  @Override public ByteString toAsciiUppercase() {
    return toByteString().toAsciiUppercase();
  }

  @Override public ByteString sha1() {
    return toByteString().sha1();
  }

  @Override public ByteString sha256() {
    return toByteString().sha256();
  }

  @Override public String utf8() {
    return toByteString().utf8();
  }

  @Override public byte[] internalArray() {
    return toByteArray();
  }

  @Override public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }

  @Override public byte getByte(int pos) {
    // The last cumulative end offset is the total size, so this rejects pos outside [0, size).
    Bounds.checkOffsetAndCount(directory[segments.length - 1], pos, 1);

    int segment = segmentIndex(pos);
    // Subtracting the previous segment's end converts pos to an index within the segment, and
    // adding its start position maps it into the backing array; with {5, 9, 0, 2}, pos 7 reads
    // index 7 - 5 + 2 = 4 of segment 1.
    int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
    int start = directory[segments.length + segment];
    return segments[segment][pos - segmentOffset + start];
  }

  public final ByteString toByteString() {
    return new ByteString(toByteArray());
  }

  @Override public int size() {
    return directory[segments.length - 1];
  }

  @Override public byte[] toByteArray() {
    int size = directory[segments.length - 1];
    byte[] result = new byte[size];

    int offset = 0;
    for (int i = 0, length = segments.length; i < length; i++) {
      int pos = directory[length + i];
      int limit = directory[i];
      // limit - offset is this segment's byte count, and offset doubles as the write position in
      // result.
      System.arraycopy(segments[i], pos, result, offset, limit - offset);
      offset = limit;
    }

    return result;
  }

  @Override public void write(Buffer buffer) {
    int offset = 0;
    for (int i = 0, length = segments.length; i < length; i++) {
      int pos = directory[length + i];
      int limit = directory[i];
      // Wraps each existing array in a new segment over the same range, so no bytes are copied
      // into the target buffer.
      Segment segment = new Segment(
          segments[i], pos, pos + limit - offset, true, false);
      if (buffer.head == null) {
        // An empty buffer gets a one-element circular list pointing at itself; otherwise the
        // segment is handed to push on head.prev, the segment before head.
        segment.prev = segment.next = segment;
        buffer.head = segment;
      } else {
        buffer.head.prev.push(segment);
      }
      offset = limit;
    }
    buffer.size += offset;
  }

  @Override public boolean rangeEquals(int offset, ByteString otherBytes, int otherOffset,
      int byteCount) {
    // Out-of-range requests return false rather than throwing; a byteCount of 0 with offset in [0,
    // size] skips the loop and returns true.
    if (offset < 0 || offset > size() - byteCount) {
      return false;
    }

    int segment = segmentIndex(offset);
    while (byteCount > 0) {
      int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
      int segmentPos = (offset - segmentOffset) + directory[segments.length + segment];
      int segmentLimit = directory[segment];

      // Compares at most up to the end of the current segment, then moves to the next segment,
      // which starts at its own position with offset now equal to its start.
      int bytesLimit = Math.min(byteCount, segmentLimit - offset);
      if (!otherBytes.rangeEquals(otherOffset, segments[segment],
          segmentPos, bytesLimit)) {
        return false;
      }

      offset += bytesLimit;
      otherOffset += bytesLimit;

      byteCount -= bytesLimit;
      segment++;
    }
    return true;
  }

  @Override public boolean rangeEquals(int offset, byte[] otherBytes, int otherOffset,
      int byteCount) {
    if (offset < 0 || offset > size() - byteCount
        || otherOffset < 0 || otherOffset > otherBytes.length - byteCount) {
      return false;
    }

    int segment = segmentIndex(offset);
    while (byteCount > 0) {
      int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
      int segmentPos = (offset - segmentOffset) + directory[segments.length + segment];
      int segmentLimit = directory[segment];

      int bytesLimit = Math.min(byteCount, segmentLimit - offset);
      if (!Bounds.arrayRangeEquals(segments[segment], segmentPos, otherBytes,
          otherOffset, bytesLimit)) {
        return false;
      }

      offset += bytesLimit;
      otherOffset += bytesLimit;

      byteCount -= bytesLimit;
      segment++;
    }
    return true;
  }

  public final int segmentIndex(int pos) {
    // Searching for pos + 1 among the end offsets makes a position equal to an end offset land in
    // the next segment: with ends {5, 9}, pos 4 finds 5 at index 0, while pos 5 searches for 6 and
    // the insertion point 1 is decoded from ~i.
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  @Override public String toString() {
    return toByteString().toString();
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ByteString) {
      ByteString s = (ByteString) o;
      // Comparing sizes first lets rangeEquals check the whole length without its bounds test
      // rejecting a longer other string only after work.
      return s.size() == size() && rangeEquals(0, s, 0, size());
    }
    return false;
  }

  @Override public int hashCode() {
    int result = hash;
    // A computed hash of 0 is indistinguishable from "not yet computed", so such contents are
    // rehashed on every call.
    return (result != 0) ? result : (hash = Arrays.hashCode(toByteArray()));
  }
}
