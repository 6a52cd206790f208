/*
 * Modal dialog for claiming a reward for one of several roles. The constructor fills the title and
 * item text, plus a tip whose digits are coloured and bolded. It builds one label per roles entry
 * from its label field and wires the role selector, close and confirm controls to the caller's
 * ActionListener. setLoading and showError are public so a claim's progress and outcome can be
 * shown; while setLoading has set claiming, selector, close and confirm clicks do nothing. Both
 * static highlight helpers share one span routine.
 */
package com.mk.overseas.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKUiAdaptHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MKGoogleRewardDialog extends Dialog {
    /**
     * Matches ×, x or X, optional spaces, then digits. For example, "Gems ×50" highlights "×50",
     * and "Coin x 3" highlights "x 3".
     */
    private static final Pattern QUANTITY = Pattern.compile("([×xX]\\s*\\d+)");
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    private final Activity activity;
    private final JSONArray roles;
    private final ArrayList<String> roleLabels = new ArrayList<>();
    private final TextView errorTv;
    private final LinearLayout loadingLayer;
    private final Button confirmBtn;
    private final TextView roleText;
    private final FrameLayout roleSelector;

    /**
     * Index into both roles and roleLabels, which are filled in the same order. It starts at 0,
     * matching the first label shown by the constructor.
     */
    private int selectedRole;
    private ListPopupWindow rolePopup;
    private boolean claiming;

    public MKGoogleRewardDialog(Activity activity, String activityTitle,
            CharSequence items, JSONArray roles, ActionListener listener) {
        super(activity, MKResourceUtil.getStyle(activity, "MK.Theme.Light.FloatingDialog"));
        this.activity = activity;
        this.roles = roles;

        setContentView(MKResourceUtil.getLayout(activity, "mk_google_reward_dialog"));
        // Back presses and outside taps do not dismiss the dialog, so leaving through the close
        // control is what triggers onClose.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            // Width is a screen fraction with a cap: 0.50 capped at 420 in landscape, and 0.82
            // capped at 360 otherwise, both passed to MKUiAdaptHelper.dialogWidth.
            final int orientation = activity.getResources().getConfiguration().orientation;
            final float widthRatio = orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.50f : 0.82f;
            final int maxWidth = orientation == Configuration.ORIENTATION_LANDSCAPE ? 420 : 360;
            window.setLayout(MKUiAdaptHelper.dialogWidth(activity, widthRatio, maxWidth),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ((TextView) findViewById(id("mk_google_reward_title"))).setText(activityTitle);
        ((TextView) findViewById(id("mk_google_reward_items"))).setText(items);
        ((TextView) findViewById(id("mk_google_reward_tip_text")))
                .setText(highlightDigits(str("mk_google_reward_tip"), 0xFFC9A227, true));
        errorTv = findViewById(id("mk_google_reward_error"));
        loadingLayer = findViewById(id("mk_google_reward_loading"));
        confirmBtn = findViewById(id("mk_google_reward_confirm"));
        roleSelector = findViewById(id("mk_google_reward_role"));
        roleText = findViewById(id("mk_google_reward_role_text"));

        // Labels are collected in the same order as roles, so a popup position is also the role's
        // index. An entry without a label gets an empty string from optString.
        for (int i = 0; i < roles.length(); i++) {
            roleLabels.add(roles.optJSONObject(i).optString("label"));
        }
        if (!roleLabels.isEmpty()) roleText.setText(roleLabels.get(0));
        // With no roles, confirm stays disabled and the selector ignores taps; the confirm click
        // also rechecks roles.length.
        confirmBtn.setEnabled(!roleLabels.isEmpty());
        roleSelector.setOnClickListener(v -> {
            if (!claiming) showRolePopup();
        });
        findViewById(id("mk_google_reward_close")).setOnClickListener(v -> {
            // Close is ignored during a claim; otherwise the dialog dismisses itself before
            // notifying the listener.
            if (!claiming) {
                dismiss();
                listener.onClose();
            }
        });
        confirmBtn.setOnClickListener(v -> {
            if (!claiming && roles.length() > 0) {
                // The dialog stays open after onClaim, so the listener's work and any setLoading
                // or showError calls happen with it still showing.
                listener.onClaim(roles.optJSONObject(selectedRole));
            }
        });
    }

    private void showRolePopup() {
        if (roleLabels.isEmpty()) return;
        // A tap while the popup is showing closes it instead of opening a second one; each opening
        // builds a fresh popup.
        if (rolePopup != null && rolePopup.isShowing()) {
            rolePopup.dismiss();
            return;
        }
        rolePopup = new ListPopupWindow(activity);
        rolePopup.setAnchorView(roleSelector);
        rolePopup.setAdapter(new ArrayAdapter<>(activity,
                MKResourceUtil.getLayout(activity, "mk_google_reward_spinner_dropdown"),
                roleLabels));
        rolePopup.setModal(true);
        // Takes the larger of the laid-out and measured widths so the list is at least as wide as
        // the selector.
        rolePopup.setWidth(Math.max(roleSelector.getWidth(), roleSelector.getMeasuredWidth()));
        rolePopup.setVerticalOffset(2);
        rolePopup.setBackgroundDrawable(activity.getResources().getDrawable(
                MKResourceUtil.getDrawable(activity, "mk_google_reward_popup_bg"),
                activity.getTheme()));
        rolePopup.setOnItemClickListener((parent, view, position, id) -> {
            selectedRole = position;
            roleText.setText(roleLabels.get(position));
            rolePopup.dismiss();
        });
        rolePopup.show();
    }

    public void setLoading(boolean loading) {
        claiming = loading;
        loadingLayer.setVisibility(loading ? View.VISIBLE : View.GONE);
        roleSelector.setEnabled(!loading);
        roleSelector.setClickable(!loading);
        // Confirm is enabled only when no claim is running and at least one role exists.
        confirmBtn.setEnabled(!loading && roles.length() > 0);
        // The label is "claiming" while loading, otherwise "retry" if an error is visible, else
        // "confirm". For example, showError("failed") followed by setLoading(false) leaves
        // "retry".
        confirmBtn.setText(str(loading
                ? "mk_google_reward_claiming"
                : errorTv.getVisibility() == View.VISIBLE
                ? "mk_google_reward_retry"
                : "mk_google_reward_confirm"));
        // Closes an open role list when a claim starts, so the role cannot change mid-claim.
        if (loading && rolePopup != null && rolePopup.isShowing()) {
            rolePopup.dismiss();
        }
    }

    public void showError(String message) {
        // An empty or null message hides the error and leaves the button label unchanged; a
        // non-empty one shows it and switches the label to retry.
        errorTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        errorTv.setText(message);
        if (!TextUtils.isEmpty(message)) {
            confirmBtn.setText(str("mk_google_reward_retry"));
        }
    }

    public static CharSequence highlightQuantities(String text) {
        return highlight(text, QUANTITY, 0xFFE55353, false);
    }

    private static CharSequence highlightDigits(String text, int color, boolean bold) {
        return highlight(text, DIGITS, color, bold);
    }

    private static CharSequence highlight(String text, Pattern pattern, int color, boolean bold) {
        // Empty or null text returns an empty string instead of a spannable.
        if (TextUtils.isEmpty(text)) return "";
        SpannableString span = new SpannableString(text);
        Matcher matcher = pattern.matcher(text);
        // Each match gets its own colour span, plus a bold span when bold is set; text between
        // matches is left unstyled.
        while (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    private int id(String key) {
        return MKResourceUtil.getId(key);
    }

    private String str(String key) {
        return activity.getString(MKResourceUtil.getString(activity, key));
    }

    public interface ActionListener {
        void onClaim(JSONObject role);
        void onClose();
    }
}
