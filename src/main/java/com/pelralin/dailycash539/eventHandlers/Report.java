/*
 * Builds and shows, at construction, a dialog where the signed-in user enters problem content and
 * a contact, then writes both under report/reportList in Firebase Realtime Database. The positive
 * button checks, in order, for empty content, empty contact, and content shorter than five
 * characters. Only when all three pass does it push the report and dismiss the dialog. A text
 * watcher turns off cancelling while the content field holds non-blank text.
 */
package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;

import java.util.HashMap;
import java.util.Map;

public class Report {
    private Context context;
    private BaseDialog reportDialog;
    private EditText contactEditText;

    public Report(Context context){
        this.context = context;

        setReportDialog();
    }

    private void setReportDialog(){
        BaseDialog.Builder builder = new BaseDialog.Builder(context)
                .setTitle(IconUtils.transFormat(context,"[mail] 回報問題"))
                .setEditText("問題內容", 4)
                .setNegativeButton("取消")
                .setPositiveButton("送出", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(final BaseDialog dialog, View v) {
                        // Both values are trimmed, so whitespace-only input counts as empty.
                        String content = dialog.getEditText().getText().toString().trim();
                        // contactEditText is only assigned after builder.build(), but the click
                        // handler runs later, so the field is set by the time it is read.
                        String contact = contactEditText.getText().toString().trim();
                        if(content.isEmpty()){
                            // Empty field: clears any whitespace, recolours the whole hint light
                            // red, and focuses the field. The return skips dismiss, so the dialog
                            // stays open.
                            SpannableString s =  new SpannableString(dialog.getEditText().getHint());
                            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorLightRed)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                            dialog.getEditText().setText("");
                            dialog.getEditText().setHint(s);
                            dialog.getEditText().requestFocus();
                            return;
                        }
                        if(contact.isEmpty()){
                            SpannableString s =  new SpannableString(contactEditText.getHint());
                            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorLightRed)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                            contactEditText.setText("");
                            contactEditText.setHint(s);
                            contactEditText.requestFocus();
                            return;
                        }
                        // Checked on trimmed text, so "abcd" (4 characters) shows a toast and
                        // keeps the dialog open, while "abcde" passes.
                        if(content.length() < 5){
                            BaseToast.build(context, "請充實問題內容").show(500);
                            return;
                        }
                        pushReportContent(content, contact);
                        dialog.dismiss();
                    }
                });
        reportDialog = builder.build();
        reportDialog.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-blank content makes the dialog non-cancelable; clearing it back to blank
                // makes it cancelable again.
                if(s.toString().trim().length() > 0){
                    reportDialog.setCancelable(false);
                }else {
                    reportDialog.setCancelable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The contact field is single-line and is created after build, so it is attached with
        // addView rather than through the builder.
        contactEditText = BaseDialog.buildEditText(context);
        contactEditText.setLines(1);
        contactEditText.setSingleLine(true);
        contactEditText.setHint("聯繫方式");
        reportDialog.addView(contactEditText);

        reportDialog.show();
    }

    private void pushReportContent(String content, String contact){
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("report/reportList");
        // push().getKey() makes a unique child key locally without writing anything.
        String key = ref.push().getKey();
        // All four fields go out in one updateChildren call as key-relative paths, so the report
        // is written as a single multi-path update. ServerValue.TIMESTAMP is filled in by the
        // server.
        Map updates = new HashMap();
        updates.put(key + "/uid", UserProfile.get().getUid());
        updates.put(key + "/timestamp", ServerValue.TIMESTAMP);
        updates.put(key + "/content", content);
        updates.put(key + "/contact", contact);
        ref.updateChildren(updates, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if(databaseError == null){
                    BaseToast.build(context, "回報問題已送出").show(1500);
                }else{
                    BaseToast.build(context, "回報問題失敗").show(1500);
                }
            }
        });
    }

}
