/*
 * Base for the SDK's activities. It applies the SDK app language before creation, registers each
 * activity with MKActivityManager and unregisters it on destroy. onResume undoes hide() by making
 * the root view visible again, and back presses go through the overridable close().
 * setButtonEnabled gives subclasses one place to style buttons by company entity.
 */
package com.mk.overseas.sdk.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKBaseActivity extends AppCompatActivity {
    protected static String TAG = "MKOverseasSDK";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置应用语言
        MKOverseasSDK.getInstance().setAppLanguage(this);
        // The language is set before super.onCreate, so the layouts that subclasses inflate
        // afterwards resolve resources in that language.
        super.onCreate(savedInstanceState);
        MKActivityManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is paired with addActivity in onCreate, so the manager only tracks activities that
        // are still alive.
        MKActivityManager.getAppManager().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        show();
    }


    @Override
    public void onBackPressed() {
        // close() runs first so subclasses can add their own exit steps. The default close()
        // already finishes, and super.onBackPressed still runs afterwards.
        close();
        super.onBackPressed();
    }

    protected void close()
    {
        finish();
    }

    protected void hide()
    {
        ViewGroup layout = findViewById(android.R.id.content);
        // The first child of the content frame is the view passed to setContentView.
        View rootView = layout.getChildAt(0);
        // INVISIBLE keeps the layout's space. A root that is already GONE is left alone.
        if(rootView.getVisibility() == View.VISIBLE)
        {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    protected void show()
    {
        ViewGroup layout = findViewById(android.R.id.content);
        View rootView = layout.getChildAt(0);
        // Only INVISIBLE is reversed, so a root set to GONE stays hidden on resume.
        if(rootView.getVisibility() == View.INVISIBLE)
        {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables the button in the company's colour ("3" has its own shapes), or disables it in grey.
     */
    protected void setButtonEnabled(View button, boolean enabled) {
        button.setEnabled(enabled);
        // For example, enabling under entity "1" gives "mk_editor_btn_shape_neorigin", and
        // disabling under entity "3" gives "mk_editor_grey_btn_shape".
        String shape = enabled ? "mk_editor_btn_shape" : "mk_editor_grey_btn_shape";
        if (enabled) {
            // Elevation and background colour are cleared only when enabling; a disabled button
            // keeps any elevation it has.
            button.setElevation(0);
            button.setBackgroundColor(Color.TRANSPARENT);
        }
        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
            shape += "_neorigin";
        }
        button.setBackgroundResource(MKResourceUtil.getDrawable(shape));
    }
}
