package net.talveren.asdk.core.request;

import java.nio.charset.StandardCharsets;

/**
 * Reads a response body as UTF-8 text.
 */
public class StringConverter implements GreeRequest.Converter<String> {

    @Override
    public String convert(byte[] body) {
        // The response's declared charset is not read; a null body throws.
        return new String(body, StandardCharsets.UTF_8);
    }
}
