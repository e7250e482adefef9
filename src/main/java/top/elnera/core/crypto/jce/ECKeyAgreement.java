package top.elnera.core.crypto.jce;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;

import javax.crypto.KeyAgreement;

/**
 * Convenience class for creating instances of the {@value ALGORITHM} {@link KeyAgreement} algorithm.
 */
public final class ECKeyAgreement
{
    public static final String ALGORITHM = "ECDH";

    private static final String algorithmAssertionMsg =
        "Assumed the JRE supports EC key agreement";

    private ECKeyAgreement()
        {}

    /**
     * Return an {@value ALGORITHM} {@link KeyAgreement} instance from the default JCE provider.
     * <em>q.v.</em> {@link KeyAgreement#getInstance(String)}.
     *
     * @return an ECDH key agreement
     */
    public static KeyAgreement getInstance()
    {
        try
            { return KeyAgreement.getInstance(ALGORITHM); }
        catch (final NoSuchAlgorithmException ex)
            { throw new AssertionError(algorithmAssertionMsg, ex); }
    }

    /**
     * Return an {@value ALGORITHM} {@link KeyAgreement} instance from the named JCE provider.
     * <em>q.v.</em> {@link KeyAgreement#getInstance(String, String)}.
     *
     * @param provider the provider to use
     * @return an ECDH key agreement
     */
    public static KeyAgreement getInstance(final String provider)
            throws NoSuchProviderException
    {
        try
            { return KeyAgreement.getInstance(ALGORITHM, provider); }
        catch (final NoSuchAlgorithmException ex)
            { throw new AssertionError(algorithmAssertionMsg, ex); }
    }

    /**
     * Return an {@value ALGORITHM} {@link KeyAgreement} instance from the given Provider.
     * <em>q.v.</em> {@link KeyAgreement#getInstance(String, Provider)}.
     *
     * @param provider the provider to use
     * @return an ECDH key agreement
     */
    public static KeyAgreement getInstance(final Provider provider)
    {
        try
            { return KeyAgreement.getInstance(ALGORITHM, provider); }
        catch (final NoSuchAlgorithmException ex)
            { throw new AssertionError(algorithmAssertionMsg, ex); }
    }
}
