/* Stand-in for pub.devrel.easypermissions.AppSettingsDialog of EasyPermissions (pub.devrel.easypermissions; the served 3.0.0 needs androidx): a dialog that sends the user to
 * the app's system settings; the host gets onActivityResult(DEFAULT_SETTINGS_REQ_CODE) when it closes. */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Intent;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity host;

    private AppSettingsDialog(Activity host) {
        this.host = host;
    }

    public void show() {
        host.startActivityForResult(new Intent(host, AppSettingsDialogHolderActivity.class), DEFAULT_SETTINGS_REQ_CODE);
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity);
        }
    }
}
