package app.bytes;

/**
 * Range checks shared by the byte strings.
 */
public final class Bounds {
  /** Throws unless offset and offset + byteCount both lie within size. */
  public static void checkOffsetAndCount(long size, long offset, long byteCount) {
    if (offset < 0 || byteCount < 0 || offset > size || size - offset < byteCount) {
      throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
    }
  }

  public static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
    for (int i = 0; i < byteCount; i++) {
      if (a[aOffset + i] != b[bOffset + i]) {
        return false;
      }
    }
    return true;
  }
}
