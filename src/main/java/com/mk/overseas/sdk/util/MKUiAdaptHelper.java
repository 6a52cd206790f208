/*
 * Fits dialog-style Activity layouts to the current window. attach records each view's original
 * positive width and height in view tags and marks views whose top padding or margin equals the
 * status bar height. It then runs apply, which shrinks recognized card views to the window minus
 * margins and rewrites the marked tops to the real top inset. An insets listener and
 * onConfigurationChanged rerun reset and apply, and because original sizes come from tags, cards
 * grow back when the window widens.
 */
package com.mk.overseas.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.mk.overseas.sdk.MKOverseasSDK;

/**
 * 各种尺寸手机/折叠屏通用弹窗版心适配。
 *
 * 用法：在各 Activity 的 onCreate 末尾调用一行 {@code MKUiAdaptHelper.attach(this);}，
 * 再在 {@code onConfigurationChanged} 里调用 {@code MKUiAdaptHelper.onConfigurationChanged(this);} 即可，
 * dp 转像素、安全区处理、版心夹紧、原始宽高恢复都封装在这里。
 */
public final class MKUiAdaptHelper {

    private MKUiAdaptHelper() {
    }

    /** 卡片两侧最小留边，单位 dp。所有弹窗版心与屏幕边缘都至少留这么多。 */
    private static final int MARGIN_DP = 16;

    /** 标签 key：原始 layout 的宽/高，用于配置变化后恢复。 */
    private static final int TAG_W = 0x6d6b1001;
    /**
     * Tag keys written by rememberSize and read by fitCards; each stored value is an Integer size
     * in pixels.
     */
    private static final int TAG_H = 0x6d6b1002;

    /** 顶部安全区最小占位（异形屏状态栏的兜底高度），dp。 */
    private static final int FALLBACK_TOP_DP = 25;

    /** 仅本类内部判定为卡片的 xml 宽度（dp），跳过 MATCH/WRAP 等特殊值。 */
    private static final float[] CARD_DP = {303f, 340f, 346f};

    /** 入口：在弹窗 Activity 的 onCreate 末尾调用。 */
    public static void attach(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            final ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null || content.getChildCount() == 0) {
                return;
            }
            final View root = content.getChildAt(0);

            // Order matters. Sizes are remembered before apply rewrites lp.width, and safe-top
            // views are marked while their padding still equals the status bar height; after
            // applySafeTop it equals the inset and would no longer match.
            rememberSize(root);
            markSafeTop(activity, root);
            apply(activity, root);

