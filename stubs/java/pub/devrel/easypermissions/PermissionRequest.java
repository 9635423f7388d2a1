/* Stand-in for pub.devrel.easypermissions.PermissionRequest of EasyPermissions (pub.devrel.easypermissions; the served 3.0.0 needs androidx): what to ask for, and the
 * rationale dialog shown first when the user already said no once. */
package pub.devrel.easypermissions;

import android.app.Activity;

public final class PermissionRequest {
    final Activity host;
    final int requestCode;
    final String[] perms;
    final String rationale;
    final String positiveButtonText;
    final String negativeButtonText;
    final int theme;

    private PermissionRequest(Builder builder) {
        host = builder.host;
        requestCode = builder.requestCode;
        perms = builder.perms.clone();
        rationale = builder.rationale;
        positiveButtonText = builder.positiveButtonText;
        negativeButtonText = builder.negativeButtonText;
        theme = builder.theme;
    }

    public static final class Builder {
        private final Activity host;
        private final int requestCode;
        private final String[] perms;
        private String rationale;
        private String positiveButtonText;
        private String negativeButtonText;
        private int theme;

        public Builder(Activity activity, int requestCode, String... perms) {
            this.host = activity;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        /** The rationale dialog's theme. */
        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public PermissionRequest build() {
            if (positiveButtonText == null) {
                positiveButtonText = host.getString(android.R.string.ok);
            }
            if (negativeButtonText == null) {
                negativeButtonText = host.getString(android.R.string.cancel);
            }
            return new PermissionRequest(this);
        }
    }
}
