/*
 * Applies a grade picked in the selection dialog to the registration page's grade field.
 */
package android.bebras.ir.bebras.controller.user;

import android.bebras.ir.bebras.data.model.QuizSummary;
import android.widget.TextView;

import app.util.AppContext;
import app.util.DialogUtils;

import ir.fatemichallenge.app.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class GradeSelectListener implements DialogUtils.OnSelectListener {
    final GradeListCallback callback;
    final ArrayList grades;
    /**
     * names and grades are parallel lists from GradeListCallback: names at index i is the name of
     * grades at index i.
     */
    final ArrayList names;

    GradeSelectListener(GradeListCallback gradeListCallback, ArrayList names, ArrayList grades) {
        this.callback = gradeListCallback;
        this.names = names;
        this.grades = grades;
    }

    /**
     * Example: picking position 2 shows names[2] in black and stores grades[2].getId() as the tag.
     * validateForm checks that tag, and buildRegisterRequest sends it.
     */
    @Override
    public void onSelect(int position) {
        ((TextView) this.callback.page.getCachedView(R.id.gradeTextView)).setTextColor(AppContext.INSTANCE.getColor((int) R.color.black));
        TextView textView = (TextView) this.callback.page.getCachedView(R.id.gradeTextView);
        Intrinsics.checkNotNullExpressionValue(textView, "gradeTextView");
        textView.setText((CharSequence) this.names.get(position));
        TextView textView2 = (TextView) this.callback.page.getCachedView(R.id.gradeTextView);
        Intrinsics.checkNotNullExpressionValue(textView2, "gradeTextView");
        // The tag, not the visible text, is what the form sends as the grade.
        textView2.setTag(((QuizSummary) this.grades.get(position)).getId());
    }
}
