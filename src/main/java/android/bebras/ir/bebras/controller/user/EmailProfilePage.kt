/*
 * Shows the signed-in user's profile from the session and lets the user switch an edit mode on and
 * off, sending the edited values as a profile update when edit mode is turned off. The `editing`
 * flag is shared by the edit button, the gender and grade pickers and updateEditViews, which makes
 * the text fields focusable only while the flag is true. Gender and grade choices are stored in
 * each view's tag, and the update request reads those tags rather than the displayed text. Grades
 * are loaded on demand through a callback that lists them in a select dialog and writes the chosen
 * one back into the grade view.
 */
package android.bebras.ir.bebras.controller.user

import android.app.Activity
import ir.fatemichallenge.app.R.id as ViewIds
import android.bebras.ir.bebras.controller.home.HomePage
import android.bebras.ir.bebras.data.model.QuizSummary as Grade
import android.bebras.ir.bebras.models.ProfileForm as UpdateProfileRequest
import android.bebras.ir.bebras.api.UserSession.INSTANCE as AuthRepository
import android.bebras.ir.bebras.api.GradeApi.INSTANCE as GradeRepository
import app.ui.activity.BaseActivity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.network.api.ApiCallback as ResponseCallback
import app.network.api.ApiResponse
import app.util.AppContext.INSTANCE as ResourceUtils
import app.util.DialogUtils.INSTANCE as DialogHelper
import app.util.DialogUtils.OnSelectListener
import ir.fatemichallenge.app.R

class EmailProfilePage : BaseActivity() {

