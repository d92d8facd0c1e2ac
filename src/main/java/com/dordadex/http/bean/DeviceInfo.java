package com.dordadex.http.bean;

/**
 * What the device reports, sent as JSON in the Info header.
 */
public class DeviceInfo {

    private DeviceBean device;

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public static class DeviceBean {

        private String brand;
        private String model;
        private String os_version;
        /**
         * Width x height in pixels.
         */
        private String screen;
        private AndroidBean android;

        public void setAndroid(AndroidBean android) {
            this.android = android;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOs_version(String os_version) {
            this.os_version = os_version;
        }

        public void setScreen(String screen) {
            this.screen = screen;
        }

        public static class AndroidBean {

            private String android_id;
            /**
             * Null until the device gives the Android Q identifiers.
             */
            private AndroidQ android_q;

            public void setAndroid_id(String android_id) {
                this.android_id = android_id;
            }

            public void setAndroid_q(AndroidQ android_q) {
                this.android_q = android_q;
            }

            /**
             * The Android Q identifiers. Also stored on their own as JSON under
             * KEY_ANDROID_Q_HEADER.
             */
            public static class AndroidQ {

                private String oaid;
                private String aaid;
                private String vaid;

                public void setAaid(String aaid) {
                    this.aaid = aaid;
                }

                public void setOaid(String oaid) {
                    this.oaid = oaid;
                }

                public void setVaid(String vaid) {
                    this.vaid = vaid;
                }
            }
        }
    }
}
