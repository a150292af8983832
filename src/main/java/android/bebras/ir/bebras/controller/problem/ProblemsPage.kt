/*
 * Shows one problem of a contest and lets the user answer it, navigate to neighbouring problems
 * and send the answer. The problem index and the contest JSON come in through the launching
 * intent. From them loadProblem selects the ProblemEntry, and refreshViews rebuilds the header,
 * answer input, footer and buttons from that state. The answer is kept in a single string: typed
 * text for short answers, or sorted 1-based option numbers joined by commas for choices. Check and
 * submit send that string through ContestApi, store any graded submission back into the contest
 * and return the contest as the activity result. Interactive problems are handed to
 * InteractivePage instead, and a one-second Handler timer updates the remaining time and leaves
 * the page once the contest has expired.
 */
package android.bebras.ir.bebras.controller.problem

import android.annotation.SuppressLint
import app.util.AppContext
import app.util.ImageLoader
import app.util.JsonUtils
import app.network.api.ApiCallback
import app.network.api.ApiResponse
import app.network.api.JsonModel.Companion as JsonModel
import app.ui.ViewInflater
import app.ui.activity.ActionBarActivity.BundleBuilder
import app.ui.activity.BaseActivity
import android.app.Activity
import android.bebras.ir.bebras.AppResources.IdConstants
import android.bebras.ir.bebras.data.model.contest.ContestState
import android.bebras.ir.bebras.data.model.problem.AnswerOptions
import android.bebras.ir.bebras.data.model.problem.Problem
import android.bebras.ir.bebras.data.model.problem.ProblemEntry
import android.bebras.ir.bebras.data.model.problem.Submission
import android.bebras.ir.bebras.api.ContestApi
import android.bebras.ir.bebras.api.UserSession
import android.bebras.ir.bebras.helper.AppUtils
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.CardView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.FieldNamingPolicy
import ir.fatemichallenge.app.R
import org.json.JSONObject

class ProblemsPage : BaseActivity() {

    /**
     * Zero-based position in contest.group.problems; it decides which entry loadProblem picks and
     * whether prev/next are enabled.
     */
    private var problemIndex = 0
    private var problemCount = 0
    private lateinit var contest: ContestState
    private lateinit var problem: Problem
    private lateinit var problemPack: ProblemEntry
    private lateinit var timerRunnable: Runnable
    /**
     * Current answer in the form sent to the API, such as free text or "1,3"; seeded from an
     * existing submission in loadProblem and cleared by changeProblem.
     */
    private var answer = ""
    /**
     * Created without a Looper argument, so it posts timer ticks to the looper of the thread that
     * constructs the activity.
     */
    private val handler = Handler()

