package net.talveren.asdk.api;

/**
 * A user of the platform.
 */
public class GreeUser {

    /**
     * Fixed at construction; nothing checks it for null.
     */
    private final String mId;

    public GreeUser(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
