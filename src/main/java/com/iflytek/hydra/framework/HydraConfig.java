/*
 * Immutable settings made through Builder: whether Sonic is on (off by default) and whether JS
 * injection is on (on by default). It is Parcelable so that Hydra.loadUrl can pass it as an Intent
 * extra. writeToParcel and CREATOR must keep the same field order.
 */
package com.iflytek.hydra.framework;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Hydra 的配置类
 */
public class HydraConfig implements Parcelable {

    public static final Creator<HydraConfig> CREATOR = new Creator<HydraConfig>() {
        @Override
        public HydraConfig createFromParcel(Parcel source) {
            // Rebuilds through Builder so the private constructor stays the only way in. The bytes
            // are read in the order they were written: Sonic first, then JsInject.
            Builder builder = new Builder();
            builder.enableSonic(source.readByte() != 0);
            builder.enableJsInject(source.readByte() != 0);
            return builder.build();
        }

        @Override
        public HydraConfig[] newArray(int size) {
            return new HydraConfig[size];
        }
    };

    private boolean enableSonic;
    private boolean enableJsInject;

    public boolean isEnableSonic() {
        return enableSonic;
    }

    public boolean isEnableJsInject() {
        return enableJsInject;
    }

    private HydraConfig(Builder builder) {
        this.enableSonic = builder.enableSonic;
        this.enableJsInject = builder.enableJsInject;
    }

    public static HydraConfig getDefaultConfig() {
        return new Builder().build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag takes one byte, 1 for true and 0 for false. A new field must be appended here
        // and read at the same position in createFromParcel.
        dest.writeByte((byte) (enableSonic ? 1 : 0));
        dest.writeByte((byte) (enableJsInject ? 1 : 0));
    }

    public static class Builder {
        private boolean enableSonic;
        private boolean enableJsInject = true;

        public Builder() {
        }

        public Builder enableSonic(boolean enableSonic) {
            this.enableSonic = enableSonic;
            return this;
        }

        public Builder enableJsInject(boolean enableJsInject) {
            this.enableJsInject = enableJsInject;
            return this;
        }

        public HydraConfig build() {
            return new HydraConfig(this);
        }
    }
}
