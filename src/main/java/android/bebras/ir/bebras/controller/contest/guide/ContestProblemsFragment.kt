/*
 * Reads a contest from the fragment's "contest" JSON argument and lists its group's problems in a
 * ListView, with a header checkbox that hides problems that already have a submission.
 * clearLayoutRes sets the layout and parses the contest, and doRefresh later builds the list;
 * contest must be set by then, since the list and click handlers dereference it with !!. Views are
 * looked up through a per-fragment id cache that is cleared when the view is destroyed. Tapping a
 * row opens ProblemsPage for that problem, and tapping the guide icon opens GuidePage.
 */
package android.bebras.ir.bebras.controller.contest.guide

import android.bebras.ir.bebras.AppResources
import android.bebras.ir.bebras.data.model.contest.ContestState
import android.bebras.ir.bebras.data.model.problem.ProblemEntry
import android.bebras.ir.bebras.api.UserSession
import android.bebras.ir.bebras.controller.problem.GuidePage
import android.bebras.ir.bebras.controller.problem.ProblemsPage
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.network.api.JsonModel.Companion as JsonModel
import app.ui.fragment.BaseFragment
import ir.fatemichallenge.app.R

class ContestProblemsFragment : BaseFragment() {

    private var contest: ContestState? = null
    /**
     * Maps a view id to its looked-up view, so it must be emptied whenever the view hierarchy is
     * destroyed.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun clearLayoutRes() {
        setLayoutRes(R.layout.fragment_problems)
        parseContest()
    }

    /**
     * Any exception, such as missing arguments or malformed JSON, returns false and leaves contest
     * at its previous value, which is null at first.
     */
    private fun parseContest(): Boolean {
        return try {
            val contestJson = arguments!!.getString("contest")
            contest = JsonModel.fromJson(contestJson, ContestState::class.java)
            true
        } catch (e: Exception) {
            false
        }

    }

    private fun setupHeader() {
        val header = inflateView(R.layout.layout_problems_header)
        val problemListView = findCachedView(AppResources.IdConstants.problemsListView) as ListView
        // The header is added before populateList sets the adapter, and headerViewsCount becomes
        // 1, which stops doRefresh from adding it again.
        problemListView.addHeaderView(header)
        populateList()
        // The checkbox is set before the listener is attached, so this initial value does not
        // trigger an extra rebuild.
        header.findViewById<CheckBox>(AppResources.IdConstants.showUnsolvedCheckBox).isChecked = showUnsolved
        header.findViewById<CheckBox>(AppResources.IdConstants.showUnsolvedCheckBox)
                .setOnCheckedChangeListener { _, isChecked ->
                    showUnsolved = isChecked
                    // A fresh adapter is installed, so every row's getView reads the new flag.
                    populateList()
                }
    }

    private fun populateList() {
        val problems = contest!!.group!!.problems
        val listView = findCachedView(AppResources.IdConstants.problemsListView) as ListView
        listView.adapter = ProblemsAdapter(problems)
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // A stored null cannot be told apart from a missing key, so an id that findViewById did
        // not find is looked up again on the next call.
        var view = viewCache!![id]
        if (view == null) {
            // If the fragment has no view yet, nothing is cached and null is returned.
            val rootView = getView() ?: return null
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun doRefresh() {
        // The header goes on the list once, with the list; a later refresh only rebuilds the list.
        if ((findCachedView(AppResources.IdConstants.problemsListView) as ListView).headerViewsCount == 0) setupHeader()
        else populateList()
    }

    override fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private inner class ProblemsAdapter(private val problems: ArrayList<ProblemEntry>) : BaseAdapter() {

        override fun getCount(): Int {
            return problems.size
        }

        override fun getItem(position: Int): Any {
            return problems[position]
        }

        /**
         * Row ids are simply positions, for example id 3 for position 3.
         */
        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            // When only unsolved problems are shown, submitted ones get an empty placeholder view
            if (showUnsolved) {
                val problemEntry = getItem(i) as ProblemEntry
                if (problemEntry.submission != null)
                    return View(context)
            }
            val problemEntry = getItem(i) as ProblemEntry
            return buildProblemItem(problemEntry, problems)
        }
    }

    private fun buildProblemItem(item: ProblemEntry, problems: ArrayList<ProblemEntry>): View {
        val view = inflateView(R.layout.layout_problem_item)
        view.findViewById<TextView>(AppResources.IdConstants.questionTitleItemTextView).text = item.problem.name
        view.findViewById<TextView>(AppResources.IdConstants.questionScoreItemTextView).text = getString(R.string.score, item.scoring.correct)
        // The status label is only shown to logged-in users, but its text and background are
        // filled in either way.
        view.findViewById<TextView>(AppResources.IdConstants.questionStateItemTextView).visibility = if (UserSession.INSTANCE.isLoggedIn()) View.VISIBLE else View.GONE
        view.findViewById<TextView>(AppResources.IdConstants.questionStateItemTextView).text = getString(item.getStatusText())
        view.findViewById<TextView>(AppResources.IdConstants.questionStateItemTextView).setBackgroundResource(item.statusIcon)
        if (item.hasGuide()) {
            view.findViewById<ImageView>(AppResources.IdConstants.guideImageView).visibility = View.VISIBLE
            view.findViewById<ImageView>(AppResources.IdConstants.guideImageView)
                    .setOnClickListener { launchActivity(GuidePage::class.java, BundleBuilder().put("guide", item.problem.guide!!)) }
        }
        // The index comes from indexOf on the full list, so it is unaffected by rows hidden as
        // placeholders; the contest is serialized back to JSON for the new page.
        view.setOnClickListener { launchActivityForResult(ProblemsPage::class.java,
                BundleBuilder().put("contest", contest!!.toJsonObject().toString()).put("problem_index", problems.indexOf(item)), 0) }
        return view
    }

    companion object {

        /**
         * The flag lives in the companion object, so every instance of this fragment shares it for
         * as long as the process runs; false means all problems are shown.
         */
        var showUnsolved = false
    }
}
