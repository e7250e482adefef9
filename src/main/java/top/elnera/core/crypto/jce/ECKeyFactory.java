package top.elnera.core.crypto.jce;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;

/**
 * Convenience class for creating instances of the {@value ALGORITHM} {@link KeyFactory}
 * algorithm.
 */
public final class ECKeyFactory
{
    public static final String ALGORITHM = "EC";

    private static final String algorithmAssertionMsg =
        "Assumed the JRE supports EC key factories";

    private ECKeyFactory()
      {}

    /**
     * Returns an {@value ALGORITHM} {@link KeyFactory} instance using the default JCE security provider.
     *
     * @return an EC key factory
     */
    public static KeyFactory getInstance()
    {
        return Holder.INSTANCE;
    }

    /**
     * Returns an {@value ALGORITHM} {@link KeyFactory} instance using the named JCE security provider.
     *
     * @param provider the JCE provider to use
     * @return an EC key factory
     */
    public static KeyFactory getInstance(final String provider)
            throws NoSuchProviderException
    {
        try
            { return KeyFactory.getInstance(ALGORITHM, provider); }
        catch (final NoSuchAlgorithmException ex)
            { throw new AssertionError(algorithmAssertionMsg, ex); }
    }

    /**
     * Returns an {@value ALGORITHM} {@link KeyFactory} instance using a provided JCE security provider.
     *
     * @param provider the JCE provider to use
     * @return an EC key factory
     */
    public static KeyFactory getInstance(final Provider provider)
    {
        try
            { return KeyFactory.getInstance(ALGORITHM, provider); }
        catch (final NoSuchAlgorithmException ex)
            { throw new AssertionError(algorithmAssertionMsg, ex); }
    }

    private static class Holder
    {
        private static final KeyFactory INSTANCE;
        static
        {
            try
                { INSTANCE = KeyFactory.getInstance(ECKeyFactory.ALGORITHM); }
            catch (final NoSuchAlgorithmException ex)
                { throw new AssertionError(ECKeyFactory.algorithmAssertionMsg, ex); }
        }
    }
}
