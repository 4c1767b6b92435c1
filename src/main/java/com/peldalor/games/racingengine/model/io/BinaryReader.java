package com.peldalor.games.racingengine.model.io;

import com.peldalor.games.racingengine.render.Vector3;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

/**
 * Binary reader
 */
public final class BinaryReader {
  /**
   * Reads a vector3
   *
   * @param i the input stream
   * @param vector the vector to fill
   * @return the filled vector
   * @throws IOException
   */
  public static Vector3 readVector3(InputStream i, Vector3 vector) throws IOException
  {
    // Read
    int vec3_size = 3 * 4;
    // Each vector is three 4-byte floats in native byte order. Reads go on until all 12 bytes
    // have arrived; a stream that ends first throws EOFException.
    byte[] vec3bytes = new byte[vec3_size];
    new DataInputStream(i).readFully(vec3bytes, 0, vec3_size);
    ByteBuffer buff = ByteBuffer.allocateDirect(vec3_size);
    buff.order(ByteOrder.nativeOrder());
    buff.put(vec3bytes);

    // Prepare for reading
    buff.rewind();
    FloatBuffer vec3buff = buff.asFloatBuffer();
    vec3buff.position(0);

    // Read
    vector.x = vec3buff.get(0);
    vector.y = vec3buff.get(1);
    vector.z = vec3buff.get(2);

    // Return
    return vector;
  }

  /**
   *
   * @param in InputStream
   * @param size int
   * @return FloatBuffer
   * @throws IOException
   */
  public static FloatBuffer readFloatBuffer(InputStream in, int size) throws IOException
  {
    // size counts floats, not bytes, so a size of 6 reads 24 bytes.
    byte[] vec3bytes = new byte[size * 4];
    new DataInputStream(in).readFully(vec3bytes, 0, size * 4);
    ByteBuffer buff = ByteBuffer.allocateDirect(size * 4);
    buff.order(ByteOrder.nativeOrder());
    buff.put(vec3bytes);
    buff.rewind();
    FloatBuffer vec3buff = buff.asFloatBuffer();
    vec3buff.position(0);
    return vec3buff;
  }

  /**
   * Reads float buffers
   *
   * @param in InputStream
   * @return ArrayList
   * @throws IOException
   */
  public static ArrayList readFloatBuffers(InputStream in) throws IOException
  {
    ArrayList buffers = new ArrayList();
    int size = readInt(in);
    // A size of -1 ends the list; any other size is followed by that many floats.
    while(size != -1)
    {
      buffers.add(readFloatBuffer(in, size));
      size = readInt(in);
    }
    return buffers;
  }

  /**
   *
   * @param in InputStream
   * @return float
   */
  public static float readFloat(InputStream in)
  {
    // I/O errors are printed and swallowed, and the value then comes from whatever bytes arrived,
    // with zero for the rest.
    byte[] floatbytes = new byte[4];
    try {
      new DataInputStream(in).readFully(floatbytes, 0, 4);
    } catch (IOException e) {
      e.printStackTrace();
    }
    ByteBuffer buff = ByteBuffer.allocateDirect(4);
    buff.order(ByteOrder.nativeOrder());
    buff.put(floatbytes);
    return buff.getFloat(0);
  }

  /**
   *
   * @param in InputStream
   * @return int[]
   * @throws IOException
   */
  public static int[] readIntArray(InputStream in, int size) throws IOException
  {
    // size counts ints. The result is a heap array filled from the direct buffer.
    byte[] ints = new byte[size * 4];
    int[] iarray = new int[size];
    new DataInputStream(in).readFully(ints, 0, size * 4);
    ByteBuffer buff = ByteBuffer.allocateDirect(size * 4);
    buff.order(ByteOrder.nativeOrder());
    buff.put(ints);
    buff.rewind();
    IntBuffer intbuff = buff.asIntBuffer();
    intbuff.position(0);
    intbuff.get(iarray);
    return iarray;
  }

  /**
   * Read integer
   *
   * @param in InputStream
   * @return int
   * @throws IOException
   */
  public static int readInt(InputStream in) throws IOException
  {
    // Always little-endian, whatever the platform order, unlike the float and long readers, which
    // use native order. Bytes 01 00 00 00 give 1. At end of stream each read returns -1, which
    // masks to 0xFF, so four end-of-stream bytes give -1.
    return (in.read()&0xFF) +
      ((in.read()&0xFF)<<8) +
      ((in.read()&0xFF)<<16) +
      ((in.read()&0xFF)<<24);
  }

  /**
   *
   * @param in InputStream
   * @return long
   */
  public static long readLong(InputStream in)
  {
    // Errors are swallowed here the same way as in readFloat.
    byte[] longbytes = new byte[8];
    try {
      new DataInputStream(in).readFully(longbytes, 0, 8);
    } catch (IOException e) {
      e.printStackTrace();
    }
    ByteBuffer buff = ByteBuffer.allocateDirect(8);
    buff.order(ByteOrder.nativeOrder());
    buff.put(longbytes);
    return buff.getLong(0);
  }

  /**
   * Reads a string.
   *
   * @param i
   * @return String
   * @throws IOException
   */
  public static String readString(InputStream i) throws IOException
  {
    StringBuffer buff = new StringBuffer();
    // A little-endian byte count comes first, then that many bytes decoded with the platform
    // default charset.
    int strlen = readInt(i);
    byte[] stringbytes = new byte[strlen];
    new DataInputStream(i).readFully(stringbytes, 0, strlen);
    buff.append(new String(stringbytes, 0, strlen));
    return buff.toString();
  }
}
