/*
 * Event naming which voice prompt to play, taken from VoiceEventEnums, where each constant pairs a
 * distinct byte type code with its spoken text. The private no-argument constructor forces callers
 * to pass a constant, although null is still accepted.
 */
package com.quadarex.driver.event;

public class PlayVolumEvent {
    public enum VoiceEventEnums{
        NEW_DRIVER_ORDER((byte)1, "又有新订单了"),
        NEW_DISPATCHER_ORDER((byte)2,"您有新的可指派订单了"),
        NEW_EXECUTE_ORDER((byte)3, "您有新订单快去执行");

        private Byte type;
        private String desc;

        VoiceEventEnums(Byte type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public Byte getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Compares byte codes with equals; the codes 1, 2 and 3 are distinct, so this matches
         * comparing the constants themselves.
         */
        public boolean isNewDriverOrder(){
            return type.equals(NEW_DRIVER_ORDER.getType());
        }
        public boolean isNewDispatcherOrder(){
            return type.equals(NEW_DISPATCHER_ORDER.getType());
        }
        public boolean isNewExecuteOrder(){
            return type.equals(NEW_EXECUTE_ORDER.getType());
        }
    }

    private PlayVolumEvent(){}

    public PlayVolumEvent(VoiceEventEnums event) {
        this.event = event;
    }

    public VoiceEventEnums getEvent() {
        return event;
    }

    VoiceEventEnums event;
}
