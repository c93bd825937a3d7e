// Small working replacement for the permission library (no registry serves it): the screen that
// asks Android for the permissions and reports the answer to TedPermission's listener.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

public class PermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        finish();
        if (denied.isEmpty()) {
            TedPermission.listener.onPermissionGranted();
        } else {
            Toast.makeText(this, TedPermission.deniedMessage, Toast.LENGTH_LONG).show();
            TedPermission.listener.onPermissionDenied(denied);
        }
    }
}
