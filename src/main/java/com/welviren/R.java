package com.welviren;

public final class R {

    public static final class attr {
        public static final int a_in;
        public static final int a_out;
        public static final int x_in;
        public static final int x_out;
        public static final int y_in;
        public static final int y_out;

        static {
            a_in = 2130771968;
            a_out = 2130771969;
            x_in = 2130771978;
            x_out = 2130771979;
            y_in = 2130771980;
            y_out = 2130771981;
        }
    }

    public static final class string {
        public static final int earth = 2131166440;
        public static final int home = 2131166450;
        public static final int jupiter = 2131166456;
        public static final int mars = 2131166462;
        public static final int mercury = 2131166463;
        public static final int neptune = 2131166467;
        public static final int saturn = 2131166488;
        public static final int title = 2131166162;
        public static final int uranus = 2131166546;
        public static final int venus = 2131166549;
    }

    public static final class id {
        public static final int parallax_pager = 2131623952;
        public static final int parallax_view_tag = 2131623953;
    }
}