            // Each insets dispatch clears offsets and reapplies. The insets are returned
            // unconsumed so child views still receive them, and requestApplyInsets below triggers
            // the first dispatch.
            ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
                resetOffset(root);
                apply(activity, root);
                return insets;
            });
            ViewCompat.requestApplyInsets(content);
        } catch (Throwable ignored) {
            // 适配失败不影响弹窗本身显示。
        }
    }

    /** 入口：在 onConfigurationChanged 中调用，内部会先刷新窗口尺寸。 */
    public static void onConfigurationChanged(final Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Refreshes the MKMobileUtil cache first, so the fallback in windowSize reads the new
            // size.
            MKMobileUtil.refreshWindowSize(activity);
            final ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null || content.getChildCount() == 0) {
                return;
            }
            final View root = content.getChildAt(0);
            resetOffset(content);
            resetOffset(root);
            apply(activity, root);
            root.requestLayout();
            // Repeats reset and apply from the root's message queue after this call returns, so a
            // second pass sees whatever window size and insets are reported then.
            root.post(() -> {
                try {
                    resetOffset(root);
                    apply(activity, root);
                    root.requestLayout();
                } catch (Throwable ignored) {
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /** 动态弹窗入口：基于当前窗口宽（扣除两侧留边）和 ratio 算宽度，结果不小于 200dp、不大于 maxDp。 */
    public static int dialogWidth(Activity activity, float widthRatio, int maxDp) {
        // Example at density 2.75 with a 1080px window, ratio 0.9 and maxDp 360: margins take
        // 2×44px, usable is 992, want is 892, bounds are 550 and 990, result 892. When maxDp is
        // under 200, the 200dp floor still wins.
        int windowW = windowW(activity);
        int usable = Math.max(0, windowW - dp(activity, MARGIN_DP) * 2);
        int want = (int) (usable * widthRatio);
        int min = dp(activity, 200);
        return Math.max(min, Math.min(want, dp(activity, maxDp)));
    }

    /** Toast x 偏移：根 View 中心相对屏幕中心的水平偏移。 */
    public static int toastXOffset(Context context) {
        // A 1080px-wide decor at x=1080 on a 2160px display gives 1620 − 1080 = 540. A Context
        // that is not an Activity is resolved through asActivity.
        try {
            Activity activity = asActivity(context);
            if (activity == null || activity.getWindow() == null) {
                return 0;
            }
            View decor = activity.getWindow().getDecorView();
            int[] location = new int[2];
            decor.getLocationOnScreen(location);
            DisplayMetrics real = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
            int rootCenterX = location[0] + decor.getWidth() / 2;
            int screenCenterX = real.widthPixels / 2;
            return rootCenterX - screenCenterX;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    // ---------------- internal ----------------

    /** 完整处理一次：版心夹紧 + 顶部安全区占位。任何 inset 回调/旋转后都跑一次。 */
    private static void apply(Activity activity, View root) {
        if (root == null) {
            return;
        }
        // maxW subtracts two margins and maxH subtracts the top inset plus one margin. A 1080×2400
        // window at density 3 with a 120px inset gives maxW 984 and maxH 2232.
        int topInset = safeTop(activity);
        int maxW = windowW(activity) - dp(activity, MARGIN_DP) * 2;
        int maxH = windowH(activity) - topInset - dp(activity, MARGIN_DP);
        fitCards(activity, root, maxW, maxH);
        applySafeTop(root, topInset);
    }

    /** 清零平移/滚动以及左右 padding，保留上下 padding。 */
    private static void resetOffset(View view) {
        if (view == null) {
            return;
        }
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScrollX(0);
        view.setScrollY(0);
        // Left and right padding are zeroed only when one is non-zero, so unchanged views get no
        // setPadding call.
        if (view.getPaddingLeft() != 0 || view.getPaddingRight() != 0) {
            view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
        }
    }

    /** 对识别为卡片的节点按可用宽高夹紧，未设 gravity 时改为居中。 */
    private static void fitCards(Activity activity, View view, int maxW, int maxH) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int currentW = lp == null ? 0 : lp.width;
        // The target comes from the remembered tag when one exists, so a 1020px card clamped to
        // 984 returns to 1020 once maxW reaches 1020.
        int targetW = tagOr(view, TAG_W, currentW);
        if (isCard(activity, targetW) && lp != null) {
            int targetH = tagOr(view, TAG_H, lp.height);
            lp.width = targetW > maxW ? Math.max(0, maxW) : targetW;
            // Only positive heights are clamped, leaving MATCH_PARENT and WRAP_CONTENT alone; a
            // negative maxW or maxH becomes 0.
            if (targetH > 0) {
                lp.height = targetH > maxH ? Math.max(0, maxH) : targetH;
            }
            if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
                if (flp.gravity == Gravity.NO_GRAVITY) {
                    flp.gravity = Gravity.CENTER;
                }
            }
            view.setLayoutParams(lp);
        }
        // Recurses into every child whether or not this view was a card, so nested cards are
        // fitted too.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                fitCards(activity, group.getChildAt(i), maxW, maxH);
            }
        }
    }

    /** attach 时扫描所有节点缓存原始宽高，后续 fitCards 用它恢复。 */
    private static void rememberSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are stored, and an existing tag is never overwritten, so a
            // second attach keeps the first-seen values rather than clamped ones.
            if (lp.width > 0 && view.getTag(TAG_W) == null) {
                view.setTag(TAG_W, lp.width);
            }
            if (lp.height > 0 && view.getTag(TAG_H) == null) {
                view.setTag(TAG_H, lp.height);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                rememberSize(group.getChildAt(i));
            }
        }
    }

    /** 缓存“哪些 padding/margin 代表默认状态栏高度”，后续按 inset 安全区改写它们。 */
    private static final int TAG_SAFE = 0x6d6b1003;
    // TAG_SAFE 取值：1 = padding, 2 = margin top
    private static void markSafeTop(Activity activity, View view) {
        int statusBar = statusBarDimen(activity);
        // A match means within 1px, for example 71 to 73 with a 72px status bar. The margin check
        // runs second, so a view matching both is marked as margin.
        if (Math.abs(view.getPaddingTop() - statusBar) <= 1) {
            view.setTag(TAG_SAFE, 1);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            if (Math.abs(mlp.topMargin - statusBar) <= 1) {
                view.setTag(TAG_SAFE, 2);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                markSafeTop(activity, group.getChildAt(i));
            }
        }
    }

    /** 按真实 inset 改写所有 marked padding/margin。 */
    private static void applySafeTop(View view, int topInset) {
        // Marked padding tops and marked margin tops are both set to the same inset; unmarked
        // views are only walked.
        Object tag = view.getTag(TAG_SAFE);
        if (Integer.valueOf(1).equals(tag)) {
            view.setPadding(view.getPaddingLeft(), topInset, view.getPaddingRight(), view.getPaddingBottom());
        } else if (Integer.valueOf(2).equals(tag)) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = topInset;
                view.setLayoutParams(lp);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySafeTop(group.getChildAt(i), topInset);
            }
        }
    }

    /**
     * A width counts as a card when it is within 2px of 303, 340 or 346dp at the current density;
     * at density 3, 340dp is 1020px, so 1018 to 1022 match. Zero and negative widths never match.
     */
    private static boolean isCard(Activity activity, int px) {
        if (px <= 0 || activity == null) {
            return false;
        }
        for (float d : CARD_DP) {
            if (Math.abs(px - dp(activity, d)) <= 2) {
                return true;
            }
        }
        return false;
    }

    private static int tagOr(View view, int tag, int fallback) {
        Object val = view.getTag(tag);
        return val instanceof Integer ? (Integer) val : fallback;
    }

    /**
     * Uses the top of the combined system-bar and display-cutout insets. When root insets are not
     * available yet or their top is 0, it returns the 25dp fallback, which is 75px at density 3.
     */
    private static int safeTop(Activity activity) {
        try {
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
            if (insets != null) {
                Insets i = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                        | WindowInsetsCompat.Type.displayCutout());
                if (i.top > 0) {
                    return i.top;
                }
            }
        } catch (Throwable ignored) {
        }
        return dp(activity, FALLBACK_TOP_DP);
    }

    /**
     * A resource id of 0 means status_bar_height was not found; then, or on any error, 25dp is
     * used.
     */
    private static int statusBarDimen(Activity activity) {
        try {
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", activity.getPackageName());
            if (resId != 0) {
                return activity.getResources().getDimensionPixelSize(resId);
            }
        } catch (Throwable ignored) {
        }
        return dp(activity, FALLBACK_TOP_DP);
    }

    private static int windowW(Activity activity) {
        return windowSize(activity, true);
    }

    private static int windowH(Activity activity) {
        return windowSize(activity, false);
    }

    /**
     * On any error it returns MKMobileUtil's cached screen size, which refreshWindowSize may have
     * updated.
     */
    private static int windowSize(Activity activity, boolean width) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
                return width ? metrics.getBounds().width() : metrics.getBounds().height();
            }
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return width ? dm.widthPixels : dm.heightPixels;
        } catch (Throwable ignored) {
            return width ? MKMobileUtil.getScreenWidthIntPx() : MKMobileUtil.getScreenHeightIntPx();
        }
    }

    /**
     * Rounds to the nearest pixel, so 25dp at density 2.625 is 65.625 and gives 66.
     */
    private static int dp(Activity activity, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                activity.getResources().getDisplayMetrics()));
    }

    /**
     * Falls back to the SDK's stored context only when that context is itself an Activity;
     * otherwise returns null.
     */
    private static Activity asActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        try {
            Context ctx = MKOverseasSDK.getInstance().getContext();
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
