/*
 * Shows a list of contests of one type in a grid whose header holds the first contest flagged
 * important. onCreate reads the type from the launching intent, then setupContestGrid sets the
 * title, attaches a fresh header and installs ContestAdapter; onResume repeats that setup so the
 * list is fetched again. The adapter's fetchPage requests the list, starts each contest's
 * countdown, pulls the first important contest out of the list, binds it to the header on the UI
 * thread and hands the rest to the grid as item views. Tapping the header or an item goes through
 * openContest, which sends users to the login page when the contest has access level 0 and nobody
 * is logged in.
 */
package android.bebras.ir.bebras.controller.contest

import android.bebras.ir.bebras.AppResources
import android.bebras.ir.bebras.api.ContestApi
import android.bebras.ir.bebras.api.UserSession
import android.bebras.ir.bebras.controller.user.LoginPage
import android.bebras.ir.bebras.data.model.contest.ContestState
import android.bebras.ir.bebras.helper.AppUtils
import android.bebras.ir.bebras.helper.HeaderGridView
import android.bebras.ir.bebras.helper.SquareLinearLayout
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.activity.ActionBarActivity
import app.ui.activity.BaseActivity
import app.ui.adapter.PagingAdapter
import app.ui.adapter.PagingAdapter.Companion as PagingAdapterCompanion
import ir.fatemichallenge.app.R

class ContestsPage : BaseActivity() {

    private var headerView: View? = null
    /**
     * Zero selects the first action bar title in setupContestGrid and any other value the second;
     * the value is also passed unchanged to the contest list request.
     */
    private var contestType: Int = 0

    private fun openContest(contest: ContestState) {
        // Access level 0 with no logged-in session opens the login page and shows a toast instead,
        // and the contest is not opened.
        if (contest.userAccess == 0 && UserSession.INSTANCE.isLoggedIn().not()) {
            launchActivity(LoginPage::class.java)
            showToastRes(R.string.login_first)
            return
        }
        // The contest reaches ContestPage as a JSON string under the key "contest".
        launchActivity(ContestPage::class.java, ActionBarActivity.BundleBuilder().put("contest", contest.toJsonObject().toString()))
    }

    private fun bindHeader(contest: ContestState) {
        // The header becomes visible only once fetchPage has found an important contest to bind
        // here.
        headerView!!.visibility = View.VISIBLE
        val linearLayout = headerView!!.findViewById(AppResources.IdConstants.contestHeaderLinearLayout) as LinearLayout
        linearLayout.setBackgroundColor(AppUtils.INSTANCE.toHexColor(contest.color))

        val titleTextView = headerView!!.findViewById(AppResources.IdConstants.headerTitleContestItemTextView) as TextView
        titleTextView.text = contest.name

        val descriptionTextView = headerView!!.findViewById(AppResources.IdConstants.headerDescriptionContestItemTextView) as TextView
        descriptionTextView.text = contest.description

        val imageView = headerView!!.findViewById(AppResources.IdConstants.userAccessHeaderBadgeImageView) as ImageView
        imageView.setImageResource(contest.accessIconRes)

        headerView!!.setOnClickListener { openContest(contest) }
    }

    private fun inflateContestView(contest: ContestState): View {
        val contestView = inflateView(R.layout.layout_contest_item)

        val titleTextView = contestView.findViewById(AppResources.IdConstants.titleTextView) as TextView
        titleTextView.text = contest.name

        val imageView = contestView.findViewById(AppResources.IdConstants.imageView) as ImageView
        imageView.setImageResource(contest.accessIconRes)

        val linearLayout = contestView.findViewById(AppResources.IdConstants.contestLinearLayout) as SquareLinearLayout
        linearLayout.setBackgroundColor(AppUtils.INSTANCE.toHexColor(contest.color))

        contestView.setOnClickListener { openContest(contest) }
        return contestView
    }

    private fun readContestType() {
        try {
            // If the extras are missing or the read throws, the exception is swallowed and
            // contestType keeps its current value, which is 0 on first creation.
            contestType = intent.extras.getInt("contest_type")
        } catch (e: Exception) {

        }

    }

    private fun setupContestGrid() {
        setActionBarTitleRes(if (contestType == 0) R.string.bebras_challenges else R.string.kangaroo_challenges)
        val gridView = findViewById(AppResources.IdConstants.contestGridView) as HeaderGridView
        // The grid starts with one column, and fetchPage switches it to two once the list has
        // arrived.
        gridView.numColumns = 1

        // Removing the earlier header first keeps only one header attached when this runs again
        // from onResume.
        if (headerView != null)
            (findViewById(AppResources.IdConstants.contestGridView) as HeaderGridView).removeHeaderView(headerView!!)
        headerView = inflateView(R.layout.layout_important_problem_item)
        (findViewById(AppResources.IdConstants.contestGridView) as HeaderGridView).addHeaderView(headerView!!)

        (findViewById(AppResources.IdConstants.contestGridView) as HeaderGridView).adapter = ContestAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contests)

        readContestType()
        setupContestGrid()
    }

    override fun onResume() {
        setupContestGrid()
        super.onResume()
    }

    private inner class ContestAdapter : PagingAdapter(this@ContestsPage, false, null) {

        override fun fetchPage(page: Int): ArrayList<Any> {
            val contests = ContestApi.INSTANCE.listContests(contestType).getListModels(ContestState::class.java)
            runOnUiThread {
                val gridView = findViewById(AppResources.IdConstants.contestGridView) as HeaderGridView
                gridView.numColumns = 2
            }

            contests.forEach { s -> s.startCountdown() }
            // The first important contest is shown in the header instead of the grid
            for (contest in contests) {
                contest.startCountdown()
                // Removing the contest and then breaking at once leaves the loop before it
                // iterates the changed list, so any later important contests stay in the grid.
                if (contest.isImportant) {
                    contests.remove(contest)
                    runOnUiThread { bindHeader(contest) }
                    break
                }
            }
            return PagingAdapterCompanion.filterNonNull(contests)
        }

        override fun createItemView(item: Any, index: Int): View {
            // The view is built from the adapter's item at index rather than from the item
            // argument.
            return inflateContestView(getItem(index) as ContestState)
        }
    }
}
