/*
 * Wraps a byte array and derives new values from it: UTF-8 text, Base64, lowercase hex, ASCII case
 * changes, SHA digests and substrings. Each derived ByteString gets a fresh array. The constructor
 * and internalArray, however, keep the caller's array, and write links that same array into a
 * Buffer as a shared segment, so those bytes must not change afterwards. Equality goes through
 * rangeEquals on the other object, which lets a subclass answer with its own reading of the bytes.
 */
package app.bytes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable string of bytes, read as text, hex, base64 or a digest. SegmentedBytes overrides
 * every reader, so its data here stays null.
 */
public class ByteString {
  public final byte[] data;
  /**
   * Zero means not yet computed. Data whose Arrays.hashCode is itself 0 is rehashed on every call.
   * transient keeps it out of Java serialization.
   */
  public transient int hash;

  public ByteString(byte[] data) {
    this.data = data;
  }

  public String utf8() {
    return new String(data, StandardCharsets.UTF_8);
  }

  public String base64() {
    return Base64.getEncoder().encodeToString(data);
  }

  public String hex() {
    StringBuilder result = new StringBuilder(data.length * 2);
    for (byte b : data) {
      // The high nibble is emitted before the low one, and & 0xf drops sign extension. For
      // example, byte -1 gives "ff" and 0x48 gives "48"; forDigit yields lowercase letters.
      result.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
    }
    return result.toString();
  }

  public ByteString toAsciiLowercase() {
    return mapAscii('A', 'Z', 'a' - 'A');
  }

  public ByteString toAsciiUppercase() {
    return mapAscii('a', 'z', 'A' - 'a');
  }

  /** Shifts the bytes from first to last by delta; other bytes stay. */
  private ByteString mapAscii(char first, char last, int delta) {
    byte[] result = data.clone();
    for (int i = 0; i < result.length; i++) {
      // Bytes are signed, so UTF-8 bytes of 0x80 and above are negative and never match; multibyte
      // characters stay as they are. For example, 'a' (97) plus delta -32 gives 'A' (65).
      if (result[i] >= first && result[i] <= last) {
        result[i] += delta;
      }
    }
    return new ByteString(result);
  }

  public ByteString sha1() {
    return digest("SHA-1");
  }

  public ByteString sha256() {
    return digest("SHA-256");
  }

  private ByteString digest(String algorithm) {
    try {
      return new ByteString(MessageDigest.getInstance(algorithm).digest(data));
    } catch (NoSuchAlgorithmException e) {
      // Java platforms are required to support SHA-1 and SHA-256, so this is not expected to be
      // reached.
      throw new AssertionError(e);
    }
  }

  /**
   * Returns the live array, unlike toByteArray, which copies.
   */
  public byte[] internalArray() {
    return data;
  }

  public ByteString substring(int beginIndex, int endIndex) {
    // endIndex is exclusive, and beginIndex == endIndex yields an empty string.
    if (beginIndex < 0 || endIndex > data.length || endIndex < beginIndex) {
      throw new IllegalArgumentException("substring(" + beginIndex + ", " + endIndex + ") of " + data.length);
    }
    return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
  }

  public byte getByte(int pos) {
    return data[pos];
  }

  public int size() {
    return data.length;
  }

  public byte[] toByteArray() {
    return data.clone();
  }

  /** Appends these bytes to the buffer as one shared segment. */
  public void write(Buffer buffer) {
    // An empty string adds no segment, so a buffer never holds a zero-length segment.
    if (data.length == 0) {
      return;
    }
    // shared=true and owner=false: the buffer points into this string's array and must not append
    // to it.
    Segment segment = new Segment(data, 0, data.length, true, false);
    if (buffer.head == null) {
      // A lone segment links to itself, forming the circle.
      segment.prev = segment.next = segment;
      buffer.head = segment;
    } else {
      // head.prev is the tail, so pushing after it appends at the end.
      buffer.head.prev.push(segment);
    }
    buffer.size += data.length;
  }

  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    return other.rangeEquals(otherOffset, data, offset, byteCount);
  }

  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // The bound is written as data.length - byteCount, which avoids the int overflow that offset +
    // byteCount could cause.
    return offset >= 0 && offset <= data.length - byteCount
        && otherOffset >= 0 && otherOffset <= other.length - byteCount
        && Bounds.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
  }

  @Override public String toString() {
    return "[size=" + size() + " hex=" + hex() + "]";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Sizes are compared first. The byte check is then asked of o, so a subclass compares using
    // its own layout.
    return o instanceof ByteString && ((ByteString) o).size() == data.length
        && ((ByteString) o).rangeEquals(0, data, 0, data.length);
  }

  @Override public int hashCode() {
    int result = hash;
    return (result != 0) ? result : (hash = Arrays.hashCode(data));
  }
}
