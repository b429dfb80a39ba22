package net.talveren.gson;

public final class R {
    private R(){};
    public static final class layout{
        public static int main=0x7f0b0040;
        private layout(){};
    }

    public static final class string{
        public static int hello=0x7f0f00eb;
        private string(){};
    }
}
