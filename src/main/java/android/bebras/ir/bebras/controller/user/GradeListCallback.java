package android.bebras.ir.bebras.controller.user;

import android.app.Activity;
import android.bebras.ir.bebras.data.model.Grade;

import common.base.util.DialogHelper;
import common.base.util.network.ApiCallback;
import common.base.util.network.ApiResponse;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loads the grade list for EmailRegisterPage and, on success, opens a picker dialog.
 */
public final class GradeListCallback implements ApiCallback {
    final EmailRegisterPage page;

    GradeListCallback(EmailRegisterPage emailRegisterPage) {
        this.page = emailRegisterPage;
    }

    @Override
    public Activity getActivity() {
        return this.page;
    }

    @Override
    public boolean showProgress() {
        return ApiCallback.DefaultImpls.showProgress(this);
    }

    @Override
    public boolean showError() {
        return ApiCallback.DefaultImpls.showError(this);
    }

    @Override
    public void onResponse(ApiResponse response) {
        Intrinsics.e(response, "response");
        if (response.isSuccessful()) {
            ArrayList grades = response.getList(Grade.class);
            // Titles are built in the same order as grades, so the selected position maps back to
            // the right Grade.
            ArrayList titles = new ArrayList();
            Iterator it = grades.iterator();
            while (it.hasNext()) {
                titles.add(((Grade) it.next()).getTitle());
            }
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            Activity activity = getActivity();
            // getActivity returns the page passed to the constructor, so this check only fails if
            // that was null.
            Intrinsics.checkNotNull(activity);
            dialogHelper.showListDialog(activity, titles, new GradeSelectListener(this, titles, grades));
        }
    }
}
