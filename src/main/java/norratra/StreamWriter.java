/*
 * Callback that writes a slice of a byte array to an OutputStream and returns an int.
 */
package norratra;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamWriter {
  int write(byte[] arr, int off, int len, OutputStream os) throws IOException;
}