    /**
     * Starts false, so every field is read-only until the edit button is pressed; only the edit
     * button's listener changes it.
     */
    private var editing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_profile)
        AuthRepository.fetchUser(this)
        // populateProfile reads getCurrentUser right after fetchUser is called, so the fields show
        // whatever the session holds at that moment.
        populateProfile()
    }

    private fun populateProfile() {
        setActionBarTitleRes(R.string.user_profile)
        val u = AuthRepository.getCurrentUser()
        findViewById<EditText>(ViewIds.profileFirstNameTextView).setText(u.firstName)
        findViewById<EditText>(ViewIds.profileLastNameTextView).setText(u.lastName)
        findViewById<EditText>(ViewIds.profileEmailTextView).setText(u.email)
        findViewById<EditText>(ViewIds.profileProvinceTextView).setText(u.province)
        findViewById<EditText>(ViewIds.profileSchoolTextView).setText(u.school)
        findViewById<EditText>(ViewIds.profileRegionTextView).setText(u.region)
        findViewById<TextView>(ViewIds.profileGenderTextView).apply {
            // The stored gender is an index into gender_list, and the same Int goes into the tag
            // so the update can read it back with `as Int`.
            text = resources.getStringArray(R.array.gender_list)[u.gender]
            tag = u.gender
        }
        findViewById<TextView>(ViewIds.profileGradeTextView).apply {
            tag = u.grade.id
            // An empty grade name leaves the view's existing text in place, which isGradeValid may
            // then treat as no grade chosen.
            u.grade.name.takeIf { it.isNotEmpty() }?.let { text = it }
        }

        findViewById<TextView>(ViewIds.logoutButton).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                DialogHelper.showConfirmDialog(this@EmailProfilePage, R.string.logout, R.string.are_you_sure_to_exit, Runnable {
                    AuthRepository.apply {
                        // Logout runs before the home page is started, and finish removes this
                        // page so Back does not return to it.
                        logout()
                        startActivity(Intent(this@EmailProfilePage, HomePage::class.java))
                        finish()
                    }
                })
            }
        }


        findViewById<TextView>(ViewIds.changePasswordButton).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { startActivity(Intent(this@EmailProfilePage, ChangePasswordPage::class.java)) }
        }

        findViewById<ImageView>(ViewIds.editButton).setOnClickListener {
            // The flag is flipped before anything else, so a press that turns editing off acts as
            // "apply". For example, the first press goes false to true and only unlocks the
            // fields, and the second goes true to false and sends the update.
            editing = !editing
            updateEditViews()
            if (!editing) {
                UpdateProfileRequest().apply {
                    firstName = findViewById<EditText>(ViewIds.profileFirstNameTextView).text.toString()
                    lastName = findViewById<EditText>(ViewIds.profileLastNameTextView).text.toString()
                    province = findViewById<EditText>(ViewIds.profileProvinceTextView).text.toString()
                    school = findViewById<EditText>(ViewIds.profileSchoolTextView).text.toString()
                    region = findViewById<EditText>(ViewIds.profileRegionTextView).text.toString()
                    gender = findViewById<TextView>(ViewIds.profileGenderTextView).tag as Int
                    // The grade id from the tag is sent as a string, whether it came from the
                    // session user or from GradeCallback.
                    grade = findViewById<TextView>(ViewIds.profileGradeTextView).tag.toString()
                    AuthRepository.updateProfile(this@EmailProfilePage, this)
                }
            }
        }

        // A grade can only be picked while editing and while none is chosen yet
        findViewById<TextView>(ViewIds.profileGradeTextView).setOnClickListener {
            // isGradeValid is true for any shown grade name, so a grade loaded from the session
            // blocks the picker.
            if (!editing || isGradeValid())
                return@setOnClickListener
            fetchGrades()
        }

        findViewById<TextView>(ViewIds.profileGenderTextView).setOnClickListener {
            if (!editing)
                return@setOnClickListener

            // Only the first two gender entries are offered, and the dialog position indexes the
            // same array, so the shown text and the stored tag stay in step.
            val genders = resources.getStringArray(R.array.gender_list).take(2) as ArrayList<String>
            DialogHelper.showSelectDialog(this@EmailProfilePage, genders, object : OnSelectListener {
                override fun onSelect(position: Int) {
                    findViewById<TextView>(ViewIds.profileGenderTextView).apply {
                        setTextColor(ResourceUtils.getColor(R.color.black))
                        text = resources.getStringArray(R.array.gender_list)[position]
                        tag = position
                    }
                }
            })
        }
    }

    private fun updateEditViews() {
        // Inside apply, `this` is the Boolean value of editing, which drives focusability, the
        // button background and the label.
        editing.apply {
            for (v in arrayOf(
                    findViewById<EditText>(ViewIds.profileFirstNameTextView),
                    findViewById<EditText>(ViewIds.profileLastNameTextView),
                    findViewById<EditText>(ViewIds.profileProvinceTextView),
                    findViewById<EditText>(ViewIds.profileSchoolTextView),
                    findViewById<EditText>(ViewIds.profileRegionTextView))) {
                // Turning focus off is what keeps these fields read-only outside edit mode.
                v.isFocusable = this
                v.isFocusableInTouchMode = this
            }
            findViewById<ImageView>(ViewIds.editButton)
                    .setBackgroundResource(if (this) R.drawable.shape_circle_green_with_white_stroke else R.drawable.shape_circle_blue_with_white_stroke)
            findViewById<TextView>(ViewIds.editLabel).setText(if (this) R.string.apply_edit else R.string.edit)
        }
    }

    private fun isGradeValid(): Boolean {
        val text = findViewById<TextView>(ViewIds.profileGradeTextView).text
        // Empty text or text equal to select_grade gives false, and any other text, such as a
        // grade name, gives true.
        return !(text.isNullOrEmpty() || text == getString(R.string.select_grade))
    }

    /**
     * The result arrives later in GradeCallback.onResult rather than being returned here.
     */
    private fun fetchGrades() = GradeRepository.getGrades(GradeCallback(this))


    // Shows the loaded grades in a list dialog and writes the chosen one into the grade view
    private class GradeCallback(private val page: EmailProfilePage) : ResponseCallback {

        // Returned by getActivity, and onResult needs it to be non-null because it applies `!!`
        // when opening the dialog.
        private var hostActivity: Activity? = page

        override fun getActivity(): Activity? = hostActivity

        override fun onResult(response: ApiResponse) {
            // A failed response is ignored, so no dialog opens and the grade view stays unchanged.
            if (response.isSuccess) {
                val grades = response.getListModels(Grade::class.java)
                val gradeNames = ArrayList<String>()
                // The names are added in the same order as grades, so a dialog position picks both
                // the shown name and the stored id from matching entries.
                for (g in grades)
                    gradeNames.add(g.name)

                DialogHelper.showSelectDialog(getActivity()!!, gradeNames, object : OnSelectListener {
                    override fun onSelect(position: Int) {
                        page.findViewById<TextView>(ViewIds.profileGradeTextView).apply {
                            setTextColor(ResourceUtils.getColor(R.color.black))
                            text = gradeNames[position];
                            tag = grades[position].id
                        }
                    }
                })
            }
        }
    }
}
