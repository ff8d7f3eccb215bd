package org.cocos2dx.lib;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int done = 2131623997;
        public static int go = 2131624013;
        public static int next = 2131624061;
        public static int search = 2131624075;
        public static int send = 2131624077;
    }
}
