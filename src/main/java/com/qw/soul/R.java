package com.qw.soul;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int permission_call = 2131689732;
        public static final int permission_camera = 2131689733;
        public static final int permission_contact = 2131689734;
        public static final int permission_jump_failed = 2131689735;
        public static final int permission_calender = 2131689731;
        public static final int permission_location = 2131689736;
        public static final int permission_microphone = 2131689737;
        public static final int permission_phone_status = 2131689738;
        public static final int permission_sensor = 2131689739;
        public static final int permission_sms = 2131689740;
        public static final int permission_storage = 2131689741;
        public static final int permission_undefined = 2131689742;

        private string() {
        }
    }
}
