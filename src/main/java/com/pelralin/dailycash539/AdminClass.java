/*
 * Carries out moderator actions against the Firebase Realtime Database. Bans write a reason under
 * a per-uid ban path, and unbans remove that entry. Deletions go through a confirming dialog and
 * are sent as one multi-path update with null values. Every write reports through showResult,
 * which shows a success toast or a retry toast. The refresh action is different: it only asks the
 * DailyCash539_Data singleton to parse its data again. All members are static, and the private
 * constructor prevents instances.
 */
package com.pelralin.dailycash539;

import android.content.Context;
import android.view.View;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;
import com.pelralin.dailycash539.toast.BaseToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Actions of administrators. Callers offer them only to users whose admin level reaches the app's
 * admin level (the data refresh: the super-admin level).
 */
public class AdminClass {
    /**
     * Both paths end with a slash so the appended uid becomes a child key; uid abc gives
     * forum/limit/ban/abc.
     */
    private static final String PATH_FORUM_BAN = "forum/limit/ban/";
    private static final String PATH_PAPER_BAN = "paper/limit/ban/";

    private AdminClass() {}

    /**
     * Asks for a reason and bans the user from the forum or from papers. The ban is the reason
     * stored at forum/limit/ban/uid or paper/limit/ban/uid.
     */
    public static void banUser(final Context context, final String uid) {
        // The neutral button only closes the dialog. The negative and positive buttons pick a
        // forum or a paper ban, and both read the same edit text as the reason.
        new BaseDialog.Builder(context)
                .setTitle(IconUtils.transFormat(context, "[prison] 封鎖用戶"))
                .setEditText("封鎖原因", 2)
                .setNeutralButton("取消")
                .setNegativeButton("討論區", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        // The reason is read when the button is tapped. The dialog closes at once
                        // without waiting for the write, whose outcome appears later as a toast.
                        ban(context, PATH_FORUM_BAN + uid, dialog.getEditText().getText().toString());
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("碼報", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        ban(context, PATH_PAPER_BAN + uid, dialog.getEditText().getText().toString());
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private static void ban(final Context context, String path, String info) {
        // setValue replaces whatever is at the path, so banning a user twice keeps only the latest
        // reason.
        FirebaseDatabase.getInstance().getReference(path).setValue(info, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                showResult(context, databaseError, "已封鎖");
            }
        });
    }

    public static void unBanUserWithForum(Context context, String uid) {
        unBan(context, PATH_FORUM_BAN + uid);
    }

    public static void unBanUserWithPaper(Context context, String uid) {
        unBan(context, PATH_PAPER_BAN + uid);
    }

    private static void unBan(final Context context, String path) {
        // removeValue clears the ban entry. The completion listener runs whether or not an entry
        // was there.
        FirebaseDatabase.getInstance().getReference(path).removeValue(new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                showResult(context, databaseError, "已解除封鎖");
            }
        });
    }

    /**
     * Offers to delete a forum article: its key, list entry, content and replies go in one write.
     */
    public static void forumHandler(Context context, String articleKey) {
        // In updateChildren a path mapped to null is deleted. All four deletions go in one update,
        // which the database applies together, so the article is not left half removed.
        Map<String, Object> removeMap = new HashMap<>();
        removeMap.put("forum/keys/" + articleKey, null);
        removeMap.put("forum/list/" + articleKey, null);
        removeMap.put("forum/content/" + articleKey, null);
        removeMap.put("forum/response/" + articleKey, null);
        confirmRemove(context, "刪除文章", removeMap);
    }

    /**
     * Offers to delete a paper from paper/list.
     */
    public static void paperHandler(Context context, String paperKey) {
        Map<String, Object> removeMap = new HashMap<>();
        removeMap.put("paper/list/" + paperKey, null);
        confirmRemove(context, "刪除碼報", removeMap);
    }

    /**
     * Offers to delete one reply of an article.
     */
    public static void responseHandler(Context context, String articleKey, String responseKey) {
        Map<String, Object> removeMap = new HashMap<>();
        // Deletes only this reply's child and leaves the other replies under the article in place.
        removeMap.put("forum/response/" + articleKey + "/" + responseKey, null);
        confirmRemove(context, "刪除回覆", removeMap);
    }

    private static void confirmRemove(final Context context, String title, final Map<String, Object> removeMap) {
        new BaseDialog.Builder(context)
                .setTitle(IconUtils.transFormat(context, "[gear] " + title))
                .setMessage(title + "？")
                .setNegativeButton("取消")
                .setPositiveButton("刪除", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        // The map's paths are relative to the database root, which is why
                        // getReference() takes no path here.
                        FirebaseDatabase.getInstance().getReference().updateChildren(removeMap, new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                showResult(context, databaseError, "已刪除");
                            }
                        });
                        // The dialog is dismissed as soon as the write starts; the result arrives
                        // asynchronously through showResult.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Downloads the draw history again; the screens that observe it refresh when it arrives.
     */
    public static void uploadDailyCash539Data(Context context) {
        DailyCash539_Data.get().parserData();
        // The toast only says that a refresh has started. It does not wait for parserData to
        // finish.
        BaseToast.build(context, "刷新資料中...").show(1000);
    }

    private static void showResult(Context context, DatabaseError databaseError, String message) {
        // A null DatabaseError means the write succeeded. The failure toast is shown for 500 ms,
        // and the success toast for 1000 ms.
        if (databaseError == null) {
            BaseToast.build(context, message).show(1000);
        } else {
            BaseToast.build(context, "請稍候再試...").show(500);
        }
    }
}