    @SuppressLint("InflateParams")
    private fun createTextItem(columnNumber: Int, text: String, isSelected: Boolean): View {
        val view = inflateView(R.layout.layout_text_item)
        // Screen width minus a 20dp margin, split evenly among the columns; for example 1080px
        // with 20dp = 60px and 3 columns gives 340px per card.
        val cardWidth = (ViewInflater.screenWidth() - ViewInflater.dpToPx(20)) / columnNumber
        view.layoutParams = FrameLayout.LayoutParams(cardWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
        val textView: TextView = view.findViewById(IdConstants.textView)
        textView.text = text
        // A selected item gets white text on a selectedColor card; an unselected one keeps the
        // layout's default colours.
        if (isSelected) {
            view.findViewById<TextView>(IdConstants.textView).setTextColor(AppContext.INSTANCE.getColor(R.color.white))
            view.findViewById<CardView>(IdConstants.card).setCardBackgroundColor(AppContext.INSTANCE.getColor(R.color.selectedColor))
        }
        return view
    }

    private fun addRow(view: LinearLayout): LinearLayout {
        val row: LinearLayout = inflateView(R.layout.layout_horizontal) as LinearLayout
        view.addView(row)
        return row
    }

    /**
     * Sorting makes the string independent of click order: {3, 1} gives "1,3", and an empty set
     * gives "".
     */
    private fun joinSelection(selectedIDs : HashSet<Int>) : String {
        var selectedAnswers = ""
        for (i in selectedIDs.sorted()) {
            if (selectedAnswers.isNotEmpty())
                selectedAnswers += ","
            selectedAnswers += i.toShort()
        }
        return selectedAnswers
    }

    /**
     * Used both for the launch intent and for data returned by InteractivePage. Any exception,
     * such as a missing extra, bad JSON or an index out of range, is swallowed, so the fields keep
     * whatever values they already had.
     */
    private fun loadIntentData(data: Intent) {
        try {
            problemIndex = data.extras!!.getInt("problem_index")
            contest = JsonModel.fromJson(data.extras!!.getString("contest")!!, ContestState::class.java)
            loadProblem()
        } catch (ignored: Exception) {
        }
    }

    @SuppressLint("SetTextI18n")
    private fun handleResult(jsonResponse: JSONObject) {
        // Only a response carrying "result" is treated as graded; otherwise the user just sees a
        // "sent" toast and no state changes.
        if (jsonResponse.has("result")) {
            val result = jsonResponse.getBoolean("result")
            showToastRes(if (result) R.string.answer_is_correct else R.string.answer_is_wrong)
            // problemPack is the entry held inside contest's problem list, so the contest
            // serialized below carries this new submission.
            problemPack.submission = JsonModel.fromJsonObject(jsonResponse, Submission::class.java)

            val data = Intent()
            data.putExtra("contest", contest.toJsonObject().toString())
            // Setting the result here means the caller receives the updated contest even if the
            // page is later closed in another way.
            setResult(Activity.RESULT_OK, data)

            refreshViews()
        } else {
            showToastRes(R.string.answer_sent)
        }
    }

    @SuppressLint("InflateParams")
    private fun createImageItem(columnNumber: Int, imageAddress: String, isSelected: Boolean): View {
        val view = inflateView(R.layout.layout_image_item)
        val cardWidth = (ViewInflater.screenWidth() - ViewInflater.dpToPx(20)) / columnNumber
        view.layoutParams = FrameLayout.LayoutParams(cardWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
        val imageView = view.findViewById<ImageView>(IdConstants.imageView)
        ImageLoader.INSTANCE.loadImage(this, imageView, imageAddress)
        if (isSelected) {
            val lightBox = view.findViewById<LinearLayout>(IdConstants.lightBox)
            lightBox.visibility = View.VISIBLE
        }
        return view
    }

    /**
     * Requires contest.group to be non-null and problemIndex to lie in 0 until problemCount.
     * answer is only overwritten when a non-empty submission exists, which is why changeProblem
     * clears it first.
     */
    private fun loadProblem() {
        problemCount = contest.group!!.problems.size
        problemPack = contest.group!!.problems[problemIndex]
        problem = problemPack.problem
        if (problemPack.submission != null && problemPack.submission!!.answer.isNotEmpty()) {
            answer = problemPack.submission!!.answer
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshViews() {
        resetActionBar()
        setupHeader()
        setupNavigation()
        setupButtons()
    }

    @Suppress("DEPRECATION")
    @SuppressLint("SetTextI18n")
    private fun setupHeader() {
        // title, state and score
        (findViewById<TextView>(IdConstants.problemTitleTextView)).text = problem.name
        (findViewById<TextView>(IdConstants.problemStateTextView)).text = getString(problemPack.statusText)
        (findViewById<TextView>(IdConstants.problemStateTextView)).setBackgroundResource(problemPack.statusIcon)
        (findViewById<TextView>(IdConstants.problemScoreTextView)).text = getString(R.string.score, problemPack.scoring.correct)
        (findViewById<TextView>(IdConstants.problemStateTextView)).visibility = if (!UserSession.INSTANCE.isLoggedIn()) View.GONE else View.VISIBLE
        (findViewById<TextView>(IdConstants.problemGuideTextView)).visibility = if (problemPack.hasGuide()) View.VISIBLE else View.GONE

        findViewById<TextView>(IdConstants.problemGuideTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                launchActivity(GuidePage::class.java, BundleBuilder().put("guide", problem.getGuide()!!))
            }
        })

        // description
        val webView = findViewById<WebView>(IdConstants.webView)
        AppUtils.INSTANCE.loadHtmlContent(this, webView, problem.description)

        // main layout
        findViewById<LinearLayout>(IdConstants.mainLayout).removeAllViews()
        // The first matching flag wins; if none match, mainLayout stays empty.
        when {
            problem.isShortAnswer -> findViewById<LinearLayout>(IdConstants.mainLayout).addView(createShortAnswerView())
            problem.isImageMultiChoice -> findViewById<LinearLayout>(IdConstants.mainLayout).addView(createImageChoiceView())
            problem.isStringMultiChoice -> findViewById<LinearLayout>(IdConstants.mainLayout).addView(createTextChoiceView())
        }
    }

    /**
     * All three buttons are hidden first so that repeated calls, such as after each API result,
     * start from a clean state.
     */
    private fun setupButtons() {
        (findViewById<TextView>(IdConstants.solveButton)).visibility = View.GONE
        (findViewById<TextView>(IdConstants.checkButton)).visibility = View.GONE
        (findViewById<TextView>(IdConstants.submitButton)).visibility = View.GONE

        // Check and submit share one callback; unsuccessful responses are ignored without any
        // message.
        if (!problem.isInteractive) {
            // callback
            val callback = object : ApiCallback {
                override fun getActivity(): Activity {
                    return this@ProblemsPage
                }

                override fun onResult(response: ApiResponse) {
                    if (response.isSuccess) {
                        handleResult(response.getJsonBody())
                        // Re-evaluated because a new submission can hide the submit button once
                        // results are accessible.
                        setupButtons()
                    }
                }
            }

            // check button
            findViewById<TextView>(IdConstants.checkButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Sends answer exactly as stored, which may be an empty string.
                    ContestApi.INSTANCE.checkAnswer(contest.id, problem.id, answer, callback)
                }
            })
            if (contest.canCheckAnswer()) (findViewById<TextView>(IdConstants.checkButton)).visibility = View.VISIBLE

            // submit button
            findViewById<TextView>(IdConstants.submitButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ContestApi.INSTANCE.submitAnswer(contest.id, problem.id, answer, callback)
                }
            })
            // Submit stays visible while submissions are allowed, unless results are accessible
            // and a submission already exists. For example, after one graded submission in such a
            // contest the button disappears.
            if (contest.canSubmit() && (!contest.areResultsAccessible() || problemPack.submission == null)) {
                (findViewById<TextView>(IdConstants.submitButton)).visibility = View.VISIBLE
            }

        } else {
            (findViewById<TextView>(IdConstants.solveButton)).visibility = View.VISIBLE
            // The interactive page receives the index and contest JSON; its RESULT_OK data comes
            // back through onActivityResult.
            findViewById<TextView>(IdConstants.solveButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val bundle = BundleBuilder().put("problem_index", problemIndex)
                                .put("contest", contest.toJsonObject().toString())
                    launchActivityForResult(InteractivePage::class.java, bundle, 0)
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupNavigation() {
        val lyt = findViewById<LinearLayout>(IdConstants.problemFooterLinearLayout)
        lyt.setBackgroundColor(AppUtils.INSTANCE.toHexColor(contest.color))

        // prev
        findViewById<ImageView>(IdConstants.prevButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                changeProblem(-1)
            }
        })
        (findViewById<ImageView>(IdConstants.prevButton)).isEnabled = problemIndex != 0
        (findViewById<ImageView>(IdConstants.prevButton)).alpha = if (problemIndex != 0) 1.0f else 0.3f

        // next
        findViewById<ImageView>(IdConstants.nextButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                changeProblem(1)
            }
        })
        (findViewById<ImageView>(IdConstants.nextButton)).isEnabled = problemIndex != (problemCount - 1)
        (findViewById<ImageView>(IdConstants.nextButton)).alpha = if (problemIndex != (problemCount - 1)) 1.0f else 0.3f
    }

    private fun createShortAnswerView(): View {
        val view = inflateView(R.layout.layout_short_answer)
        (view.findViewById<EditText>(IdConstants.editText)).setText(answer)
        // Keeping answer in sync on every text change lets check and submit use it without reading
        // the EditText.
        ViewInflater.watchTextChanges(view.findViewById<EditText>(IdConstants.editText), object : Runnable {
            override fun run() {
                answer = view.findViewById<EditText>(IdConstants.editText).text.toString()
            }
        })
        return view
    }

    private fun createImageChoiceView(): View {
        // This set of 1-based option numbers is captured by every click listener in this view, so
        // all options share one selection state.
        val selectedIDs = parseSelectedAnswers()
        val options = getAnswerOptions()
        var currentLayout: LinearLayout? = null

        val mainView : LinearLayout = inflateView(R.layout.layout_vertical) as LinearLayout

        var index = 0
        for (imageAddress in options.answerList) {
            // A new row starts every columnNumber items; 5 options in 2 columns gives rows [1,2],
            // [3,4], [5].
            if (index % options.columnNumber == 0) {
                currentLayout = addRow(mainView)
            }
            val view: LinearLayout = inflateView(R.layout.layout_vertical) as LinearLayout
            currentLayout!!.addView(view)
            val imageView: View = createImageItem(
                options.columnNumber,
                imageAddress,
                selectedIDs.contains(index + 1)
            )
            view.addView(imageView)

            // c copies the loop position so each listener keeps its own index rather than the
            // final one.
            val c = index
            view.setOnClickListener(object : View.OnClickListener {
                @SuppressLint("InflateParams")
                override fun onClick(v: View) {
                    if (selectedIDs.contains(c + 1)) {
                        selectedIDs.remove(c + 1)
                    } else {
                        // Once answerCount options are chosen, another choice is rejected with a
                        // toast and answer is left unchanged; deselecting is always allowed.
                        if (selectedIDs.size >= options.answerCount) {
                            val message = getString(R.string.more_choices_alert, options.answerCount)
                            showToast(message)
                            return
                        }
                        selectedIDs.add(c + 1)
                    }

                    answer = joinSelection(selectedIDs)
                    // Only the clicked cell is rebuilt to show its new selected state.
                    view.removeAllViews()
                    view.addView(createImageItem(options.columnNumber, imageAddress, selectedIDs.contains(c + 1)))
                }
            })

            ++index
        }

        return mainView
    }

    /**
     * Mirrors createImageChoiceView with text cards; the selection, limit and answer-encoding
     * rules are the same.
     */
    private fun createTextChoiceView(): View {
        val selectedIDs = parseSelectedAnswers()
        val options = getAnswerOptions()
        var currentLayout: LinearLayout? = null

        val mainView : LinearLayout = inflateView(R.layout.layout_vertical) as LinearLayout

        var index = 0
        for (text in options.answerList) {
            if (index % options.columnNumber == 0) {
                currentLayout = addRow(mainView)
            }
            val view: LinearLayout = inflateView(R.layout.layout_vertical) as LinearLayout
            currentLayout!!.addView(view)
            val textItem: View = createTextItem(
                options.columnNumber,
                text,
                selectedIDs.contains(index + 1)
            )
            view.addView(textItem)

            val c = index
            view.setOnClickListener(object : View.OnClickListener {
                @SuppressLint("InflateParams")
                override fun onClick(v: View) {
                    if (selectedIDs.contains(c + 1)) {
                        selectedIDs.remove(c + 1)
                    } else {
                        if (selectedIDs.size >= options.answerCount) {
                            val message = getString(R.string.more_choices_alert, options.answerCount)
                            showToast(message)
                            return
                        }
                        selectedIDs.add(c + 1)
                    }

                    answer = joinSelection(selectedIDs)
                    view.removeAllViews()
                    view.addView(createTextItem(options.columnNumber, text, selectedIDs.contains(c + 1)))
                }
            })

            ++index
        }

        return mainView
    }

    private fun parseSelectedAnswers(): HashSet<Int> {
        val result = HashSet<Int>()
        try {
            // An empty answer splits into [""], whose toInt throws, giving an empty set. Parsing
            // stops at the first non-number but keeps what came before, so "2,x,3" gives {2}.
            val textIDs = answer.split(",")
            for (id in textIDs) {
                val number = id.toInt()
                result.add(number)
            }
        } catch (ignored: Exception) {
        }
        return result
    }

    private fun getAnswerOptions(): AnswerOptions {
        // With the IDENTITY policy, keys in problem.config must match AnswerOptions field names
        // exactly.
        return JsonModel.fromJsonWithPolicy(
            FieldNamingPolicy.IDENTITY,
            JsonUtils.INSTANCE.parseJsonOrEmpty(problem.config),
            AnswerOptions::class.java
        )
    }

    private fun startTimer() {
        // The first tick runs after 100 ms and later ones every second while the activity is
        // active; the loop stops for good when updateTimer returns false.
        timerRunnable = object : Runnable {
            override fun run() {
                if (!updateTimer())
                    return
                if (isActive()) {
                    handler.postDelayed(this, 1000L) // 1 second
                }
            }
        }
        handler.postDelayed(timerRunnable, 100L) // 0.1 seconds
    }

    private fun updateTimer(): Boolean {
        val remainingSeconds: Long = contest.remainingSeconds
        // The page is left only when remaining time is negative and the contest also reports
        // itself expired; onBackPressed then returns the contest to the caller.
        if (remainingSeconds < 0) {
            if (contest.isExpired) {
                showToastRes(R.string.time_end_message)
                onBackPressed()
                return false
            }
        }
        val ttlMessage: String = getString(R.string.ttl_message)
        // Minutes and zero-padded seconds; 125 seconds gives "2:05".
        val remainingTimeLabel =
            "$ttlMessage: " + remainingSeconds / 60 + ":" + (if (remainingSeconds % 60 < 10) "0" else "") + remainingSeconds % 60
        (findViewById<TextView>(IdConstants.remainingTimeTextView)).text = remainingTimeLabel
        (findViewById<ProgressBar>(IdConstants.remainingTimeProgressBar)).progress = remainingSeconds.toInt()
        (findViewById<ProgressBar>(IdConstants.remainingTimeProgressBar)).max = contest.durationSeconds.toInt()
        return true
    }

    override fun resetActionBar() {
        super.resetActionBar()
        findViewById<LinearLayout>(IdConstants.problemActionBar).setBackgroundColor(AppUtils.INSTANCE.toHexColor(contest.color))
        // While the contest is not expired, the progress container is made invisible; otherwise it
        // keeps whatever state super left it in.
        if (!contest.isExpired) {
            (findViewById<RelativeLayout>(IdConstants.progressBarContainer)).visibility = View.INVISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK with data reloads state, from the contest and index that
        // InteractivePage returns.
        if (resultCode != Activity.RESULT_OK)
            return
        if (data != null) {
            loadIntentData(data)
            refreshViews()
        }
    }

    override fun onBackPressed() {
        // Always returns RESULT_OK with the contest and current index so the caller can sync its
        // state, including when the timer triggers the exit.
        val data = Intent()
        data.putExtra("contest", contest.toJsonObject().toString())
        data.putExtra("problem_index", problemIndex)
        setResult(Activity.RESULT_OK, data)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_problem)

        // Must run before refreshViews and startTimer, which read the lateinit contest and problem
        // fields.
        loadIntentData(intent)
        refreshViews()
        startTimer()
    }

    private fun changeProblem(delta: Int) {
        // Cleared before loadProblem so a problem without a prior submission starts empty instead
        // of inheriting the previous answer. The index stays in range only because the nav buttons
        // are disabled at the ends.
        answer = ""
        problemIndex += delta
        loadProblem()
        refreshViews()
    }
}
