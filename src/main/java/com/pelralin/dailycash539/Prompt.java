/*
 * Builds the app's purchase dialogs and VIP-related toasts. getPrompt makes a single dialog shape
 * that closes on touch. Its neutral button adds a PurchaseFragment through FragmentFactory and
 * then dismisses the dialog. getVipPrompt and getCoinPrompt fill that shape with VIP or
 * blue-diamond texts, and vipPrompt and coinPrompt show them at once. The toast helpers read
 * UserProfile's VIP flag first, so each message reaches only VIP users or only the others.
 */
package com.pelralin.dailycash539;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fragments.PurchaseFragment;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;

public class Prompt {

    /***************************************************************************** Field **/

    /**************************************************************************** Method **/

    private static BaseDialog getPrompt(Context context, CharSequence title, CharSequence message, CharSequence rightButton) {
        // Only the neutral button is given a listener here; it carries the purchase action.
        return new BaseDialog.Builder(context)
                .setTouchDismiss(true)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("確定")
                .setNeutralButton(rightButton, new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View confirm) {
                        FragmentFactory.get().add(PurchaseFragment.newInstance(), PurchaseFragment.class.getSimpleName());
                        dialog.dismiss();
                    }
                })
                .build();
    }

    public static void coinPrompt(Context context){
        getCoinPrompt(context).show();
    }

    public static void vipPrompt(Context context) {
        getVipPrompt(context).show();
    }

    /**
     * 需要VIP權限時的提示視窗
     */
    public static BaseDialog getVipPrompt(Context context) {
        // Title, message and button text pass through IconUtils.transFormat together with
        // bracketed tokens such as [star].
        SpannableStringBuilder message = IconUtils.transFormat(context, "需要VIP權限");
        return getPrompt(
                context,
                IconUtils.transFormat(context, String.format("%s ＶＩＰ", "[star]")),
                message,
                IconUtils.transFormat(context, String.format("%s購買VIP", "[star]")));
    }

    public static BaseDialog getCoinPrompt(Context context) {
        // Same dialog as the VIP prompt, with the [coin] token and blue-diamond wording instead.
        SpannableStringBuilder message = IconUtils.transFormat(context, "您的藍鑽不足");
        return getPrompt(
                context,
                IconUtils.transFormat(context, String.format("%s 藍鑽", "[coin]")),
                message,
                IconUtils.transFormat(context, String.format("%s購買藍鑽", "[coin]")));
    }

    /***
     * VIP無廣告
     * @param context
     * @param s
     */
    private static void vipSkipAds(Context context, CharSequence s) {
        // Non-VIP users see nothing from this helper.
        if (UserProfile.get().isVip()) {
            BaseToast.build(context, s).show(1800L);
        }
    }

    /**
     * Public wrappers that differ only in the message passed to the private helper.
     */
    public static void vipSkipAds(Context context) {
        vipSkipAds(context, IconUtils.transFormat(context, "[star]VIP用戶直接略過廣告"));
    }

    public static void vipSmoothSailing(Context context) {
        vipSkipAds(context, IconUtils.transFormat(context, "[star]VIP暢遊無阻"));
    }

    public static void vipJoinSkipAds(Context context) {
        // The reverse check: this toast shows only to users who are not VIP, with twice the
        // duration value of the VIP toasts.
        if (!UserProfile.get().isVip()) BaseToast.build(context, IconUtils.transFormat(context, "[star]VIP用戶可享有無廣告環境")).show(3600L);
    }

    public static void adNotReady(Context context) {
        // Plain text shown to every user, without passing through transFormat.
        BaseToast.build(context, "廣告尚未準備好").show();
    }
}
