package net.talveren.asdk.core.codec;

/**
 * Base64 of the SDK.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * The standard Base64 of the bytes, padded, on one line.
     */
    public static String encodeBytes(byte[] source) {
        // NO_WRAP: no line breaks anywhere, not even a trailing one.
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
