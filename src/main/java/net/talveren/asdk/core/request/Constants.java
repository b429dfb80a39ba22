package net.talveren.asdk.core.request;

/**
 * Constants of the request layer.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * How a request is signed: not at all, with the consumer alone, or with the user's token too.
     */
    public enum OAUTH_TYPE {
        /**
         * _NONE is each GreeRequest's default until oauth() is called.
         */
        _NONE, _2LEGGED, _3LEGGED
    }
}
