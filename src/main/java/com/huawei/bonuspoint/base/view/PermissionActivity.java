/*
 * First-launch gate shown before the home screen. A stored boolean, read through PreferenceHelper,
 * decides the path. When it is already true, the activity opens HomePageActivity at once and
 * finishes without showing a layout. Otherwise it shows a screen with two buttons. Accepting
 * stores the flag, initialises BonusPointContext and opens the home screen. Cancelling shows a
 * toast and closes the activity without storing anything.
 */
package com.huawei.bonuspoint.base.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.context.BonusPointContext;
import app.prefs.PreferenceHelper;
import app.util.LogUtil;
import app.util.SystemUtil;

import com.huawei.bonuspoint.R;
import com.huawei.bonuspoint.home.view.HomePageActivity;
import com.huawei.bonuspoint.system.context.BonusPointApplication;

public class PermissionActivity extends Activity
{

    public Button okButton, cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Must be requested before super.onCreate and before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LogUtil.logInfo("PermissionActivity", "onCreate :" , System.currentTimeMillis());
        // The default of false means a fresh install, with no stored value, takes the branch that
        // shows the screen.
        if (PreferenceHelper.getInstance().getBoolean("isAllowedAllPermission", false))
        {
            Intent intent = new Intent(PermissionActivity.this, HomePageActivity.class);
            startActivity(intent);
            // Finishing means that pressing back from the home screen does not return to this
            // activity.
            this.finish();
        } else
        {
            setContentView(R.layout.activity_permission);
            okButton = findViewById(R.id.ok_btn);
            cancelButton = findViewById(R.id.cancle_btn);
            okButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Written before navigating, so the next launch takes the shortcut branch
                    // above.
                    PreferenceHelper.getInstance().putBoolean("isAllowedAllPermission",
                            true);
                    // init runs only on this acceptance path. The shortcut above does not call
                    // it.
                    BonusPointContext.getInstance().init(BonusPointApplication.getAppContext());
                    Intent intent = new Intent(PermissionActivity.this, HomePageActivity.class);
                    PermissionActivity.this.startActivity(intent);
                    PermissionActivity.this.finish();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    // The flag is left unset, so the same screen appears again on the next launch.
                    SystemUtil.makeCancelToast(PermissionActivity.this, getString(R.string.permission_exit_message))
                            .show();
                    PermissionActivity.this.finish();
                }
            });
        }

    }


}
