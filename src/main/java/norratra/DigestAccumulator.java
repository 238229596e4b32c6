/*
 * Declares a byte-accumulating contract. init takes CipherParameters, and updateByte and update
 * feed single bytes or a slice of in. finish then writes the result into out from outOff and
 * returns an int, while getDigestSize and getAlgorithmName describe the output.
 */
package norratra;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.CipherParameters;

/**
 * Accumulates input bytes and writes the result into an output buffer.
 */
public interface DigestAccumulator
{
    public abstract void    init(CipherParameters params) throws IllegalArgumentException;
    
    public abstract int     finish(byte[] out, int outOff)
        throws DataLengthException, IllegalStateException;
      
    public abstract String  getAlgorithmName();
    
    public abstract void    updateByte(byte input)
        throws IllegalStateException;

    public abstract int     getDigestSize();
    
    public abstract void    update(byte[] in, int inOff, int len)
        throws DataLengthException, IllegalStateException;
}
