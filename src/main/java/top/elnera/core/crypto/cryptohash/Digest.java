package top.elnera.core.crypto.cryptohash;

/**
 * Incremental hash contract: update calls accumulate input, and every digest variant finishes and
 * then resets the instance, so it can hash the next message directly. digest(byte[]) discards
 * anything already fed. Use copy to branch after a shared prefix rather than re-hashing it.
 * getDigestLength gives the output size and getBlockLength the compression block size. The methods
 * mutate per-instance state, so one instance serves one message at a time.
 */
public interface Digest {


    /**
     * Returns a copy of this digest instance (with a copy of the
     * internal state). This can be used if the caller wants to absorb
     * some data, then compute completions of the message using various
     * suffixes (e.g. a common prefix for a set of passwords, but then
     * various salts and complements).
     * 
     * @return a copy of this instance
     */
    Digest copy();

    /**
     * Finalize the hash computation and compute the resulting digest,
     * writing it in the provided output buffer.
     * 
     * <p>
     * After this call, the hash function instance is reset.
     * </p>
     * 
     * @param buf
     *            output buffer
     * @param off
     *            output offset into <code>buf</code>
     * @param len
     *            output length
     * @return the digest size (in bytes)
     */
    int digest(byte[] buf, int off, int len);

    /**
     * Finalize the hash computation and return the resulting digest.
     * 
     * <p>
     * After this call, the hash function instance is reset.
     * </p>
     * 
     * @return the digest
     */
    byte[] digest();

    /**
     * Finalize the hash computation and return the resulting digest.
     * 
     * <p>
     * A call to this function is functionally equivalent to:
     * 
     * <pre>
     * digest.reset();
     * digest.update(input, 0, input.length);
     * digest.digest();
     * </pre>
     * 
     * @param input
     *            the input data
     * @return the digest
     */
    byte[] digest(byte[] input);

    /**
     * Get the compression function block length, in bytes.
     * 
     * @return the internal block length (in bytes)
     */
    int getBlockLength();

    /**
     * Get the digest length, in bytes.
     * 
     * @return the digest size (in bytes)
     */
    int getDigestLength();

    /**
     * Reset the hash function state. All previously injected data is
     * ignored.
     */
    void reset();

    /**
     * Get the hash function (algorithm) name.
     * 
     * @return the hash function name
     */
    String toString();

    /**
     * Insert one more input data byte.
     * 
     * @param data
     *            the input byte
     */
    void update(byte data);

    /**
     * Insert some more bytes.
     * 
     * @param input
     *            the data bytes
     */
    void update(byte[] input);

    /**
     * Insert some more bytes.
     * 
     * @param input
     *            the data buffer
     * @param off
     *            the data offset in <code>input</code>
     * @param len
     *            the data length (in bytes)
     */
    void update(byte[] input, int off, int len);
}
