/*
 * Receives the grade list for EmailRegisterPage and shows it in a selection dialog. On success it
 * maps each QuizSummary to its name, keeping the list order. It then hands both the names and the
 * summaries to a GradeSelectListener, so a picked position points to the same grade in both lists.
 */
package android.bebras.ir.bebras.controller.user;

import android.app.Activity;
import android.bebras.ir.bebras.data.model.QuizSummary;

import app.util.DialogUtils;
import app.network.api.ApiCallback;
import app.network.api.ApiResponse;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class GradeListCallback implements ApiCallback {
    /**
     * The page that receives the choice. It is package-visible so GradeSelectListener can reach
     * the page's grade view.
     */
    final EmailRegisterPage page;

    GradeListCallback(EmailRegisterPage emailRegisterPage) {
        this.page = emailRegisterPage;
    }

    @Override
    public Activity getActivity() {
        return this.page;
    }

    @Override
    public boolean isDialogEnabled() {
        return ApiCallback.ApiCallbackDefaults.isDialogEnabled(this);
    }

    @Override
    public boolean canShowErrorDialog() {
        return ApiCallback.ApiCallbackDefaults.canShowErrorDialog(this);
    }

    /**
     * A failed response shows no dialog, and the grade field stays as it was.
     */
    @Override
    public void onResult(ApiResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.isSuccess()) {
            ArrayList grades = response.getListModels(QuizSummary.class);
            ArrayList titles = new ArrayList();
            Iterator it = grades.iterator();
            while (it.hasNext()) {
                titles.add(((QuizSummary) it.next()).getName());
            }
            DialogUtils dialogHelper = DialogUtils.INSTANCE;
            // getActivity returns the page given to the constructor, which must be non-null to get
            // past checkNotNull.
            Activity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            dialogHelper.showSelectDialog(activity, titles, new GradeSelectListener(this, titles, grades));
        }
    }
}
