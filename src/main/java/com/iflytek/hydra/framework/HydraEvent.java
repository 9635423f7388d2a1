/*
 * Describes an event sent to JS through HydraEngine.sendEvent, made of three strings: a type, a
 * name and a code.
 */
package com.iflytek.hydra.framework;

/**
 * Hydra 的事件类，用于向 JS 层发送事件
 */
public abstract class HydraEvent {
    public abstract String getType();

    public abstract String getEventName();

    public abstract String getEventCode();

    public static class DefaultEvent extends HydraEvent {
        private String type;
        private String name;
        private String code;

        /**
         * Values are stored exactly as passed, including null.
         */
        public DefaultEvent(String type, String name, String code) {
            this.type = type;
            this.name = name;
            this.code = code;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getEventName() {
            return name;
        }

        @Override
        public String getEventCode() {
            return code;
        }
    }
}
