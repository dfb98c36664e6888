package org.cocos2dx.lib;

public final class R {
    private R() {}
    
    public static final class string {
        public static final int done	= 0x7f0c0029;
        public static final int go	= 0x7f0c002a;
        public static final int next	= 0x7f0c002d;
        public static final int search	= 0x7f0c0035;
        public static final int send	= 0x7f0c0037;
        private string() {}

    }

}
